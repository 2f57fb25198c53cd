/*
 * Shows a web page in a WebView under a themed header, taking the page address and header title
 * from the launching intent's "url" and "title" extras. onCreate first inflates the layout, then
 * setupWidgets finds the back button and title view and applies the theme's colors and font, then
 * setupWebView configures the WebView. The title and URL are applied after both calls because they
 * use the views those methods look up. Links tapped inside the page load in the same WebView,
 * except mailto links, whose bare address goes to Utilities.sendEmail. The back key walks the page
 * history before closing the screen, and the lifecycle callbacks pass session events to
 * ClickStreamV2.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity {


    public ImageView backButton;

    public TextView titleView;

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.keepScreenOn(this);
        setContentView(R.layout.activity_web_view);
        // While this activity is in front, the volume keys adjust the media stream rather than the
        // ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setupWidgets();
        setupWebView();

        // Without a title extra the title is set to empty, so no text from the layout shows in the
        // header.
        if(getIntent().hasExtra("title")){
            titleView.setText(getIntent().getStringExtra("title"));
        }
        else{
            titleView.setText("");
        }
        // Without a url extra nothing is loaded, and the progress bar stays visible because only
        // onPageFinished hides it.
        if(getIntent().hasExtra("url")){
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    public final void setupWebView(){

        webView = findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setDomStorageEnabled(true);

        // The custom client keeps navigation inside this WebView instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient(){


            // Both request-interception overloads return the default result, so no request is
            // replaced.
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(
                    WebView view,
                    String url) {
                    return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(
                    final WebView view,
                    String url) {

                if (url != null && url.startsWith("mailto:")) {
                    // Seven is the length of "mailto:". For "mailto:x%40y.org?subject=Hi" this
                    // leaves "x%40y.org?subject=Hi", and the query cut below reduces it to
                    // "x%40y.org".
                    String email = url.substring(7);
                    int queryStart = email.indexOf('?');
                    if (queryStart >= 0) {
                        email = email.substring(0, queryStart);
                    }
                    // Decoding turns escapes such as %40 back into characters and keeps "+" as
                    // is; trim then removes any padding.
                    email = Uri.decode(email);
                    Utilities.sendEmail(WebViewActivity.this, email.trim());

                } else {
                    // all other links are handled by the webview
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the URL has been handled, so it does not load
                // it again; the non-mailto branch has already loaded it explicitly.
                return true;
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(
                    WebView view,
                    WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Nothing in this class shows the progress bar again, so after the first finished
                // page it stays hidden.
                findViewById(R.id.progressBar).setVisibility(View.GONE);

            }

        });
    }


    /**
     * The back key first steps back through the WebView's page history, and only closes the screen
     * once there is no history left.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The session calls are paired: start with stop, and resume with pause.
        ClickStreamV2.onPauseSession(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These run on every resume, so the current-activity record and the ad setup are refreshed
        // each time the screen returns to the foreground.
        TAContext.setCurrentActivity(this);
        AdManager.setupAd(this);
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
    public void setupWidgets() {

        // The views are looked up whether or not a theme is loaded, since onCreate sets the title.
        // reinitCurrentTheme runs only when configTheme is null.
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = findViewById(R.id.tv_title);
        if(MyApplication.getInstance().configTheme != null ||
                Utilities.reinitCurrentTheme()){

            // The theme is read again from the application here rather than cached before the
            // check, because reinitCurrentTheme may just have filled it in.
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            String secondaryColor = configTheme.getColor().getSecondaryColor();
            String tertiaryColor = configTheme.getColor().getTertiaryColor();
            String foregroundColor = configTheme.getColor().getForegroundColor();
            String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();

            String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            int titleFontSize = configTheme.getFont().getTitleFontSize();

            backButton.setColorFilter(Color.parseColor(foregroundColor));
            titleView.setTextColor(Color.parseColor(foregroundColor));
            // A primaryFontFamily of "Roboto" loads "fonts/Roboto.ttf" from the app assets.
            Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf");
            titleView.setTypeface(typefaceBold, Typeface.BOLD);
            // Sizing in sp makes the title scale with the user's font-size setting.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);

            RelativeLayout header = findViewById(R.id.header);
            // Color.parseColor("#00FF00") gives 0xFF00FF00. Adding 0x7F000000 carries out of the
            // top byte, leaving 0x7E00FF00, a partly transparent header.
            header.setBackgroundColor(Color.parseColor(secondaryColor) + 0x7F000000);

            RelativeLayout content = findViewById(R.id.content);
            content.setBackgroundColor(Color.parseColor(primaryBackgroundColor));
        }


    }


    /**
     * These theme and brand callbacks are left empty, so this screen takes no action of its own
     * when they fire.
     */
    @Override
    public void onFeatureChanged() {

    }

    @Override
    public void onBrandInfoChanged() {
    }


    @Override
    public void onThemeChanged() {

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context with the chosen locale before attaching means every resource
        // lookup in this activity uses that locale.
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }
}
