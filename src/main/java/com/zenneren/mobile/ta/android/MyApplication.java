/*
 * Application singleton that sets up app-wide services at process start and holds shared state for
 * other classes. attachBaseContext hands the base context to TAContext and applies a locale, and
 * onCreate then sets up the context, security provider, configuration, crash reporting, optional
 * analytics and lifecycle tracking. It lazily builds two Volley request queues, a bitmap cache and
 * an image loader; when base_url is HTTPS, connections to URLs containing transit511 use a bundled
 * certificate. Preference helpers persist favourite cameras and routes as JSON, update times,
 * permission-explanation flags, the user name and the token. Other classes reach it through
 * getInstance, which is set in onCreate.
 */
package com.zenneren.mobile.ta.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.calvebex.syrivo.lib.TsAuthentication;
import com.calvebex.syrivo.lib.TsManager;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.analytics.GATracker;
import com.zenneren.mobile.ta.android.analytics.GATracker2;
import com.zenneren.mobile.ta.android.analytics.SiteCatalyst;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.MyLifecycleHandler;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.zenneren.mobile.ta.android.volley.LruBitmapCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class MyApplication extends Application {

    /**
     * Default tag for queued requests, used when no tag or an empty one is given.
     */
    public static final String TAG = MyApplication.class.getSimpleName();
    /**
     * Set only when enable_omniture_analytics is true, and otherwise stays null.
     */
    public static SiteCatalyst mSiteCatalyst;
    /**
     * Set only when enable_omniture_analytics_v2 is true, and otherwise stays null.
     */
    public static SiteCatalyst mSiteCatalystV2;
    /**
     * Assigned in onCreate and null before then.
     */
    public static MyApplication instance;
    public ArrayList<String> cachedNotifications = new ArrayList<>();
    public AudioAlertElement lastAudioAlertElement = null;
    public ArrayList<AudioAlertElement> audioAlertElementArray = new ArrayList<>();
    public int alertPlaybackStatus = 0;
    public int alertPlaybackTunnel = 0;
    public boolean publicModeActive = false;
    public int radioPlaybackStatus = 0;
    public int radioVolumeStatus = 10;
    public boolean userPausedRadio = false;
    public boolean userPausedIncident = false;
    /**
     * Created on the first getRequestQueue call and reused afterwards.
     */
    public RequestQueue requestQueue;
    /**
     * Created on the first getWebAPIRequestQueue call, separate from requestQueue.
     */
    public RequestQueue webApiRequestQueue;
    /**
     * Built in getImageLoader from requestQueue and lruBitmapCache.
     */
    public ImageLoader imageLoader;
    public LruBitmapCache lruBitmapCache;
    public TsAuthentication tsAuthentication;
    public TsManager tsManager;
    public ConfigTheme configTheme;

    /**
     * Returns null if called before onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        try {
            // TAContext gets the raw base context before the locale wrapper is applied, and a
            // failure here is printed without stopping the attach.
            TAContext.setAppContext(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The context the application actually uses is the one returned by
        // Utilities.setLocaleOnAttach.
        super.attachBaseContext(Utilities.setLocaleOnAttach(base));
    }

    @Override
    public void onCreate() {
        try {
            // This runs before super.onCreate and before instance is set; an exception is printed
            // and startup continues.
            TAContext.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate();
        instance = this;
        try {
            // Updates the platform security provider through Google Play services when needed. Any
            // failure, for example Play services being unavailable, is printed and ignored.
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called before the flag reads below, each of which passes false as its default.
        TAConfigurations.getConfigurations();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Each analytics service starts only when its own flag is set, so with no flags set none
        // of them is created.
        if (TAConfigurations.getBoolean("enable_feature_google_analytics", false)) {
            GATracker.getInstance(this);
        }
        if (TAConfigurations.getBoolean("enable_feature_google_analytics2", false)) {
            GATracker2.getInstance(this);
        }
        if (TAConfigurations.getBoolean("enable_omniture_analytics", false)) {
            // The first suite gets its report suite id from omniture_id, while the v2 builder
            // below is given none.
            mSiteCatalyst = new SiteCatalyst.Builder(this).reportSuiteIds(TAConfigurations.getString("omniture_id", "")).build();
        }
        if (TAConfigurations.getBoolean("enable_omniture_analytics_v2", false)) {
            mSiteCatalystV2 = new SiteCatalyst.Builder(this).build();
        }
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
    }

    /**
     * A null list is ignored and leaves the stored value unchanged. Otherwise Gson turns the list
     * into a JSON array string, which is stored through the String overload.
     */
    public void setMy511Cameras(ArrayList<My511Camera> my511Cameras) {
        final Gson gson = new Gson();
        if (my511Cameras != null) {
            final String conversionToJson = gson.toJson(my511Cameras);
            setMy511Cameras(conversionToJson);
        }
    }

    /**
     * Works like the camera version: null is ignored, and otherwise the routes are stored as JSON
     * through the String overload.
     */
    public void setMy511Routes(ArrayList<Remote511Route> my511Routes) {
        final Gson gson = new Gson();
        if (my511Routes != null) {
            final String conversionToJson = gson.toJson(my511Routes);
            setMy511Routes(conversionToJson);
        }
    }

    /**
     * Returns the stored JSON, or "[]" when nothing was saved, so a value that was never set
     * parses as an empty list.
     */
    public String getMy511Cameras() {
        final SharedPreferences sharedPreferences = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        return sharedPreferences.getString("my_511_cameras", "[]");
    }

    /**
     * commit writes synchronously and blocks the calling thread until the preferences file is
     * written.
     */
    public void setMy511Cameras(String my_511_cameras) {
        final SharedPreferences sharedPreferences = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        final SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString("my_511_cameras", my_511_cameras);
        preferencesEditor.commit();
    }

    /**
     * Returns "[]" when no routes were saved.
     */
    public String getMy511Routes() {
        final SharedPreferences sharedPreferences = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        return sharedPreferences.getString("my_511_routes", "[]");
    }

    public void setMy511Routes(String my_511_routes) {
        final SharedPreferences sharedPreferences = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        final SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString("my_511_routes", my_511_routes);
        preferencesEditor.commit();
    }

    public long getLastUpdateCameraTime() {
        final SharedPreferences sharedPreferences = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        // 0 means no camera update time has been stored.
        long time = sharedPreferences.getLong("last_update_camera_time", 0);
        return time;
    }

    public void setLastUpdateCameraTime(long last_update_time) {
        final SharedPreferences sharedPreferences = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        final SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putLong("last_update_camera_time", last_update_time);
        preferencesEditor.commit();
    }

    public long getLastUpdateRouteTime() {
        final SharedPreferences sharedPreferences = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        // 0 means no route update time has been stored.
        long time = sharedPreferences.getLong("last_update_route_time", 0);
        return time;
    }

    public void setLastUpdateRouteTime(long last_update_time) {
        final SharedPreferences sharedPreferences = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        final SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putLong("last_update_route_time", last_update_time);
        preferencesEditor.commit();
    }

    /**
     * Created once on first use and reused after that.
     */
    public LruBitmapCache getLruBitmapCache() {
        if (lruBitmapCache == null) {
            lruBitmapCache = new LruBitmapCache();
        }
        return lruBitmapCache;
    }

    public ImageLoader getImageLoader() {
        // Both dependencies are created first, because the ImageLoader constructor reads the
        // fields directly instead of going through the getters.
        getRequestQueue();
        getLruBitmapCache();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.requestQueue, this.lruBitmapCache);
        }
        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        // A new HurlStack is built on every call but only takes effect when the queue is first
        // created; later calls return the existing queue.
        HurlStack stack = new HurlStack() {
            @Override
            public HttpURLConnection createConnection(URL url) throws IOException {
                // Non-HTTPS URLs, and a null URL, fall through to the default connection.
                if (url != null && url.getProtocol().equals("https")) {
                    final HttpsURLConnection connection = (HttpsURLConnection) super.createConnection(url);
                    // Only URLs whose text contains transit511 get the custom socket factory, and
                    // other HTTPS hosts keep the platform default.
                    if (url.toString().contains("transit511")) {
                        try {
                            // Load CAs from an InputStream
                            // (could be from a resource or ByteArrayInputStream or ...)
                            CertificateFactory cf = CertificateFactory.getInstance("X.509");
                            getInstance().getAssets();

                            // The ibi511 raw resource is parsed as one X.509 certificate, and the
                            // stream is closed in finally even if parsing fails.
                            InputStream caInput = getInstance().getResources().openRawResource(R.raw.ibi511);
                            Certificate ca;
                            try {
                                ca = cf.generateCertificate(caInput);
                                System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
                            } finally {
                                caInput.close();
                            }

                            // Create a KeyStore containing our trusted CAs
                            String keyStoreType = KeyStore.getDefaultType();
                            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                            // load(null, null) creates an empty in-memory key store before the
                            // single certificate entry is added.
                            keyStore.load(null, null);
                            keyStore.setCertificateEntry("ca", ca);

                            // Create a TrustManager that trusts the CAs in our KeyStore
                            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                            // The trust manager built from this key store accepts only chains
                            // leading to that one certificate, so the system CA store is not
                            // consulted for these hosts.
                            tmf.init(keyStore);

                            // Create an SSLContext that uses our TrustManager
                            SSLContext sslContext = SSLContext.getInstance("TLS");
                            // No key managers are given, so no client certificate is presented.
                            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
                            connection.setSSLSocketFactory(sslContext.getSocketFactory());
                        } catch (NoSuchAlgorithmException | KeyManagementException | CertificateException | IOException | KeyStoreException e) {
                            e.printStackTrace();
                        }
                    }

                    return connection;
                } else {
                    return super.createConnection(url);
                }
            }
        };

        if (this.requestQueue == null) {
            String url = TAConfigurations.getString("base_url", "https://api.transit.example/ext_api/");
            if (url.contains("https://")) {
                this.requestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
            } else {
                this.requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
        }
        return this.requestQueue;
    }

    public RequestQueue getWebAPIRequestQueue() {
        // Same construction as getRequestQueue but kept in a separate queue, so requests in each
        // queue can be cancelled independently.
        HurlStack stack = new HurlStack() {
            @Override
            public HttpURLConnection createConnection(URL url) throws IOException {
                if (url != null && url.getProtocol().equals("https")) {
                    final HttpsURLConnection connection = (HttpsURLConnection) super.createConnection(url);
                    if (url.toString().contains("transit511")) {
                        try {
                            // Load CAs from an InputStream
                            // (could be from a resource or ByteArrayInputStream or ...)
                            CertificateFactory cf = CertificateFactory.getInstance("X.509");
                            getInstance().getAssets();

                            InputStream caInput = getInstance().getResources().openRawResource(R.raw.ibi511);
                            Certificate ca;
                            try {
                                ca = cf.generateCertificate(caInput);
                                System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
                            } finally {
                                caInput.close();
                            }

                            // Create a KeyStore containing our trusted CAs
                            String keyStoreType = KeyStore.getDefaultType();
                            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                            keyStore.load(null, null);
                            keyStore.setCertificateEntry("ca", ca);

                            // Create a TrustManager that trusts the CAs in our KeyStore
                            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                            tmf.init(keyStore);

                            // Create an SSLContext that uses our TrustManager
                            SSLContext sslContext = SSLContext.getInstance("TLS");
                            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
                            connection.setSSLSocketFactory(sslContext.getSocketFactory());
                        } catch (NoSuchAlgorithmException | KeyManagementException | CertificateException | IOException | KeyStoreException e) {
                            e.printStackTrace();
                        }
                    }
                    return connection;
                } else {
                    return super.createConnection(url);
                }
            }
        };

        if (this.webApiRequestQueue == null) {
            // This choice also depends on base_url, not on any web API URL.
            String url = TAConfigurations.getString("base_url", "https://api.transit.example/ext_api/");
            if (url.contains("https://")) {
                this.webApiRequestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
            } else {
                this.webApiRequestQueue = Volley.newRequestQueue(getApplicationContext());
            }
        }
        return this.webApiRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
        // requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Always tags with TAG.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public <T> void addToWebAPIRequestQueue(Request<T> req, String tag) {
        // Same tag rule as addToRequestQueue, but the request goes to the web API queue.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getWebAPIRequestQueue().add(req);
    }

    public <T> void addToWebAPIRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getWebAPIRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Does nothing if the queue was never created, and cancelAll cancels only requests
        // carrying this same tag object.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public void cancelPendingWebAPIRequests(Object tag) {
        // Does nothing if the web API queue was never created.
        if (webApiRequestQueue != null) {
            webApiRequestQueue.cancelAll(tag);
        }
    }

    public void setShowedPermissionExplanation(boolean permission_explanation_showed) {
        // These flags, the user name and the token live in the ta_user_info file, separate from
        // the TAUserInfo file used for cameras, routes and update times.
        final SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        final SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putBoolean("permission_explanation_showed", permission_explanation_showed);
        preferencesEditor.commit();
    }

    public boolean isShowedPermissionExplanation() {
        final SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        // false until the flag has been stored.
        return sharedPreferences.getBoolean("permission_explanation_showed", false);
    }

    public void setShowedStoragePermissionExplanation(boolean permission_explanation_showed) {
        final SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        final SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putBoolean("storage_permission_explanation_showed", permission_explanation_showed);
        preferencesEditor.commit();
    }

    public boolean isShowedStoragePermissionExplanation() {
        final SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        return sharedPreferences.getBoolean("storage_permission_explanation_showed", false);
    }

    public void setShowedBackgroundPermissionExplanation(boolean permission_explanation_showed) {
        final SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        final SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putBoolean("BackgroundPermissionExplanationShowed", permission_explanation_showed);
        preferencesEditor.commit();
    }

    public boolean isShowedBackgroundPermissionExplanation() {
        final SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        return sharedPreferences.getBoolean("BackgroundPermissionExplanationShowed", false);
    }

    public TsAuthentication getTsAuthentication() {
        // Nothing is created here, so this is null until setTsAuthentication is called.
        return this.tsAuthentication;
    }

    public void setTsAuthentication(TsAuthentication tsAuthentication) {
        this.tsAuthentication = tsAuthentication;
    }

    public TsManager getTsManager() {
        // Null until setTsManager is called.
        return this.tsManager;
    }

    public void setTsManager(TsManager tsManager) {
        this.tsManager = tsManager;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public String getUserName() {
        final SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        // The key is the capital_user_name string resource resolved through getString on each
        // call, and an empty string is returned when no name is stored.
        return sharedPreferences.getString(getString(R.string.capital_user_name), "");
    }

    public void setUserName(String userName) {
        final SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        final SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString(getString(R.string.capital_user_name), userName);
        preferencesEditor.commit();
    }

    public String getToken() {
        final SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        // Returns an empty string when no token is saved.
        return sharedPreferences.getString("Token", "");
    }

    public void setToken(String token) {
        final SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        final SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString("Token", token);
        preferencesEditor.commit();
    }
}
