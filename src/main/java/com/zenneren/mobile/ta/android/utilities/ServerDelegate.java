/*
 * Wraps Volley so screens can fire HTTP calls without handling queues or parsing. Every public
 * method builds a request through stringRequest, jsonRequest or an inline StringRequest and hands
 * it to enqueue, which creates the one shared queue on first use from TAContext's application
 * context, so that context must be set before the first call. Answers come back only through the
 * caller's listeners. Headers given here replace Volley's default header map entirely, and
 * data-lake layers take their URL, headers and body from TAConfigurations keys built from the
 * layer id.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.content.Context;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.DeviceRegisterRequest;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.setup.TAContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds the app's HTTP requests and queues them on one shared Volley queue. Each method returns
 * its request so the caller can cancel it. Calls to the user's web account (cameras, routes) carry
 * the login token as "Authorization: Bearer <token>".
 */
public class ServerDelegate {
    /**
     * Created lazily in enqueue and reused by every request for the rest of the process; never
     * reset.
     */
    private static RequestQueue queue;

    /**
     * Synchronized so two threads calling at once still create only one queue; queue.add returns
     * the same request, which callers get back for cancelling.
     */
    private static synchronized <T> Request<T> enqueue(Request<T> request) {
        if (queue == null) {
            queue = Volley.newRequestQueue(TAContext.getAppContext());
        }
        return queue.add(request);
    }

