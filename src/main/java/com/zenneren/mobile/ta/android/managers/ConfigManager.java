/*
 * Fetches brand, feature and theme configuration from a remote service through
 * IBIConfig.loadConfig, or from three bundled asset files, and flattens it into many separate
 * TAConfigurations entries that other code reads by key. One shared instance, created by
 * getInstance, owns a Handler and a Runnable. start posts that Runnable, which requests the remote
 * config and then checks whether the splash archive must be fetched. A successful response is
 * stored raw, filtered, parsed by the static helpers in a fixed order, and then announced on the
 * main thread to three listener lists. The helpers take JSON text, pull nested objects out again
 * with optString and re-parse them, and many write a default when a key is missing, so a later
 * parse replaces earlier values instead of merging with them.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ibilib.ConfigOption;
import com.zenneren.mobile.ibilib.IBIConfig;
import com.zenneren.mobile.ibilib.IBIEnvironment;
import com.zenneren.mobile.ibilib.IBISecurity;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.json.config.DetailLayerParameters;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.zenneren.mobile.ta.android.volley.InputStreamVolleyRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Combines a singleton holding the handler, the splash download flag and the listener lists with
 * static parse helpers that share no instance state; the helpers only read and write
 * TAConfigurations, plus MyApplication.configTheme in parsingTheme.
 */
public class ConfigManager {
    /**
     * Set on the first getInstance call. Because the field is public, code can also read it
     * directly and find null before that first call.
     */
    public static ConfigManager instance = null;

    /**
     * Stops overlapping splash downloads. downloadSplashZip sets it before queuing the request,
     * the success and error listeners both clear it, and ensureSplashDownloaded will not start
     * another download while it is true.
     */
    public boolean splashDownloading = false;
    /**
     * Built in the constructor on the constructing thread's Looper, so configTask always runs on
     * that thread, whichever thread calls start.
     */
    public Handler handler;
    /**
     * The unit of work that start schedules. It reads the remote config first and then checks the
     * splash archive, so the splash check sees whatever splash settings are stored when
     * getConfigInfo returns.
     */
    public Runnable configTask;

    /**
     * Starts a splash download only when all of these hold: the brand assets feature is on, a
     * splash URL is stored, Utilities finds no splash image path for the current orientation, and
     * no download is already running. Otherwise it returns without side effects.
     */
    public final void ensureSplashDownloaded() {
        // This flag is written by parseBrandAssets from the Brand Assets detail. Until some config
        // has set it, the false default keeps splash downloads off.
        boolean isSplashEnabled = TAConfigurations.getBoolean("enable_feature_brand_assets", false);
        if (!isSplashEnabled)
            return;

        String splashUrl = TAConfigurations.getString("splash_zip_url", "");
        int splashOrientation = MyApplication.getInstance().getApplicationContext().getResources().getConfiguration().orientation;
        // The orientation value from Configuration lets the lookup check for an image that matches
        // portrait or landscape separately. A null result is the only case that can lead to a
        // download here.
        String editedSplashUrl = Utilities.getSplashImagePath(splashOrientation);
        if (!splashUrl.isEmpty() && editedSplashUrl == null && !splashDownloading) {
            downloadSplashZip();
        }
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper and throws on a
     * thread that has none. The first call to getInstance, which runs this constructor, must
     * therefore come from a thread with a Looper, such as the main thread.
     */
    public ConfigManager() {
        configTask = new Runnable() {
            // Runs on the handler's thread, so getConfigInfo's setup work, which reads location
            // and settings, runs there rather than on the caller of start.
            @Override
            public void run() {
                getConfigInfo();
                ensureSplashDownloaded();
            }
        };

        handler = new Handler();
    }

    /**
     * Removing any pending copy of configTask before posting means repeated start calls before it
     * runs collapse into a single fetch instead of queuing several. The null check only matters if
     * handler was cleared from outside, since the constructor always sets it.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(configTask);
            // The delay works out to 1 ms, so the fetch runs almost at once, but always
            // asynchronously on the handler's next loop pass and never inside start itself.
            handler.postDelayed(configTask, 1 * 1);
        }
    }

    public void stop() {
    }

    //Brand Info Listener (observer pattern)
    public ArrayList<BrandInfoListener> brandInfoListenerArrayList = new ArrayList<BrandInfoListener>();

    /**
     * Callback for code that must re-read brand settings after a remote config update. It carries
     * no data; implementers read the new values back from TAConfigurations.
     */
    public interface BrandInfoListener {
        void brandInfoChanged();
    }

    //Add Brand Info Listener
    public void addBrandInfoListener(BrandInfoListener listener) {
        // contains uses equals, so adding a listener that is already registered is ignored and
        // each one is notified at most once per event.
        if (!brandInfoListenerArrayList.contains(listener)) {
            brandInfoListenerArrayList.add(listener);
        }
    }

    //Remove Brand Info Listener
    public void removeBrandInfoListener(BrandInfoListener listener) {
        // ArrayList.remove(Object) removes the first equal entry and does nothing if the listener
        // was never added, so removing twice is harmless.
        brandInfoListenerArrayList.remove(listener);
    }

    //Notify Brand Info Changed
    public final void notifyBrandInfoChanged() {
        // Calls listeners in registration order on the caller's thread. The for-each iterator
        // throws ConcurrentModificationException if a listener adds or removes brand listeners
        // during its callback, so callbacks must not change this list.
        for (BrandInfoListener listener : brandInfoListenerArrayList) {
            listener.brandInfoChanged();
        }
    }

    //Features Listener (observer pattern)
    public ArrayList<FeatureListener> featureListenerArrayList = new ArrayList<FeatureListener>();

    /**
     * Callback for code that depends on feature toggles. As with brand info, the new values are
     * read from TAConfigurations, not passed in.
     */
    public interface FeatureListener {
        void featureChanged();
    }

    //Add Feature Listener
    public void addFeatureListener(FeatureListener listener) {
        // Same duplicate rule as brand listeners: an equal listener already in the list is not
        // added again.
        if (!featureListenerArrayList.contains(listener)) {
            featureListenerArrayList.add(listener);
        }
    }

    //Remove Feature Listener
    public void removeFeatureListener(FeatureListener listener) {
        featureListenerArrayList.remove(listener);
    }

    //Notify Feature Changed
    public final void notifyFeatureChanged() {
        // Runs after notifyBrandInfoChanged when getConfigInfo posts its batch, so a feature
        // listener can rely on brand values already being stored. It must not change this list
        // during the loop.
        for (FeatureListener listener : featureListenerArrayList) {
            listener.featureChanged();
        }
    }

    //Theme Listener (observer pattern)
    public ArrayList<ThemeListener> themeListenerArrayList = new ArrayList<ThemeListener>();

    /**
     * Callback for code that restyles itself. By the time it runs, parsingTheme has replaced
     * MyApplication.configTheme whenever a theme was resolved.
     */
    public interface ThemeListener {
        void themeChanged();
    }

    //Add Theme Listener
    public void addThemeListener(ThemeListener listener) {
        // Same duplicate rule as the other listener lists.
        if (!themeListenerArrayList.contains(listener)) {
            themeListenerArrayList.add(listener);
        }
    }

    //Remove theme Listener
    public void removeThemeListener(ThemeListener listener) {
        themeListenerArrayList.remove(listener);
    }

    //Notify Theme Changed
    public final void notifyThemeChanged() {
        // Last of the three notifications posted by getConfigInfo. As with the others, listeners
        // must not add or remove theme listeners while being called.
        for (ThemeListener listener : themeListenerArrayList) {
            listener.themeChanged();
        }
    }

    /**
     * Creates the shared manager lazily. The second null check inside the class lock stops a
     * thread that waited for the lock from building another instance after the first thread
     * finished. Since the constructor creates a Handler, whichever thread wins must have a Looper.
     */
    static public ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }

