/*
 * Shows a themed feedback screen with a back icon, a button that opens the app's store listing,
 * and a button that reports a problem through either a configured link or a feedback message.
 * onCreate binds the views and wires the three click handlers, then calls setupWidgets and
 * setupWebView, which both depend on the fields bound just before. setupWidgets restyles every
 * view from the shared configTheme and runs again whenever the theme changes. A WebView below the
 * buttons shows a centered HTML snippet colored by the theme, and the lifecycle callbacks forward
 * session events to ClickStreamV2.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class FeedbackActivity extends BaseActivity
{
    /**
     * Holds this activity so the anonymous click listeners can pass it to the Utilities helpers.
     */
    public FragmentActivity activity;
    public ImageView backButton;
    public Button likeAppButton;
    public Button problemButton;
    public LinearLayout feedbackLayout;
    public TextView titleView;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Utilities.keepScreenOn(this);
        setContentView(R.layout.activity_feedback);

        ClickStreamV2.logEvent("Page_Feedback");

        // While this screen is in front, the hardware volume keys adjust the media stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        activity = this;

        backButton = findViewById(R.id.btn_back);
        likeAppButton = findViewById(R.id.btn_i_like_the_app);
        problemButton = findViewById(R.id.btn_there_is_a_problem);
        feedbackLayout = findViewById(R.id.ll_feedback);
        titleView = findViewById(R.id.tv_feedback_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen icon logs "App", while onBackPressed logs "Device" for the
                // hardware back key, so analytics can tell the two sources apart.
                ClickStreamV2.logEvent("Feedback - [Back]", "Pressed From:", "App");
                finish();
            }
        });

        likeAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickStreamV2.logEvent("Feedback - [I like the app]");
                Utilities.openMarket(activity);
            }
        });

        problemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickStreamV2.logEvent("Feedback - [There is a problem]");
                // If report_problem_link is empty or missing, the button falls back to
                // Utilities.sendFeedback; any non-empty value is opened as a URL instead.
                String link = TAConfigurations.getString("report_problem_link", "");
                if (link.isEmpty()) {
                    Utilities.sendFeedback(activity);
                } else {
                    Utilities.GotoTheUrl(FeedbackActivity.this, link);
                }
            }
        });

        // Both calls need the views bound above. setupWebView also assigns webView, which
        // loadFeedbackHtml reads, so loadFeedbackHtml must not run before it.
        setupWidgets();
        setupWebView();
    }

    /**
     * Builds a minimal page and loads it with no base URL. The text uses the theme's foreground
     * color and body font size, and every link state uses the secondary color. The text comes from
     * the feedback_web_link configuration value when the current language is the default one, and
     * from the localized string resource otherwise.
     */
    public final void loadFeedbackHtml() {
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String bodyColor = configTheme.getColor().getForegroundColor();
        String bodyLinkColor = configTheme.getColor().getSecondaryColor();
        String html = "<html style='margin:0px;'><meta name='viewport' content='width=device-width, initial-scale=1'>" +
                        "<style>" +
                        "a:link{color:" + bodyLinkColor + "} a:hover{color:" + bodyLinkColor + "} a:active{color:" + bodyLinkColor + "} a:visited{color:" + bodyLinkColor + "}" +
                        "</style>" +
                        "<body><div style='width:100%%;font-size:" + configTheme.getFont().getBodyFontSize() + "px;font-family:helvetica;color: " + bodyColor + ";overflow:hidden;line-height:20px;padding-top:0px;margin-top:0px;height:auto;display:flex;font-weight:bold;text-align:center;'><span style='margin:auto;'>" +
                        (Utilities.isCurrentLanguageDefault() ? TAConfigurations.getString("feedback_web_link", "") : getString(R.string.feedback_web_link)) +
                        "</span></div></body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public final void setupWebView() {
        webView = findViewById(R.id.wv_feedback);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        // Visibility depends only on the configuration value, even when the displayed text comes
        // from the string resource. An empty configuration value hides the view and skips loading.
        if (!TAConfigurations.getString("feedback_web_link", "").isEmpty()) {
            loadFeedbackHtml();
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // By default, super finishes the activity, and the event is still logged afterward.
        super.onBackPressed();

        ClickStreamV2.logEvent("Feedback - [Back]", "Pressed From:", "Device");
    }
    @Override
    public void onStart() {
        super.onStart();

        // Each lifecycle step forwards a matching session call to ClickStreamV2: start, resume,
        // pause and stop.
        ClickStreamV2.onStartSession(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        ClickStreamV2.onPauseSession(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        ClickStreamV2.onEndSession(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity is registered on every resume, so shared code that looks up the current
        // activity points at this screen, and the ad is set up again for it.
        TAContext.setCurrentActivity(this);
        AdManager.setupAd(this);

        ClickStreamV2.onResumeSession(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The wrapped context carries the app's chosen locale, so getString calls such as the
        // feedback_web_link resource resolve in that language.
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    public void onBrandInfoChanged() {

    }

    @Override
    public void onFeatureChanged() {

    }

    @Override
    public void onThemeChanged()
    {
        // Reapplies colors and fonts to the views that are already bound; the web view's HTML is
        // not rebuilt here.
        setupWidgets();
    }

    @Override
    public void setupWidgets()
    {
        // reinitCurrentTheme runs only when configTheme is null. If it returns false, nothing is
        // styled and the views keep their layout defaults.
        if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            String mainTextColor = configTheme.getColor().getPrimaryColor();
            configTheme.getColor().getSecondaryColor();
            String buttonSubTextColor = configTheme.getColor().getTertiaryColor();
            String iconColor = configTheme.getColor().getForegroundColor();
            String backgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
            String mainBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();

            String fontFamily = configTheme.getFont().getPrimaryFontFamily();
            int bodyFontSize = configTheme.getFont().getBodyFontSize();
            int titleFontSize = configTheme.getFont().getTitleFontSize();
            configTheme.getFont().getFootnoteFontSize();

            RelativeLayout rlFeedback = findViewById(R.id.rl_feedback);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // each theme color must be a valid color string such as "#RRGGBB".
            rlFeedback.setBackgroundColor(Color.parseColor(mainBackgroundColor));

            feedbackLayout.setBackgroundTintList(ColorStateList.valueOf(0x4D000000 + Color.parseColor(backgroundColor)));

            backButton.setColorFilter(Color.parseColor(iconColor));

            titleView.setTextColor(Color.parseColor(mainTextColor));
            // Fonts are loaded from assets as fonts/<family>.ttf. The title and the like button
            // use the bold style, and the problem button uses the regular style.
            titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

            // Each button gets its own drawable with a transparent fill, a 2 dp border and 6 dp
            // corners. The border matches the button's text color: primary for the like button and
            // tertiary for the problem button.
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setColor(Color.TRANSPARENT);
            shapeDrawable.setStroke(Convert.dpToPx(2), Color.parseColor(mainTextColor));
            shapeDrawable.setCornerRadius(Convert.dpToPx(6));
            likeAppButton.setBackground(shapeDrawable);
            likeAppButton.setTextColor(Color.parseColor(mainTextColor));
            likeAppButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            likeAppButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

            GradientDrawable shapeDrawable2 = new GradientDrawable();
            shapeDrawable2.setColor(Color.TRANSPARENT);
            shapeDrawable2.setStroke(Convert.dpToPx(2), Color.parseColor(buttonSubTextColor));
            shapeDrawable2.setCornerRadius(Convert.dpToPx(6));
            problemButton.setBackground(shapeDrawable2);
            problemButton.setTextColor(Color.parseColor(buttonSubTextColor));
            problemButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
            problemButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        }
    }
}
