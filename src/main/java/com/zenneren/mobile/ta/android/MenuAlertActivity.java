/*
 * Activity that only inflates the activity_menu_alert layout after the standard creation step.
 */
package com.zenneren.mobile.ta.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MenuAlertActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_alert);
    }
}
