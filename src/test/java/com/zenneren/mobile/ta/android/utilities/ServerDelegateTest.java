/*
 * Runs ServerDelegate's Volley requests against a local JDK HttpServer. The server records each
 * request's method, Authorization header and body in seen, and answers with the body echoed back,
 * or with a one-camera JSON list for GetUserCameras paths. Volley hands its results to the main
 * looper, so await keeps idling that looper until a reference is set. The second test also checks
 * that the parsed cameras end up in CurrentFavouriteLists and in configuration.
 */
package com.zenneren.mobile.ta.android.utilities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.android.volley.Request;
import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.setup.TAContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerDelegateTest {
    private HttpServer server;
    private String base;
    /**
     * Written on the server thread and read on the test thread, and it holds only the last
     * request.
     */
    private final AtomicReference<String> seen = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        TAContext.setAppContext(RuntimeEnvironment.getApplication());
        TAConfigurations.ins = null;
        TAConfigurations.getConfigurations();
        // Port 0 lets the system choose a free port, which base reads back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with what it received: method, auth header and body; cameras for the camera list.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A missing header turns into the text null, which the first test expects.
            seen.set(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            byte[] out = (exchange.getRequestURI().getPath().endsWith("GetUserCameras") ? "[{\"id\":\"cam7\"}]" : "echo:" + body)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(out); }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls at most 500 times, 10 ms apart, so about 5 s. On timeout it returns null, and the
     * caller's assertion then fails instead of hanging.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void stringRequestSendsItsBodyAndDeliversTheAnswer() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        Request<String> request = ServerDelegate.volleyStringRequest(Request.Method.POST, base + "feed", "{\"a\":1}",
                answer::set, error -> answer.set("error " + error));
        assertNotNull(request);
        assertEquals("echo:{\"a\":1}", await(answer));
        // A POST with no Authorization header: this request sends no token.
        assertEquals("POST null {\"a\":1}", seen.get());
    }

    @Test
    public void userCamerasAreStoredWithTheLoginTokenAndNoListener() throws Exception {
        // The stored Token is what arrives as Bearer tk in the assertion below.
        RuntimeEnvironment.getApplication().getSharedPreferences("ta_user_info", Context.MODE_PRIVATE).edit().putString("Token", "tk").commit();
        ServerDelegate.getMy511CamerasRequest(base + "api/my511/GetUserCameras", "", null, null);
        // The trailing space is the GET's empty body.
        assertEquals("GET Bearer tk ", await(seen));
        // seen is set before the reply is parsed and stored, so the test waits a second time for
        // the cameras.
        for (int i = 0; i < 500 && CurrentFavouriteLists.getInstance().getMy511Cameras().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("cam7", CurrentFavouriteLists.getInstance().getMy511Cameras().get(0).getId());
        assertTrue(TAConfigurations.getString("my_511_cameras", "").contains("cam7"));
    }
}
