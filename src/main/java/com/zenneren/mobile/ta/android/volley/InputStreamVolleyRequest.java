/*
 * Fetches a response body as raw bytes through Volley. The constructor turns caching off and keeps
 * the listener and form params, getParams hands those params to Volley for the body,
 * parseNetworkResponse wraps the data without parsing it, and deliverResponse passes the bytes to
 * the listener.
 */
package com.zenneren.mobile.ta.android.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * A request whose response is the raw body bytes (audio files, zip archives). Optional params are
 * sent as the form body.
 */
public class InputStreamVolleyRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;
    private final Map<String, String> params;

    public InputStreamVolleyRequest(int method, String url, Response.Listener<byte[]> listener,
                                    Response.ErrorListener errorListener, HashMap<String, String> params) {
        super(method, url, errorListener);
        // Turned off so Volley does not store these bodies, even though parseNetworkResponse still
        // builds a cache entry from the response headers.
        setShouldCache(false);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
