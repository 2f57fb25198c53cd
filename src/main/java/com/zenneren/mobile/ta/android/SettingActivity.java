/*
 * Builds the settings screen, where each toggle loads its starting state from TAConfigurations and
 * its listener writes every change back under the same key. Feature flags read in onCreate decide
 * which rows are shown. setupWidgets then styles all rows from the theme held by MyApplication,
 * and runs again whenever the theme changes. The language row opens a single-choice dialog. Its
 * pick is held in selectedLanguageIndex until OK saves the matching value, and then a dialog that
 * cannot be dismissed restarts the app, so every activity is created again through
 * attachBaseContext. Start, resume, pause and stop are each forwarded to ClickStreamV2 as session
 * events.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.Locale;

public class SettingActivity extends BaseActivity {
    private FragmentActivity activity;
    private ImageView autoDriveIcon, autoDimIcon, autoAlertIcon, backButton;
    private TextView autoDriveTitleView, autoDimTitleView, autoAlertTitleView, settingTitleView;
    private TextView autoDriveHintView, autoDimHintView, autoAlertHintView;

    private ImageView alertsFilterIcon, choosePushChannelsIcon, languageIcon;
    private TextView alertsFilterTitleView, choosePushChannelsTitleView;

    private ScrollView settingsScrollView;
    private LinearLayout rootLayout, autoDriveLayout, autoDimLayout, autoAlertLayout, settingsLayout;
    private RelativeLayout alertsFilterLayout, choosePushChannelsLayout;
    private SwitchCompat autoDriveSwitch, autoAlertSwitch, autoDimSwitch;

    private LinearLayout majorRoadAlertLayout;
    private SwitchCompat majorRoadAlertSwitch;
    private ImageView majorRoadAlertIcon;
    private TextView majorRoadAlertTitleView, majorRoadAlertHintView;

    private LinearLayout languageLayout;
    private TextView languageSettingView;
    private TextView currentLanguageView;

    /**
     * Position shared by both language string arrays: the display array feeds the label and dialog
     * rows, the value array feeds the saved setting. It is refreshed from the saved setting before
     * the label is drawn and before the dialog opens, so a pick left over from a cancelled dialog
     * does not last.
     */
    private int selectedLanguageIndex = 0; // index value of string arrays

    /**
     * Shows the saved or default language as "[name]". The index comes from the value array, so
     * the bounds check against the display array keeps a shorter display array from throwing; when
     * it fails, the label keeps its layout text.
     */
    private void updateLanguageLabel() {
        String[] languages = getResources().getStringArray(R.array.language_setting_arrays);
        selectedLanguageIndex = findCurrentLanguageIndex();
        if (selectedLanguageIndex < languages.length) {
            String currentLanguage = languages[selectedLanguageIndex];
            currentLanguageView.setText("[" + currentLanguage + "]");
        }
    }

    /**
     * Maps the saved language value to its position in the value array, falling back to the device
     * language and finally to position 0, which is also what the dialog preselects.
     */
    private int findCurrentLanguageIndex() {
        // base comparison on value arrays. not the content
        String[] languagesValue = getResources().getStringArray(R.array.language_setting_value_arrays);
        String selectedLanguage = TAConfigurations.getString("language_setting", "");

        // No saved choice yet. The device language is used only if it appears in support_language.
        // The check is a substring test, so with support_language "en,zh" and a device language of
        // "zh", selectedLanguage becomes "zh".
        if(selectedLanguage == null || selectedLanguage.isEmpty()) {
            String supportLanguage = TAConfigurations.getString("support_language", "en");
            Locale def = Locale.getDefault();
            if (supportLanguage != null && supportLanguage.contains(def.getLanguage())) {
                selectedLanguage = def.getLanguage(); // default language
            } else {
                selectedLanguage = null;
            }
        }

        // The match ignores case, so a saved "ZH" still finds an entry "zh". A value found in
        // neither step falls through to 0.
        if (selectedLanguage != null) {
            // try to find language index from arrays of string based on saved language
            for (int i = 0; i < languagesValue.length; ++i) {
                String lang = languagesValue[i];
                if (lang != null && lang.equalsIgnoreCase(selectedLanguage)) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Shown after a new language is saved. It cannot be cancelled and has only an OK button, so
     * the only way out is the restart that applies the new locale.
     */
    private void showRestartDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(getString(R.string.app_language_restart_msg));
        alertDialogBuilder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                restartAppToApplyNewLocale();
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * The single-choice listener only moves selectedLanguageIndex. Nothing is saved until OK, and
     * Cancel leaves both the stored setting and the label as they were.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");

        // The current language is preselected. Reading it again here discards an index left by an
        // earlier dialog that was cancelled.
        selectedLanguageIndex = findCurrentLanguageIndex();
        builder.setSingleChoiceItems(R.array.language_setting_arrays, selectedLanguageIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                selectedLanguageIndex = item;
            }
        });

        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] languages = getResources().getStringArray(R.array.language_setting_arrays);
                String[] languagesValues = getResources().getStringArray(R.array.language_setting_value_arrays);
                // The index is checked against both arrays, so a mismatch in their lengths skips
                // the save instead of throwing. The restart dialog below still opens either way.
                if ( (selectedLanguageIndex < languages.length) && (selectedLanguageIndex < languagesValues.length) ) {
                    TAConfigurations.setString("language_setting", languagesValues[selectedLanguageIndex]);
                    String currentLanguage = languages[selectedLanguageIndex];
                    currentLanguageView.setText("[" + currentLanguage + "]");
                }

                // The restart prompt appears even when the same language is picked again.
                showRestartDialog();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView. The auto-dim switch listener below later adds or clears
        // FLAG_KEEP_SCREEN_ON on this same window.
        Utilities.keepScreenOn(this);

        // Must come before every findViewById below, which would otherwise return null.
        this.setContentView(R.layout.activity_setting);
        ClickStreamV2.logEvent("Page_Settings");

        // Makes the hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        activity = this;
        rootLayout = (LinearLayout) this.findViewById(R.id.ll_setting);

        settingTitleView = this.findViewById(R.id.tv_setting_title);

        backButton = (ImageView) this.findViewById(R.id.btn_back);

        settingsLayout = this.findViewById(R.id.ll_settings);
        settingsScrollView = this.findViewById(R.id.sv_settings);
        autoDriveLayout = this.findViewById(R.id.ll_auto_drive);
        autoDimLayout = this.findViewById(R.id.ll_auto_dim);
        autoAlertLayout = this.findViewById(R.id.ll_auto_alert);

        majorRoadAlertLayout = this.findViewById(R.id.ll_major_road_alerts);
        alertsFilterLayout = this.findViewById(R.id.ll_alerts_filter);
        choosePushChannelsLayout = this.findViewById(R.id.ll_choose_push_channels);

        autoDriveIcon = this.findViewById(R.id.iv_auto_drive);
        autoDimIcon = this.findViewById(R.id.iv_auto_dim);
        autoAlertIcon = this.findViewById(R.id.iv_auto_alert);

        majorRoadAlertIcon = this.findViewById(R.id.iv_major_road_alert);

        alertsFilterIcon = this.findViewById(R.id.iv_alerts_filter);
        choosePushChannelsIcon = this.findViewById(R.id.iv_choose_push_channels);
        autoDriveTitleView = this.findViewById(R.id.tv_auto_drive_title);
        autoDimTitleView = this.findViewById(R.id.tv_auto_dim_title);
        autoAlertTitleView = this.findViewById(R.id.tv_auto_alert_title);

        majorRoadAlertTitleView = this.findViewById(R.id.tv_major_road_alert);
        alertsFilterTitleView = this.findViewById(R.id.tv_alerts_filter_title);
        choosePushChannelsTitleView = this.findViewById(R.id.tv_choose_push_channels_title);
        autoDriveHintView = this.findViewById(R.id.tv_auto_drive_hint);
        autoDimHintView = this.findViewById((R.id.tv_auto_dim_hint));
        autoAlertHintView = this.findViewById(R.id.tv_auto_alert_hint);

        majorRoadAlertHintView = this.findViewById(R.id.tv_major_road_alert_hint);

        autoDriveSwitch = this.findViewById(R.id.tb_auto_drive);
        autoAlertSwitch = this.findViewById(R.id.tb_auto_alert);
        majorRoadAlertSwitch = this.findViewById(R.id.tb_major_road_alert);
        autoDimSwitch = this.findViewById(R.id.tb_auto_dim);

        languageLayout = this.findViewById(R.id.ll_language_setting);
        languageIcon = this.findViewById(R.id.iv_language_setting);

        languageSettingView = this.findViewById(R.id.tv_language_setting);
        currentLanguageView = this.findViewById(R.id.tv_current_language);

        // The major-road row's visibility depends only on the flag. Its switch below is still
        // loaded and wired while the row is hidden.
        if (TAConfigurations.getBoolean("enable_major_road_alert_setting", false)) {
            majorRoadAlertLayout.setVisibility(View.VISIBLE);
        } else {
            majorRoadAlertLayout.setVisibility(View.GONE);
        }

        // The label is filled only when the row is shown, so it is never read from the language
        // arrays for a hidden row.
        if (TAConfigurations.getBoolean("enable_feature_language_setting", false)) {
            updateLanguageLabel();
            languageLayout.setVisibility(View.VISIBLE);

            languageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLanguageDialog();
                }
            });
        } else {
            languageLayout.setVisibility(View.GONE);
        }

        // Each switch is set before its listener is attached, so this first setChecked does not
        // trigger a write back to TAConfigurations. Auto-drive, auto-alert and major-road alerts
        // default to on; auto-dim defaults to off.
        if (TAConfigurations.getBoolean("enable_auto_drive_mode", true)) {
            autoDriveSwitch.setChecked(true);
        } else {
            autoDriveSwitch.setChecked(false);
        }

        // Fires on every user toggle and writes the new state straight away, so no separate save
        // step exists.
        autoDriveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TAConfigurations.setBoolean("enable_auto_drive_mode", b);
            }
        });

        if (TAConfigurations.getBoolean("enable_auto_alert_mode", true)) {
            autoAlertSwitch.setChecked(true);
        } else {
            autoAlertSwitch.setChecked(false);
        }

        autoAlertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TAConfigurations.setBoolean("enable_auto_alert_mode", b);
            }
        });

        if (TAConfigurations.getBoolean("enable_major_road_alert", true)) {
            majorRoadAlertSwitch.setChecked(true);
        } else {
            majorRoadAlertSwitch.setChecked(false);
        }

        majorRoadAlertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TAConfigurations.setBoolean("enable_major_road_alert", b);
            }
        });

        if (TAConfigurations.getBoolean("enable_auto_dim_mode", false)) {
            autoDimSwitch.setChecked(true);
        } else {
            autoDimSwitch.setChecked(false);
        }

        // Besides saving the flag, this changes the window at once: on lets the screen time out,
        // off keeps it lit. The flag is applied only when the switch changes, not from the saved
        // value at startup.
        autoDimSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TAConfigurations.setBoolean("enable_auto_dim_mode", b);
                if (b) {
                    // turn off keep screen on flag
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    // enable keep screen on
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after every view field is bound, because setupWidgets styles those views and would
        // fail on unbound ones.
        setupWidgets();

        // The auto-alert hint wording follows whether the filter row exists, so it points to the
        // filter only when the filter can be opened.
        if (TAConfigurations.getBoolean("enable_feature_alert_management", false)) {
            alertsFilterLayout.setVisibility(View.VISIBLE);
            alertsFilterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), AutoAlertFilterActivity.class);
                    startActivity(intent);
                }
            });
            autoAlertHintView.setText(R.string.auto_alert_hint);
        }
        else
        {
            alertsFilterLayout.setVisibility(View.GONE);
            autoAlertHintView.setText(R.string.auto_alert_hint_without_alert_filter);
        }

        if (TAConfigurations.getBoolean("enable_feature_region_selection", false)) {
            choosePushChannelsLayout.setVisibility(View.VISIBLE);
            choosePushChannelsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // This flag is read on each tap, not in onCreate, so a change takes effect the
                    // next time the row is tapped.
                    if (TAConfigurations.getBoolean("enable_legacy_push_channel", false)) {
                        intent = new Intent(getApplicationContext(), ChoosePushChannelsActivityLegacy.class);
                    } else {
                        intent = new Intent(getApplicationContext(), ChoosePushChannelsActivity.class);
                    }
                    startActivity(intent);
                }
            });
        }
        else
        {
            choosePushChannelsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs with onResumeSession. Start and stop likewise pair as session start and end, matching
     * the activity lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        ClickStreamV2.onPauseSession(this);
    }

    /**
     * Registers this screen as the current activity and sets up the ad on every resume, not just
     * the first, so both are restored after the user returns from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        TAContext.setCurrentActivity(this);
        AdManager.setupAd(SettingActivity.this);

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
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starts WelcomeActivity in a new task and clears the old one, so every activity is created
     * again and runs attachBaseContext with the newly saved language.
     */
    public void restartAppToApplyNewLocale() {
        Intent i = new Intent(this, WelcomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Applies theme colours, fonts and outlines to all views. With no theme loaded and
     * reinitCurrentTheme failing, it returns early and the views keep their layout styling.
     * Color.parseColor throws IllegalArgumentException on a malformed colour string.
     */
    @Override
    public void setupWidgets() {
        if (MyApplication.getInstance().configTheme == null) {
            if (! Utilities.reinitCurrentTheme()){
                return;
            }
        }
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;

        String tertiaryColor = configTheme.getColor().getTertiaryColor();
        String primaryColor = configTheme.getColor().getPrimaryColor();
        configTheme.getColor().getSecondaryColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        configTheme.getColor().getSecondaryBackgroundColor();

        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        int titleFontSize = configTheme.getFont().getTitleFontSize();
        int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();

        // An empty or missing theme toggle colour falls back to the app's default resource colour.
        // The same applies to the off colour below.
        int toggleOnColor;
        if ( configTheme.getColor().getToggleOnColor() == null || configTheme.getColor().getToggleOnColor().isEmpty()) {
            toggleOnColor = getResources().getColor(R.color.default_toggle_on_color);
        } else {
            toggleOnColor = Color.parseColor(configTheme.getColor().getToggleOnColor());
        }

        int toggleOffColor;
        if ( configTheme.getColor().getToggleOffColor() == null || configTheme.getColor().getToggleOffColor().isEmpty()) {
            toggleOffColor = getResources().getColor(R.color.default_toggle_off_color);
        } else {
            toggleOffColor = Color.parseColor(configTheme.getColor().getToggleOffColor());
        }

        // ColorStateList takes the first state set that matches, so order matters. A disabled
        // switch matches the first row and gets the on colour whether checked or not. The empty
        // set matches anything, so it must stay last as the unchecked case.
        ColorStateList thumbStates = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // on state
                        new int[0] // off state
                },
                new int[] {
                        toggleOnColor,
                        toggleOnColor,
                        toggleOffColor
                }
        );

        // Adding 0x4F000000 changes only the alpha byte. For an opaque colour such as 0xFF2196F3,
        // the sum overflows 32 bits to 0x4E2196F3, giving a track at roughly 31% opacity under its
        // thumb colour.
        ColorStateList trackStates = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // on state
                        new int[0] // off state
                },
                new int[] {
                        toggleOnColor + 0x4F000000,
                        toggleOnColor + 0x4F000000,
                        toggleOffColor + 0x4F000000
                }
        );

        // API 23 and up tints through the switch itself. Older versions tint the thumb and track
        // drawables directly with the same lists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            autoDriveSwitch.setThumbTintList(thumbStates);
            autoAlertSwitch.setThumbTintList(thumbStates);
            majorRoadAlertSwitch.setThumbTintList(thumbStates);
            autoDimSwitch.setThumbTintList(thumbStates);

            autoDriveSwitch.setTrackTintList(trackStates);
            autoAlertSwitch.setTrackTintList(trackStates);
            majorRoadAlertSwitch.setTrackTintList(trackStates);
            autoDimSwitch.setTrackTintList(trackStates);
        } else {
            autoDriveSwitch.getThumbDrawable().setTintList(thumbStates);
            autoAlertSwitch.getThumbDrawable().setTintList(thumbStates);
            majorRoadAlertSwitch.getThumbDrawable().setTintList(thumbStates);
            autoDimSwitch.getThumbDrawable().setTintList(thumbStates);

            autoDriveSwitch.getTrackDrawable().setTintList(trackStates);
            autoAlertSwitch.getTrackDrawable().setTintList(trackStates);
            majorRoadAlertSwitch.getTrackDrawable().setTintList(trackStates);
            autoDimSwitch.getTrackDrawable().setTintList(trackStates);
        }

        rootLayout.setBackgroundColor(Color.parseColor(primaryBackgroundColor));
        settingsLayout.setBackgroundColor(Color.parseColor(primaryBackgroundColor));

        // In dark mode the scroll area is forced to black over the theme background set just
        // above.
        if (Utilities.isDarkMode()) {
            settingsScrollView.setBackgroundColor(getResources().getColor(android.R.color.black));
        }

        // Title and row text use the foreground colour, while icons use the primary colour. The
        // screen title and current-language label use the tertiary colour instead.
        backButton.setColorFilter(Color.parseColor(foregroundColor));

        autoDimIcon.setColorFilter(Color.parseColor(primaryColor));
        autoDriveIcon.setColorFilter(Color.parseColor(primaryColor));

        autoAlertIcon.setColorFilter(Color.parseColor(primaryColor));
        majorRoadAlertIcon.setColorFilter(Color.parseColor(primaryColor));

        alertsFilterIcon.setColorFilter(Color.parseColor(primaryColor));
        choosePushChannelsIcon.setColorFilter(Color.parseColor(primaryColor));
        languageIcon.setColorFilter(Color.parseColor(primaryColor));

        autoDriveTitleView.setTextColor(Color.parseColor(foregroundColor));
        // The font file path is built as "fonts/" + family + ".ttf" under assets. Sizes use dip
        // units, so text here does not follow the system font-size setting the way sp units would.
        autoDriveTitleView.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        autoDriveTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        autoDimTitleView.setTextColor(Color.parseColor(foregroundColor));
        autoDimTitleView.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        autoDimTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        autoAlertTitleView.setTextColor(Color.parseColor(foregroundColor));
        autoAlertTitleView.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        autoAlertTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        majorRoadAlertTitleView.setTextColor(Color.parseColor(foregroundColor));
        majorRoadAlertTitleView.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        majorRoadAlertTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        alertsFilterTitleView.setTextColor(Color.parseColor(foregroundColor));
        alertsFilterTitleView.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        alertsFilterTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        choosePushChannelsTitleView.setTextColor(Color.parseColor(foregroundColor));
        choosePushChannelsTitleView.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        choosePushChannelsTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        autoDriveHintView.setTextColor(Color.parseColor(foregroundColor));
        autoDriveHintView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        autoDriveHintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);

        autoDimHintView.setTextColor(Color.parseColor(foregroundColor));
        autoDimHintView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        autoDimHintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);

        autoAlertHintView.setTextColor(Color.parseColor(foregroundColor));
        majorRoadAlertHintView.setTextColor(Color.parseColor(foregroundColor));
        autoAlertHintView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        autoAlertHintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);

        settingTitleView.setTextColor(Color.parseColor(tertiaryColor));
        settingTitleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        settingTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

        languageSettingView.setTextColor(Color.parseColor(foregroundColor));
        languageSettingView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        languageSettingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        currentLanguageView.setTextColor(Color.parseColor(tertiaryColor));
        currentLanguageView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        currentLanguageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Each row gets its own transparent rounded outline with a 2dp stroke and 6dp corners.
        // Subtracting 0x67000000 from an opaque foreground colour lowers alpha from 0xFF to 0x98,
        // so the outline is about 60% opaque.
        GradientDrawable hShape1 = new GradientDrawable();
        hShape1.setColor(Color.TRANSPARENT);
        hShape1.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor) - 0x67000000);
        hShape1.setCornerRadius(Convert.dpToPx(6));

        GradientDrawable hShape2 = new GradientDrawable();
        hShape2.setColor(Color.TRANSPARENT);
        hShape2.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor) - 0x67000000);
        hShape2.setCornerRadius(Convert.dpToPx(6));

        GradientDrawable hShape3 = new GradientDrawable();
        hShape3.setColor(Color.TRANSPARENT);
        hShape3.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor) - 0x67000000);
        hShape3.setCornerRadius(Convert.dpToPx(6));

        GradientDrawable hShape4 = new GradientDrawable();
        hShape4.setColor(Color.TRANSPARENT);
        hShape4.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor) - 0x67000000);
        hShape4.setCornerRadius(Convert.dpToPx(6));

        GradientDrawable hShape5 = new GradientDrawable();
        hShape5.setColor(Color.TRANSPARENT);
        hShape5.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor) - 0x67000000);
        hShape5.setCornerRadius(Convert.dpToPx(6));

        GradientDrawable hShape6 = new GradientDrawable();
        hShape6.setColor(Color.TRANSPARENT);
        hShape6.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor) - 0x67000000);
        hShape6.setCornerRadius(Convert.dpToPx(6));

        // hShape3 is set as the background of two rows, so both draw from one drawable object.
        autoDriveLayout.setBackground(hShape1);
        autoDimLayout.setBackground(hShape2);
        autoAlertLayout.setBackground(hShape3);
        majorRoadAlertLayout.setBackground(hShape3);
        alertsFilterLayout.setBackground(hShape4);
        choosePushChannelsLayout.setBackground(hShape5);
        languageLayout.setBackground(hShape6);

    }

    /**
     * Re-running setupWidgets restyles the existing views in place. Visibility and switch states
     * set in onCreate are left unchanged.
     */
    @Override
    public void onThemeChanged() {
        setupWidgets();
    }

    @Override
    public void onFeatureChanged() {

    }

    @Override
    public void onBrandInfoChanged() {

    }

    /**
     * Wraps the base context with the locale from Utilities before any resources load. This is why
     * string lookups follow the chosen language after the restart.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

}