    /**
     * A string request; a non-empty body is sent as JSON, extra headers are added as given.
     */
    private static Request<String> stringRequest(int method, String url, final String body, final Map<String, String> headers,
                                                 Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return enqueue(new StringRequest(method, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A non-null map fully replaces the default headers rather than adding to them;
                // null keeps Volley's defaults.
                return headers != null ? headers : super.getHeaders();
            }

            @Override
            public String getBodyContentType() {
                // Content type and body switch together: a null or empty body keeps
                // StringRequest's defaults, otherwise JSON in UTF-8 is declared and sent.
                return body == null || body.isEmpty() ? super.getBodyContentType() : "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body == null || body.isEmpty() ? super.getBody() : body.getBytes(StandardCharsets.UTF_8);
            }
        });
    }

    /**
     * The token is read from the ta_user_info preferences on every call, so a new login takes
     * effect on the next request; with no token stored the header is just "Bearer ".
     */
    private static Map<String, String> tokenHeaders() {
        String token = TAContext.getAppContext().getSharedPreferences("ta_user_info", Context.MODE_PRIVATE).getString("Token", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    public static Request<String> volleyStringRequest(int method, String url, String body,
                                                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return stringRequest(method, url, body, null, listener, errorListener);
    }

    /**
     * A JSON request whose body is sent as given and whose answer is parsed as a JSONObject (or a
     * JSONArray when array is true).
     */
    private static <T> Request<T> jsonRequest(int method, String url, String body, final Map<String, String> headers, final boolean array,
                                              Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // An empty body is turned into null so JsonRequest sends no body at all.
        return enqueue(new JsonRequest<T>(method, url, body == null || body.isEmpty() ? null : body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers != null ? headers : super.getHeaders();
            }

            @Override
            @SuppressWarnings("unchecked")
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Decodes with the charset named in the Content-Type header, or UTF-8 when
                    // none is given.
                    String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    // The array flag must match T: volleyJsonObjectRequest passes false and
                    // volleyJsonArrayRequest true; an answer of the other shape throws a
                    // JSONException and ends as a ParseError.
                    Object json = array ? new JSONArray(text) : new JSONObject(text);
                    // Volley's cache entry for this answer is derived from the response's cache
                    // headers.
                    return Response.success((T) json, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    // Any failure, bad JSON or an unknown charset included, reaches the error
                    // listener as a ParseError instead of throwing.
                    return Response.error(new ParseError(e));
                }
            }
        });
    }

    public static Request<JSONObject> volleyJsonObjectRequest(int method, String url, String body,
                                                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        return jsonRequest(method, url, body, null, false, listener, errorListener);
    }

    public static Request<JSONArray> volleyJsonArrayRequest(int method, String url, String body,
                                                            Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        return jsonRequest(method, url, body, null, true, listener, errorListener);
    }

    /**
     * One page of a data-lake layer: the layer's request format is posted to its feed URL (or to
     * the next-page URL of the previous answer) with the layer's configured headers.
     */
    public static Request<JSONObject> dataLakeAPIJsonObjectRequest(String layerId, String nextPageUrl,
                                                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        // A non-null nextPageUrl wins; the first page uses the layer's <layerId>_feed_url setting.
        String url = nextPageUrl != null ? nextPageUrl : TAConfigurations.getString(layerId + "_feed_url", "");
        String headerJson = TAConfigurations.getString(layerId + Constants.MARKER_FEEDS_REQUEST_HEADER, "");
        Map<String, String> headers = new HashMap<>();
        // The header setting is a flat JSON object whose values are read as text, e.g. {"k":"v"}
        // becomes header k: v; malformed JSON throws out of this method before anything is queued.
        if (!headerJson.isEmpty()) {
            JSONObject header = new JSONObject(headerJson);
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                headers.put(key, header.getString(key));
            }
        }
        // Every page posts the same body, the layer's request format, defaulting to {}; the
        // headers map is never null, so Volley's defaults are replaced even when it is empty.
        return jsonRequest(Request.Method.POST, url, TAConfigurations.getString(layerId + Constants.MARKER_FEEDS_REQUEST_FORMAT, "{}"),
                headers, false, listener, errorListener);
    }

    /**
     * Registers this device and its push token with the traffic API.
     */
    public static Request<JSONObject> postRegistration(String pushToken, Response.Listener<JSONObject> listener) {
        DeviceRegisterRequest request = new DeviceRegisterRequest();
        // The hashed id is stored on first use, so every registration after the first sends the
        // same id.
        request.setDeviceId(TAContext.getHashedDeviceID());
        request.setClientVersion(TAContext.getActualAppVersion());
        request.setPlatform("android");
        request.setOsVersion(Build.VERSION.RELEASE);
        request.setRegistrationInfo1(pushToken);
        // Example: base_url B, app_identifier A and api key K give B + A + URL_REGISTER_DEVICE +
        // "?" + KEY_API_KEY + "=K"; nothing is escaped, so the settings must already be URL-safe.
        String url = TAConfigurations.getString("base_url", "") + TAConfigurations.getString("app_identifier", "")
                + APIResource.URL_REGISTER_DEVICE + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
        // Failures are only logged, since callers supply no error listener; the success listener
        // alone reports the outcome.
        return volleyJsonObjectRequest(Request.Method.POST, url, new Gson().toJson(request), listener,
                error -> Logger.e("postRegistration", String.valueOf(error)));
    }

    public static Request<String> loginRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // POST with the body sent as JSON when non-empty and no extra headers, so no bearer token
        // goes with it.
        return stringRequest(Request.Method.POST, url, body, null, listener, errorListener);
    }

    /**
     * Fetches the user's favourite cameras and stores them in CurrentFavouriteLists before the
     * listener (if any) is told.
     */
    public static Request<String> getMy511CamerasRequest(String url, String body, final Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The response must be a JSON array of cameras, which Gson builds into a typed list
        // through the TypeToken; a null listener is allowed.
        return stringRequest(Request.Method.GET, url, body, tokenHeaders(), response -> {
            ArrayList<My511Camera> cameras = new Gson().fromJson(response, new TypeToken<ArrayList<My511Camera>>() {}.getType());
            CurrentFavouriteLists.getInstance().setMy511Cameras(cameras);
            if (listener != null) listener.onResponse(response);
        }, errorListener);
    }

    /**
     * Adds or removes favourite cameras: posts the body to the given add/delete URL.
     */
    public static Request<String> favMy511CamerasRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Add or delete is decided by the URL alone; the method is always POST with the bearer
        // token.
        return stringRequest(Request.Method.POST, url, body, tokenHeaders(), listener, errorListener);
    }

    public static Request<String> get511RoutesRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // GET with the bearer token; the answer text is passed on unparsed.
        return stringRequest(Request.Method.GET, url, body, tokenHeaders(), listener, errorListener);
    }

    /**
     * A camera lookup that sends the camera's own authorization value, when it has one.
     */
    public static Request<String> getCameraByIdRequest(int method, String url, String body, String authorization,
                                                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Map<String, String> headers = new HashMap<>();
        // The value is sent as given, with no Bearer prefix; with null the map stays empty, which
        // still replaces Volley's defaults.
        if (authorization != null) headers.put("Authorization", authorization);
        return stringRequest(method, url, body, headers, listener, errorListener);
    }

    /**
     * Posts the body as given and answers with the response text.
     */
    public static Request<String> getStringRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Always POSTs, whatever the name says, with no extra headers.
        return stringRequest(Request.Method.POST, url, body, null, listener, errorListener);
    }

    /**
     * Uploads a recorded file as multipart/form-data: each param as a field and the file as part
     * "file" of the given mime type.
     */
    public static Request<String> uploadVoiceFile(String url, String filePath, Response.ErrorListener errorListener,
                                                  Response.Listener<String> listener, final Map<String, String> params, final String mimeType) {
        // Time-based boundary; the same value must appear in the content type and in every
        // delimiter of the body, or the parts cannot be split apart.
        final String boundary = "----ta" + System.currentTimeMillis();
        return enqueue(new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary=" + boundary;
            }

            @Override
            public byte[] getBody() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    // Each param becomes its own part, ahead of the file part; values are written
                    // as UTF-8 text without escaping.
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                                + param.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                    }
                    File file = new File(filePath);
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    // The whole file is read into memory for the body.
                    out.write(Files.readAllBytes(file.toPath()));
                    // The closing delimiter ends with two dashes to mark the last part.
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // On failure, e.g. a missing file, the error is logged and the bytes written
                    // so far are still returned as the body.
                    Logger.e("uploadVoiceFile", e.toString());
                }
                return out.toByteArray();
            }
        });
    }
}
