/*
 * Acts as a pass-through screen that uses the current activity TAContext holds, which resumed
 * screens register, to tell whether the app already has a screen in front.
 */
package com.zenneren.mobile.ta.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;

/**
 * Finishes immediately; launches the welcome screen first if no activity is currently active.
 */
public class EmptyActivity extends FragmentActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        if (TAContext.getCurrentActivity() == null) {
            Intent pushIntent = new Intent(this, WelcomeActivity.class);
            // Combining CLEAR_TOP with SINGLE_TOP reuses an existing welcome instance in the task
            // and drops the activities above it, instead of stacking a new copy.
            pushIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(pushIntent);
            Logger.e("gcm", "Current Activity is null, it will launch screen splash page.");
        }
        finish();
    }

}
