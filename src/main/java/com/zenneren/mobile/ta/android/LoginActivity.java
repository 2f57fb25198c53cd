/*
 * Shows a themed sign-in screen, posts the trimmed user name and password as JSON to a configured
 * login endpoint, and stores the returned token and user name on the application object. onCreate
 * binds the views, styles them from the current ConfigTheme, builds the click listeners and the
 * Volley error listener, then sizes the header for the current orientation. A login click runs
 * field validation, then attemptLogin builds the URL and sendLoginRequest hands it to
 * ServerDelegate together with the shared errorListener. The overridden finish decides where the
 * user goes next: on the first pass of onboarding login it opens the ads or main screen, otherwise
 * it reports RESULT_OK to the caller.
 */
package com.zenneren.mobile.ta.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.LoginRequest;
import com.zenneren.mobile.ta.android.json.LoginResponse;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, the last user name sent and the error listener are shared between the setup methods and
 * the network callbacks, so initViews must run before any method that dereferences a view field.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Tag for debug logging, taken from the runtime class name so a subclass logs under its own
     * name.
     */
    public final String logTag = getClass().getSimpleName();

    public AppCompatEditText userNameEdit;
    public AppCompatEditText passwordEdit;

    public ImageView backButton;

    public TextView newRegistrationText;
    public TextView forgotPasswordText;
    public TextView errorText;

    public Button guestButton;
    public Button loginButton;

    public RelativeLayout progressBar;

    /**
     * Written by attemptLogin just before the request is sent and read back in the success
     * callback, so it holds the name that was actually submitted even if the field is edited
     * meanwhile.
     */
    public String userName;
    /**
     * Built in setupListeners and passed to ServerDelegate on every login; it is assigned in
     * onCreate, before any button can be clicked.
     */
    public Response.ErrorListener errorListener;

    public FragmentActivity hostActivity;

    /**
     * Resizes the header and its background image from the screen height in pixels. In landscape
     * the header takes the full height minus 65 dp. In portrait, if Convert.dpToPx(530) is 1060
     * and Convert.dpToPx(500) is 1000, a 1920-pixel-tall screen gives a 920-pixel header with
     * weight 0. A screen no taller than the threshold gets height 0 and weight 1, so the
     * LinearLayout gives the header whatever space is left and the image matches it.
     */
    public final void adjustLayout(Configuration newConfig) {
        ImageView iv_header_bg = (AppCompatImageView) findViewById(R.id.iv_header_bg);
        RelativeLayout headerRelativeLayout = (RelativeLayout) findViewById(R.id.header);

        RelativeLayout.LayoutParams iv_layout_param = (RelativeLayout.LayoutParams) iv_header_bg.getLayoutParams();
        LinearLayout.LayoutParams layout_params = (LinearLayout.LayoutParams) headerRelativeLayout.getLayoutParams();

        DisplayMetrics metrics = new DisplayMetrics();                            //getting the screen size
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backButton.setColorFilter(getResources().getColor(R.color.black));

            layout_params.height = metrics.heightPixels - Convert.dpToPx(65);
            iv_layout_param.height = layout_params.height;
        }  else {
            // Without a theme that can be reloaded, the portrait branch returns before any layout
            // params are applied, leaving the header at its inflated size.
            if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
                return;

            ConfigTheme theme = MyApplication.getInstance().configTheme;
            String primary_background_color = theme.getColor().getPrimaryBackgroundColor();
            // The back arrow is tinted with the primary background color unless app_identifier
            // equals id511 (compared case-insensitively), which keeps it black, matching
            // setupWidgets.
            if (!TAConfigurations.getString("app_identifier", "").equalsIgnoreCase("id511")) {
                backButton.setColorFilter(Color.parseColor(primary_background_color));
            } else {
                backButton.setColorFilter(getResources().getColor(R.color.black));
            }

            if (metrics.heightPixels > Convert.dpToPx(530)) {
                layout_params.height = metrics.heightPixels - Convert.dpToPx(500);
            } else {
                layout_params.height = 0;
            }
            int height = layout_params.height;
            if (height > 0) {
                layout_params.weight = 0;
                iv_layout_param.height = height;
            } else {
                layout_params.weight = 1;
                iv_layout_param.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        }

        // Mutated params are only reapplied by setting them again, which also requests a new
        // layout pass.
        headerRelativeLayout.setLayoutParams(layout_params);
        iv_header_bg.setLayoutParams(iv_layout_param);
    }

    /**
     * Every exit path goes through here: back button, guest button, device back and a successful
     * login.
     */
    @Override
    public void finish() {
        // The first time the screen closes with onboarding_login enabled, the flag
        // login_page_shown is set so later closes take the plain branch. That first close opens
        // the ads screen or the main screen, depending on Utilities.needShowAdsActivity.
        if (TAConfigurations.getBoolean("onboarding_login", false) && !TAConfigurations.getBoolean("login_page_shown", false)) {
            TAConfigurations.setBoolean("login_page_shown", true);
            Intent intent = Utilities.needShowAdsActivity() ? new Intent(this, AdsActivity.class) : new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            // Outside that first onboarding pass, the caller always receives RESULT_OK, whether
            // the user logged in or left.
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Only emptiness is checked; a password of spaces passes here but is trimmed to empty in
     * attemptLogin.
     */
    public final boolean validatePassword() {
        if (passwordEdit.getText().length() == 0) {
            errorText.setText(getString(R.string.password_empty_warning));
            errorText.setVisibility(View.VISIBLE);
            passwordEdit.requestFocus();
            return false;
        }
        return true;
    }

    public final boolean validateUserName() {
        if(userNameEdit.getText().length() == 0){
            errorText.setText(getString(R.string.user_name_empty_warning));
            errorText.setVisibility(View.VISIBLE);
            userNameEdit.requestFocus();
            return false;
        }
        return true;
    }

    public void hideKeyboard(EditText mEditText) {
        if (mEditText != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * Checks stop at the first failure, so only one message shows at a time and the user name is
     * reported before the password.
     */
    public final boolean validateFields() {
        if(!validateUserName()) {
            return false;
        }
        if(!validatePassword()) {
            return false;
        }

        return true;
    }

    /**
     * Runs only after validateFields succeeds. It hides both keyboards and shows the overlay
     * before the asynchronous request starts; the overlay is hidden again by either callback.
     */
    public final void attemptLogin() {
        hideKeyboards();
        showProgressDialog();

        Gson gson = new Gson();

        // Both values are trimmed, so leading and trailing whitespace typed by the user is never
        // sent.
        userName = userNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setPassword(password);
        loginRequest.setUsername(userName);

        String json = gson.toJson(loginRequest);
        // Missing a trailing slash, web_url gets one, and the corrected value is written back to
        // the configuration. For example, a base of "base" becomes "base/", and with no login_url
        // configured the request goes to "base/api/AuthenticateUser".
        String url = TAConfigurations.getString("web_url", "");
        if (url != null && !url.endsWith("/")) {
            url = url + "/";
            TAConfigurations.setString("web_url", url);
        }
        String loginUrl = url + TAConfigurations.getString("login_url", "api/AuthenticateUser");
        sendLoginRequest(loginUrl, json);
    }

    /**
     * Either field may hold the focus, so both windows are asked to drop the soft input.
     */
    public final void hideKeyboards() {
        hideKeyboard(passwordEdit);
        hideKeyboard(userNameEdit);
    }

    /**
     * Must run after setContentView. errorText starts INVISIBLE rather than GONE, so its space is
     * kept and showing an error does not shift the form.
     */
    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        loginButton = (Button) findViewById(R.id.tv_log_in);
        errorText = (TextView) findViewById(R.id.tv_error);
        errorText.setVisibility(View.INVISIBLE);
        userNameEdit = (AppCompatEditText) findViewById(R.id.et_user_name);
        passwordEdit = (AppCompatEditText) findViewById(R.id.et_password);
        forgotPasswordText = (TextView) findViewById(R.id.tv_forgot_password);
        newRegistrationText = (TextView) findViewById(R.id.tv_new_registration);
        guestButton = (Button) findViewById(R.id.tv_guest);
        progressBar = (RelativeLayout) findViewById(R.id.rl_progress_bar);
    }

    /**
     * A non-null response is parsed into LoginResponse. The token and user name are stored only
     * when the token is non-empty, yet the success toast, RESULT_OK and finish follow for any
     * parsed body. A null body or any exception while parsing shows the network-retry toast and
     * leaves the screen open.
     */
    public final void sendLoginRequest(String url, String data) {

        ServerDelegate.loginRequest(url, data, response -> {
            closeProgressDialog();
            try {
                if (response != null) {
                    // the response body carries the auth token, so it is not logged
                    Log.d(logTag, "response received");
                    Gson gson = new GsonBuilder().serializeNulls().create();

                    LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);
                    String token = loginResponse.getToken();
                    if (token != null && !token.isEmpty()) {
                        MyApplication.getInstance().setToken(token);

                        // An e-mail style login keeps only the part before the first "@", so
                        // "user@mail" is stored as "user".
                        if (userName.contains("@")) {
                            MyApplication.getInstance().setUserName(userName.substring(0, userName.indexOf("@")));
                        } else {
                            MyApplication.getInstance().setUserName(userName);
                        }
                    }

                    showToastMessage(getString(R.string.successfully_login));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToastMessage(getString(R.string.network_error_retry));
                }
            } catch (Exception ex) {
                showToastMessage(getString(R.string.network_error_retry));
            }
        }, errorListener);
    }

    /**
     * Must run after initViews, since every listener is attached to a view field.
     */
    public final void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button and the device back key log the same event with different
                // sources, "App" and "Device".
                ClickStreamV2.logEvent("Login - [Back]", "Pressed From:", "App");
                finish();
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same trailing-slash normalisation as attemptLogin, so the forgot-password path
                // is appended after a separator.
                String url = TAConfigurations.getString("web_url", "");
                if (url != null && !url.endsWith("/")) {
                    url = url + "/";
                    TAConfigurations.setString("web_url", url);
                }
                // With enable_web_view_load_sign_up set, the page opens in WebViewActivity with a
                // title extra; otherwise Utilities.GotoTheUrl is given the context and URL. Both
                // paths pass the URL through Utilities.getUrlWithLanguageFor511Web first.
                if (TAConfigurations.getBoolean("enable_web_view_load_sign_up", false)) {
                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("title", getString(R.string.forgot_password));
                    intent.putExtra("url", Utilities.getUrlWithLanguageFor511Web(url + TAConfigurations.getString("forgot_password_url", "")));
                    startActivity(intent);
                } else {
                    Utilities.GotoTheUrl(view.getContext(), Utilities.getUrlWithLanguageFor511Web(url + TAConfigurations.getString("forgot_password_url", "")));
                }
            }
        });

        // Mirrors the forgot-password handler, but with the sign-up title and the
        // new_registration_url path.
        newRegistrationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = TAConfigurations.getString("web_url", "");
                if (url != null && !url.endsWith("/")) {
                    url = url + "/";
                    TAConfigurations.setString("web_url", url);
                }
                if (TAConfigurations.getBoolean("enable_web_view_load_sign_up", false)) {
                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("title", getString(R.string.sign_up));
                    intent.putExtra("url", Utilities.getUrlWithLanguageFor511Web(url + TAConfigurations.getString("new_registration_url", "")));
                    startActivity(intent);
                } else {
                    Utilities.GotoTheUrl(view.getContext(), Utilities.getUrlWithLanguageFor511Web(url + TAConfigurations.getString("new_registration_url", "")));
                }
            }
        });

        // Guest access just closes the screen; the overridden finish still applies the onboarding
        // redirect.
        guestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateFields()) {
                    attemptLogin();
                }
            }
        });

        // Handles failures in three cases. If the server sent a body, it is decoded as UTF-8 and a
        // non-empty JSON "message" is shown, otherwise the raw body. With no body, an
        // AuthFailureError shows the wrong-credentials text. Any other error shows a retry toast.
        // A null error only hides the overlay.
        errorListener = (VolleyError error) -> {
            closeProgressDialog();
            if (error != null) {
                Log.d(logTag, "Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    try {
                        String res = new String(response.data, "utf-8");

                        try {
                            JSONObject object = new JSONObject(res);
                            if (!object.optString("message", "").isEmpty()) {
                                errorText.setText(object.optString("message", ""));
                            } else {
                                errorText.setText(res);
                            }
                        } catch (JSONException e) {
                            // Non-JSON bodies, such as plain text or HTML, are shown exactly as
                            // received.
                            errorText.setText(res);
                            e.printStackTrace();
                        }

                        errorText.setVisibility(View.VISIBLE);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Whatever errorText now displays is appended to the log file. If decoding
                    // failed, this is the text left from before.
                    String errorLog = "Login error:" + errorText.getText().toString();
                    Utilities.writeLogToFile(MyApplication.getInstance().getApplicationContext(), errorLog);
                } else if (error instanceof AuthFailureError) {
                    errorText.setText(getString(R.string.incorrect_email_password));
                    errorText.setVisibility(View.VISIBLE);
                } else {
                    showToastMessage(getString(R.string.network_error_retry));
                }
            }
        };
    }

    /**
     * setFillAfter keeps the logo at its final scaled size once the animation ends instead of
     * snapping back.
     */
    public final void animateLogo() {
        ImageView logoImage = (ImageView) findViewById(R.id.iv_logo);
        Animation anim =  AnimationUtils.loadAnimation(this, R.anim.scale_up_anim);
        anim.setFillAfter(true);
        logoImage.startAnimation(anim);
    }

    @Override
    public void onBackPressed() {
        // The event is logged after the default back handling has run.
        super.onBackPressed();
        ClickStreamV2.logEvent("Login - [Back]", "Pressed From:", "Device");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views exist only after setContentView, setupWidgets needs the bound
        // views, and adjustLayout runs last so the header is sized with the themed widgets in
        // place.
        Utilities.keepScreenOn(this);
        setContentView(R.layout.activity_login);
        ClickStreamV2.logEvent("Page_Login_Onboarding");
        // Hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        hostActivity = LoginActivity.this;
        initViews();
        setupWidgets();

        // Shared by both fields, so typing in either hides a visible validation or server error.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.INVISIBLE);
                }
            }
        };

        userNameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        setupListeners();
        animateLogo();
        adjustLayout(getResources().getConfiguration());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ClickStreamV2 session calls are paired with the lifecycle: start/end on
        // onStart/onStop and resume/pause on onResume/onPause.
        ClickStreamV2.onPauseSession(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, so TAContext points at this screen whenever it is in front,
        // and ads are set up again each time.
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

    /**
     * Applies the current ConfigTheme colors, font family and body size to the form. If no theme
     * is loaded and reinitialisation fails, it returns early and the layout keeps its XML styling.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void setupWidgets() {
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
            return;

        ConfigTheme theme = MyApplication.getInstance().configTheme;

        String primary_color = theme.getColor().getPrimaryColor();
        String secondary_color = theme.getColor().getSecondaryColor();

        String foreground_color = theme.getColor().getForegroundColor();
        String primary_background_color = theme.getColor().getPrimaryBackgroundColor();
        theme.getColor().getSecondaryBackgroundColor();

        String mask_background_color = theme.getColor().getMaskBackgroundColor();

        String primary_font_family = theme.getFont().getPrimaryFontFamily();
        int body_font_size = theme.getFont().getBodyFontSize();

        LinearLayout activity = (LinearLayout) findViewById(R.id.ll_activity);
        activity.setBackgroundColor(Color.parseColor(primary_background_color));

        progressBar.setBackgroundColor(Color.parseColor(mask_background_color) + 0x7f000000);

        AppCompatImageView iv_header_bg = (AppCompatImageView)findViewById(R.id.iv_header_bg);

        new GradientDrawable();
        // From API 23 the header image and edit fields are tinted through the framework
        // setBackgroundTintList. Below that, the AppCompat support tint is used, which is marked
        // restricted, hence the lint suppression. The buttons use setBackgroundTintList in both
        // branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!TAConfigurations.getString("app_identifier", "").equalsIgnoreCase("id511")) {
                iv_header_bg.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondary_color)));
            }
            loginButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primary_color)));
            guestButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondary_color)));

            userNameEdit.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(foreground_color)));
            passwordEdit.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(foreground_color)));
        } else {
            if (!TAConfigurations.getString("app_identifier", "").equalsIgnoreCase("id511")) {
                iv_header_bg.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondary_color)));
            }
            loginButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primary_color)));
            guestButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondary_color)));

            userNameEdit.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(foreground_color)));
            passwordEdit.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(foreground_color)));
        }

        loginButton.setTextColor(Color.parseColor(primary_background_color));

        guestButton.setTextColor(Color.parseColor(primary_background_color));

        if (!TAConfigurations.getString("app_identifier", "").equalsIgnoreCase("id511")) {
            backButton.setColorFilter(Color.parseColor(primary_background_color));
        } else {
            backButton.setColorFilter(getResources().getColor(R.color.black));
        }

        userNameEdit.setTextColor(Color.parseColor(foreground_color));
        // Each styled text view loads the typeface from assets at "fonts/<primary font
        // family>.ttf"; the size is given in dip, so it scales with density.
        userNameEdit.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/" + primary_font_family + ".ttf"));
        userNameEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, body_font_size);
        userNameEdit.setHintTextColor(Color.parseColor(foreground_color));

        passwordEdit.setTextColor(Color.parseColor(foreground_color));
        passwordEdit.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/" + primary_font_family + ".ttf"));
        passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, body_font_size);
        passwordEdit.setHintTextColor(Color.parseColor(foreground_color));

        newRegistrationText.setTextColor(Color.parseColor(foreground_color));
        newRegistrationText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/" + primary_font_family + ".ttf"));
        newRegistrationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, body_font_size);

        forgotPasswordText.setTextColor(Color.parseColor(foreground_color));
        forgotPasswordText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/" + primary_font_family + ".ttf"));
        forgotPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, body_font_size);
    }

    /**
     * Only the default state handling runs; the user name and listeners are rebuilt by onCreate on
     * recreation.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The base context is wrapped by Utilities.setLocaleOnAttach before it is attached, so the
     * strings and resources of this screen resolve in the locale that helper returns.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    /**
     * The full-screen overlay doubles as the progress indicator; GONE on close removes it from
     * layout so the form receives touches again.
     */
    public void showProgressDialog() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void closeProgressDialog() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * All user-facing notices here use the long-duration toast.
     */
    public void showToastMessage(String message) {
        ToastHelper.showLongDurationToast(this, message);
    }

    /**
     * The inherited feature, brand and theme change callbacks are left empty, so a theme change
     * does not restyle this screen until onCreate runs again.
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
}
