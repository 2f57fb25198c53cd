/*
 * Base for the app's screens that connects each one to ConfigManager and the analytics session.
 * onCreate sets the window background and screen density, then registers three listeners that
 * forward brand, feature and theme changes to abstract hooks that subclasses implement; onDestroy
 * unregisters the same instances. The start, resume, pause and stop callbacks report to
 * ClickStreamV2, and onResume records the screen in TAContext.
 */
package com.zenneren.mobile.ta.android;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public abstract class BaseActivity extends FragmentActivity {
    public ConfigManager.BrandInfoListener brandInfoListener;
    public ConfigManager.FeatureListener featureListener;
    public ConfigManager.ThemeListener themeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        getWindow().setBackgroundDrawableResource(R.drawable.white_bg);
        super.onCreate(savedInstanceState);
        // The density goes into a static field, so it reflects whichever activity was created
        // last.
        Convert.mDensity = getResources().getDisplayMetrics().density;
        Utilities.keepScreenOn(this);

        //Listeners
        brandInfoListener = new ConfigManager.BrandInfoListener() {
            @Override
            public void brandInfoChanged() {
                onBrandInfoChanged();
            }
        };
        featureListener = new ConfigManager.FeatureListener() {
            @Override
            public void featureChanged() {
                onFeatureChanged();
            }
        };
        themeListener = new ConfigManager.ThemeListener() {
            @Override
            public void themeChanged() {
                onThemeChanged();
            }
        };

        // The removal calls in onDestroy must receive these same listener objects, which is why
        // they are kept in fields.
        ConfigManager.getInstance().addBrandInfoListener(brandInfoListener);
        ConfigManager.getInstance().addFeatureListener(featureListener);
        ConfigManager.getInstance().addThemeListener(themeListener);
        ConfigManager.initGlobalVariablesWithConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigManager.getInstance().removeBrandInfoListener(brandInfoListener);
        ConfigManager.getInstance().removeFeatureListener(featureListener);
        ConfigManager.getInstance().removeThemeListener(themeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        ClickStreamV2.onPauseSession(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ConfigManager.start() runs only when this same instance is already the recorded current
        // activity. The check must stay before setCurrentActivity below, which would otherwise
        // make it always true.
        if (TAContext.getCurrentActivity() != null && TAContext.getCurrentActivity().equals(this)) {
            ConfigManager.getInstance().start();
        }

        TAContext.setCurrentActivity(this);
        ClickStreamV2.onResumeSession(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ClickStreamV2.onStartSession(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ClickStreamV2.onEndSession(this);
    }

    /**
     * These hooks are called from the listeners above. This class never calls setupWidgets, so
     * subclasses must invoke it themselves.
     */
    public abstract void onBrandInfoChanged();

    public abstract void onFeatureChanged();

    public abstract void onThemeChanged();

    public abstract void setupWidgets();
}
