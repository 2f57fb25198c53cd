/*
 * Shows a disclaimer screen that the user must accept before onboarding continues. onCreate binds
 * every view and wires the link and button listeners. It then fills the description and link
 * visibility from stored configuration, prepares the embedded WebView and applies the theme, in
 * that order because each step reads the bound view fields. Tapping a link swaps the description
 * panel for the WebView, and the back arrow or the hardware back key swaps it back through
 * resetToAttention. Agreeing stores a flag and hands off to the next onboarding screen.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.DisclaimerDetail;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class DisclaimerActivity extends BaseActivity {

    /**
     * Keys are the exact default-language description text that configuration may supply, and
     * values are the string resources holding its translation. A description that does not match a
     * key character for character gets no translation.
     */
    public static final Map<String, Integer> ATTENTION_DESCRIPTIONS = new HashMap<String, Integer>() {
        {
            put("This travel app is designed to deliver traffic, road conditions and other information by audio so that you do not have to interact with your phone while driving. Please obey all traffic laws, drive safely and only set up and configure your app when you are safely parked or out of your vehicles. By using this app you consent to our use of your location information which may be displayed in anonymous or aggregate form to others.",
                    R.string.attention_page_description);
        }
    };
    /**
     * View references bound in onCreate; each link TextView is paired with a divider that is shown
     * or hidden together with it.
     */
    public TextView titleText;
    public TextView descriptionText;
    public TextView disclaimerLink;
    public TextView disclaimerDivider;
    public TextView privacyLink;
    public TextView privacyDivider;
    public TextView termsLink;
    public TextView termsDivider;
    public FragmentActivity hostActivity;
    public LinearLayout disclaimerLayout;
    public LinearLayout descriptionLayout;
    public RelativeLayout webContainer;
    public WebView webView;
    public ProgressBar webProgressBar;
    public ImageView backButton;
    public Button disagreeButton;
    public Button agreeButton;

    /**
     * <p>
     * Reset UI to show attention information if user is viewing website.
     * </p>
     */
    public final void resetToAttention() {
        // Hiding the back arrow also turns off the back-key interception in onKeyDown, which
        // checks this view's visibility.
        backButton.setVisibility(View.GONE);
        titleText.setText(getString(R.string.all_cap_attention));
        descriptionLayout.setVisibility(View.VISIBLE);
        webContainer.setVisibility(View.GONE);
    }

    /**
     * <p>
     * Show the disclaimer, privacy and terms links that are enabled and configured, and the disclaimer description.
     * The correct description is decided by current language setting. If language is the default, the retrieved
     * description will be displayed directly. If other language is selected, corresponding translation of the text
     * will be shown.
     * </p>
     */
    public final void applyDisclaimerDetails() {
        // Gson returns null for an empty string, so when no feature data is stored, the links and
        // description keep their layout defaults.
        String jsonStr = TAConfigurations.getString("disclaimer_feature_data", "");

        Gson gson = new Gson();
        DisclaimerDetail disclaimerDetail = gson.fromJson(jsonStr, DisclaimerDetail.class);

        if (disclaimerDetail != null) {
            String disclaimerUrl = TAConfigurations.getString("disclaimer_url", "");
            String privacyUrl = TAConfigurations.getString("privacy_url", "");
            String termsUrl = TAConfigurations.getString("terms_of_use_url", "");

            // A link is shown only when its flag in the feature data is set and its URL is
            // non-empty; for example, displayPrivacyLink true with an empty privacy_url still
            // hides the privacy link and its divider.
            if (disclaimerUrl != null && disclaimerDetail.isDisplayDisclaimerLink() && !disclaimerUrl.isEmpty()) {
                disclaimerLink.setVisibility(View.VISIBLE);
                disclaimerDivider.setVisibility(View.VISIBLE);
            } else {
                disclaimerLink.setVisibility(View.GONE);
                disclaimerDivider.setVisibility(View.GONE);
            }

            if (privacyUrl != null && disclaimerDetail.isDisplayPrivacyLink() && !privacyUrl.isEmpty()) {
                privacyLink.setVisibility(View.VISIBLE);
                privacyDivider.setVisibility(View.VISIBLE);
            } else {
                privacyLink.setVisibility(View.GONE);
                privacyDivider.setVisibility(View.GONE);
            }

            if (termsUrl != null && disclaimerDetail.isDisplayTermsLink() && !termsUrl.isEmpty()) {
                termsLink.setVisibility(View.VISIBLE);
                termsDivider.setVisibility(View.VISIBLE);
            } else {
                termsLink.setVisibility(View.GONE);
                termsDivider.setVisibility(View.GONE);
            }

            if (disclaimerDetail.getDisclaimerDescription() != null) {
                // In the default language the configured text is shown as is; otherwise it is
                // shown only through its ATTENTION_DESCRIPTIONS translation, and unmatched text
                // leaves the layout's text in place.
                if (Utilities.isCurrentLanguageDefault()) {
                    descriptionText.setText(disclaimerDetail.getDisclaimerDescription());
                } else {
                    if (ATTENTION_DESCRIPTIONS.containsKey(disclaimerDetail.getDisclaimerDescription())) {
                        descriptionText.setText(ATTENTION_DESCRIPTIONS.get(disclaimerDetail.getDisclaimerDescription()));
                    }
                }
            }
        }
    }

    public final void setupWebView() {
        webView = (WebView) findViewById(R.id.wv_internal);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);

        // Hides the progress bar that the link listeners show, once any page finishes loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webProgressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // substring(7) strips the seven-character mailto: scheme, and the remainder is
                // URL-decoded and trimmed before going to the email helper instead of being
                // loaded.
                if (url != null && url.startsWith("mailto:")) {
                    String emailAddress = url.substring(7);
                    Utilities.sendEmail(DisclaimerActivity.this, URLDecoder.decode(emailAddress).trim());
                } else {
                    view.loadUrl(url);
                }
                // Returning true in both branches means the WebView never handles the navigation
                // itself; other URLs are loaded explicitly into the same view, so browsing stays
                // inside this screen.
                return true;
            }
        });
    }

    /**
     * Only informs the user: the dialog cannot be dismissed by the back key or an outside touch,
     * OK just closes it, and nothing is stored, so the disclaimer screen stays up.
     */
    public final void showDisagreeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.disagree_disclaimer_popup_message)).setCancelable(false)
                .setPositiveButton(getString(R.string.OK), null);
        builder.create().show();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is replaced by the one Utilities.setLocaleOnAttach returns before any
        // resources are read, so the getString calls in this activity resolve against it.
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.keepScreenOn(this);
        setContentView(R.layout.activity_disclaimer);

        // The hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        hostActivity = this;
        disclaimerLayout = (LinearLayout) findViewById(R.id.ll_disclaimer);
        descriptionLayout = (LinearLayout) findViewById(R.id.ll_disclaimer_description);
        titleText = (TextView) findViewById(R.id.tv_title);
        descriptionText = (TextView) findViewById(R.id.tv_disclaimer_description);
        disclaimerLink = (TextView) findViewById(R.id.tv_disclaimer);
        disclaimerDivider = (TextView) findViewById(R.id.tv_disclaimer_divider);
        privacyLink = (TextView) findViewById(R.id.tv_privacy);
        privacyDivider = (TextView) findViewById(R.id.tv_privacy_divider);
        termsLink = (TextView) findViewById(R.id.tv_terms);
        termsDivider = (TextView) findViewById(R.id.tv_terms_divider);
        disagreeButton = (Button) findViewById(R.id.tv_disagree);
        agreeButton = (Button) findViewById(R.id.tv_agree);
        webContainer = (RelativeLayout) findViewById(R.id.rl_web_container);
        backButton = (ImageView) findViewById(R.id.iv_back);
        webView = (WebView) findViewById(R.id.wv_internal);
        webProgressBar = (ProgressBar) findViewById(R.id.pb_web);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToAttention();
            }
        });

        disclaimerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches from the description panel to the web panel; the visible back arrow is
                // what resetToAttention and onKeyDown later rely on. The URL is read from
                // configuration at tap time, so a change made after onCreate is picked up.
                backButton.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
                titleText.setText(getString(R.string.all_cap_disclaimer));
                webView.loadUrl(Utilities.reconstructWebUrl(TAConfigurations.getString("disclaimer_url", "")));
                webProgressBar.setVisibility(View.VISIBLE);
            }
        });

        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButton.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
                titleText.setText(getString(R.string.all_cap_privacy));
                webView.loadUrl(Utilities.reconstructWebUrl(TAConfigurations.getString("privacy_url", "")));
                webProgressBar.setVisibility(View.VISIBLE);
            }
        });

        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButton.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
                titleText.setText(getString(R.string.all_cap_terms_of_use));
                webView.loadUrl(Utilities.reconstructWebUrl(TAConfigurations.getString("terms_of_use_url", "")));
                webProgressBar.setVisibility(View.VISIBLE);
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is persisted before the next screen is chosen.
                TAConfigurations.setBoolean("disclaimer_agreed", true);
                Intent intent;
                // The first matching condition wins, so the order is the onboarding order:
                // permissions, alert filter, push channels, login, ads, then the main screen. For
                // example, with permission_requested false, PermissionsActivity opens regardless
                // of every later flag.
                if (TAConfigurations.getBoolean("permission_requested", false) == false) {
                    intent = new Intent(getApplicationContext(), PermissionsActivity.class);
                } else if (TAConfigurations.getBoolean("enable_feature_alert_management", false)
                        && !TAConfigurations.getBoolean("auto_alert_shown", false) ) {
                    intent = new Intent(getApplicationContext(), AutoAlertFilterActivity.class);
                } else if (TAConfigurations.getBoolean("onboarding_region_selection", false) && !TAConfigurations.getBoolean("push_channel_chose", false)) {
                    // The legacy flag only selects which push-channel screen is used.
                    if (TAConfigurations.getBoolean("enable_legacy_push_channel", false)) {
                        intent = new Intent(getApplicationContext(), ChoosePushChannelsActivityLegacy.class);
                    } else {
                        intent = new Intent(getApplicationContext(), ChoosePushChannelsActivity.class);
                    }
                } else if (TAConfigurations.getBoolean("onboarding_login", false) && !TAConfigurations.getBoolean("login_page_shown", false)
                        && TAConfigurations.getBoolean("enable_feature_my_511", false)) {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                } else if (Utilities.needShowAdsActivity()) {
                    intent = new Intent(getApplicationContext(), AdsActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                }
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back on the next
                // screen does not return to the disclaimer.
                finish();
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisagreeDialog();
            }
        });

        // These run after all findViewById calls because each one dereferences the view fields.
        applyDisclaimerDetails();
        setupWebView();
        setupWidgets();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a web page is shown, back returns to the description instead of closing the
        // activity; otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && backButton.getVisibility() == View.VISIBLE) {
            resetToAttention();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics session calls follow the lifecycle pairs: start with stop and resume with
        // pause.
        ClickStreamV2.onPauseSession(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the current activity, the value EmptyActivity checks to decide
        // whether to relaunch the welcome screen.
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
     * Brand and feature changes need no update on this screen; only theme changes restyle it.
     */
    @Override
    public void onBrandInfoChanged() {

    }

    @Override
    public void onFeatureChanged() {

    }

    @Override
    public void onThemeChanged() {
        // Reapplies colors, fonts and sizes to the views already bound in onCreate.
        setupWidgets();
    }

    @Override
    public void setupWidgets() {
        // If no theme is loaded and reloading it fails, styling is skipped and the views keep
        // their layout styles.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        ConfigTheme themeObj = MyApplication.getInstance().configTheme;
        String tertiaryColor = themeObj.getColor().getTertiaryColor();
        String secondaryColor = themeObj.getColor().getSecondaryColor();
        String foregroundColor = themeObj.getColor().getForegroundColor();
        String bgColor = themeObj.getColor().getPrimaryBackgroundColor();
        String font = themeObj.getFont().getPrimaryFontFamily();
        int bodyFontSize = themeObj.getFont().getBodyFontSize();
        int titleFontSize = themeObj.getFont().getTitleFontSize();

        // Each theme color string must be one that Color.parseColor accepts, such as #RRGGBB;
        // otherwise it throws IllegalArgumentException.
        disclaimerLayout.setBackgroundColor(Color.parseColor(bgColor));

        GradientDrawable descBackground = new GradientDrawable();
        // Adding 0x7F000000 changes the alpha byte with int wraparound: an opaque color such as
        // 0xFF336699 becomes 0x7E336699, roughly half transparent. The same tint is used for the
        // web panel and the agree button.
        descBackground.setColor(Color.parseColor(secondaryColor) + 0x7F000000);
        descBackground.setCornerRadius(Convert.dpToPx(6));
        descriptionLayout.setBackground(descBackground);

        GradientDrawable webBackground = new GradientDrawable();
        webBackground.setColor(Color.parseColor(secondaryColor) + 0x7F000000);
        webBackground.setCornerRadius(Convert.dpToPx(6));
        webContainer.setBackground(webBackground);

        titleText.setTextColor(Color.parseColor(tertiaryColor));
        // The theme's font name must match an asset file at fonts/<name>.ttf; the title uses it in
        // bold, and every other widget loads the same file again.
        titleText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + font + ".ttf"),
                Typeface.BOLD);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

        backButton.setColorFilter(Color.parseColor(foregroundColor));

        descriptionText.setTextColor(Color.parseColor(foregroundColor));
        descriptionText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + font + ".ttf"));
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        disclaimerLink.setTextColor(Color.parseColor(foregroundColor));
        disclaimerLink.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + font + ".ttf"));
        disclaimerLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        privacyLink.setTextColor(Color.parseColor(foregroundColor));
        privacyLink.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + font + ".ttf"));
        privacyLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        termsLink.setTextColor(Color.parseColor(foregroundColor));
        termsLink.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + font + ".ttf"));
        termsLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // The link texts are rebuilt as underlined HTML with the foreground color embedded in a
        // font tag and padded with spaces, replacing whatever text the layout set.
        disclaimerLink.setText(Html.fromHtml("<font color=" + foregroundColor + ">  <u>" + getString(R.string.disclaimer)
                + "</u>  </font>"));
        privacyLink.setText(Html.fromHtml("<font color=" + foregroundColor + ">  <u>" + getString(R.string.privacy)
                + "</u>  </font>"));
        termsLink.setText(Html.fromHtml("<font color=" + foregroundColor + ">  <u>" + getString(R.string.terms_of_use)
                + "</u>  </font>"));

        // Disagree is outlined on a transparent fill, while agree gets the tinted fill; both use a
        // 2dp foreground-colored stroke and 6dp corners.
        GradientDrawable disagreeButtonBackground = new GradientDrawable();
        disagreeButtonBackground.setColor(Color.TRANSPARENT);
        disagreeButtonBackground.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor));
        disagreeButtonBackground.setCornerRadius(Convert.dpToPx(6));
        disagreeButton.setBackground(disagreeButtonBackground);
        disagreeButton.setTextColor(Color.parseColor(foregroundColor));
        disagreeButton.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + font + ".ttf"));
        disagreeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        GradientDrawable agreeButtonBackground = new GradientDrawable();
        agreeButtonBackground.setColor(Color.parseColor(secondaryColor) + 0x7F000000);
        agreeButtonBackground.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor));
        agreeButtonBackground.setCornerRadius(Convert.dpToPx(6));
        agreeButton.setBackground(agreeButtonBackground);
        agreeButton.setTextColor(Color.parseColor(foregroundColor));
        agreeButton.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + font + ".ttf"));
        agreeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
    }
}
