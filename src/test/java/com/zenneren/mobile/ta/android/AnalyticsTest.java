/*
 * Runs the app's analytics paths under Robolectric on ServedAppTest's server and helpers. One test
 * checks that a tap on the feedback screen is recorded by the Flurry agent, read back from the
 * log. The other turns on the tracker flags, runs application start-up again, checks the Adobe
 * tracker settings, and checks that a crash is passed on to the handler installed before start-up.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Analytics of the app's screens: the Flurry agent with the served key, and the trackers behind their flags. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the agent starts once in a process, with that process's application.
@Config(instrumentedPackages = "com.flurry.android")
public class AnalyticsTest extends ServedAppTest {

    /**
     * Searches Robolectric's captured log for any line under the tag that contains the given text.
     */
    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(message));
    }

    @Test
    public void withTheServedFlurryKeyScreensAndTapsReachTheFlurryAgent() throws Exception {
        TAConfigurations.setBoolean("enable_logger", true); // the log tells what the agent answered
        // The served configuration is loaded before the screen launches, so the screen starts with
        // the served Flurry key.
        loadServedConfig(server);
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        // Waits until the agent reports an active session before tapping.
        await(FlurryAgent::isSessionActive);
        feedback.findViewById(R.id.btn_i_like_the_app).performClick();
        assertTrue(logged("ClickStream", "Feedback - [I like the app] {} kFlurryEventRecorded"));
    }

    @Test
    public void trackersTurnedOnReachTheirStandInsAndTheGoogleOnesReportACrashAndHandItOn() {
        // The default handler is kept so that finally can restore it, because this test replaces
        // the process-wide handler.
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // Records whatever the trackers pass on, instead of letting the crash reach the test
        // runner.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            TAConfigurations.setBoolean("enable_feature_google_analytics", true);
            TAConfigurations.setBoolean("enable_feature_google_analytics2", true);
            // The second Adobe flag's own value first: the first flag's is kept under that flag's name.
            TAConfigurations.setBoolean("enable_omniture_analytics_v2", false);
            TAConfigurations.setBoolean("enable_omniture_analytics", true);
            TAConfigurations.setString("omniture_id", "suite1");
            // onCreate is called again by hand, so start-up reads the flags just set.
            MyApplication.getInstance().onCreate();
            assertSame(ADMS_Measurement.sharedInstance(), MyApplication.mSiteCatalyst.measurement);
            assertEquals("suite1", MyApplication.mSiteCatalyst.reportSuiteIds);

            RuntimeException crash = new RuntimeException("crash");
            // This goes to the handler that start-up installed on top of the recording one.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // The same exception object must reach the recording handler exactly once.
            assertEquals(List.of(crash), handedOn);
            assertEquals(2, ShadowLog.getLogsForTag("ExceptionReporter").size()); // one reporter a tracker
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
    }
}