        return instance;
    }

    /**
     * Builds a ConfigOption from stored settings and the last known location, then asks IBIConfig
     * for this device's config. In the callback it stores and parses the three sections and posts
     * listener notifications to the main thread. Failures are logged and leave the earlier stored
     * config in place.
     */
    public void getConfigInfo() {
        String apiKey = TAConfigurations.getString("config_server_api_key", "");
        String appVersion = TAContext.getActualAppVersion();
        // Revision defaults to "0" before any config has been stored. After each accepted response
        // the server's revision is saved below, so the next request reports the revision the
        // device already holds.
        String revision = TAConfigurations.getString("revision", "0");

        // Without a location fix the request is sent with latitude and longitude 0 and 0, not left
        // out.
        Double latitude = 0d;
        Double longitude = 0d;
        CurrentLocation currentLocation = CurrentLocation.getInstance();
        if (currentLocation != null && currentLocation.getCurrentLocation() != null) {
            latitude = currentLocation.getCurrentLocation().getLatitude();
            longitude = currentLocation.getCurrentLocation().getLongitude();
        }

        String deviceID = TAContext.getHashedDeviceID();
        String tag = TAContext.getPlatformVersion();
        // The tag is the platform version with a prefix; a platform version of "13" gives
        // "android_13".
        tag = "android_" + tag;

        ConfigOption options = new ConfigOption();
        options.setApiKey(apiKey);
        // Both conversions run before the request and outside any try. An app version such as
        // "4.25" becomes 4.25, but a value like "4.2.1" or a non-numeric revision makes
        // parseDouble or parseInt throw, and getConfigInfo exits without calling loadConfig.
        options.setAppVersion(Double.parseDouble(appVersion));
        options.setRevision(Integer.parseInt(revision));
        options.setLatitude(latitude);
        options.setLongitude(longitude);

        // config_url is used here only to pick the environment: any URL containing "cfg-dev"
        // selects STAGING, and every other value, including an empty one, selects PRODUCTION.
        String url = TAConfigurations.getString("config_url", "");
        IBIEnvironment environment = IBIEnvironment.PRODUCTION;
        if (url.contains("cfg-dev"))
            environment = IBIEnvironment.STAGING;
        Log.e("ConfigManager", "options:" + options);
        // The callback gets either an error or the raw response text. Returning null is all that
        // is done with the result. Everything after a successful parse depends on the response
        // being a JSON object with a status and a data section.
        IBIConfig.loadConfig(options, deviceID, tag, environment, (response, error) -> {
            // A non-null error ends the callback at once, so nothing stored earlier is touched and
            // no listener is notified.
            if (error != null) {
                Log.d("TA511", "Failed to load configuration from server. " + error);
                return null;
            }
            // A null or empty response is only logged in the else branch below. Stored settings
            // stay as they were.
            if (response != null && !response.isEmpty()) {
                Log.e("ConfigManager", "response not empty");
                try {
                    JSONObject configJSON = new JSONObject(response);
                    String status = configJSON.optString("status", "");
                    // The status is compared without case, so "success" and "SUCCESS" are both
                    // accepted. Any other status skips the whole update with no log.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // optString returns a nested JSON object as its JSON text, so data may
                        // come as an object or as a string holding JSON; both are re-parsed the
                        // same way below.
                        String data = configJSON.optString("data", "");
                        if (!data.isEmpty()) {
                            JSONObject dataJSON = new JSONObject(data);

                            // Each section is pulled out as text for the same reason as data. A
                            // missing section becomes "", and a missing revision becomes "0".
                            String brandInfo = dataJSON.optString("brandInfo", "");
                            String feature = dataJSON.optString("feature", "");
                            String theme = dataJSON.optString("theme", "");
                            String strRevision = dataJSON.optString("revision", "0");

                            //Update brand info
                            TAConfigurations.setString("brand_info", brandInfo);
                            // An empty or malformed brandInfo makes the JSONObject constructor
                            // inside parsingBrandInfo throw. That aborts the rest of this block,
                            // so a response without brand info never reaches the feature or theme
                            // steps.
                            parsingBrandInfo(brandInfo);

                            //Update feature
                            filterOutUnusedFeatures(feature);
                            parsingFeature(feature);

                            //Update theme
                            TAConfigurations.setString("theme", theme);
                            // Runs last of the three parses. Theme resolution reads only the theme
                            // text and the dark mode setting, so it does not depend on the two
                            // steps above.
                            parsingTheme(theme);

                            // Saved only after all three parses succeed, so a failed parse leaves
                            // the old revision and the next request again reports the older one.
                            TAConfigurations.setString("revision", strRevision);

                            //Trigger events to notify
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    notifyBrandInfoChanged();
                                    notifyFeatureChanged();
                                    notifyThemeChanged();
                                }
                            };
                            mainHandler.post(myRunnable);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing or storing lands here, including the
                    // JSONException thrown for empty sections. Nothing after the failing step is
                    // applied and no listener is notified.
                    Log.e("ConfigManager", "Exception");
                    e.printStackTrace();
                }
            } else {
                Logger.d("config", "data is not correct:" + response);
            }
            return null;
        });
    }

    /**
     * Queues a GET for the splash archive through the app's Volley queue. On success it writes the
     * bytes to a private file and unzips them into a folder named after the archive. The URL is
     * read again when the response arrives, so file names follow the stored URL at that time.
     */
    public final void downloadSplashZip() {
        String splashUrl = TAConfigurations.getString("splash_zip_url", "");
        // Set before the request is queued so that an ensureSplashDownloaded call made meanwhile
        // sees a download in progress.
        splashDownloading = true;

        if (!splashUrl.isEmpty()) {
            // The last constructor argument is passed as null; the response listener receives the
            // whole body as one byte array.
            final InputStreamVolleyRequest request =
                    new InputStreamVolleyRequest(Request.Method.GET, splashUrl,
                            new Response.Listener<byte[]>() {
                                @Override
                                public void onResponse(byte[] response) {
                                    // Cleared first, before any file work, so a later failure
                                    // while writing or unzipping still lets a new download start.
                                    splashDownloading = false;
                                    if (response != null) {
                                        try {
                                            Context context = MyApplication.getInstance().getApplicationContext();

                                            // Read again instead of reusing splashUrl. If
                                            // parseBrandAssets stored a new URL while this request
                                            // was in flight, the file and folder are named after
                                            // the new URL even though the bytes came from the old
                                            // one.
                                            String url = TAConfigurations.getString("splash_zip_url", "");
                                            String path = null;
                                            String filenameWithoutExtension = null;
                                            if (!url.isEmpty()) {
                                                // Takes the last path segment and its base name. For
                                                // a URL ending in "/splash_v3.zip", path is
                                                // "splash_v3.zip" and the folder is "splash_v3". A
                                                // URL ending in "/" leaves both null, and a segment
                                                // with no dot keeps the file name but leaves the
                                                // folder at its default.
                                                int indexBegin = url.lastIndexOf("/");
                                                if (indexBegin != -1 && indexBegin < url.length() - 1) {
                                                    path = url.substring(indexBegin + 1);
                                                    int indexEnd = path.lastIndexOf(".");
                                                    if (indexEnd != -1) {
                                                        filenameWithoutExtension = path.substring(0, indexEnd);
                                                    }
                                                }
                                            }

                                            // Fallback names used when the URL yields no segment
                                            // or no extension.
                                            String fileName = "splash.zip";
                                            if (path != null)
                                                fileName = path;
                                            String folderName = "splash";
                                            if (filenameWithoutExtension != null)
                                                folderName = filenameWithoutExtension;

                                            // The archive is written first and then looked up with
                                            // getFileStreamPath, which resolves names inside the
                                            // app's private files directory. Writer and reader
                                            // must therefore use the same bare file name.
                                            Utilities.writeToFile(context, response, fileName, true);
                                            File zipFile = context.getFileStreamPath(fileName);
                                            File folderFile = context.getFileStreamPath(folderName);
                                            // Unzips into a folder beside the archive. An
                                            // IOException from writing or unzipping is only
                                            // printed, so a partial folder can remain and no retry
                                            // is scheduled.
                                            Utilities.unzip(zipFile, folderFile);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Also cleared on failure, so the next configTask run can try the
                            // download again through ensureSplashDownloaded.
                            splashDownloading = false;
                            Log.e("splash", "error:" + error.toString());
                        }
                    }, null);
            // Volley adds timeout times the multiplier on each retry, so with 500000 ms and
            // multiplier 1 the four attempts allow about 500, 1000, 2000 and 4000 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(500000, 3, 1f));
            // Only queued here. The listeners above run later, when the shared request queue
            // delivers the response.
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Rebuilds the stored "feature" value with only the entries that Gson maps to a LayerFeature
     * whose detail and layer are both present and whose detail reports enabled. Entries without a
     * layer section, such as plain toggles, are dropped from this saved copy.
     */
    public static void filterOutUnusedFeatures(String featureJsonString) {
        Gson gson = new Gson();

        try {
            JSONObject featureJson = new JSONObject(featureJsonString);

            JSONObject newFeatureJson = new JSONObject();

            // Walks every top-level feature name. The loop keeps the original key text, so names
            // with spaces such as "Route Search" carry over unchanged.
            for (Iterator<?> iter = featureJson.keys(); iter.hasNext(); ) {
                String key = (String) iter.next();
                // getString converts a nested object to its JSON text, which is the form Gson
                // needs below.
                String featureString = featureJson.getString(key);
                // A malformed entry makes Gson throw a runtime exception, caught by the generic
                // catch. Because the save comes after the loop, one bad entry leaves the
                // previously stored "feature" value untouched.
                LayerFeature layerFeature = gson.fromJson(featureString, LayerFeature.class);
                if (layerFeature != null) {
                    if (layerFeature.getDetail() != null) {
                        if (layerFeature.getDetail().getLayer() != null) {
                            if (layerFeature.getDetail().isEnabled()) {
                                // Each kept entry is stored as a string, so the saved JSON holds
                                // escaped JSON strings rather than nested objects. Readers that
                                // use optString and then re-parse get the same text either way.
                                newFeatureJson.put(key, featureString);
                            }
                        }
                    }
                }
            }
            // Written once, after every entry has been checked. An input with no qualifying
            // entries stores "{}".
            TAConfigurations.setString("feature", newFeatureJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies brand-wide settings into individual keys. Each value uses its built-in default when
     * the key is absent, so a config that omits a field resets any earlier stored value. A null
     * argument does nothing, but an empty or malformed string makes the JSONObject constructor
     * throw to the caller.
     */
    public static void parsingBrandInfo(String brandInfo) throws Exception {
        if (brandInfo != null) {
            JSONObject brandInfoJSON = new JSONObject(brandInfo);

            // Unlike most flags here, this one and enable_recent_alert default to true, so they
            // are on unless the config turns them off.
            boolean followMeByDefault = brandInfoJSON.optBoolean("enable_follow_me_by_default", true);
            TAConfigurations.setBoolean("enable_follow_me_by_default", followMeByDefault);

            String appIdentifier = brandInfoJSON.optString("app_identifier", "ab511");
            TAConfigurations.setString("app_identifier", appIdentifier);

            String apiKey = brandInfoJSON.optString("api_key", "");
            TAConfigurations.setString("api_key", apiKey);

            String emailAddressForFeedback = brandInfoJSON.optString("feedback_email", "feedback@app.example");
            TAConfigurations.setString("feedback_email", emailAddressForFeedback);

            String dialingNumberForReportingIncident = brandInfoJSON.optString("control_panel_code", "8668");
            TAConfigurations.setString("control_panel_code", dialingNumberForReportingIncident);

            String resourceBaseUrl = brandInfoJSON.optString("resource_base_url", "https://resources.example/resources/shared/common");
            TAConfigurations.setString("resource_base_url", resourceBaseUrl);

            boolean enabledOnboardingWithRegionSelection = brandInfoJSON.optBoolean("onboarding_region_selection", false);
            TAConfigurations.setBoolean("onboarding_region_selection", enabledOnboardingWithRegionSelection);

            boolean enabledOnboardingWithLogin = brandInfoJSON.optBoolean("onboarding_login", false);
            TAConfigurations.setBoolean("onboarding_login", enabledOnboardingWithLogin);

            boolean enableDisclaimerForEachAppLaunch = brandInfoJSON.optBoolean("enable_disclaimer_for_each_applaunch", false);
            TAConfigurations.setBoolean("enable_disclaimer_for_each_applaunch", enableDisclaimerForEachAppLaunch);

            // The value is read as enable_multilanguage_support but stored as
            // enable_feature_language_setting, which is the key readers must use.
            boolean enableMultiLanguageSupport = brandInfoJSON.optBoolean("enable_multilanguage_support", false);
            TAConfigurations.setBoolean("enable_feature_language_setting", enableMultiLanguageSupport);

            // Coordinates and span are read as doubles and narrowed to float for storage, which
            // keeps about seven significant digits.
            float latitudeOfMapCenter = (float) brandInfoJSON.optDouble("latitude_of_map_center", 53.54611);
            TAConfigurations.setFloat("default_lat", latitudeOfMapCenter);

            float longitudeOfMapCenter = (float) brandInfoJSON.optDouble("longitude_of_map_center", -113.4938);
            TAConfigurations.setFloat("default_lon", longitudeOfMapCenter);

            float defaultSpanOfMap = (float) brandInfoJSON.optDouble("default_span_of_map", 0.5);
            TAConfigurations.setFloat("default_span_of_map", defaultSpanOfMap);

            int zoomLevelUnclusterMarkers = brandInfoJSON.optInt("zoom_level_range_uncluster_marker", 1);
            TAConfigurations.setInt("zoom_level_range_uncluster_marker", zoomLevelUnclusterMarkers);

            // The long is cast to int before being widened back, so only its low 32 bits survive:
            // values up to 2147483647 seconds are kept, and larger ones wrap around.
            long closeMapPopupWhenAppInactive = (int) brandInfoJSON.optLong("close_map_popup_when_app_inactive_in_secs", 0L);
            TAConfigurations.setLong("close_map_popup_when_app_inactive_in_secs", closeMapPopupWhenAppInactive);

            // force_update_version is a per-platform object; only its "Android" entry is used, and
            // 1.0 is stored when that entry is missing. If the whole field is absent, the stored
            // minimum version stays as it was.
            String forceUpdateVersionObjStr = brandInfoJSON.optString("force_update_version", "");
            if (!forceUpdateVersionObjStr.isEmpty()) {
                JSONObject forceUpdateVersionObj = new JSONObject(forceUpdateVersionObjStr);
                float minVersion = (float) forceUpdateVersionObj.optDouble("Android", 1.0);
                TAConfigurations.setFloat("force_update_min_version", minVersion);
            }

            boolean enableRecentAlert = brandInfoJSON.optBoolean("enable_recent_alert", true);
            TAConfigurations.setBoolean("enable_recent_alert", enableRecentAlert);

            int incrementalValueForTapAndZoom = brandInfoJSON.optInt("incremental_value_for_tap_and_zoom", 1);
            TAConfigurations.setInt("incremental_value_for_tap_and_zoom", incrementalValueForTapAndZoom);

            float defaultZoomLevel = (float) brandInfoJSON.optDouble("maximum_uncluster_zoom_level", 14.0);
            TAConfigurations.setFloat("maximum_uncluster_zoom_level", defaultZoomLevel);

            // Both key objects are per-platform, and the Android value is stored only when it is
            // non-empty, so a missing or blank entry keeps the previously stored key rather than
            // clearing it.
            String flurryKeyObjStr = brandInfoJSON.optString("flurry_key", "");

            if (!flurryKeyObjStr.isEmpty()) {
                JSONObject flurryKeyObj = new JSONObject(flurryKeyObjStr);
                String flurryKey = flurryKeyObj.optString("Android", "");
                if (!flurryKey.isEmpty()) {
                    TAConfigurations.setString("flurry_key", flurryKey);
                }
            }

            String googleApiKeyObjStr = brandInfoJSON.optString("google_api_key", "");
            if (!googleApiKeyObjStr.isEmpty()) {
                JSONObject googleApiKeyObj = new JSONObject(googleApiKeyObjStr);
                String googleApiKey = googleApiKeyObj.optString("Android", "");
                if (!googleApiKey.isEmpty()) {
                    TAConfigurations.setString("google_api_key", googleApiKey);
                }
            }

            // optLong defaults to 0 here, so a missing distance is stored as zero.
            long overlapMarkerDistanceMeters = brandInfoJSON.optLong("overlap_marker_distance_meters", 0);
            TAConfigurations.setLong("overlap_marker_distance_meters", overlapMarkerDistanceMeters);

            // Each of these fields is an object with one value per environment. They are captured
            // as text here and resolved below by setEnvironmentString.
            String webApiKeyObjStr = brandInfoJSON.optString("web_api_key", "");
            String baseUrlObjStr = brandInfoJSON.optString("base_url", "");
            String webUrlObjStr = brandInfoJSON.optString("web_url", "");
            String disclaimerObjStr = brandInfoJSON.optString("disclaimer_url", "");
            String privacyUrlObjStr = brandInfoJSON.optString("privacy_url", "");
            String termsOfUseUrlObjStr = brandInfoJSON.optString("terms_of_use_url", "");
            String loggingUrlObjStr = brandInfoJSON.optString("logging_url", "");

            // Chooses which entry of each per-environment object is used; a brand config without
            // this field uses the "staging" entries.
            String environment = brandInfoJSON.optString("environment", "staging");

            // For web_api_key with environment "production", the "production" entry is stored, or
            // the "staging" entry if production is missing or empty. A missing field leaves the
            // key unchanged.
            setEnvironmentString(webApiKeyObjStr, "web_api_key", environment);
            setEnvironmentString(baseUrlObjStr, "base_url", environment);
            setEnvironmentString(loggingUrlObjStr, "logging_url", environment);
            // The check reads back what setEnvironmentString just stored. If no base_url was ever
            // stored, getString returns "", which does not end with "/", so "/" itself is saved.
            String currentBaseUrl = TAConfigurations.getString("base_url", "");
            //The base url must end with /
            if (currentBaseUrl != null) {
                if (!currentBaseUrl.endsWith("/")) {
                    // A stored value such as "x/api" becomes "x/api/", so callers can append
                    // relative paths without adding a separator.
                    currentBaseUrl += "/";
                    TAConfigurations.setString("base_url", currentBaseUrl);
                }
            }
            // The remaining URLs are resolved the same way as base_url but without slash
            // normalisation; only base_url gets a trailing "/".
            setEnvironmentString(webUrlObjStr, "web_url", environment);
            setEnvironmentString(disclaimerObjStr, "disclaimer_url", environment);
            setEnvironmentString(privacyUrlObjStr, "privacy_url", environment);
            setEnvironmentString(termsOfUseUrlObjStr, "terms_of_use_url", environment);
        }
    }

    /**
     * Reads each known top-level feature name from the feature object and sends its text to the
     * matching parser, which writes that feature's flag and settings. Names absent from the object
     * produce "", which most parsers treat as disabled. The order matters where one entry reads
     * back keys written by another or several entries share keys.
     */
    public static void parsingFeature(String feature) throws Exception {
        if (feature != null) {
            JSONObject featureJSON = new JSONObject(feature);

            String advertisement = featureJSON.optString("Advertisement", "");
            // parseToggleFeature stores the flag under the first key and, only when enabled, the
            // detail text under the second. Missing entries set the flag to false and clear the
            // data.
            parseToggleFeature(advertisement, "enable_feature_advertisement", "advertisement_feature_data");

            String menu = featureJSON.optString("Menu", "");
            parseToggleFeature(menu, "enable_feature_menu", "menu_feature_data");

            String my511 = featureJSON.optString("My Favorite 511", "");
            parseToggleFeature(my511, "enable_feature_my_511", "my_511_feature_data");
            // The flag is read back from storage right after parseToggleFeature wrote it. The
            // camera and route sub-flags are therefore derived only from an enabled My Favorite
            // 511 entry and are left unchanged when it is disabled.
            boolean isMy511Enabled = TAConfigurations.getBoolean("enable_feature_my_511", false);
            if (isMy511Enabled) {
                String my511Data = TAConfigurations.getString("my_511_feature_data", "");
                if (!my511Data.isEmpty()) {
                    JSONObject my511Json = new JSONObject(my511Data);
                    if (my511Json.has("available_favorite_function")) {
                        String availableFavoriteFunction = my511Json.optString("available_favorite_function", "");
                        // Substring tests, not exact matches: "camera,route" turns both flags on,
                        // and "cameras" still counts as camera. If available_favorite_function is
                        // absent, neither flag is touched.
                        if (availableFavoriteFunction.contains("camera")) {
                            TAConfigurations.setBoolean("enable_feature_my_511_cameras", true);
                        } else {
                            TAConfigurations.setBoolean("enable_feature_my_511_cameras", false);
                        }

                        if (availableFavoriteFunction.contains("route")) {
                            TAConfigurations.setBoolean("enable_feature_my_511_routes", true);
                        } else {
                            TAConfigurations.setBoolean("enable_feature_my_511_routes", false);
                        }
                    }
                }
            }

            String disclaimer = featureJSON.optString("Disclaimer", "");
            parseToggleFeature(disclaimer, "enable_feature_disclaimer", "disclaimer_feature_data");

            // These parsers return early on an empty entry, so a missing Route Search, Recent
            // Search, Feedback or Brand Assets entry leaves their previous keys as they were,
            // unlike parseToggleFeature.
            String routeSearch = featureJSON.optString("Route Search", "");
            parseRouteSearch(routeSearch);

            String recentSearch = featureJSON.optString("Recent Search", "");
            parseRecentSearch(recentSearch);

            String feedback = featureJSON.optString("Feedback", "");
            parseFeedback(feedback);

            String brandAssets = featureJSON.optString("Brand Assets", "");
            // Can start a splash download through the singleton, which creates the manager and its
            // Handler if no instance exists yet.
            parseBrandAssets(brandAssets);

            // The Advertisement entry is read a second time here and passed to parseAds, which
            // stores the ad settings and enable_feature_ads, separate from the toggle and data
            // stored from the same entry above.
            String voiceRecording = featureJSON.optString("Advertisement", "");
            parseAds(voiceRecording);

            String voicRecordingJSONStr = featureJSON.optString("Voice Recording", "");
            parseToggleFeature(voicRecordingJSONStr, "enable_feature_voice_recording", "voice_recording_feature_data");

            String groupLayers = featureJSON.optString("Group Layers", "");
            parseToggleFeature(groupLayers, "enable_feature_group_layers", "group_layers_feature_data");

            String regionPushSelection = featureJSON.optString("Region Push Selection", "");
            parseToggleFeature(regionPushSelection, "enable_feature_region_selection", "region_selection_feature_data");

            // These four parsers take the whole feature object and find their own entry. Of them,
            // only parseDriveMode writes false when its entry is missing.
            parseDriveMode(featureJSON);

            parseMapPanRefresh(featureJSON);

            parseAlertManagement(featureJSON);

            parseRegionRadio(featureJSON);

            String commTrafficJSONStr = featureJSON.optString("Traffic", "");
            // The tile step reads the stored feature data, not the raw entry. That data is "" when
            // Traffic is disabled, so applyTileLayer then returns early and the tile keys keep
            // their last values.
            parseToggleFeature(commTrafficJSONStr, "enable_feature_traffic", "traffic_feature_data");
            String traffic = TAConfigurations.getString("traffic_feature_data", "");
            applyTileLayer(traffic, "android_traffic_tiles_url", "traffic_legend_detail", "layer_traffic_toggle_default", "android_traffic_tiles_z_index", null);

            String roadConditionJSONStr = featureJSON.optString("Road Condition", "");
            // If Road Condition is missing or disabled, the Road Condition Polyline entry is tried
            // under the same flag and data keys, so either entry can enable road conditions.
            parseToggleFeature(roadConditionJSONStr, "enable_feature_road_conditions", "road_condition_feature_data");
            boolean isRoadConditionEnabled = TAConfigurations.getBoolean("enable_feature_road_conditions", false);
            if (!isRoadConditionEnabled) {
                roadConditionJSONStr = featureJSON.optString("Road Condition Polyline", "");
                parseToggleFeature(roadConditionJSONStr, "enable_feature_road_conditions", "road_condition_feature_data");
            }
            // applyTileLayer and parseRetryCount must run here. Further down, the Road Condition
            // Polyline layer parse writes road_condition_feature_data again, and clears it when
            // that entry is absent.
            String roadCondition = TAConfigurations.getString("road_condition_feature_data", "");
            applyTileLayer(roadCondition, "android_road_condition_tiles_url", "road_condition_legend_detail", "layer_road_condition_toggle_default", "android_road_condition_tiles_z_index", null);
            // The prefix is also the key read from the detail, so
            // road_condition_longpress_failure_retries is copied from the road condition detail,
            // defaulting to 3.
            parseRetryCount(roadCondition, "road_condition_longpress_failure_retries");

            String weatherRadarJSONStr = featureJSON.optString("Weather Radar", "");
            parseToggleFeature(weatherRadarJSONStr, "enable_feature_weatherradar", "weatherradar_feature_data");
            String weatherRadar = TAConfigurations.getString("weatherradar_feature_data", "");
            // Weather radar is the only tile layer given a refresh interval key. The others pass
            // null, so their refresh intervals are never stored.
            applyTileLayer(weatherRadar, "android_weatherradar_tiles_url", "weatherradar_legend_detail", "layer_weatherradar_toggle_default", "android_weatherradar_tiles_z_index", "android_weatherradar_tiles_refresh_interval");

            String milepostJSONStr = featureJSON.optString("Mileposts", "");
            parseToggleFeature(milepostJSONStr, "enable_feature_milepost", "milepost_feature_data");
            String milepost = TAConfigurations.getString("milepost_feature_data", "");
            applyTileLayer(milepost, "android_milepost_tiles_url", "milepost_legend_detail", "layer_milepost_toggle_default", "android_milepost_tiles_z_index", null);

            String trackMyPlowHistoryJSONStr = featureJSON.optString("Track My Plow History", "");
            parseToggleFeature(trackMyPlowHistoryJSONStr, "enable_feature_track_my_plow_history", "track_my_plow_history_feature_data");
            String trackMyPlowHistory = TAConfigurations.getString("track_my_plow_history_feature_data", "");
            applyTileLayer(trackMyPlowHistory, "android_track_my_plow_history_tiles_url", "track_my_plow_history_legend_detail", "layer_track_my_plow_history_toggle_default", "android_track_my_plow_history_tiles_z_index", null);

            String paMilepostJSONStr = featureJSON.optString("PA Mileposts", "");
            parseToggleFeature(paMilepostJSONStr, "enable_feature_pa_milepost", "pa_milepost_feature_data");
            String paMilepost = TAConfigurations.getString("pa_milepost_feature_data", "");
            applyTileLayer(paMilepost, "android_pa_milepost_tiles_url", "pa_milepost_legend_detail", "layer_pa_milepost_toggle_default", "android_pa_milepost_tiles_z_index", null);

            parseTtsSettings(featureJSON);

            parseIvrAlert(featureJSON);

            parseSyriVo(featureJSON);

            parseTelemetricTracking(featureJSON);

            String cameraJSONStr = featureJSON.optString("Camera", "");
            // The "camera" prefix takes a separate branch in parseLayerFeature that also stores
            // camera_brandinfo_text. Every other prefix takes the shared branch.
            parseLayerFeature(cameraJSONStr, "camera");

            String paCameraJSONStr = featureJSON.optString("PA Camera", "");
            parseLayerFeature(paCameraJSONStr, "pa_camera");

            // camera_feature_data holds the detail text only when the camera layer is enabled. A
            // disabled or missing camera leaves it "", so the three camera flags below are not
            // rewritten then.
            String cameraFeatureDataObjStr = TAConfigurations.getString("camera_feature_data", "");

            if (cameraFeatureDataObjStr != null) {
                if (!cameraFeatureDataObjStr.isEmpty()) {
                    JSONObject cameraFeatureDataObj = new JSONObject(cameraFeatureDataObjStr);

                    boolean isGroupFeed = cameraFeatureDataObj.optBoolean("is_group_feed", false);
                    TAConfigurations.setBoolean("enable_feature_group_camera", isGroupFeed);

                    boolean useHtmlPreviewer = cameraFeatureDataObj.optBoolean("use_html_camera_previewer", false);
                    TAConfigurations.setBoolean("use_html_camera_previewer", useHtmlPreviewer);

                    boolean needCameraTokenforAccessing = cameraFeatureDataObj.optBoolean("need_camera_token_for_accessing", false);
                    TAConfigurations.setBoolean("need_camera_token_for_accessing", needCameraTokenforAccessing);
                }
            }

            // Same pattern for the PA camera: the group feed flag is updated only when the PA
            // camera layer is enabled.
            String paCameraFeatureDataObjStr = TAConfigurations.getString("pa_camera_feature_data", "");

            if (paCameraFeatureDataObjStr != null) {
                if (!paCameraFeatureDataObjStr.isEmpty()) {
                    JSONObject paCameraFeatureDataObj = new JSONObject(paCameraFeatureDataObjStr);

                    boolean isGroupFeed = paCameraFeatureDataObj.optBoolean("is_group_feed", false);
                    TAConfigurations.setBoolean("enable_feature_group_pa_camera", isGroupFeed);
                }
            }

            // From here on each entry goes to parseLayerFeature with a prefix that forms all of
            // its keys, such as enable_feature_incident and incident_feed_url. A missing entry
            // sets that layer's flag false and clears its data, but leaves its other keys.
            String incidentJSONStr = featureJSON.optString("Incidents", "");
            parseLayerFeature(incidentJSONStr, "incident");

            String paIncidentsJSONStr = featureJSON.optString("PA Incidents", "");
            parseLayerFeature(paIncidentsJSONStr, "pa_incident");

            String snowplowJSONStr = featureJSON.optString("Snowplow", "");
            parseLayerFeature(snowplowJSONStr, "snowplow");

            String constructionJSONStr = featureJSON.optString("Construction", "");
            parseLayerFeature(constructionJSONStr, "construction");

            String closuresJSONStr = featureJSON.optString("Closures", "");
            parseLayerFeature(closuresJSONStr, "closures");

            String specialEventJSONStr = featureJSON.optString("Special Events", "");
            parseLayerFeature(specialEventJSONStr, "specialevent");

            String weatherAlertJSONStr = featureJSON.optString("Weather Alerts", "");
            parseLayerFeature(weatherAlertJSONStr, "weatheralert");

            String roadworkJSONStr = featureJSON.optString("Roadwork", "");
            parseLayerFeature(roadworkJSONStr, "roadwork");

            String paActiveRoadworkJSONStr = featureJSON.optString("PA Active Roadwork", "");
            parseLayerFeature(paActiveRoadworkJSONStr, "pa_active_roadwork");

            String paPlannedRoadworkJSONStr = featureJSON.optString("PA Planned Roadwork", "");
            parseLayerFeature(paPlannedRoadworkJSONStr, "pa_planned_roadwork");

            String truckRestAreaJSONStr = featureJSON.optString("Truck Rest Area", "");
            parseLayerFeature(truckRestAreaJSONStr, "truck_rest_area");

            String truckInspectionJSONStr = featureJSON.optString("Inspection Stations", "");
            parseLayerFeature(truckInspectionJSONStr, "truck_inspection");

            String roundaboutJSONStr = featureJSON.optString("Roundabouts", "");
            parseLayerFeature(roundaboutJSONStr, "roundabout");

            String seasonalLoadJSONStr = featureJSON.optString("Seasonal Loads", "");
            parseLayerFeature(seasonalLoadJSONStr, "seasonal_load");

            String ferriesJSONStr = featureJSON.optString("Ferries", "");
            parseLayerFeature(ferriesJSONStr, "ferries");

            String messageSignJSONStr = featureJSON.optString("Message Signs", "");
            parseLayerFeature(messageSignJSONStr, "message_sign");

            String truckParkingJSONStr = featureJSON.optString("Truck Parking", "");
            parseLayerFeature(truckParkingJSONStr, "truck_parking");

            String truckRestrictionJSONStr = featureJSON.optString("Truck Restrictions", "");
            parseLayerFeature(truckRestrictionJSONStr, "truck_restriction");

            String weatherRestrictionsJSONStr = featureJSON.optString("Restrictions", "");
            parseLayerFeature(weatherRestrictionsJSONStr, "weather_restrictions");

            String borderWaitTimesJSONStr = featureJSON.optString("Border Wait Times", "");
            parseLayerFeature(borderWaitTimesJSONStr, "border_wait_times");

            String borderCrossingJSONStr = featureJSON.optString("Border Crossing", "");
            parseLayerFeature(borderCrossingJSONStr, "bordercrossing");

            String publicRestAreaJSONStr = featureJSON.optString("Public Rest Area", "");
            parseLayerFeature(publicRestAreaJSONStr, "public_rest_area");

            String restAreaJSONStr = featureJSON.optString("Rest Area", "");
            parseLayerFeature(restAreaJSONStr, "rest_area");

            String trackMyPlowJSONStr = featureJSON.optString("Track My Plow", "");
            parseLayerFeature(trackMyPlowJSONStr, "track_my_plow");

            String weatherIncidentJSONStr = featureJSON.optString("Weather Incident", "");
            parseLayerFeature(weatherIncidentJSONStr, "weatherIncident");

            String weatherStationsJSONStr = featureJSON.optString("Weather Stations", "");
            parseLayerFeature(weatherStationsJSONStr, "weather_stations");

            String paWeatherStationsJSONStr = featureJSON.optString("PA Weather Stations", "");
            parseLayerFeature(paWeatherStationsJSONStr, "pa_weather_stations");

            String expressLanesJSONStr = featureJSON.optString("Express Lanes", "");
            parseLayerFeature(expressLanesJSONStr, "express_lanes");

            String aerodromeJSONStr = featureJSON.optString("Aerodrome", "");
            parseLayerFeature(aerodromeJSONStr, "aerodrome");

            String towZoneJSONStr = featureJSON.optString("Tow Zone", "");
            parseLayerFeature(towZoneJSONStr, "towzone");

            String towYardJSONStr = featureJSON.optString("Tow Yard", "");
            parseLayerFeature(towYardJSONStr, "towyard");

            String welcomeCentersJSONStr = featureJSON.optString("Welcome Centers", "");
            parseLayerFeature(welcomeCentersJSONStr, "infocenter");

            String evacuationRoutesJSONStr = featureJSON.optString("Evacuation Routes", "");
            parseLayerFeature(evacuationRoutesJSONStr, "evacuationroutes");

            String weightRestrictionsJSONStr = featureJSON.optString("Weight Restrictions", "");
            parseLayerFeature(weightRestrictionsJSONStr, "weight_restriction");

            String weightStationJSONStr = featureJSON.optString("Weight Station", "");
            parseLayerFeature(weightStationJSONStr, "weight_station");

            String truckRampsJSONStr = featureJSON.optString("Truck Ramps", "");
            parseLayerFeature(truckRampsJSONStr, "truck_ramps");

            String marineWeatherJSONStr = featureJSON.optString("Marine Weather", "");
            parseLayerFeature(marineWeatherJSONStr, "marineweather");

            String wreckhouseWindJSONStr = featureJSON.optString("Wreckhouse Wind", "");
            parseLayerFeature(wreckhouseWindJSONStr, "wreckhousewind");

            String mountainPassesJSONStr = featureJSON.optString("Mountain Passes", "");
            parseLayerFeature(mountainPassesJSONStr, "mountainpasses");

            String weatherForecastJSONStr = featureJSON.optString("Weather Forecast", "");
            parseLayerFeature(weatherForecastJSONStr, "weatherforecast");

            String closuresPolylineJSONStr = featureJSON.optString("Closures Polyline", "");
            parseLayerFeature(closuresPolylineJSONStr, "closures_polyline");

            String futureClosuresJSONStr = featureJSON.optString("Future Closures", "");
            parseLayerFeature(futureClosuresJSONStr, "futureclosures");

            String bridgeRestrictionsJSONStr = featureJSON.optString("Bridge Restrictions", "");
            parseLayerFeature(bridgeRestrictionsJSONStr, "bridge_restriction");

            String radioEventJSONStr = featureJSON.optString("Radio Events", "");
            parseLayerFeature(radioEventJSONStr, "radioevent");

            String winterRoadJSONStr = featureJSON.optString("Winter Road Location", "");
            parseLayerFeature(winterRoadJSONStr, "winterroad");

            String winterRoadZoneJSONStr = featureJSON.optString("Winter Road Zone", "");
            parseLayerFeature(winterRoadZoneJSONStr, "winterroadzone");

            String workzoneJSONStr = featureJSON.optString("WorkZone", "");
            parseLayerFeature(workzoneJSONStr, "workzone");

            String congestionJSONStr = featureJSON.optString("Congestion", "");
            parseLayerFeature(congestionJSONStr, "congestion");

            String detourJSONStr = featureJSON.optString("Detour", "");
            parseLayerFeature(detourJSONStr, "detour");

            String drawbridgeJSONStr = featureJSON.optString("Drawbridge Crossing", "");
            parseLayerFeature(drawbridgeJSONStr, "drawbridge");

            String roadWeatherAlertsJSONStr = featureJSON.optString("Road Weather Alerts", "");
            parseLayerFeature(roadWeatherAlertsJSONStr, "road_weather_alerts");

            String overdimensionalloadsJSONStr = featureJSON.optString("Over Dimensional Loads", "");
            parseLayerFeature(overdimensionalloadsJSONStr, "overdimensionalloads");

            String evChargingStationJSONStr = featureJSON.optString("EV Charging Stations", "");
            parseLayerFeature(evChargingStationJSONStr, "ev_charging");

            String forecastedDrivingJSONStr = featureJSON.optString("Forecasted Driving", "");
            parseLayerFeature(forecastedDrivingJSONStr, "forcasteddriving");

            String variablespeedJSONStr = featureJSON.optString("Variable Speed Sign", "");
            parseLayerFeature(variablespeedJSONStr, "variablespeed");

            String parkwaysJSONStr = featureJSON.optString("Parkways", "");
            parseLayerFeature(parkwaysJSONStr, "parkways");

            String heightJSONStr = featureJSON.optString("Height Restrictions", "");
            parseLayerFeature(heightJSONStr, "height");

            String curvespeedJSONStr = featureJSON.optString("Curve Speed", "");
            parseLayerFeature(curvespeedJSONStr, "curvespeed");

            String penndotbridgesJSONStr = featureJSON.optString("PennDot Bridges", "");
            parseLayerFeature(penndotbridgesJSONStr, "penndotbridges");

            String tollplazaJSONStr = featureJSON.optString("Toll Plaza", "");
            parseLayerFeature(tollplazaJSONStr, "tollplaza");

            String serviceplazaJSONStr = featureJSON.optString("Service Plazas", "");
            parseLayerFeature(serviceplazaJSONStr, "serviceplaza");

            // "EV Charging" runs after "EV Charging Stations" with the same prefix ev_charging.
            // When present, any key it writes replaces the earlier one; when absent it leaves them.
            String evChargingJSONStr = featureJSON.optString("EV Charging", "");
            if (!evChargingJSONStr.isEmpty())
                parseLayerFeature(evChargingJSONStr, "ev_charging");

            // This prefix writes road_condition_feature_data, the same data key that the Road
            // Condition toggle used above, together with the flag enable_feature_road_condition.
            // Its result replaces the data stored earlier.
            String roadConditionPolylineJSONStr = featureJSON.optString("Road Condition Polyline", "");
            parseLayerFeature(roadConditionPolylineJSONStr, "road_condition");

            String hazardsJSONStr = featureJSON.optString("Hazards", "");
            parseLayerFeature(hazardsJSONStr, "harzards");

            String traveladviceJSONStr = featureJSON.optString("Travel Advice", "");
            parseLayerFeature(traveladviceJSONStr, "traveladvice");

            String safetymessageJSONStr = featureJSON.optString("Safety Message", "");
            parseLayerFeature(safetymessageJSONStr, "safetymessage");

            String schoolbusJSONStr = featureJSON.optString("School Bus", "");
            parseLayerFeature(schoolbusJSONStr, "schoolbus");

            String parkwaysalertJSONStr = featureJSON.optString("Parkways Alert", "");
            parseLayerFeature(parkwaysalertJSONStr, "parkwaysalert");

            String bridgealertJSONStr = featureJSON.optString("Bridge Alert", "");
            parseLayerFeature(bridgealertJSONStr, "bridgealert");

            String airportJSONStr = featureJSON.optString("Airport", "");
            parseLayerFeature(airportJSONStr, "airport");

            String bridgesJSONStr = featureJSON.optString("Bridges", "");
            // A JSONException from any single parser propagates out of parsingFeature, so entries
            // after the failing one are not applied during that run.
            parseLayerFeature(bridgesJSONStr, "bridges");
        }
    }

    /**
     * Resolves the active theme in two steps: the skin name for the current mode (Dark_Mode_Skin
     * or Light_Mode_Skin), then that name's object inside Template. The result is stored as
     * current_theme and mapped into MyApplication.configTheme. A null theme does nothing, and an
     * empty string throws.
     */
    public static void parsingTheme(String theme) throws Exception {
        if (theme != null) {
            JSONObject themeJSON = new JSONObject(theme);

            //(Template name >> Actual Theme)Mapping
            String configTemplateJSONStr = themeJSON.optString("Template", "");
            JSONObject configTemplateJSON = null;
            // Without a Template entry, configTemplateJSON stays null and nothing below is stored,
            // so current_theme and configTheme keep their previous values.
            if (!configTemplateJSONStr.isEmpty())
                configTemplateJSON = new JSONObject(configTemplateJSONStr);

            //Get Current Theme Name (Light_Mode_Skin, Dark_Mode_Skin)
            String currentThemeName = "";
            // The mode is read at parse time, so switching between dark and light mode has no
            // effect on the stored theme until this method runs again.
            boolean isDarkModeEnabled = Utilities.isDarkMode();
            if (isDarkModeEnabled) {
                currentThemeName = themeJSON.optString("Dark_Mode_Skin", "");
            } else {
                currentThemeName = themeJSON.optString("Light_Mode_Skin", "");
            }

            if (configTemplateJSON != null && !currentThemeName.isEmpty()) {
                // If Dark_Mode_Skin is "Night" and Template has a "Night" object, that object's
                // text is stored. A name not present in Template stores "" as current_theme and
                // leaves configTheme unchanged.
                String currentTheme = configTemplateJSON.optString(currentThemeName, "");
                TAConfigurations.setString("current_theme", currentTheme);

                if (!currentTheme.isEmpty()) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // Replaces the app-wide theme object in place. Code holding the old
                    // ConfigTheme reference keeps seeing old values unless it reads configTheme
                    // again, which is what the theme listeners are for.
                    MyApplication.getInstance().configTheme = gson.fromJson(currentTheme, ConfigTheme.class);
                }
            }
        }
    }

    /**
     * Generic writer for one alert type's settings, with every key built from prefix. For prefix
     * "schoolbus" it writes enable_feature_auto_alert_schoolbus, schoolbus_repeat_after_secs and
     * auto_alert_schoolbus_toggle_default. Null or empty input returns without touching anything,
     * so earlier values remain.
     */
    public static void parseAutoAlert(String autoAlertJsonStr, final String prefix) throws JSONException {
        if (autoAlertJsonStr == null || prefix == null || autoAlertJsonStr.isEmpty())
            return;

        JSONObject autoAlertJson = new JSONObject(autoAlertJsonStr);
        boolean isAutoAlertEnabled = autoAlertJson.optBoolean("enableAlert", false);
        TAConfigurations.setBoolean("enable_feature_auto_alert_" + prefix, isAutoAlertEnabled);

        //Alert Angle compare diff
        int alertAngleCompareDiff = autoAlertJson.optInt("alert_angle_compare_diff", 360);
        TAConfigurations.setInt(prefix + "_alert_angle_compare_diff", alertAngleCompareDiff);

        //Backup alert text
        String alertBackupText = autoAlertJson.optString("alert_backup_text", "");
        TAConfigurations.setString(prefix + "_alert_backup_text", alertBackupText);

        //Repeat alert after secs
        int autoRepeatedAlertRelapseAfterSec = autoAlertJson.optInt("repeat_after_secs", 300);
        TAConfigurations.setInt(prefix + "_repeat_after_secs", autoRepeatedAlertRelapseAfterSec);

        //speeding check field
        String speedingCheckingField = autoAlertJson.optString("speeding_checking_field", "");
        TAConfigurations.setString(prefix + "_speeding_checking_field", speedingCheckingField);

        //speeding check announcement format
        String speedingCheckingAnnouncementFormat = autoAlertJson.optString("speeding_checking_announcement_format", "");
        TAConfigurations.setString(prefix + "_speeding_checking_announcement_format", speedingCheckingAnnouncementFormat);

        // Alerts default to toggled on when the config does not say otherwise.
        boolean isAutoalertEnabledByDefault = autoAlertJson.optBoolean("alert_default_toggle_on", true);
        TAConfigurations.setBoolean("auto_alert_" + prefix + "_toggle_default", isAutoalertEnabledByDefault);

        String alertFilterOverrideTitle = autoAlertJson.optString("alert_filter_override_title", "");
        TAConfigurations.setString(prefix + "_alert_filter_override_title", alertFilterOverrideTitle);

        String alertFilterOverrideIconName = autoAlertJson.optString("alert_filter_override_icon_name", "");
        TAConfigurations.setString(prefix + "_alert_filter_override_icon_name", alertFilterOverrideIconName);

        String alertTTSField = autoAlertJson.optString("alert_tts_field", "");
        TAConfigurations.setString(prefix + "_alert_tts_field", alertTTSField);

        String alertConditions = autoAlertJson.optString("conditions", "");
        TAConfigurations.setString(prefix + "_conditions", alertConditions);
    }

    /**
     * Reads the Alert Management entry and, when its detail is enabled, the duplicate-announcement
     * interval, the main-road setting and per-type alert settings. Each type is written with its
     * own fixed key names. A missing entry or detail leaves every key as it was.
     */
    public static void parseAlertManagement(JSONObject featureJSON) throws JSONException {
        if (featureJSON == null)
            return;

        String alertManagementJsonStr = featureJSON.optString("Alert Management", "");
        if (!alertManagementJsonStr.isEmpty()) {
            JSONObject alertManagementJsonObj = new JSONObject(alertManagementJsonStr);
            String detailJsonStr = alertManagementJsonObj.optString("detail", "");
            if (!detailJsonStr.isEmpty()) {
                JSONObject detailJsonObj = new JSONObject(detailJsonStr);

                // The detail's is_enabled value is stored as enable_feature_alert_management, and
                // the per-type settings below are parsed only when it is true. A disabled detail
                // stores false and stops there.
                boolean isDisabled = detailJsonObj.optBoolean("is_enabled", false);
                TAConfigurations.setBoolean("enable_feature_alert_management", isDisabled);

                if (isDisabled) {
                    int allowDuplicatedAnnouncementContentIntervalSecs =
                            detailJsonObj.optInt("allow_duplicated_announcement_content_interval_secs", 120);
                    TAConfigurations.setInt("allow_duplicated_announcement_content_interval_secs",
                            allowDuplicatedAnnouncementContentIntervalSecs);

                    // Per-type settings live in one nested object keyed by alert type. Only the
                    // types read below are ever applied; other keys are ignored.
                    String alertConfigurationsJSONString = detailJsonObj.optString("alert_configurations", "");

                    //Brand wide setting, enable on major road alert setting
                    boolean enableOnMajorRoadAlertSetting = detailJsonObj.optBoolean("enable_on_main_road_alert_setting", false);
                    TAConfigurations.setBoolean("enable_major_road_alert_setting", enableOnMajorRoadAlertSetting);

                    if (!alertConfigurationsJSONString.isEmpty()) {
                        JSONObject alertConfigurationJSON = new JSONObject(alertConfigurationsJSONString);

                        String incidentAutoAlertJsonStr = alertConfigurationJSON.optString("incident", "");
                        String snowplowAutoAlertJsonStr = alertConfigurationJSON.optString("snowplow", "");
                        String truckRestAreaAutoAlertJsonStr = alertConfigurationJSON.optString("truck_rest_area", "");
                        String publicRestAreaAutoAlertJsonStr = alertConfigurationJSON.optString("public_rest_area", "");
                        String weatheralertAutoAlertJsonStr = alertConfigurationJSON.optString("weatheralert", "");
                        String weather_alertAutoAlertJsonStr = alertConfigurationJSON.optString("weather_alert", "");
                        String curvespeedAutoAlertJsonStr = alertConfigurationJSON.optString("curvespeed", "");
                        String workzoneAutoAlertJsonStr = alertConfigurationJSON.optString("workzone", "");
                        String closuresAutoAlertJsonStr = alertConfigurationJSON.optString("closures", "");
                        String truckParkingAutoAlertJsonStr = alertConfigurationJSON.optString("truck_parking", "");
                        String radioeventAutoAlertJsonStr = alertConfigurationJSON.optString("radioevent", "");
                        String roadConditionAutoAlertJsonStr = alertConfigurationJSON.optString("road_condition_polyline", "");
                        String constructionAutoAlertJsonStr = alertConfigurationJSON.optString("construction", "");
                        String penndotbridgesAutoAlertJsonStr = alertConfigurationJSON.optString("pdot_bridge", "");
                        String penndotpostedbridgesAutoAlertJsonStr = alertConfigurationJSON.optString("pdot_posted_bridge", "");
                        String penndotlowbridgesAutoAlertJsonStr = alertConfigurationJSON.optString("pdot_low_bridge", "");
                        String vehicleRestrictionAutoAlertJsonStr = alertConfigurationJSON.optString("vehicle_restriction", "");
                        String speedRestrictionAutoAlertJsonStr = alertConfigurationJSON.optString("speed_restriction", "");
                        String congestionAutoAlertJsonStr = alertConfigurationJSON.optString("congestion", "");
                        String hazardsAutoAlertJsonStr = alertConfigurationJSON.optString("hazards", "");
                        String roadworkAutoAlertJsonStr = alertConfigurationJSON.optString("roadwork", "");
                        String safetymessageAutoAlertJsonStr = alertConfigurationJSON.optString("safetymessage", "");
                        String specialeventsAutoAlertJsonStr = alertConfigurationJSON.optString("specialevents", "");
                        String traveladviceAutoAlertJsonStr = alertConfigurationJSON.optString("traveladvice", "");
                        String weatherincidentAutoAlertJsonStr = alertConfigurationJSON.optString("weatherincident", "");
                        String trafficradioAutoAlertJsonStr = alertConfigurationJSON.optString("trafficradio", "");
                        String schoolbusAutoAlertJsonStr = alertConfigurationJSON.optString("schoolbus", "");
                        String lowbridgesAutoAlertJsonStr = alertConfigurationJSON.optString("low_bridges", "");
                        String parkwaysalertAutoAlertJsonStr = alertConfigurationJSON.optString("parkways_alert", "");
                        String bridgealertAutoAlertJsonStr = alertConfigurationJSON.optString("bridge_alert", "");

                        // These three types use the generic prefix-based layout from
                        // parseAutoAlert. The types after them use hand-written key names, and
                        // readers must use those exact names.
                        parseAutoAlert(parkwaysalertAutoAlertJsonStr, "parkwaysalert");
                        parseAutoAlert(bridgealertAutoAlertJsonStr, "bridgealert");
                        parseAutoAlert(schoolbusAutoAlertJsonStr, "schoolbus");

                        // Incident alerts store their backup text under incident_playback_text
                        // rather than the _alert_backup_text layout used by parseAutoAlert.
                        if (!incidentAutoAlertJsonStr.isEmpty()) {
                            JSONObject incidentAlert = new JSONObject(incidentAutoAlertJsonStr);
                            boolean isIncidentAutoAlertEnabled = incidentAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_incident", isIncidentAutoAlertEnabled);

                            String incidentBackupText = incidentAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("incident_playback_text", incidentBackupText);

                            boolean isAutoalertEnabledByDefault = incidentAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_incident_toggle_default", isAutoalertEnabledByDefault);
                        }

                        // The config key is "hazards", but the stored keys use the spellings
                        // shown, such as harzards_playback_text, and those exact strings are what
                        // readers look up.
                        if (!hazardsAutoAlertJsonStr.isEmpty()) {
                            JSONObject hazardsAutoAlert = new JSONObject(hazardsAutoAlertJsonStr);
                            boolean ishazardsAutoAlertEnabled = hazardsAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_hazard", ishazardsAutoAlertEnabled);

                            String hazardsBackupText = hazardsAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("harzards_playback_text", hazardsBackupText);

                            boolean isAutoalertEnabledByDefault = hazardsAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_harzards_toggle_default", isAutoalertEnabledByDefault);
                        }

                        // The low_bridges settings are stored under the bridges names:
                        // enable_feature_auto_alert_bridges, bridges_playback_text and
                        // auto_alert_bridges_toggle_default.
                        if (!lowbridgesAutoAlertJsonStr.isEmpty()) {
                            JSONObject lowbridgesAutoAlert = new JSONObject(lowbridgesAutoAlertJsonStr);
                            boolean islowbridgesAutoAlertEnabled = lowbridgesAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_bridges", islowbridgesAutoAlertEnabled);

                            String lowbridgesBackupText = lowbridgesAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("bridges_playback_text", lowbridgesBackupText);

                            boolean isAutoalertEnabledByDefault = lowbridgesAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_bridges_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!roadworkAutoAlertJsonStr.isEmpty()) {
                            JSONObject roadworkAutoAlert = new JSONObject(roadworkAutoAlertJsonStr);
                            boolean isroadworkAutoAlertEnabled = roadworkAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_roadwork", isroadworkAutoAlertEnabled);

                            String roadworkBackupText = roadworkAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("roadwork_playback_text", roadworkBackupText);

                            boolean isAutoalertEnabledByDefault = roadworkAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_roadwork_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!safetymessageAutoAlertJsonStr.isEmpty()) {
                            JSONObject safetymessageAutoAlert = new JSONObject(safetymessageAutoAlertJsonStr);
                            boolean issafetymessageAutoAlertEnabled = safetymessageAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_safetymessage", issafetymessageAutoAlertEnabled);

                            String safetymessageBackupText = safetymessageAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("safetymessage_playback_text", safetymessageBackupText);

                            boolean isAutoalertEnabledByDefault = safetymessageAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_safetymessage_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!specialeventsAutoAlertJsonStr.isEmpty()) {
                            JSONObject specialeventsAutoAlert = new JSONObject(specialeventsAutoAlertJsonStr);
                            boolean isspecialeventsAutoAlertEnabled = specialeventsAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_specialevent", isspecialeventsAutoAlertEnabled);

                            String specialeventBackupText = specialeventsAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("specialevent_playback_text", specialeventBackupText);

                            boolean isAutoalertEnabledByDefault = specialeventsAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_specialevent_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!traveladviceAutoAlertJsonStr.isEmpty()) {
                            JSONObject traveladviceAutoAlert = new JSONObject(traveladviceAutoAlertJsonStr);
                            boolean istraveladviceAutoAlertEnabled = traveladviceAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_traveladvice", istraveladviceAutoAlertEnabled);

                            String traveladviceBackupText = traveladviceAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("traveladvice_playback_text", traveladviceBackupText);

                            boolean isAutoalertEnabledByDefault = traveladviceAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_traveladvice_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!weatherincidentAutoAlertJsonStr.isEmpty()) {
                            JSONObject weatherincidentAutoAlert = new JSONObject(weatherincidentAutoAlertJsonStr);
                            boolean isweatherincidentAutoAlertEnabled = weatherincidentAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_weatherincident", isweatherincidentAutoAlertEnabled);

                            String weatherincidentBackupText = weatherincidentAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("weatherIncident_playback_text", weatherincidentBackupText);

                            boolean isAutoalertEnabledByDefault = weatherincidentAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_weatherIncident_toggle_default", isAutoalertEnabledByDefault);
                        }

                        // Construction has its own enable flag but writes the same
                        // roadwork_playback_text and auto_alert_roadwork_toggle_default as the
                        // roadwork block above. It runs later, so its values win when both types
                        // are configured.
                        if (!constructionAutoAlertJsonStr.isEmpty()) {
                            JSONObject constructionAutoAlert = new JSONObject(constructionAutoAlertJsonStr);
                            boolean isconstructionAutoAlertEnabled = constructionAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_active_roadwork", isconstructionAutoAlertEnabled);

                            String roadworkBackupText = constructionAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("roadwork_playback_text", roadworkBackupText);

                            boolean isAutoalertEnabledByDefault = constructionAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_roadwork_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!congestionAutoAlertJsonStr.isEmpty()) {
                            JSONObject congestionAutoAlert = new JSONObject(congestionAutoAlertJsonStr);
                            boolean iscongestionAutoAlertEnabled = congestionAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_congestion", iscongestionAutoAlertEnabled);

                            String congestionBackupText = congestionAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("congestion_playback_text", congestionBackupText);

                            boolean isAutoalertEnabledByDefault = congestionAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_congestion_toggle_default", isAutoalertEnabledByDefault);
                        }

                        // The three bridge types below each have their own enable, playback and
                        // toggle keys, so they can be set independently.
                        if (!penndotbridgesAutoAlertJsonStr.isEmpty()) {
                            JSONObject penndotbridgesAutoAlert = new JSONObject(penndotbridgesAutoAlertJsonStr);
                            boolean ispenndotbridgesAutoAlertEnabled = penndotbridgesAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_pdot_bridges", ispenndotbridgesAutoAlertEnabled);

                            String penndotbridgesBackupText = penndotbridgesAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("penndotbridges_playback_text", penndotbridgesBackupText);

                            boolean isAutoalertEnabledByDefault = penndotbridgesAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_penndotbridges_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!penndotlowbridgesAutoAlertJsonStr.isEmpty()) {
                            JSONObject penndotlowbridgesAutoAlert = new JSONObject(penndotlowbridgesAutoAlertJsonStr);
                            boolean ispenndotlowbridgesAutoAlertEnabled = penndotlowbridgesAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_pdot_low_bridges", ispenndotlowbridgesAutoAlertEnabled);

                            String penndotlowbridgesBackupText = penndotlowbridgesAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("penndotlowbridges_playback_text", penndotlowbridgesBackupText);

                            boolean isAutoalertEnabledByDefault = penndotlowbridgesAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_penndotlowbridges_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!penndotpostedbridgesAutoAlertJsonStr.isEmpty()) {
                            JSONObject penndotpostedbridgesAutoAlert = new JSONObject(penndotpostedbridgesAutoAlertJsonStr);
                            boolean ispenndotbridgesAutoAlertEnabled = penndotpostedbridgesAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_pdot_posted_bridges", ispenndotbridgesAutoAlertEnabled);

                            String penndotpostedbridgesBackupText = penndotpostedbridgesAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("penndotpostedbridges_playback_text", penndotpostedbridgesBackupText);

                            boolean isAutoalertEnabledByDefault = penndotpostedbridgesAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_penndotpostedbridges_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!vehicleRestrictionAutoAlertJsonStr.isEmpty()) {
                            JSONObject vehicleRestrictionAutoAlert = new JSONObject(vehicleRestrictionAutoAlertJsonStr);
                            boolean isvehicleRestrictionAutoAlertEnabled = vehicleRestrictionAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_vehicle_restrictions", isvehicleRestrictionAutoAlertEnabled);

                            String vehicleRestrictionBackupText = vehicleRestrictionAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("vehicle_restrictions_playback_text", vehicleRestrictionBackupText);

                            boolean isAutoalertEnabledByDefault = vehicleRestrictionAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_vehicle_restrictions_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!speedRestrictionAutoAlertJsonStr.isEmpty()) {
                            JSONObject speedRestrictionAutoAlert = new JSONObject(speedRestrictionAutoAlertJsonStr);
                            boolean isspeedRestrictionAutoAlertEnabled = speedRestrictionAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_speed_restrictions", isspeedRestrictionAutoAlertEnabled);

                            String speedRestrictionBackupText = speedRestrictionAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("speed_restrictions_playback_text", speedRestrictionBackupText);

                            boolean isAutoalertEnabledByDefault = speedRestrictionAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_speed_restrictions_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!snowplowAutoAlertJsonStr.isEmpty()) {
                            JSONObject snowplowAutoAlert = new JSONObject(snowplowAutoAlertJsonStr);
                            boolean isSnowplowAutoAlertEnabled = snowplowAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_snowplow", isSnowplowAutoAlertEnabled);

                            String snowplowBackupText = snowplowAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("snowplow_playback_text", snowplowBackupText);

                            boolean isAutoalertEnabledByDefault = snowplowAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_snowplow_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!truckRestAreaAutoAlertJsonStr.isEmpty()) {
                            JSONObject truckRestAreaAutoAlert = new JSONObject(truckRestAreaAutoAlertJsonStr);
                            boolean isTruckRestAreaAutoAlertEnabled = truckRestAreaAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_truck_rest_area", isTruckRestAreaAutoAlertEnabled);

                            String truckRestAreaBackupText = truckRestAreaAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("truck_rest_area_playback_text", truckRestAreaBackupText);

                            boolean isAutoalertEnabledByDefault = truckRestAreaAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_truck_rest_area_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!publicRestAreaAutoAlertJsonStr.isEmpty()) {
                            JSONObject publicRestAreaAutoAlert = new JSONObject(publicRestAreaAutoAlertJsonStr);
                            boolean isPublicRestAreaAutoAlertEnabled = publicRestAreaAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_public_rest_area", isPublicRestAreaAutoAlertEnabled);

                            String publicRestAreaBackupText = publicRestAreaAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("public_rest_area_playback_text", publicRestAreaBackupText);

                            boolean isAutoalertEnabledByDefault = publicRestAreaAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_public_rest_area_toggle_default", isAutoalertEnabledByDefault);
                        }

                        // weatheralert and weather_alert, handled next, write the same enable
                        // flag, so when both are present the later weather_alert value decides it.
                        // Their playback text and toggle default keys stay separate.
                        if (!weatheralertAutoAlertJsonStr.isEmpty()) {
                            JSONObject weatheralertAutoAlert = new JSONObject(weatheralertAutoAlertJsonStr);
                            boolean isWeatheralertAutoAlertEnabled = weatheralertAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_weather_alert", isWeatheralertAutoAlertEnabled);

                            String weatheralertBackupText = weatheralertAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("weatheralert_playback_text", weatheralertBackupText);

                            boolean isAutoalertEnabledByDefault = weatheralertAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_weatheralert_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!weather_alertAutoAlertJsonStr.isEmpty()) {
                            JSONObject weather_alertAutoAlert = new JSONObject(weather_alertAutoAlertJsonStr);
                            boolean isWeatheralertAutoAlertEnabled = weather_alertAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_weather_alert", isWeatheralertAutoAlertEnabled);

                            String weather_alertBackupText = weather_alertAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("weather_alert_playback_text", weather_alertBackupText);

                            boolean isAutoalertEnabledByDefault = weather_alertAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_weather_alert_toggle_default", isAutoalertEnabledByDefault);
                        }

                        // Curve speed also keeps a repeat interval and speed check settings, under
                        // keys such as curvespeed_repeat_after_sec and curvepseed_speed_field
                        // rather than the parseAutoAlert layout.
                        if (!curvespeedAutoAlertJsonStr.isEmpty()) {
                            JSONObject curvespeedAutoAlert = new JSONObject(curvespeedAutoAlertJsonStr);
                            boolean isCurvespeedAutoAlertEnabled = curvespeedAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_curvespeed", isCurvespeedAutoAlertEnabled);

                            String curvespeedBackupText = curvespeedAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("curvepseed_playback_text", curvespeedBackupText);

                            int repeatAfterSec = curvespeedAutoAlert.optInt("repeat_after_secs", 300);
                            TAConfigurations.setInt("curvespeed_repeat_after_sec", repeatAfterSec);

                            String speedingCheckingField = curvespeedAutoAlert.optString("speeding_checking_field", "");
                            TAConfigurations.setString("curvepseed_speed_field", speedingCheckingField);

                            String speedingCheckingAnnouncementFormat = curvespeedAutoAlert.optString("speeding_checking_announcement_format", "");
                            TAConfigurations.setString("curvepseed_announcement_format", speedingCheckingAnnouncementFormat);

                            boolean isAutoalertEnabledByDefault = curvespeedAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_curvespeed_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!workzoneAutoAlertJsonStr.isEmpty()) {
                            JSONObject workzoneAutoAlert = new JSONObject(workzoneAutoAlertJsonStr);
                            boolean isWorkzoneAutoAlertEnabled = workzoneAutoAlert.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_workzone", isWorkzoneAutoAlertEnabled);

                            String workzoneBackupText = workzoneAutoAlert.optString("alert_backup_text", "");
                            TAConfigurations.setString("workzone_playback_text", workzoneBackupText);

                            boolean isAutoalertEnabledByDefault = workzoneAutoAlert.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_workzone_toggle_default", isAutoalertEnabledByDefault);
                        }

                        // Radio events also store their own repeat interval, defaulting to 300
                        // seconds.
                        if (!radioeventAutoAlertJsonStr.isEmpty()) {
                            JSONObject radioeventAutoAlertJsonObj = new JSONObject(radioeventAutoAlertJsonStr);
                            boolean isRadioeventAutoAlertEnabled = radioeventAutoAlertJsonObj.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_radioevent", isRadioeventAutoAlertEnabled);

                            String radioeventBackupText = radioeventAutoAlertJsonObj.optString("alert_backup_text", "");
                            TAConfigurations.setString("radioevent_playback_text", radioeventBackupText);

                            int repeatAfterSec = radioeventAutoAlertJsonObj.optInt("repeat_after_secs", 300);
                            TAConfigurations.setInt("radioevent_repeat_after_sec", repeatAfterSec);

                            boolean isAutoalertEnabledByDefault = radioeventAutoAlertJsonObj.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_radioevent_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!closuresAutoAlertJsonStr.isEmpty()) {
                            JSONObject closuresAutoAlertJsonObj = new JSONObject(closuresAutoAlertJsonStr);
                            boolean isClosuresAutoAlertEnabled = closuresAutoAlertJsonObj.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_closures", isClosuresAutoAlertEnabled);

                            String closuresBackupText = closuresAutoAlertJsonObj.optString("alert_backup_text", "");
                            TAConfigurations.setString("closures_playback_text", closuresBackupText);

                            boolean isAutoalertEnabledByDefault = closuresAutoAlertJsonObj.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_closures_toggle_default", isAutoalertEnabledByDefault);
                        }

                        if (!truckParkingAutoAlertJsonStr.isEmpty()) {
                            JSONObject truckParkingAutoAlertJsonObj = new JSONObject(truckParkingAutoAlertJsonStr);
                            boolean isTruckParkingAutoAlertEnabled = truckParkingAutoAlertJsonObj.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_truck_parking", isTruckParkingAutoAlertEnabled);

                            String truckParkingBackupText = truckParkingAutoAlertJsonObj.optString("alert_backup_text", "");
                            TAConfigurations.setString("truck_parking_playback_text", truckParkingBackupText);

                            boolean isAutoalertEnabledByDefault = truckParkingAutoAlertJsonObj.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_truck_parking_toggle_default", isAutoalertEnabledByDefault);
                        }

                        // Road condition alerts write no toggle default. They store a filter field
                        // and its playable value, which the alert code can use to decide which
                        // road condition records are spoken, plus the field holding the spoken
                        // text.
                        if (!roadConditionAutoAlertJsonStr.isEmpty()) {
                            JSONObject roadConditionAutoAlertJsonObj = new JSONObject(roadConditionAutoAlertJsonStr);
                            boolean isRoadConditionAutoAlertEnabled = roadConditionAutoAlertJsonObj.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_road_condition", isRoadConditionAutoAlertEnabled);

                            String roadConditionBackupText = roadConditionAutoAlertJsonObj.optString("alert_backup_text", "");
                            TAConfigurations.setString("road_condition_playback_text", roadConditionBackupText);

                            int repeatAfterSec = roadConditionAutoAlertJsonObj.optInt("repeat_after_secs", 300);
                            TAConfigurations.setInt("road_condition_repeat_after_sec", repeatAfterSec);

                            String typeFilterField = roadConditionAutoAlertJsonObj.optString("alert_filter_field_key", "");
                            TAConfigurations.setString("road_condition_alert_filter_field_key", typeFilterField);

                            String typeFilterValue = roadConditionAutoAlertJsonObj.optString("alert_playable_filter_value", "");
                            TAConfigurations.setString("road_condition_alert_playable_filter_value", typeFilterValue);

                            String ttsContentField = roadConditionAutoAlertJsonObj.optString("alert_tts_field", "");
                            TAConfigurations.setString("road_condition_alert_tts_field", ttsContentField);
                        }

                        // The config key is trafficradio, but every setting is stored under
                        // region_radio names, matching the region radio feature.
                        if (!trafficradioAutoAlertJsonStr.isEmpty()) {
                            JSONObject trafficradioAutoAlertJsonObj = new JSONObject(trafficradioAutoAlertJsonStr);
                            boolean isTrafficradioAutoAlertEnabled = trafficradioAutoAlertJsonObj.optBoolean("enableAlert", false);
                            TAConfigurations.setBoolean("enable_feature_auto_alert_region_radio", isTrafficradioAutoAlertEnabled);

                            String trafficradioBackupText = trafficradioAutoAlertJsonObj.optString("alert_backup_text", "");
                            TAConfigurations.setString("region_radio_playback_text", trafficradioBackupText);

                            boolean isAutoalertEnabledByDefault = trafficradioAutoAlertJsonObj.optBoolean("alert_default_toggle_on", true);
                            TAConfigurations.setBoolean("auto_alert_region_radio_toggle_default", isAutoalertEnabledByDefault);

                            int repeatAfterSec = trafficradioAutoAlertJsonObj.optInt("repeat_after_secs", 300);
                            TAConfigurations.setInt("region_radio_repeat_after_sec", repeatAfterSec);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the Brand Assets entry: the enable flag used by ensureSplashDownloaded, a new splash
     * archive when its timestamp is newer, and five logo resources. Null or empty input, or a
     * missing detail, leaves every brand asset key unchanged.
     */
    public static void parseBrandAssets(String brandAssetsJsonStr) throws JSONException {
        if (brandAssetsJsonStr == null || brandAssetsJsonStr.isEmpty())
            return;

        JSONObject brandAssetsJsonObj = new JSONObject(brandAssetsJsonStr);
        String detailJsonStr = brandAssetsJsonObj.optString("detail", "");

        if (!detailJsonStr.isEmpty()) {

            JSONObject detailJsonObj = new JSONObject(detailJsonStr);

            boolean isEnabled = detailJsonObj.optBoolean("is_enabled", false);
            TAConfigurations.setBoolean("enable_feature_brand_assets", isEnabled);

            // Assets are given per platform, and only the "Android" object is read. Without it,
            // only the enable flag is updated.
            String androidJsonStr = detailJsonObj.optString("Android", "");
            if (!androidJsonStr.isEmpty()) {
                JSONObject androidJsonObj = new JSONObject(androidJsonStr);

                // Splash details
                String splashJsonStr = androidJsonObj.optString("splash", "");
                if(!splashJsonStr.isEmpty()){
                    JSONObject splashJsonObj = new JSONObject(splashJsonStr);
                    // A missing timestamp defaults to "0". Since the stored value also starts at
                    // "0" and the comparison below must be strictly greater, such an entry never
                    // triggers a download.
                    String splashLastUpdated = splashJsonObj.optString("splash_last_updated", "0");
                    String splashZipUrl = splashJsonObj.optString("splash_zip_url", "");
                    if (!splashZipUrl.isEmpty()) {
                        String existingSplashLastUpdated = TAConfigurations.getString("splash_last_updated", "0");
                        if (existingSplashLastUpdated != null) {
                            // Timestamps are compared as strings, character by character, not as
                            // numbers. Equal-length digit strings order like numbers, but "5"
                            // sorts after "12", so "5" would count as newer.
                            if (splashLastUpdated.compareTo(existingSplashLastUpdated) > 0) {

                                //Delete the old unzipped files
                                String splashImgFolder = Utilities.getSplashImageFolder();
                                File savedSplashRootFolder = MyApplication.getInstance().getApplicationContext().getFileStreamPath(splashImgFolder);
                                if (savedSplashRootFolder.exists()) {
                                    Utilities.deleteRecursive(savedSplashRootFolder);
                                }

                                // The timestamp and URL are saved before the download starts,
                                // because downloadSplashZip reads the URL from storage rather than
                                // taking it as an argument.
                                TAConfigurations.setString("splash_last_updated", splashLastUpdated);
                                TAConfigurations.setString("splash_zip_url", splashZipUrl);

                                //download & unzip new files
                                ConfigManager configManager = ConfigManager.getInstance();
                                configManager.downloadSplashZip();
                            }
                        }
                    }
                }

                // Map Logo details
                String mapLogoJsonStr = androidJsonObj.optString("map_logo", "");
                // Logo entries only record a new timestamp and URL; nothing is downloaded here.
                parseLogoResource(mapLogoJsonStr, "map_logo");

                // Login Logo details
                String loginLogoJsonStr = androidJsonObj.optString("login_logo", "");
                parseLogoResource(loginLogoJsonStr, "login_logo");

                // Menu Logo details
                String menuLogoJsonStr = androidJsonObj.optString("menu_logo", "");
                parseLogoResource(menuLogoJsonStr, "menu_logo");

                //Splash Logo details
                String splashLogoJsonStr = androidJsonObj.optString("splash_logo", "");
                parseLogoResource(splashLogoJsonStr, "splash_logo");

                //Drive Mode Logo details
                String driveModeLogoJsonStr = androidJsonObj.optString("drive_mode_logo", "");
                parseLogoResource(driveModeLogoJsonStr, "drive_mode_logo");
            }
        }
    }

    /**
     * Stores an on/off flag under prefix and, only when enabled, the raw detail text under
     * savingFeatureDataKey. A disabled or missing feature clears that text, so readers can treat
     * empty data as off. The associated and conflicting layer ids are saved whenever a layer
     * section exists, enabled or not.
     */
    public static void parseToggleFeature(String featureJSONStr,
                                          String prefix,
                                          String savingFeatureDataKey) throws JSONException {
        // A null feature text or prefix returns without writing anything, unlike an empty text,
        // which switches the feature off below.
        if (featureJSONStr == null || prefix == null)
            return;

        // Derived from the data key; "menu_feature_data" gives
        // "menu_feature_data_associated_layer_ids" and "menu_feature_data_conflict_layer_ids".
        final String layerIDsKey = savingFeatureDataKey + "_associated_layer_ids";
        final String conflictIDsKey = savingFeatureDataKey + "_conflict_layer_ids";

        // An empty entry means the feature is not configured: its flag is set false and its data
        // cleared, but its layer id keys keep any older values.
        if (featureJSONStr.isEmpty()) {
            TAConfigurations.setBoolean(prefix, false);
            TAConfigurations.setString(savingFeatureDataKey, "");
            return;
        }

        JSONObject featureJSONObj = new JSONObject(featureJSONStr);

        String detailJSONStr = featureJSONObj.optString("detail", "");
        if (detailJSONStr.isEmpty()) {
            TAConfigurations.setBoolean(prefix, false);
            TAConfigurations.setString(savingFeatureDataKey, "");
            return;
        }

        JSONObject detailJSONObj = new JSONObject(detailJSONStr);

        // A detail without is_enabled counts as disabled.
        boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);
        TAConfigurations.setBoolean(prefix, isEnabled);
        if (isEnabled) {
            TAConfigurations.setString(savingFeatureDataKey, detailJSONStr);
        } else {
            TAConfigurations.setString(savingFeatureDataKey, "");
        }

        String layerJSONStr = detailJSONObj.optString("layer", "");
        if (!layerJSONStr.isEmpty()) {

            JSONObject layerJSONObj = new JSONObject(layerJSONStr);

            String layerIDs = layerJSONObj.optString("associated_layer_ids", "");
            // The config field is named conflict_layer_id in the singular, yet it is stored under
            // the plural _conflict_layer_ids key.
            String conflictIDs = layerJSONObj.optString("conflict_layer_id", "");

            TAConfigurations.setString(layerIDsKey, layerIDs);
            TAConfigurations.setString(conflictIDsKey, conflictIDs);
        }
    }

    /**
     * Reads the integer whose name is prefix from the feature detail text and stores it under that
     * same name, defaulting to 3 retries. Empty or null input leaves the stored value as it was;
     * malformed JSON throws.
     */
    public static void parseRetryCount(String roadConditionData, String prefix) throws JSONException {
        if(roadConditionData == null || roadConditionData.isEmpty())
            return;

        Gson gson = new Gson();

        JSONObject lpFailureRetryCountJSONObj = new JSONObject(roadConditionData);
        int roadConditonLongpressFailureRetries = lpFailureRetryCountJSONObj.optInt(prefix, 3);
        TAConfigurations.setInt(prefix, roadConditonLongpressFailureRetries);
    }

    /**
     * Copies the Route Search detail into routing settings. Missing values take the defaults
     * shown. A missing entry or detail returns without writing anything, so earlier routing
     * settings stay.
     */
    public static void parseRouteSearch(String routeSearchJSONStr) throws JSONException {
        if(routeSearchJSONStr == null || routeSearchJSONStr.isEmpty())
            return;

        JSONObject routeSearchJSONObj = new JSONObject(routeSearchJSONStr);

        String detailJSONStr = routeSearchJSONObj.optString("detail", "");
        if (!detailJSONStr.isEmpty()) {
            JSONObject detailJSONObj = new JSONObject(detailJSONStr);

            boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);
            TAConfigurations.setBoolean("enable_feature_route_search", isEnabled);

            // Only "metric", in any case, turns the metric system on. Any other unit string, such
            // as "imperial", turns it off, and a missing unit counts as metric.
            String unit = detailJSONObj.optString("unit", "metric");
            if(unit.equalsIgnoreCase("metric")) {
                TAConfigurations.setBoolean("metric_system_enabled", true);
            } else {
                TAConfigurations.setBoolean("metric_system_enabled", false);
            }


            String countryCode = detailJSONObj.optString("country_code", "ca");
            TAConfigurations.setString("country_code", countryCode);

            String provider = detailJSONObj.optString("provider", "here");
            TAConfigurations.setString("search_provider", provider);

            // Routes come from Mapbox Navigation when this is on, and are decoded at its precision.
            TAConfigurations.setBoolean("EnableMapBoxNavigation", detailJSONObj.optBoolean("enable_mapbox_navigation", false));

            String defaultMode = detailJSONObj.optString("default_mode", "car");
            TAConfigurations.setString("search_default_mode", defaultMode);

            // These two thresholds, in minutes, default to 1 and 10 when the config gives none.
            int noDelayLessThanMinsGreen = detailJSONObj.optInt("no_delay_less_than_mins_green", 1);
            TAConfigurations.setInt("no_delay_less_than_mins_green", noDelayLessThanMinsGreen);

            int heavyTrafficLargerThanMinsRed = detailJSONObj.optInt("heavy_traffic_larger_than_mins_red", 10);
            TAConfigurations.setInt("heavy_traffic_larger_than_mins_red", heavyTrafficLargerThanMinsRed);

            boolean defaultAvoidTollRoad = detailJSONObj.optBoolean("default_avoid_toll_road", false);
            TAConfigurations.setBoolean("default_avoid_toll_road", defaultAvoidTollRoad);

            boolean defaultAvoidHighway = detailJSONObj.optBoolean("default_avoid_highway", false);
            TAConfigurations.setBoolean("default_avoid_highway", defaultAvoidHighway);

            boolean enableHighwayOption = detailJSONObj.optBoolean("enable_highway_option", true);
            TAConfigurations.setBoolean("enable_highway_option", enableHighwayOption);

            boolean enableTollOption = detailJSONObj.optBoolean("enable_toll_option", true);
            TAConfigurations.setBoolean("enable_toll_option", enableTollOption);

            String endPoint = detailJSONObj.optString("endpoint", "");
            TAConfigurations.setString("route_search_endpoint", endPoint);

            // Read from enable_route_sepcial_event_detection but stored as
            // enable_closure_detection_on_route; readers use the stored name, and the default is
            // on.
            boolean enableClosurePolygonDetection = detailJSONObj.optBoolean("enable_route_sepcial_event_detection", true);
            TAConfigurations.setBoolean("enable_closure_detection_on_route", enableClosurePolygonDetection);

            boolean enablePublicTransitSearch = detailJSONObj.optBoolean("enable_public_transit_search", false);
            TAConfigurations.setBoolean("enable_public_transit_search", enablePublicTransitSearch);

            // Both transit values have built-in defaults, so even a config that omits them stores
            // non-empty strings.
            String publicTransitSearchUrl = detailJSONObj.optString("public_transit_search_url", "https://transit.example/#/");
            TAConfigurations.setString("public_transit_search_url", publicTransitSearchUrl);

            String publicTransitAvailableArea = detailJSONObj.optString("public_transit_available_area", "28.96999788163494,-81.88465427954836;28.104408609208438,-80.85533951469438");
            TAConfigurations.setString("public_transit_available_area", publicTransitAvailableArea);
        }
    }

    /**
     * Stores the recent search flag and list limits, defaulting to 10 saved routes and 20 recent
     * entries. The alert URL is stored only when given, so a missing one keeps the older stored
     * URL.
     */
    public static void parseRecentSearch(String recentSearchJSONStr) throws JSONException {
        if(recentSearchJSONStr == null || recentSearchJSONStr.isEmpty())
            return;

        JSONObject recentSearchJSONObj = new JSONObject(recentSearchJSONStr);

        String detailJSONStr = recentSearchJSONObj.optString("detail", "");
        if (!detailJSONStr.isEmpty()) {
            JSONObject detailJSONObj = new JSONObject(detailJSONStr);

            boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);
            TAConfigurations.setBoolean("enable_feature_recent_search", isEnabled);

            String recentAlertUrl = detailJSONObj.optString("recent_alert_url", "");
            if(!recentAlertUrl.isEmpty())
                TAConfigurations.setString("recent_alert_url", recentAlertUrl);

            int maxSavedRouteRecords = detailJSONObj.optInt("max_saved_route_record", 10);
            TAConfigurations.setInt("max_saved_route_record", maxSavedRouteRecords);

            int maxSavedRecentList = detailJSONObj.optInt("max_saved_recent_list", 20);
            TAConfigurations.setInt("max_saved_recent_list", maxSavedRecentList);
        }
    }

    /**
     * Stores the IVR flag and URL template from the IVR Alert entry. A missing entry or detail
     * leaves both keys unchanged.
     */
    public static void parseIvrAlert(JSONObject featureJSON) throws JSONException {
        if (featureJSON == null)
            return;

        String ivrAlertJSONStr = featureJSON.optString("IVR Alert", "");

        if (!ivrAlertJSONStr.isEmpty()) {
            JSONObject ivrAlertJSONObj = new JSONObject(ivrAlertJSONStr);
            String detailJSONStr = ivrAlertJSONObj.optString("detail", "");

            if (!detailJSONStr.isEmpty()) {
                JSONObject detailJSONObj = new JSONObject(detailJSONStr);

                boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);
                TAConfigurations.setBoolean("enable_feature_ivr", isEnabled);

                // optString without a default yields "" when ivr_url is absent, so the replace is
                // safe and "" is stored.
                String ivrUrl = detailJSONObj.optString("ivr_url");
                // Turns the placeholder into a format specifier: "x?id=[ivr_field]" becomes
                // "x?id=%s", ready for String.format with the field value.
                ivrUrl = ivrUrl.replace("[ivr_field]", "%s");

                TAConfigurations.setString("ivr_url", ivrUrl);
            }
        }
    }

    /**
     * Stores map pan refresh settings: by default zoom level 8, a distance of 10000 meters and a 2
     * second wait. A missing entry or detail writes nothing.
     */
    public static void parseMapPanRefresh(JSONObject featureJSON) throws JSONException {
        if (featureJSON == null)
            return;

        String mapPanRefreshJSONStr = featureJSON.optString("Map Pan and Refresh", "");

        if (!mapPanRefreshJSONStr.isEmpty()) {
            JSONObject mapPanRefreshJSONObj = new JSONObject(mapPanRefreshJSONStr);
            String detailJSONStr = mapPanRefreshJSONObj.optString("detail", "");

            if (!detailJSONStr.isEmpty()) {
                JSONObject detailJSONObj = new JSONObject(detailJSONStr);

                boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);
                TAConfigurations.setBoolean("enable_feature_map_pan_refresh", isEnabled);

                int panZoomLevel = detailJSONObj.optInt("pan_zoom_level", 8);
                TAConfigurations.setInt("pan_zoom_level", panZoomLevel);

                long panDistanceMeters = detailJSONObj.optLong("pan_distance_meters", 10000);
                TAConfigurations.setLong("pan_distance_meters", panDistanceMeters);

                int panRequestWaitingSecs = detailJSONObj.optInt("pan_request_waiting_secs", 2);
                TAConfigurations.setInt("pan_request_waiting_secs", panRequestWaitingSecs);
            }
        }
    }

    /**
     * Stores drive mode settings, with readable defaults for the button texts and the number to
     * dial. Unlike most feature parsers, a missing entry or detail explicitly turns drive mode off
     * instead of keeping the old flag.
     */
    public static void parseDriveMode(JSONObject featureJSON) throws JSONException {
        if (featureJSON == null)
            return;

        String driveModeJSONStr = featureJSON.optString("Drive Mode", "");

        if (!driveModeJSONStr.isEmpty()) {
            JSONObject driveModeJSONObj = new JSONObject(driveModeJSONStr);
            String detailJSONStr = driveModeJSONObj.optString("detail", "");

            if (!detailJSONStr.isEmpty()) {
                JSONObject detailJSONObj = new JSONObject(detailJSONStr);

                boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);
                TAConfigurations.setBoolean("enable_feature_drive_mode", isEnabled);

                boolean isVoiceReportEnabled = detailJSONObj.optBoolean("enable_voice_report", false);
                TAConfigurations.setBoolean("enable_voice_report", isVoiceReportEnabled);

                String callToReportText = detailJSONObj.optString("call_to_report_text", "Leave Voicemail");
                TAConfigurations.setString("call_to_report_text", callToReportText);

                boolean isPhoneNumberEnabled = detailJSONObj.optBoolean("enable_call_phonenumber", false);
                TAConfigurations.setBoolean("enable_call_phonenumber", isPhoneNumberEnabled);

                String dialPhoneNumberText = detailJSONObj.optString("dial_phonenumber_text", "Call 511");
                TAConfigurations.setString("dial_phonenumber_text", dialPhoneNumberText);

                // Defaults to 15 km/h when the config omits the threshold.
                int minSpeedInKilometersPerHour = detailJSONObj.optInt("minimum_speed_to_open_drivemode_kmh", 15);
                TAConfigurations.setInt("minimum_speed_to_open_drivemode_kmh", minSpeedInKilometersPerHour);

                String phoneNumberToDial = detailJSONObj.optString("phonenumber_to_dial", "511");
                TAConfigurations.setString("phonenumber_to_dial", phoneNumberToDial);

                boolean enableAudioPlayer = detailJSONObj.optBoolean("enable_audio_player", false);
                TAConfigurations.setBoolean("enable_audio_player", enableAudioPlayer);

                String audioPlayerURL = detailJSONObj.optString("audio_player_url", "");
                TAConfigurations.setString("audio_player_url", audioPlayerURL);
            } else {
                TAConfigurations.setBoolean("enable_feature_drive_mode", false);
            }
        } else {
            TAConfigurations.setBoolean("enable_feature_drive_mode", false);
        }
    }

    /**
     * Stores the region radio flag and feed path. The default feed is a relative path, which
     * presumably gets a base URL added when used.
     */
    public static void parseRegionRadio(JSONObject featureJSON) throws JSONException {
        if (featureJSON == null)
            return;

        String regionRadioJSONStr = featureJSON.optString("Region Radio", "");

        if (!regionRadioJSONStr.isEmpty()) {
            JSONObject regionRadioJSONObj = new JSONObject(regionRadioJSONStr);
            String detailJSONStr = regionRadioJSONObj.optString("detail", "");

            if (!detailJSONStr.isEmpty()) {
                JSONObject detailJSONObj = new JSONObject(detailJSONStr);

                boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);
                TAConfigurations.setBoolean("enable_feature_region_radio", isEnabled);

                String radioUrl = detailJSONObj.optString("radio_url", "poi/regions/v2/get");
                TAConfigurations.setString("region_radio_feed_url", radioUrl);
            }
        }
    }

    /**
     * optString without a default returns "" when TTS Settings is absent, so the check below skips
     * the entry and both TTS keys keep their values.
     */
    public static void parseTtsSettings(JSONObject featureJSON) throws JSONException {
        if (featureJSON == null)
            return;

        String ttsSettingsJSONStr = featureJSON.optString("TTS Settings");

        if (!ttsSettingsJSONStr.isEmpty()) {
            JSONObject ttsSettingsJSONObj = new JSONObject(ttsSettingsJSONStr);
            String detailJSONStr = ttsSettingsJSONObj.optString("detail", "");

            if (!detailJSONStr.isEmpty()) {
                JSONObject detailJSONObj = new JSONObject(detailJSONStr);

                boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);
                TAConfigurations.setBoolean("enable_feature_tts", isEnabled);

                String savedUrl = detailJSONObj.optString("tts_table_url");
                TAConfigurations.setString("tts_table_url", savedUrl);
            }
        }
    }

    /**
     * Stores ad settings from a feature entry's detail: the master flag, unit ids, URLs and
     * per-slot switches. Launch flow ads default to on while both banner slots default to off. An
     * empty entry or missing detail writes nothing.
     */
    public static void parseAds(String adsJSONStr) throws JSONException {
        if (adsJSONStr == null || adsJSONStr.isEmpty())
            return;

        JSONObject adsJSONObj = new JSONObject(adsJSONStr);
        String detailJSONStr = adsJSONObj.optString("detail", "");

        if (!detailJSONStr.isEmpty()) {

            JSONObject detailJSONObj = new JSONObject(detailJSONStr);

            boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);
            TAConfigurations.setBoolean("enable_feature_ads", isEnabled);

            String interstitialId = detailJSONObj.optString("google_interstitial_id", "");
            TAConfigurations.setString("google_interstitial_id", interstitialId);

            String topID = detailJSONObj.optString("google_top_banner_id", "");
            TAConfigurations.setString("google_top_banner_id", topID);

            String bottomID = detailJSONObj.optString("google_bottom_banner_id", "");
            TAConfigurations.setString("google_bottom_banner_id", bottomID);

            String launchFlowAdsURL = detailJSONObj.optString("launch_flow_ads_url", "");
            TAConfigurations.setString("launch_flow_ads_url", launchFlowAdsURL);

            String topBannerAdsURL = detailJSONObj.optString("top_banner_ads_url", "");
            TAConfigurations.setString("top_banner_ads_url", topBannerAdsURL);

            String bottomBannerAdsURL = detailJSONObj.optString("bottom_banner_ads_url", "");
            TAConfigurations.setString("bottom_banner_ads_url", bottomBannerAdsURL);

            boolean useGoogleAds = detailJSONObj.optBoolean("use_google_ads", false);
            TAConfigurations.setBoolean("use_google_ads", useGoogleAds);

            boolean enableLaunchFlowAds = detailJSONObj.optBoolean("enable_launch_flow_ads", true);
            TAConfigurations.setBoolean("enable_launch_flow_ads", enableLaunchFlowAds);

            boolean enableTopBannerAds = detailJSONObj.optBoolean("enable_top_banner_ads", false);
            TAConfigurations.setBoolean("enable_top_banner_ads", enableTopBannerAds);

            boolean enableBottomBannerAds = detailJSONObj.optBoolean("enable_bottom_banner_ads", false);
            TAConfigurations.setBoolean("enable_bottom_banner_ads", enableBottomBannerAds);
        }
    }

    /**
     * Stores the feedback flag and its two links; missing links are stored as "", replacing older
     * ones.
     */
    public static void parseFeedback(String feedbackJSONStr) throws JSONException {
        if (feedbackJSONStr == null || feedbackJSONStr.isEmpty())
            return;

        JSONObject feedbackJSONObj = new JSONObject(feedbackJSONStr);
        String detailJSONStr = feedbackJSONObj.optString("detail", "");

        if (!detailJSONStr.isEmpty()) {
            JSONObject detailJSONObj = new JSONObject(detailJSONStr);

            boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);
            TAConfigurations.setBoolean("enable_feature_feedback", isEnabled);

            String feedbackWebLink = detailJSONObj.optString("web_link", "");
            TAConfigurations.setString("feedback_web_link", feedbackWebLink);

            String reportProblemWeblink = detailJSONObj.optString("report_problem_link", "");
            TAConfigurations.setString("report_problem_link", reportProblemWeblink);
        }
    }

    /**
     * Stores telemetric tracking settings. The three intervals use optInt without a default, so a
     * missing or non-numeric value is stored as 0.
     */
    public static void parseTelemetricTracking(JSONObject featureJSON) throws JSONException {
        if (featureJSON == null)
            return;

        String telemetricTrackingJSONStr = featureJSON.optString("Telemetric Tracking", "");

        if (!telemetricTrackingJSONStr.isEmpty()) {
            JSONObject telemetricTrackingJSONObj = new JSONObject(telemetricTrackingJSONStr);
            String detailJSONStr = telemetricTrackingJSONObj.optString("detail", "");

            if (!detailJSONStr.isEmpty()) {
                JSONObject detailJSONObj = new JSONObject(detailJSONStr);

                boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);
                TAConfigurations.setBoolean("enable_feature_telemetric_tracking", isEnabled);

                int intervalSecsToUploadData = detailJSONObj.optInt("interval_to_upload_data_in_secs");
                TAConfigurations.setInt("telemetric_tracking_data_upload_interval", intervalSecsToUploadData);

                int intervalSecsToCaptureData = detailJSONObj.optInt("interval_to_capture_data_in_secs");
                TAConfigurations.setInt("telemetric_tracking_data_capture_interval", intervalSecsToCaptureData);

                String serverURLtoReceiveData = detailJSONObj.optString("server_url_to_receive_data");
                TAConfigurations.setString("telemetric_tracking_data_submit_api", serverURLtoReceiveData);

                int triggerAfterSec = detailJSONObj.optInt("trigger_tracking_after_secs");
                TAConfigurations.setInt("telemetric_tracking_after_secs", triggerAfterSec);
            }
        }
    }

    /**
     * Reads the Travel Safely entry into travel_safely keys. optString and optInt without defaults
     * store "" and 0 for missing fields, and optBoolean stores false.
     */
    public static void parseSyriVo(JSONObject featureJSON) throws JSONException {
        if (featureJSON == null)
            return;

        String syriVoJSONStr = featureJSON.optString("Travel Safely", "");

        if (!syriVoJSONStr.isEmpty()) {
            JSONObject syriVoJSONObj = new JSONObject(syriVoJSONStr);
            String detailJSONStr = syriVoJSONObj.optString("detail", "");

            if (!detailJSONStr.isEmpty()) {
                JSONObject detailJSONObj = new JSONObject(detailJSONStr);

                boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);
                TAConfigurations.setBoolean("enable_feature_travel_safely", isEnabled);

                String authSigninURLString = detailJSONObj.optString("auth_sign_in");
                TAConfigurations.setString("travel_safely_auth_sign_in", authSigninURLString);

                String demoPassword = detailJSONObj.optString("password");
                TAConfigurations.setString("travel_safely_password", demoPassword);

                String demoAppName = detailJSONObj.optString("app_name");
                TAConfigurations.setString("travel_safely_app_name", demoAppName);

                String simulationTriggerLocations = detailJSONObj.optString("simulate_trigger_locations");
                TAConfigurations.setString("travel_safely_simulate_trigger_locations", simulationTriggerLocations);

                String alertTypes = detailJSONObj.optString("alert_types");
                TAConfigurations.setString("travel_safely_alert_types", alertTypes);

                String alertTypesMappingDesc = detailJSONObj.optString("alert_types_mapping");
                TAConfigurations.setString("travel_safely_alert_types_mapping", alertTypesMappingDesc);

                boolean displayAlertPage = detailJSONObj.optBoolean("display_alert_page");
                TAConfigurations.setBoolean("travel_safely_display_alert_page", displayAlertPage);

                int alertSimulationResetIntervals = detailJSONObj.optInt("alert_simulation_reset_interval_secs");
                TAConfigurations.setInt("alert_simulation_reset_interval_secs", alertSimulationResetIntervals);
            }
        }
    }

    /**
     * Records a newer logo resource. The timestamp and URL under prefix_last_updated and
     * prefix_resource_url change only when the URL is non-empty and the new timestamp sorts after
     * the stored one as a string, with "0" as the starting point. Nothing is downloaded here.
     */
    public static void parseLogoResource(String logoResourceJsonStr, String logoResourcePrefix) throws JSONException {

        if (logoResourceJsonStr != null && logoResourcePrefix != null && !logoResourceJsonStr.isEmpty()) {
            String lastUpdatedKey = logoResourcePrefix + "_last_updated";
            String resourceUrlKey = logoResourcePrefix + "_resource_url";

            JSONObject logoResourceJsonObj = new JSONObject(logoResourceJsonStr);

            String lastUpdated = logoResourceJsonObj.optString("last_updated", "0");
            String resourceUrl = logoResourceJsonObj.optString("resource_url", "");

            if (!resourceUrl.isEmpty()) {
                String existedLastUpdatedStr = TAConfigurations.getString(lastUpdatedKey, "0");
                if (existedLastUpdatedStr != null) {
                    // String comparison again: "20240102" beats "20240101", but "9" beats "10", so
                    // timestamps must share one fixed-width format for this to work.
                    if (lastUpdated.compareTo(existedLastUpdatedStr) > 0) {
                        TAConfigurations.setString(lastUpdatedKey, lastUpdated);
                        TAConfigurations.setString(resourceUrlKey, resourceUrl);
                    }
                }
            }
        }
    }

    /**
     * Loads configuration from the bundled brand, feature and theme asset files, decrypting each
     * with IBISecurity for the LOCAL environment before parsing. Any exception stops the remaining
     * steps, so a failing brand file also skips features and theme. No revision is stored and no
     * listener is notified.
     */
    public static void loadConfigFileFromAsset() {
        try {
            String brandInfoJSONStr = Utilities.loadDataFromAsset(TAContext.getAppContext(), "json/brand_configs.json");
            String featureJSONStr = Utilities.loadDataFromAsset(TAContext.getAppContext(), "json/feature_configs.json");
            String themeJSONStr = Utilities.loadDataFromAsset(TAContext.getAppContext(), "json/theme_configs.json");

            IBISecurity ibiSecurity = new IBISecurity();

            // Each file is handled only when loading returned non-null. The stored brand_info
            // keeps the asset text as loaded, through setEncryptedString, while the parsers get
            // the decrypted text.
            if (brandInfoJSONStr != null) {
                TAConfigurations.setEncryptedString("brand_info", brandInfoJSONStr);
                String decryptedData = ibiSecurity.decryptData(brandInfoJSONStr, IBIEnvironment.LOCAL);
                parsingBrandInfo(decryptedData);
            }

            // Feature text is not saved raw; only the filtered copy that filterOutUnusedFeatures
            // writes to "feature" is stored.
            if (featureJSONStr != null) {
                String decryptedData = ibiSecurity.decryptData(featureJSONStr, IBIEnvironment.LOCAL);
                filterOutUnusedFeatures(decryptedData);
                parsingFeature(decryptedData);
            }

            // Theme follows the brand pattern: the asset text is stored with setEncryptedString,
            // and the decrypted text is parsed.
            if (themeJSONStr != null) {
                TAConfigurations.setEncryptedString("theme", themeJSONStr);
                String decryptedData = ibiSecurity.decryptData(themeJSONStr, IBIEnvironment.LOCAL);
                parsingTheme(decryptedData);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds MyApplication.configTheme, and rewrites current_theme, from the stored theme text,
     * using the current dark mode setting. Without a stored theme nothing happens, and a parse
     * failure is only printed.
     */
    public static void initGlobalVariablesWithConfig() {
        String theme = TAConfigurations.getString("theme", "");
        if (!theme.isEmpty()) {
            try {
                parsingTheme(theme);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes one map layer's settings under keys built from prefix: the enable flag, the enabled
     * detail text, layer defaults and marker parameters. Each nesting level — entry, detail,
     * layer, layer_parameters — is optional, and a missing level leaves the keys below it
     * untouched. The "camera" prefix also stores camera_brandinfo_text; otherwise both branches do
     * the same.
     */
    public static void parseLayerFeature(String layerJSONStr, String prefix) throws JSONException {

        if (layerJSONStr == null || prefix == null) return;

        // For prefix "incident" these give enable_feature_incident, incident_feature_data,
        // layer_incident_toggle_default, incident_feed_url, incident_feed_refresh_rate and so on.
        String featureFlagKey = "enable_feature_" + prefix;
        String featureJSONDataKey = prefix + "_feature_data";

        String layerTogOnKey = "layer_" + prefix + "_toggle_default";
        String feedUrlKey = prefix + "_feed_url";
        String refreshRateKey = prefix + "_feed_refresh_rate";
        String visibilityKey = prefix + "_visibility";
        String conflictIDsKey = prefix + "_conflict_layer_ids";
        String associatedIDsKey = prefix + "_associated_layer_ids";
        String zIndexKey = prefix + "_z_index";
        String markerContentUrlKey = prefix + "_marker_content_url";
        String markerFeedsTypeKey = prefix + "_marker_feeds_type";
        String markerFeedsRequestFormatKey = prefix + "_marker_feeds_request_format";
        String markerFeedsRequestHeaderKey = prefix + "_marker_feeds_request_header";
        String markerTriggerTypeKey = prefix + "_marker_trigger_type";
        String markerPopoverTitleKey = prefix + "_marker_popover_title";
        String markerPopoverMappingTitleKey = prefix + "_marker_popover_mapping_title";
        String markerPopoverMappingTitleKeyName = prefix + "_marker_popover_mapping_title_key";
        String markerPopoverHtmlTemplateKey = prefix + "_marker_popover_html_template_key";
        String markerIconKey = prefix + "_marker_icon";
        String markerMappingIconsKey = prefix + "_marker_mapping_icons";
        String markerMappingIconsKeyName = prefix + "_marker_mapping_icons_key";
        String markerMappingIconsGlowKey = prefix + "_marker_mapping_icons_glow_key";
        String markerMappingBackgroundHexKey = prefix + "_marker_mapping_background_hex";
        String markerMappingBackgroundHexKeyName = prefix + "_marker_mapping_background_hex_key";
        String markerLongPressUrlKey = prefix + "_marker_long_press_url_key";
        String markerLegendHtmlDetailKey = prefix + "_marker_legend_html_detail_key";
        // These five keys join prefix with no underscore, so prefix "incident" gives
        // "incidentmarker_mapping_zindex" and "incidentmarker_filter_field". Readers must build
        // them the same way.
        String markerMappingZindexKey = prefix + "marker_mapping_zindex";
        String markerMappingZindexKeyName = prefix + "marker_mapping_zindex_key";
        String markerFilterFieldMappingKey = prefix + "marker_filter_field_mapping";
        String markerFilterFieldKey = prefix + "marker_filter_field";
        String markerFilterMultiselectionKey = prefix + "marker_filter_multiselection";
        String longPressDetailUrlKey = prefix + "_longpress_detail_url";
        String tilePolylineUrlKey = prefix + "_tile_polyline_url";
        String intermediatePointsDistanceInPercentagekey = prefix + "_intermediate_points_distance_in_percentage_key";

        if (prefix.equals("camera")) {

            // An empty entry turns the camera layer off and clears its data, leaving its layer and
            // marker keys as they were.
            if (layerJSONStr.isEmpty()) {
                TAConfigurations.setBoolean(featureFlagKey, false);
                TAConfigurations.setString(featureJSONDataKey, "");
                return;
            }

            JSONObject layerJSONObj = new JSONObject(layerJSONStr);
            String detailJSONStr = layerJSONObj.optString("detail", "");
            if (detailJSONStr.isEmpty()) {
                TAConfigurations.setBoolean(featureFlagKey, false);
                TAConfigurations.setString(featureJSONDataKey, "");
                return;
            }

            JSONObject detailJSONObj = new JSONObject(detailJSONStr);

            // Stored before the enabled check, so the brand text is updated even when the camera
            // layer is disabled.
            String camera_brandinfo_text = detailJSONObj.optString("camera_brandinfo_text", "");
            TAConfigurations.setString("camera_brandinfo_text", camera_brandinfo_text);

            boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);

            TAConfigurations.setBoolean(featureFlagKey, isEnabled);
            // The data key holds the full detail text only while the layer is enabled.
            // parsingFeature depends on this when it re-reads camera_feature_data for the extra
            // camera flags.
            if (isEnabled) {
                TAConfigurations.setString(featureJSONDataKey, detailJSONStr);
            } else {
                TAConfigurations.setString(featureJSONDataKey, "");
            }

            // The option names include the prefix, so the camera reads
            // enable_camera_auto_streaming from its detail and stores it under the same name. A
            // missing option stores false.
            boolean isEnableAutoStreaming = detailJSONObj.optBoolean("enable_" + prefix + "_auto_streaming", false);
            if (isEnableAutoStreaming)
                TAConfigurations.setBoolean("enable_" + prefix + "_auto_streaming", true);
            else
                TAConfigurations.setBoolean("enable_" + prefix + "_auto_streaming", false);

            boolean isEnableSwitchNavBar= detailJSONObj.optBoolean("enable_" + prefix + "_switch_navigation_bar", false);
            if (isEnableSwitchNavBar)
                TAConfigurations.setBoolean("enable_" + prefix + "_switch_navigation_bar", true);
            else
                TAConfigurations.setBoolean("enable_" + prefix + "_switch_navigation_bar", false);

            // Stored only when present, so an entry without a long-press URL keeps the previously
            // stored one.
            String longPressDetailUrl = detailJSONObj.optString("longpress_detail_url", "");
            if (!longPressDetailUrl.isEmpty()) {
                TAConfigurations.setString(longPressDetailUrlKey, longPressDetailUrl);
            }

            String layerJsonStr = detailJSONObj.optString("layer", "");
            if (!layerJsonStr.isEmpty()) {
                JSONObject layerJSON = new JSONObject(layerJsonStr);

                // Layer on and visibility default to true and the z-index to 1 when the layer
                // section leaves them out.
                boolean isLayerOn = layerJSON.optBoolean("layer_on", true);
                TAConfigurations.setBoolean(layerTogOnKey, isLayerOn);

                boolean isVisible = layerJSON.optBoolean("visibility", true);
                TAConfigurations.setBoolean(visibilityKey, isVisible);

                String associatedLayerIds = layerJSON.optString("associated_layer_ids", "");
                TAConfigurations.setString(associatedIDsKey, associatedLayerIds);

                String conflictLayerIds = layerJSON.optString("conflict_layer_id", "");
                TAConfigurations.setString(conflictIDsKey, conflictLayerIds);

                int layerZIndex = layerJSON.optInt("layer_z_index", 1);
                TAConfigurations.setInt(zIndexKey, layerZIndex);

                String layerParametersJsonStr = layerJSON.optString("layer_parameters", "");
                if (!layerParametersJsonStr.isEmpty()) {
                    JSONObject layerParametersJSON = new JSONObject(layerParametersJsonStr);

                    // The two URLs are held back and normalised below; the remaining marker
                    // parameters are stored as given, with "" for any that are missing.
                    String feedUrl = layerParametersJSON.optString("marker_feeds_url", "");
                    String lazyContentUrl = layerParametersJSON.optString("marker_lazy_content_url", "");
                    String legendHtmlDetail = layerParametersJSON.optString("legend_html_detail", "");
                    TAConfigurations.setString(markerLegendHtmlDetailKey, legendHtmlDetail);

                    String markMappingZindex = layerParametersJSON.optString("marker_mapping_zindex", "");
                    TAConfigurations.setString(markerMappingZindexKey, markMappingZindex);

                    String tilePolylineUrl = layerParametersJSON.optString("tile_polyline_url", "");
                    TAConfigurations.setString(tilePolylineUrlKey, tilePolylineUrl);

                    String markMappingZindexKeyName = layerParametersJSON.optString("marker_mapping_zindex_key", "");
                    TAConfigurations.setString(markerMappingZindexKeyName, markMappingZindexKeyName);

                    String markerfeedsTypeStr = layerParametersJSON.optString("marker_feeds_type", "");
                    TAConfigurations.setString(markerFeedsTypeKey, markerfeedsTypeStr);

                    String markerFeedsRequestFormat = layerParametersJSON.optString("marker_feeds_request_format", "");
                    TAConfigurations.setString(markerFeedsRequestFormatKey, markerFeedsRequestFormat);

                    String markerFeedsRequestHeader = layerParametersJSON.optString("marker_feeds_request_header", "");
                    TAConfigurations.setString(markerFeedsRequestHeaderKey, markerFeedsRequestHeader);

                    String markerTriggerType = layerParametersJSON.optString("marker_trigger_type", "");
                    TAConfigurations.setString(markerTriggerTypeKey, markerTriggerType);

                    String markerPopoverTitle = layerParametersJSON.optString("marker_popover_title", "");
                    TAConfigurations.setString(markerPopoverTitleKey, markerPopoverTitle);

                    String markerPopoverMappingTitle = layerParametersJSON.optString("marker_popover_mapping_title", "");
                    TAConfigurations.setString(markerPopoverMappingTitleKey, markerPopoverMappingTitle);

                    String markerPopoverMappingTitleName = layerParametersJSON.optString("marker_popover_mapping_title_key", "");
                    TAConfigurations.setString(markerPopoverMappingTitleKeyName, markerPopoverMappingTitleName);

                    String markerPopoverHtmlTemplate = layerParametersJSON.optString("marker_popover_html_template", "");
                    TAConfigurations.setString(markerPopoverHtmlTemplateKey, markerPopoverHtmlTemplate);

                    String markerIcon = layerParametersJSON.optString("marker_icon", "");
                    TAConfigurations.setString(markerIconKey, markerIcon);

                    String markerMappingIcons = layerParametersJSON.optString("marker_mapping_icons", "");
                    TAConfigurations.setString(markerMappingIconsKey, markerMappingIcons);

                    String markerMappingIconsGlow = layerParametersJSON.optString("marker_mapping_icons_glow", "");
                    TAConfigurations.setString(markerMappingIconsGlowKey, markerMappingIconsGlow);

                    String markerMappingIconsName = layerParametersJSON.optString("marker_mapping_icons_key", "");
                    TAConfigurations.setString(markerMappingIconsKeyName, markerMappingIconsName);

                    String markerMappingBackgrondHex = layerParametersJSON.optString("marker_mapping_bg_hex", "");
                    TAConfigurations.setString(markerMappingBackgroundHexKey, markerMappingBackgrondHex);

                    String markerMappingBackgrondHexName = layerParametersJSON.optString("marker_mapping_bg_hex_key", "");
                    TAConfigurations.setString(markerMappingBackgroundHexKeyName, markerMappingBackgrondHexName);

                    String markerFilterFieldMapping = layerParametersJSON.optString("marker_filter_field_mapping", "");
                    TAConfigurations.setString(markerFilterFieldMappingKey, markerFilterFieldMapping);

                    String markerFilterField = layerParametersJSON.optString("marker_filter_field", "");
                    TAConfigurations.setString(markerFilterFieldKey, markerFilterField);

                    boolean isMarkerFilterMultiSelection = layerParametersJSON.optBoolean("marker_filter_multiselection", false);
                    TAConfigurations.setBoolean(markerFilterMultiselectionKey, isMarkerFilterMultiSelection);

                    //If feedUrl starts with neither 'http' nor '/' and contains neither $<web_url> nor $<base_url>, add / to the beginning of the url
                    if(!feedUrl.startsWith("http") && !feedUrl.contains("$<web_url>") && !feedUrl.contains("$<base_url>") && !feedUrl.startsWith("/")) {
                        feedUrl = "/" + feedUrl;
                    }

                    //If lazyContentUrl doesn't start with / and isn't empty, add / to the beginning of the url
                    if (!lazyContentUrl.isEmpty() && !lazyContentUrl.startsWith("/")) {
                        lazyContentUrl = "/" + lazyContentUrl;
                    }

                    TAConfigurations.setString(feedUrlKey, feedUrl);

                    TAConfigurations.setString(markerContentUrlKey, lazyContentUrl);

                    // Markers refresh every 60 seconds unless the config sets another interval.
                    int markerRefreshIntervalSecs = layerParametersJSON.optInt("marker_refresh_interval_secs", 60);
                    TAConfigurations.setInt(refreshRateKey, markerRefreshIntervalSecs);

                    // Written only when present. getInt throws if the value cannot be read as a
                    // number, and that exception ends parsingFeature for all later entries.
                    if(layerParametersJSON.has("intermediate_points_distance_in_percentage"))
                        TAConfigurations.setInt(intermediatePointsDistanceInPercentagekey, layerParametersJSON.getInt("intermediate_points_distance_in_percentage"));

                    // Only a "polyline" marker type, in any case, is stored. Any other type leaves
                    // prefix_marker_type and the long-press URL untouched.
                    String markerType = layerParametersJSON.optString("marker_type", "");
                    if(!markerType.isEmpty()) {
                        if (markerType.equalsIgnoreCase("polyline")) {
                            String markerTypeKey = prefix + "_marker_type";
                            TAConfigurations.setString(markerTypeKey, markerType);

                            String markerLongPressUrl = layerParametersJSON.optString("marker_polyline_longpress_url", "");
                            if (!markerLongPressUrl.isEmpty()) {
                                // Both placeholders become %f, so
                                // "x?lat=$<latitude>&lon=$<longitude>" becomes "x?lat=%f&lon=%f".
                                // Latitude must be passed first when formatting.
                                markerLongPressUrl = markerLongPressUrl.replace("$<latitude>", "%f");
                                markerLongPressUrl = markerLongPressUrl.replace("$<longitude>", "%f");
                                TAConfigurations.setString(markerLongPressUrlKey, markerLongPressUrl);
                            }
                        }
                    }
                }
            }
        } else {
            // Shared branch for every prefix other than camera. It follows the same steps and key
            // rules as the camera branch, without the brand text.
            if (layerJSONStr.isEmpty()) {
                TAConfigurations.setBoolean(featureFlagKey, false);
                TAConfigurations.setString(featureJSONDataKey, "");
                return;
            }

            JSONObject layerJSONObj = new JSONObject(layerJSONStr);
            String detailJSONStr = layerJSONObj.optString("detail", "");
            if (detailJSONStr.isEmpty()) {
                TAConfigurations.setBoolean(featureFlagKey, false);
                TAConfigurations.setString(featureJSONDataKey, "");
                return;
            }

            JSONObject detailJSONObj = new JSONObject(detailJSONStr);

            boolean isEnabled = detailJSONObj.optBoolean("is_enabled", false);

            // As for the camera, the detail text is kept only while the layer is enabled, so an
            // empty feature_data key means the layer is off.
            TAConfigurations.setBoolean(featureFlagKey, isEnabled);
            if (isEnabled) {
                TAConfigurations.setString(featureJSONDataKey, detailJSONStr);
            } else {
                TAConfigurations.setString(featureJSONDataKey, "");
            }

            // Per-prefix options; for prefix "incident" the keys are
            // enable_incident_auto_streaming and enable_incident_switch_navigation_bar.
            boolean isEnableAutoStreaming = detailJSONObj.optBoolean("enable_" + prefix + "_auto_streaming", false);
            if (isEnableAutoStreaming)
                TAConfigurations.setBoolean("enable_" + prefix + "_auto_streaming", true);
            else
                TAConfigurations.setBoolean("enable_" + prefix + "_auto_streaming", false);

            boolean isEnableSwitchNavBar= detailJSONObj.optBoolean("enable_" + prefix + "_switch_navigation_bar", false);
            if (isEnableSwitchNavBar)
                TAConfigurations.setBoolean("enable_" + prefix + "_switch_navigation_bar", true);
            else
                TAConfigurations.setBoolean("enable_" + prefix + "_switch_navigation_bar", false);

            String longPressDetailUrl = detailJSONObj.optString("longpress_detail_url", "");
            if (!longPressDetailUrl.isEmpty()) {
                TAConfigurations.setString(longPressDetailUrlKey, longPressDetailUrl);
            }

            // A missing layer section leaves all layer and marker keys for this prefix at their
            // earlier values, even though the flag and data were just updated.
            String layerJsonStr = detailJSONObj.optString("layer", "");
            if (!layerJsonStr.isEmpty()) {
                JSONObject layerJSON = new JSONObject(layerJsonStr);

                boolean isLayerOn = layerJSON.optBoolean("layer_on", true);
                TAConfigurations.setBoolean(layerTogOnKey, isLayerOn);

                boolean isVisible = layerJSON.optBoolean("visibility", true);
                TAConfigurations.setBoolean(visibilityKey, isVisible);

                String associatedLayerIds = layerJSON.optString("associated_layer_ids", "");
                TAConfigurations.setString(associatedIDsKey, associatedLayerIds);

                String conflictLayerIds = layerJSON.optString("conflict_layer_id", "");
                TAConfigurations.setString(conflictIDsKey, conflictLayerIds);

                int layerZIndex = layerJSON.optInt("layer_z_index", 1);
                TAConfigurations.setInt(zIndexKey, layerZIndex);

                String layerParametersJsonStr = layerJSON.optString("layer_parameters", "");
                if (!layerParametersJsonStr.isEmpty()) {
                    JSONObject layerParametersJSON = new JSONObject(layerParametersJsonStr);

                    String feedUrl = layerParametersJSON.optString("marker_feeds_url", "");
                    String lazyContentUrl = layerParametersJSON.optString("marker_lazy_content_url", "");
                    String legendHtmlDetail = layerParametersJSON.optString("legend_html_detail", "");
                    TAConfigurations.setString(markerLegendHtmlDetailKey, legendHtmlDetail);

                    String markMappingZindex = layerParametersJSON.optString("marker_mapping_zindex", "");
                    TAConfigurations.setString(markerMappingZindexKey, markMappingZindex);

                    String tilePolylineUrl = layerParametersJSON.optString("tile_polyline_url", "");
                    TAConfigurations.setString(tilePolylineUrlKey, tilePolylineUrl);

                    String markMappingZindexKeyName = layerParametersJSON.optString("marker_mapping_zindex_key", "");
                    // Stored under the underscore-free key built above, for example
                    // "incidentmarker_mapping_zindex_key".
                    TAConfigurations.setString(markerMappingZindexKeyName, markMappingZindexKeyName);

                    String markerfeedsTypeStr = layerParametersJSON.optString("marker_feeds_type", "");
                    TAConfigurations.setString(markerFeedsTypeKey, markerfeedsTypeStr);

                    String markerFeedsRequestForamt = layerParametersJSON.optString("marker_feeds_request_format", "");
                    TAConfigurations.setString(markerFeedsRequestFormatKey, markerFeedsRequestForamt);

                    String markerFeedsRequestHeader = layerParametersJSON.optString("marker_feeds_request_header", "");
                    TAConfigurations.setString(markerFeedsRequestHeaderKey, markerFeedsRequestHeader);

                    String markerTriggerType = layerParametersJSON.optString("marker_trigger_type", "");
                    TAConfigurations.setString(markerTriggerTypeKey, markerTriggerType);

                    String markerPopoverTitle = layerParametersJSON.optString("marker_popover_title", "");
                    TAConfigurations.setString(markerPopoverTitleKey, markerPopoverTitle);

                    String markerPopoverMappingTitle = layerParametersJSON.optString("marker_popover_mapping_title", "");
                    TAConfigurations.setString(markerPopoverMappingTitleKey, markerPopoverMappingTitle);

                    String markerPopoverMappingTitleName = layerParametersJSON.optString("marker_popover_mapping_title_key", "");
                    TAConfigurations.setString(markerPopoverMappingTitleKeyName, markerPopoverMappingTitleName);

                    String markerPopoverHtmlTemplate = layerParametersJSON.optString("marker_popover_html_template", "");
                    TAConfigurations.setString(markerPopoverHtmlTemplateKey, markerPopoverHtmlTemplate);

                    String markerIcon = layerParametersJSON.optString("marker_icon", "");
                    TAConfigurations.setString(markerIconKey, markerIcon);

                    String markerMappingIcons = layerParametersJSON.optString("marker_mapping_icons", "");
                    TAConfigurations.setString(markerMappingIconsKey, markerMappingIcons);

                    String markerMappingIconsGlow = layerParametersJSON.optString("marker_mapping_icons_glow", "");
                    TAConfigurations.setString(markerMappingIconsGlowKey, markerMappingIconsGlow);

                    String markerMappingIconsName = layerParametersJSON.optString("marker_mapping_icons_key", "");
                    TAConfigurations.setString(markerMappingIconsKeyName, markerMappingIconsName);

                    String markerMappingBackgrondHex = layerParametersJSON.optString("marker_mapping_bg_hex", "");
                    TAConfigurations.setString(markerMappingBackgroundHexKey, markerMappingBackgrondHex);

                    String markerMappingBackgrondHexName = layerParametersJSON.optString("marker_mapping_bg_hex_key", "");
                    TAConfigurations.setString(markerMappingBackgroundHexKeyName, markerMappingBackgrondHexName);

                    String markerFilterFieldMapping = layerParametersJSON.optString("marker_filter_field_mapping", "");
                    TAConfigurations.setString(markerFilterFieldMappingKey, markerFilterFieldMapping);

                    String markerFilterField = layerParametersJSON.optString("marker_filter_field", "");
                    TAConfigurations.setString(markerFilterFieldKey, markerFilterField);

                    boolean isMarkerFilterMultiSelection = layerParametersJSON.optBoolean("marker_filter_multiselection", false);
                    TAConfigurations.setBoolean(markerFilterMultiselectionKey, isMarkerFilterMultiSelection);

                    //If feedUrl starts with neither 'http' nor '/' and contains neither $<web_url> nor $<base_url>, add / to the beginning of the url
                    if(!feedUrl.startsWith("http") && !feedUrl.contains("$<web_url>") && !feedUrl.contains("$<base_url>") && !feedUrl.startsWith("/")) {
                        feedUrl = "/" + feedUrl;
                    }

                    //If lazyContentUrl doesn't start with / and isn't empty, add / to the beginning of the url
                    if (!lazyContentUrl.isEmpty() && !lazyContentUrl.startsWith("/")) {
                        lazyContentUrl = "/" + lazyContentUrl;
                    }

                    TAConfigurations.setString(feedUrlKey, feedUrl);

                    TAConfigurations.setString(markerContentUrlKey, lazyContentUrl);

                    int markerRefreshIntervalSecs = layerParametersJSON.optInt("marker_refresh_interval_secs", 60);
                    TAConfigurations.setInt(refreshRateKey, markerRefreshIntervalSecs);

                    // Same rule as the camera branch: a value that cannot be read as a number
                    // makes getInt throw and ends parsingFeature.
                    if(layerParametersJSON.has("intermediate_points_distance_in_percentage"))
                        TAConfigurations.setInt(intermediatePointsDistanceInPercentagekey, layerParametersJSON.getInt("intermediate_points_distance_in_percentage"));

                    // Non-polyline marker types are not stored, so readers find prefix_marker_type
                    // either unset or "polyline" in whatever case the config used.
                    String markerType = layerParametersJSON.optString("marker_type", "");
                    if(!markerType.isEmpty()) {
                        if (markerType.equalsIgnoreCase("polyline")) {
                            String markerTypeKey = prefix + "_marker_type";

                            TAConfigurations.setString(markerTypeKey, markerType);

                            String markerLongPressUrl = layerParametersJSON.optString("marker_polyline_longpress_url", "");
                            if (!markerLongPressUrl.isEmpty()) {
                                // The result is a format string for latitude then longitude, with
                                // both placeholders replaced by %f.
                                markerLongPressUrl = markerLongPressUrl.replace("$<latitude>", "%f");
                                markerLongPressUrl = markerLongPressUrl.replace("$<longitude>", "%f");
                                TAConfigurations.setString(markerLongPressUrlKey, markerLongPressUrl);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks one environment's value from a JSON object keyed by environment name and stores it
     * under environmentKey. With {"production":"p","staging":"s"}, "production" stores "p". A
     * missing or empty production entry stores "s", and if staging is missing too, "" is stored.
     * Null or empty input writes nothing, and malformed JSON throws.
     */
    public static void setEnvironmentString(String environmentLayer, String environmentKey, String environmentType) throws JSONException {
        if(environmentLayer != null && !environmentLayer.isEmpty()) {

            JSONObject environmentJsonObj = new JSONObject(environmentLayer);
            String valueStr = environmentJsonObj.optString(environmentType, "");
            
            // The fallback always uses "staging", whichever environment was asked for, so a config
            // that lacks a value for the chosen environment gets the staging value rather than
            // keeping the old one.
            if(!valueStr.isEmpty())
                TAConfigurations.setString(environmentKey, valueStr);
            else
                TAConfigurations.setString(environmentKey, environmentJsonObj.optString("staging", ""));
        }
    }

    /**
     * Copies tile layer settings from a feature's stored detail text into the keys passed in. Gson
     * maps the detail's layer object to DetailLayer, and any null key argument skips that setting.
     * Empty text, usually meaning the feature is disabled, writes nothing.
     */
    public static void applyTileLayer(String layerJsonStr, String tilesUrlKey, String legendKey, String layerOnKey, String zindexKey, String refreshIntervalKey) throws JSONException {

        if (layerJsonStr != null && !layerJsonStr.isEmpty()) {

            Gson gson = new Gson();
            JSONObject basicLayerJsonObj = new JSONObject(layerJsonStr);
            // The layer object comes back as text through optString, so Gson parses it on its own.
            // A malformed layer makes Gson throw a runtime exception that propagates out of
            // parsingFeature.
            String layerJsonStrAsJsonObj = basicLayerJsonObj.optString("layer", "");
            if (!layerJsonStrAsJsonObj.isEmpty()) {
                DetailLayer detailLayer = gson.fromJson(layerJsonStrAsJsonObj, DetailLayer.class);
                if (detailLayer != null) {
                    // The layer-on flag is always written once a layer parses. The z-index, tile
                    // URL, legend and refresh interval are written only when both their key and
                    // their value are non-null, so missing values keep their older stored
                    // settings.
                    TAConfigurations.setBoolean(layerOnKey, detailLayer.isLayerOn());

                    if (zindexKey != null && detailLayer.getLayerZIndex() != null) {
                        TAConfigurations.setInt(zindexKey, detailLayer.getLayerZIndex());
                    }

                    if (detailLayer.getLayerParameters() != null) {

                        DetailLayerParameters layerParameters = detailLayer.getLayerParameters();

                        if (tilesUrlKey != null && layerParameters.getTileServer() != null) {
                            TAConfigurations.setString(tilesUrlKey, layerParameters.getTileServer());
                        }

                        if (legendKey != null && layerParameters.getLegendHtmlDetail() != null) {
                            TAConfigurations.setString(legendKey, layerParameters.getLegendHtmlDetail());
                        }

                        // Only weather radar passes a refresh interval key, so only its marker
                        // refresh interval is ever stored here.
                        if (refreshIntervalKey != null && layerParameters.getMarkerRefreshIntervalSecs() != null) {
                            TAConfigurations.setInt(refreshIntervalKey, layerParameters.getMarkerRefreshIntervalSecs());
                        }
                    }
                }
            }

            // Read from the detail's top level, not from the layer. It is always stored under the
            // fixed key road_condition_detail_url, whichever tile layer provides it.
            String roadConditionDetailUrl = basicLayerJsonObj.optString("road_condition_detail_url", "");
            if(!roadConditionDetailUrl.isEmpty()) {

                // Placeholders become format specifiers:
                // "x?lat=[latitude]&lng=[longitude]&z=[zoomLevel]" becomes "x?lat=%f&lng=%f&z=%d".
                // The zoom level must therefore be formatted as an integer.
                roadConditionDetailUrl = roadConditionDetailUrl.replace("[latitude]", "%f");
                roadConditionDetailUrl = roadConditionDetailUrl.replace("[longitude]", "%f");
                roadConditionDetailUrl = roadConditionDetailUrl.replace("[zoomLevel]", "%d");

                TAConfigurations.setString("road_condition_detail_url", roadConditionDetailUrl);
            }
        }
    }
}
