/*
 * Base class of the screen tests. A single TrafficServer, on a free port, serves every test in a
 * class and is stopped afterwards, along with the URL properties the tests set. Before each test
 * the statics are reset, the app process is started and the config URL points at the server. After
 * each test the current activity is finished. Subclasses load the configuration in their own
 * @Before methods, which JUnit runs after resetApp.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.reset;
import static com.zenneren.mobile.ta.android.Screens.url;

import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.stubs.AppProcess;
import com.zenneren.stubs.server.TrafficServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** Base of the screen tests: one server replacement per class, fresh app statics before each test. */
abstract class ServedAppTest {
    static TrafficServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TrafficServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        // The properties are cleared with the server, so a later class never reads a URL for a
        // port that is closed.
        server.stop();
        System.clearProperty("ibi.config.url");
        System.clearProperty("ibi.config.url.staging");
        System.clearProperty("ts.api.url");
    }

    /** The user leaves the app: answers still on their way find its screen finishing. */
    @After
    public void closeApp() {
        // Answers that arrive after the test find their activity finishing, rather than acting on
        // a screen the next test no longer uses.
        if (TAContext.getCurrentActivity() != null) TAContext.getCurrentActivity().finish();
    }

    @Before
    public void resetApp() {
        reset();
        // Each test's application starts as the device starts the app's process.
        AppProcess.start();
        // Set after reset() and AppProcess.start(), so each subclass's config load uses this
        // server.
        System.setProperty("ibi.config.url", url(server) + "/config");
    }
}
