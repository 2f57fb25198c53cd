/*
 * Shows a launch-flow ad screen and then moves on to MainActivity. onCreate lays out the screen,
 * themes the background and close button from the app's ConfigTheme, and loads a configured URL
 * into a WebView. If Google ads are enabled and an interstitial id is set, a CountDownTimer runs
 * for a configured time and then leaves the screen; a tap on close leaves at once. Both exits go
 * through navigateToMain, which cancels the timer, starts MainActivity and finishes this screen.
 * Theme changes reported by ConfigManager rerun the widget setup.
 */
package com.zenneren.mobile.ta.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class AdsActivity extends BaseActivity {
    public CountDownTimer countDownTimer;
    public RelativeLayout adsLayout;
    public WebView webView;
    public boolean finishing = true;

    @Override
    public void attachBaseContext(Context baseContext) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(baseContext));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.keepScreenOn(this);
        setContentView(R.layout.activity_ads);
        ClickStreamV2.logEvent("Page_Ads");
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        adsLayout = this.findViewById(R.id.rl_ads);
        // Runs before the timer exists, so a close tap can arrive while countDownTimer is still
        // null; navigateToMain checks for that.
        setupWidgets();

        //------- Google Ads ---------//
        boolean useGoogleAds = TAConfigurations.getBoolean("use_google_ads", false);
        // Both conditions are needed to start the timer. With the flag off or the id empty,
        // nothing moves on by itself, and the screen stays until the user leaves it, for example
        // by tapping close.
        if (useGoogleAds && !TAConfigurations.getString("google_interstitial_id", "").isEmpty()) {
            prepareInterstitial();
            // The duration defaults to 5000 ms. The 500 ms ticks do nothing; only onFinish acts.
            countDownTimer = new CountDownTimer(TAConfigurations.getInt("google_interstitial_display_time", 5000), 500) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Logger.i("ads", "time expired, going to main activity");
                    finishToMain(AdsActivity.this);
                }
            }.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ClickStreamV2.onPauseSession(this);
    }

    @Override
    public void onResume() {
        super.onResume();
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

    @Override
    public void onDestroy() {
        // Cancelling here stops onFinish from starting MainActivity after this screen has been
        // destroyed before the time ran out.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setupWidgets() {
        // If no theme can be rebuilt, setup stops here, leaving the close button without a
        // listener and the WebView unloaded.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        final ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String adsBackground = configTheme.getColor().getPrimaryBackgroundColor();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        // parseColor throws IllegalArgumentException if the configured color string is not a valid
        // color.
        adsLayout.setBackgroundColor(Color.parseColor(adsBackground));
        TextView close = this.findViewById(R.id.tv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishToMain(AdsActivity.this);
            }
        });
        close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        setupWebView();
    }

    public final void setupWebView() {
        @SuppressLint("SetJavaScriptEnabled") WebSettings webSettings;
        webView = findViewById(R.id.wv_ads);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This later call decides the cache mode, so pages load with LOAD_DEFAULT.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // An empty or absent launch_flow_ads_url hides the WebView instead of loading a blank
        // page.
        if (!TAConfigurations.getString("launch_flow_ads_url", "").isEmpty()) {
            webView.loadUrl(TAConfigurations.getString("launch_flow_ads_url", ""));
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    public final void prepareInterstitial() {
    }

    @Override
    public void onFeatureChanged() {
    }

    @Override
    public void onThemeChanged() {
        // Rerunning setup reapplies the colors and font size, and it also reloads the ad URL and
        // replaces the close listener.
        setupWidgets();
    }

    @Override
    public void onBrandInfoChanged() {
    }

    /**
     * Static entry point used by both the timer and the close listener, each passing this
     * activity.
     */
    public static void finishToMain(AdsActivity adsActivity) {
        adsActivity.navigateToMain();
    }

    public final void navigateToMain() {
        finishing = true;
        // A close tap leaves before the timer would, which must then not start the map again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Intent mainIntent = new Intent(AdsActivity.this, MainActivity.class);
        startActivity(mainIntent);
        // finish() removes this screen, so going back from MainActivity does not return to the ad.
        finish();
    }
}
