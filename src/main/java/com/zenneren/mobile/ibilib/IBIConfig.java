/*
 * loadConfig is the only entry point. It builds the request address from the ConfigOption query
 * plus the URL-encoded device id and tag, makes one GET with 15-second timeouts, and calls the
 * callback exactly once per successful run: with the body on HTTP 200, otherwise with the
 * exception. Everything happens on a new thread, including the callback.
 */
package com.zenneren.mobile.ibilib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Fetches the app configuration (brand info, features, theme and revision) from the
 * configuration server of the given environment. The server's address is a setting: the system
 * property "ibi.config.url" (production) or "ibi.config.url.staging" (staging, falling back to
 * the production one). The request runs on its own thread, and the callback gets either the
 * response text or the error.
 */
public class IBIConfig {

    public static void loadConfig(ConfigOption options, String deviceId, String tag, IBIEnvironment environment,
                                  Function2<String, Object, Unit> callback) {
        // A new thread for each call. The callback runs on it, so callers that touch views must
        // post to the main thread themselves.
        new Thread(() -> {
            try {
                String base = System.getProperty("ibi.config.url", "");
                if (environment == IBIEnvironment.STAGING) {
                    // Staging keeps the production address when its own property is unset.
                    // PRODUCTION and LOCAL both use the production property.
                    base = System.getProperty("ibi.config.url.staging", base);
                }
                if (base.isEmpty()) {
                    throw new IllegalStateException("no configuration server is set for " + environment);
                }
                // A null device id is sent as empty. A null tag makes URLEncoder throw, and that
                // exception reaches the callback as the error.
                String query = options + "&device_id=" + URLEncoder.encode(deviceId == null ? "" : deviceId, "UTF-8")
                        + "&tag=" + URLEncoder.encode(tag, "UTF-8");
                // The query is joined with & when the base already carries one. For example, a
                // base ending in ?x=1 becomes ?x=1&api_key=..., while a base without a query gets
                // ?api_key=....
                HttpURLConnection connection = (HttpURLConnection) new URL(base + (base.contains("?") ? "&" : "?") + query).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // getResponseCode sends the request and waits. Any code other than 200, including
                // other 2xx codes, is reported to the callback as an IllegalStateException.
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("configuration server answered " + code);
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Copies 8 KB at a time until read signals the end of the stream; the body is
                    // held in memory in full before decoding.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // The body is decoded as UTF-8 in one piece. The callback is called inside the
                    // try, so an exception thrown by the callback itself is caught below and the
                    // callback is called a second time with it.
                    callback.invoke(out.toString(StandardCharsets.UTF_8.name()), null);
                }
            } catch (Exception e) {
                callback.invoke(null, e);
            }
        }).start();
    }
}
