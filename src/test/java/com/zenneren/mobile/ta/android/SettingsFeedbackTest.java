/*
 * Checks the settings, feedback and web page screens against the configuration served by the
 * class's TrafficServer. Settings toggles are stored in TAConfigurations and applied to window
 * flags. Menu rows open the alert filter and push channel screens. A new language is stored, then
 * a confirm dialog restarts the app at WelcomeActivity in a cleared task. Feedback opens the store
 * and the configured problem page, and the web page screen loads its URL under an ad when ads are
 * enabled.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings, feedback and the web page screen against the served configuration. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackTest extends ServedAppTest {
    @Before
    public void loadConfig() throws Exception {
        loadServedConfig(server);
    }

    static void ok(AlertDialog dialog) {
        // After the click, idleFor(0) runs what the dialog posted for the current time.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    @Test
    public void settingsStoreTogglesOpenFilterAndChannelsAndRestartForANewLanguage() throws Exception {
        SettingActivity settings = launch(SettingActivity.class);
        // Turning auto dim on must store the flag and must also drop keep-screen-on from this
        // window and from FeedbackActivity's.
        settings.findViewById(R.id.tb_auto_dim).performClick();
        assertTrue(TAConfigurations.getBoolean("enable_auto_dim_mode", false));
        // Masking the window flags with FLAG_KEEP_SCREEN_ON yields 0 exactly when that flag is
        // off.
        assertEquals(0, settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The screens that keep the screen on follow it too.
        assertEquals(0, launch(FeedbackActivity.class).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        settings.findViewById(R.id.ll_alerts_filter).performClick();
        // next() consumes each started intent, so the second check sees only the second screen.
        assertEquals(AutoAlertFilterActivity.class.getName(), next(settings));
        settings.findViewById(R.id.ll_choose_push_channels).performClick();
        assertEquals(ChoosePushChannelsActivity.class.getName(), next(settings));

        settings.findViewById(R.id.ll_language_setting).performClick();
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        // Picks list item 1, which is stored as "fr", and the next dialog confirms the restart.
        shadowOf(languages).clickOnItem(1);
        ok(languages);
        assertEquals("fr", TAConfigurations.getString("language_setting", ""));
        ok(ShadowAlertDialog.getLatestAlertDialog());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must be exactly these two, so that the restart replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void feedbackOpensTheStoreAndTheConfiguredProblemPage() {
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        feedback.likeAppButton.performClick();
        // The store link is built from the app's package name.
        assertEquals("market://details?id=" + feedback.getPackageName(), shadowOf(feedback).getNextStartedActivity().getDataString());
        feedback.problemButton.performClick();
        Intent page = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The problem page is the configured "report_problem_link", and the served value ends in
        // "/web/report".
        assertEquals(TAConfigurations.getString("report_problem_link", "-"), page.getDataString());
        assertTrue(page.getDataString().endsWith("/web/report"));
    }

    @Test
    public void webPageShowsItsTitleAndUrlUnderABannerAd() {
        // Ads are enabled with an ad unit, so the screen fills its ad space.
        TAConfigurations.setBoolean("enable_feature_ads", true);
        TAConfigurations.setString("ad_unit_id", "/1/banner");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "Help").putExtra("url", url(server) + "/web/report");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        idleFor(0);
        assertEquals("Help", page.titleView.getText().toString());
        assertEquals(url(server) + "/web/report", shadowOf(page.webView).getLastLoadedUrl());
        ViewGroup ad = page.findViewById(R.id.ad_space);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The ad view must be the first child of the ad space.
        assertTrue(ad.getChildAt(0) instanceof AdManagerAdView);
    }
}
