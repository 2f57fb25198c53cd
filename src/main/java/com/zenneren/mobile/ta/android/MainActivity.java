package com.zenneren.mobile.ta.android;

import android.os.Bundle;

import com.zenneren.mobile.ta.android.managers.AdManager;

/**
 * The map screen, where the onboarding and the splash hand on to. While it is the current
 * activity the layer managers poll their feeds.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupWidgets();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.setupAd(this);
    }

    @Override
    public void setupWidgets() {
    }

    @Override
    public void onBrandInfoChanged() {
    }

    @Override
    public void onFeatureChanged() {
    }

    @Override
    public void onThemeChanged() {
    }
}
