/*
 * Runs the app's splash screen. In onCreate it loads configuration, starts background requests
 * (push channel info, a pending report log, the TTS mapping, favourites and monitor lists), asks
 * Firebase for a push token and plays the logo animation; on a device that CommonUtils reports as
 * rooted it only shows a blocking warning. registerPushToken posts startupRunnable after
 * splashDelay, and its handleStartupIntent picks the next screen: MainActivity for a route_id or
 * open_marker extra, otherwise the first pending onboarding step from navigateToNextScreen. After
 * push registration, the stored transfer_status decides whether checkTransferStatus starts polling
 * once per second through transferCheckRunnable. Both runnables share one handler, and onDestroy
 * removes them from it.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.NotificationDataV7;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.managers.OnClearFromRecentService;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WelcomeActivity displays a simple welcome screen and handles the startup intent extras
 */
public class WelcomeActivity extends BaseActivity {
	/**
	 * Delay in milliseconds between registerPushToken and the scheduled handleStartupIntent call.
	 */
	public int splashDelay = 3000; // 3 seconds
	/**
	 * Filled by resizeLogoBackgrounds on each call; only widthPixels is read.
	 */
	public DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread, so every runnable posted here runs on the UI thread.
	 */
	public Handler handler = new Handler();
	public Context activityContext;
    /**
     * Created in onCreate only on the non-rooted path, so it stays null on a rooted device;
     * registerPushToken posts it and onDestroy removes it.
     */
    public Runnable startupRunnable = null;
    /**
     * Also created only on the non-rooted path; checkTransferStatus re-posts it to keep polling,
     * and onDestroy removes it.
     */
    public Runnable transferCheckRunnable = null;

    /**
     * Opens MainActivity on the given route; SINGLE_TOP with CLEAR_TOP reuses an existing
     * MainActivity instance in the task instead of stacking a new one.
     */
    public void activateRoute(int routeID){
        Intent mainPageIntent = new Intent(getApplicationContext(), MainActivity.class);
        mainPageIntent.putExtra("route_id", routeID);
        mainPageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainPageIntent);
        // Unlike openMarker and navigateToNextScreen, which finish at once, this screen finishes
        // 3000 ms after MainActivity is started; this runnable is not one of the two that
        // onDestroy removes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000); //3000 is the delayed time in milliseconds.
    }

    /**
     * Returns true only when Play services reports SUCCESS. Otherwise the user is told why: a
     * resolvable error gets the system dialog, any other code gets a long toast with the error
     * text.
     */
    public boolean checkGoogleServiceAvailable() {
        boolean useGoogleMaps;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(WelcomeActivity.this);
        useGoogleMaps = resultCode == ConnectionResult.SUCCESS;

        if (!useGoogleMaps  ) {
            if(googleApiAvailability.isUserResolvableError(resultCode)){
                // 9000 is the request code that onActivityResult matches, so a successful
                // resolution from this dialog leads to registerPushToken.
                googleApiAvailability.getErrorDialog(this, resultCode, 9000).show();
            }
            else {
                ToastHelper.showLongDurationToast(this, googleApiAvailability.getErrorString(resultCode));
            }
        }
        return useGoogleMaps;
    }

	/**
	 * Load definable splash background if brand asset enabled
	 */
	public final void loadSplashBackground() {
		// Does nothing unless the brand asset flag is on (default false), leaving the layout's own
		// background.
		if(TAConfigurations.getBoolean("enable_feature_brand_assets", false)) {
			ImageView splashBackground = (ImageView) findViewById(R.id.iv_ta_background);

			// The image path depends on the current orientation, so portrait and landscape can use
			// different files.
			String path = Utilities.getSplashImagePath(getResources().getConfiguration().orientation);

			if(path != null) {
				// BitmapFactory.decodeFile returns null when the file cannot be decoded, and
				// setImageBitmap(null) then clears the ImageView.
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				splashBackground.setImageBitmap(bitmap);
			}
		}
	}
    /**
     * Asks the server for the device's data transfer status, keyed by hashed device ID and API
     * key, and stores the value under transfer_status, which registerPushToken reads on a later
     * registration.
     */
    public final void checkTransferStatus() {
        StringBuilder URLBuilder = new StringBuilder();

        // Unlike the other builders here, this path is a literal with its own leading slash.
        URLBuilder.append(TAConfigurations.getString("base_url", "https://traveller.example/ext_api/"))
                .append(TAConfigurations.getString("app_identifier", ""))
                .append("/check_trans_status/get")
                .append("?").append(APIResource.KEY_DEVICE_ID).append("=").append(TAContext.getHashedDeviceID())
                .append("&").append(APIResource.KEY_API_KEY).append("=").append(TAConfigurations.getString(APIResource.KEY_API_KEY, ""));

        // Request a string response from the provided URL.
        ServerDelegate.volleyStringRequest(
                Request.Method.GET,  URLBuilder.toString(), "",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // A missing key yields "", which falls into the re-poll branch below.
                            String transferStatus = jsonObj.optString("transfer_status","");
                            TAConfigurations.setString("transfer_status", transferStatus);
                            // A ready or async transfer loads the V7 monitor list only when the
                            // new list API flag is on; with the flag off nothing further happens.
                            if (transferStatus.equals("async") || transferStatus.equals("ready")){
                                if(TAConfigurations.getBoolean("enable_new_advance_monitoring_get_list_api", false)) {
                                    loadAdvanceMonitorListV7();
                                }
                            }
                            else if (!isDestroyed()) {
                                // Any status other than "async" or "ready", including an empty
                                // one, polls again in 1000 ms; the loop ends only on one of those
                                // two values, a JSON parse failure, a request error or this
                                // screen's destruction.
                                handler.postDelayed(transferCheckRunnable, 1000);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.d("checkMigration", "error=" + error.toString());
                    }
                });
    }

    /**
     * Fetches push channel metadata when the region selection data names a URL for it. The
     * response body is stored unparsed under push_channels_info, and no error listener is passed,
     * so a failed request leaves the stored value unchanged.
     */
    public final void fetchPushChannelsInfo() {
        String regionData = TAConfigurations.getString("region_selection_feature_data", "");
        if (regionData != null && !regionData.isEmpty()) {
            try {
                // Malformed region data throws JSONException here, which the catch below swallows,
                // so no request is made.
                JSONObject jsonObject = new JSONObject(regionData);
                String channelsUrl = jsonObject.optString("push_channels_info_url", "");

                if (!channelsUrl.isEmpty()) {
                    String channelsUrlEndpoint = channelsUrl;
                    // Keeps exactly one slash between app_identifier and the path, e.g.
                    // "push/channels" becomes "/push/channels", while "/push/channels" is used as
                    // it is.
                    if (!channelsUrlEndpoint.startsWith("/")) {
                        channelsUrlEndpoint = "/" + channelsUrlEndpoint;
                    }

                    StringBuilder URLBuilder = new StringBuilder();
                    URLBuilder.append(TAConfigurations.getString("base_url", "https://traveller.example/ext_api/"))
                            .append(TAConfigurations.getString("app_identifier", ""))
                            .append(channelsUrlEndpoint)
                            .append("?").append(APIResource.KEY_API_KEY).append("=").append(TAConfigurations.getString(APIResource.KEY_API_KEY, ""));

                    ServerDelegate.volleyStringRequest(
                            Request.Method.GET, URLBuilder.toString(), "",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    TAConfigurations.setString("push_channels_info", response);
                                }
                            }, null);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads a locally saved report log. The file is deleted only after a non-null response, so
     * after a failed request it stays on disk and is sent again the next time this runs.
     */
    public final void submitReportLog() {
        String reportLog = Utilities.readReportLogFromFile(this);
        if (reportLog != null && !reportLog.isEmpty()){

            // The whole log travels in the query string of a POST with an empty body; URLEncoder
            // turns "a b&c" into "a+b%26c" so spaces and separators survive.
            StringBuilder URLBuilder = new StringBuilder();
            // Like the other request URLs, this relies on base_url ending in "/".
            URLBuilder.append(TAConfigurations.getString("base_url", "https://traveller.example/ext_api/"))
                    .append(TAConfigurations.getString("app_identifier", ""))
                    .append(APIResource.URL_REPORT_LOG)
                    .append("?").append(APIResource.KEY_API_KEY).append("=").append(TAConfigurations.getString(APIResource.KEY_API_KEY, ""))
                    .append("&report_log=").append(URLEncoder.encode(reportLog));

            ServerDelegate.volleyStringRequest(
                    Request.Method.POST, URLBuilder.toString(), "",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A successful Volley delivery counts as accepted, whatever the body
                            // says.
                            if (response != null){
                                Utilities.deleteReportLogFile(WelcomeActivity.this);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.i("log", "Submit report log has an issue.");
                        }
                    });
        }
    }

	/**
	 * Downloads the server's TTS mapping into app-private storage only once: when a file with the
	 * configured name already exists, nothing is requested. With a null configured name the
	 * existence check is skipped, so the download runs on every call.
	 */
	public final void downloadTtsMapping(final Context context) {
		String ttsMappingUrl = Utilities.getTTSMappingUrl();

		if (ttsMappingUrl != null && !ttsMappingUrl.isEmpty()) {

			String fileName = Utilities.getTTSMappingFileName();
			if (fileName != null) {
				try {
					// getFileStreamPath points into the app's internal files directory, the same
					// place writeToFile is given the name below.
					File TTSMappingFile = context.getFileStreamPath(fileName);
					if (TTSMappingFile.exists()) {
						return;
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			StringBuilder URLBuilder = new StringBuilder();
			URLBuilder.append(ttsMappingUrl);

			ServerDelegate.volleyStringRequest(
					Request.Method.GET, URLBuilder.toString(), "",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (response != null){
								// The name is read again inside the callback; when it is null the
								// response goes to server_tts_table.json.
								String fileName = Utilities.getTTSMappingFileName();
								if (fileName == null) {
									fileName = "server_tts_table.json";
								}
								// The response passes through convertISOToUTF8 before it is
								// written.
								Utilities.writeToFile(MyApplication.getInstance().getApplicationContext(), Utilities.convertISOToUTF8(response), fileName, true);

							}
						}
					}, null);
		}
	}

    /**
     * Routes this launch: route_id takes priority over open_marker, and with neither extra (or no
     * intent) the onboarding chain in navigateToNextScreen decides.
     */
    public final void handleStartupIntent(){
        if (getIntent() != null) {
            if(getIntent().hasExtra("route_id")){
				// If the extra was stored with a type other than int, getIntExtra logs a warning
				// and returns the default 0.
				int routeID = getIntent().getIntExtra("route_id", 0);
				Log.i("apptag", "welcome routeID:" + routeID);
                // With an empty favourites cache the route list is fetched first, so MainActivity
                // opens with favourites filled. activateRoute runs in that path only when the
                // response parses to a non-null list.
                if(CurrentFavouriteLists.getInstance().getFavouriteRoutes().isEmpty()){
                    CurrentFavouriteLists.getInstance().updateFavouriteRoutes(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response){
                            Logger.d("getRouteList", "Main page, response=" + response);
                            // Gson builds an ArrayList for the List type token; a body of "null"
                            // gives null, while malformed JSON makes Gson throw.
                            ArrayList<RouteProfile> routeList = new Gson().fromJson(response, new TypeToken<List<RouteProfile>>() {}.getType());
                            // The cache is cleared before refilling, so the rebuilt list holds
                            // only routes from this response.
                            CurrentFavouriteLists.getInstance().getFavouriteRoutes().clear();
                            if(routeList!=null){
                                for(RouteProfile route : routeList){
                                    // The last-updated value is scaled by 1000 in long arithmetic,
                                    // so 1700000000 becomes 1700000000000 without int overflow.
                                    route.setRecentTime(route.getLastUpdatedTime() * 1000L, false);
                                    // Only routes whose isIs_favorite() returns true are added,
                                    // and cached data is merged once per added route.
                                    if(route.isIs_favorite()){
                                        CurrentFavouriteLists.getInstance().getFavouriteRoutes().add(route);
                                        CurrentFavouriteLists.getInstance().addCachedDataToFavouriteRoutes(WelcomeActivity.this);
                                    }
                                }
                                activateRoute(routeID);
                            }
                        }
                    });
                }
                else{
                    activateRoute(routeID);
                }
            }
            else if (getIntent().hasExtra("open_marker")) {
                openMarker(getIntent().getStringExtra("open_marker"));
            }
            else{
                navigateToNextScreen();
            }
        }
        else{
            navigateToNextScreen();
        }
    }

    /**
     * Reloads the bundled config when any of brand_info, feature, theme or google_api_key is
     * stored empty; when all four are present it only rebuilds the in-memory globals from what is
     * stored.
     */
    public final void initConfig() {
        if (TAConfigurations.getString("brand_info", "").isEmpty() ||
                TAConfigurations.getString("feature", "").isEmpty() ||
                TAConfigurations.getString("theme", "").isEmpty() ||
                TAConfigurations.getString("google_api_key", "").isEmpty() ){

            ConfigManager.loadConfigFileFromAsset();
        }
        else
        {
            ConfigManager.initGlobalVariablesWithConfig();
        }
    }

    /**
     * Starts the user-specific fetches without waiting for their results: favourite routes, the
     * TTS mapping, one of the two monitor list endpoints chosen by the V7 flag, and, only with a
     * non-empty token, the remote cameras and routes.
     */
    public final void fetchUserData() {
        CurrentFavouriteLists.getInstance().updateFavouriteRoutes(WelcomeActivity.this);
        downloadTtsMapping(WelcomeActivity.this);

        if(TAConfigurations.getBoolean("enable_new_advance_monitoring_get_list_api", false)) {
            loadAdvanceMonitorListV7();
        }
        else {
            loadAdvanceMonitorList();
        }
		if (!MyApplication.getInstance().getToken().isEmpty()) {
			String weburl = TAConfigurations.getString("web_url", "");
			if (weburl != null && !weburl.endsWith("/")) {
				weburl = weburl + "/";
				TAConfigurations.setString("web_url", weburl);
			}

            // Cameras are requested with null listeners, so this class ignores both the result and
            // any error.
            ServerDelegate.getMy511CamerasRequest(weburl + TAConfigurations.getString("get_user_cameras_url", "api/my511/GetUserCameras"), "", null, null);
            ServerDelegate.get511RoutesRequest(weburl + TAConfigurations.getString("get_511_routes_url", "api/my511/GetMyRoutes"),
                    "", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A null parse keeps the current remote routes; an empty array
                            // replaces them with an empty list.
                            ArrayList<Remote511Route> routes = new Gson().fromJson(response, new TypeToken<ArrayList<Remote511Route>>() {}.getType());
                            if (routes != null) {
                                CurrentFavouriteLists.getInstance().setRemote511Routes(routes);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Logs the server's error body decoded as UTF-8, only when the error
                            // carries a network response with data.
                            if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                                try {
                                    String errorMessage = new String(error.networkResponse.data,"utf-8");
                                    Logger.d("getrouteserror", errorMessage);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Fetches monitor notifications from the older endpoint, which returns a bare JSON array; the
     * array is re-serialised and mapped with Gson, and the cached notifications are replaced only
     * when the result is non-null.
     */
    public final void loadAdvanceMonitorList() {
		try {
			StringBuilder URLBuilder = new StringBuilder();

			URLBuilder.append(TAConfigurations.getString("base_url", "https://traveller.example/ext_api/"))
            .append(TAConfigurations.getString("app_identifier", ""))
            .append(APIResource.URL_GET_ADVANCE_MONITOR_LIST)
            .append("?").append(APIResource.KEY_DEVICE_ID).append("=").append(TAContext.getHashedDeviceID())
            .append("&").append(APIResource.KEY_API_KEY).append("=").append(TAConfigurations.getString(APIResource.KEY_API_KEY, ""));

			ServerDelegate.volleyJsonArrayRequest(
            Request.Method.GET, URLBuilder.toString(), "",
            new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Logger.d("notifications", "response=" + response);
                    ArrayList<NotificationData> notifications = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<NotificationData>>() {}.getType());
                    if(notifications != null){
                        CurrentFavouriteLists.getInstance().setNotificationData(notifications);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.d("notifications", "error=" + error.toString());
                }
            });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }

    /**
     * Fetches monitor notifications from the V7 endpoint, whose response is an object wrapping a
     * status message and the notification list.
     */
    public final void loadAdvanceMonitorListV7(){
        try {
            StringBuilder URLBuilder = new StringBuilder();

            URLBuilder.append(TAConfigurations.getString("base_url", "https://traveller.example/ext_api/"))
            .append(TAConfigurations.getString("app_identifier", ""))
            .append(APIResource.URL_GET_ADVANCE_MONITOR_LIST_V7)
            .append("?").append(APIResource.KEY_DEVICE_ID).append("=").append(TAContext.getHashedDeviceID())
            .append("&").append(APIResource.KEY_API_KEY).append("=").append(TAConfigurations.getString(APIResource.KEY_API_KEY, ""));

            ServerDelegate.volleyStringRequest(
                    Request.Method.GET, URLBuilder.toString(), "",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Logger.d("notifications", "response=" + response);
                            NotificationDataV7 notificationDataV7 = new Gson().fromJson(response, NotificationDataV7.class);
                            if (notificationDataV7 == null) {
                                // A body that parses to null leaves both the stored message and
                                // the cached notifications untouched.
                                return;
                            }
                            // The message is stored even when the wrapped list is missing.
                            TAConfigurations.setString("Advance_monitoring_trans_status_message", notificationDataV7.getMessage());
                            ArrayList<NotificationData> notifications = notificationDataV7.getAdvs();
                            if(notifications != null){
                                CurrentFavouriteLists.getInstance().setNotificationData(notifications);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.d("notifications", "error=" + error.toString());
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
	/**
	 * After getting play services available message when user clicks ok
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only the Play services resolution request code is handled, and only RESULT_OK retries
		// push registration; a cancelled dialog leads to no registration from here.
		switch (requestCode){
			case 9000:
				if (resultCode == RESULT_OK){
                    registerPushToken();
                }
			break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;
        Utilities.keepScreenOn(this);
        setContentView(R.layout.activity_welcome);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Display density is cached for Convert, e.g. 2.0 on a 320 dpi screen, since density is
		// dpi divided by 160.
		Convert.mDensity = this.getResources().getDisplayMetrics().density;
        startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        loadSplashBackground();

        // On a rooted device none of the startup work below runs: no config load, no requests, no
        // push registration and no scheduled navigation; the only exit is the warning dialog.
        if (CommonUtils.isRooted(this)){
            showRootedDialog();
        }
        else{
            // async runnable of startup handling
            startupRunnable = new Runnable() {
                public void run() {
                    handleStartupIntent();
                }
            };
            // check transfer status after migration
            transferCheckRunnable = new Runnable() {
                public void run() {
                    checkTransferStatus();
                }
            };
            // Config is loaded before the requests below, which read base_url, app_identifier and
            // the API key from TAConfigurations.
            initConfig();
            fetchPushChannelsInfo();
            submitReportLog();
            ConfigManager.getInstance().start();
            // startupRunnable is posted only from registerPushToken, so navigation is scheduled
            // here only when Play services are available; otherwise it waits for the dialog result
            // in onActivityResult.
            if (checkGoogleServiceAvailable())
                registerPushToken();
            // Split backgrounds are sized in both branches; with the animation off they are hidden
            // right after.
            resizeLogoBackgrounds();
			if(TAConfigurations.getBoolean("ShowSplashAnimation", true)) {
				playSplashAnimation();
			} else {				
				ImageView logo_iv = (ImageView) findViewById(R.id.iv_logo);
				if(TAConfigurations.getBoolean("Enable511LogoOnSplash", true)) {
					logo_iv.setVisibility(View.VISIBLE);
				} else {
					logo_iv.setVisibility(View.GONE);
				}
				// With no animation to slide them out, the two halves are hidden directly so the
				// background shows through.
				findViewById(R.id.rl_logo_bg_left).setVisibility(View.GONE);
				findViewById(R.id.rl_logo_bg_right).setVisibility(View.GONE);
			}
        }
    }

    @Override
    public void onDestroy() {
        // Drops a pending startup handling and transfer check so neither runs after the activity
        // is destroyed.
        handler.removeCallbacks(startupRunnable);
        handler.removeCallbacks(transferCheckRunnable);
        super.onDestroy();
    }

    @Override
    public void onStart(){
        super.onStart();
        ClickStreamV2.logEvent("Page_Splash");
    }

    /**
     * Forwards a non-empty marker extra to MainActivity and finishes at once; a null or empty
     * extra falls back to the onboarding chain.
     */
    public void openMarker(String extra) {
        if(extra != null && !extra.isEmpty()) {
            Intent mainPageIntent = new Intent(getApplicationContext(), MainActivity.class);
            mainPageIntent.putExtra("open_marker", extra);
            mainPageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainPageIntent);
            finish();
        }
        else{
            navigateToNextScreen();
        }
    }

    @Override
    public void setupWidgets() {

    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public void onBrandInfoChanged() {

    }

    @Override
    public void onFeatureChanged() {

    }

    /** navigate to the next screen once showing welcome screen is finished */
	public final void navigateToNextScreen() {
		// Picks the first pending step in a fixed order: disclaimer, permissions, alert filter,
		// push channel choice, login, ads, and finally MainActivity. The disclaimer flag defaults
		// to true, so a first launch with no stored flags goes to DisclaimerActivity; with
		// enable_disclaimer_for_each_applaunch on it is shown again even after agreement.
		Intent mainPageIntent;
		if (TAConfigurations.getBoolean("enable_feature_disclaimer", true) &&
				(!TAConfigurations.getBoolean("disclaimer_agreed", false) ||
                    TAConfigurations.getBoolean("enable_disclaimer_for_each_applaunch", false))){
			mainPageIntent = new Intent(this, DisclaimerActivity.class);
		}
		else if(!TAConfigurations.getBoolean("permission_requested", false)) {
			mainPageIntent = new Intent(this, PermissionsActivity.class);
		}
		else if (TAConfigurations.getBoolean("enable_feature_alert_management", false) &&
				!TAConfigurations.getBoolean("auto_alert_shown", false)){
            mainPageIntent = new Intent(this, AutoAlertFilterActivity.class);
        }
        else if (TAConfigurations.getBoolean("onboarding_region_selection", false) &&
                !TAConfigurations.getBoolean("push_channel_chose", false)) {
            if (TAConfigurations.getBoolean("enable_legacy_push_channel", false)) {
                mainPageIntent = new Intent(this, ChoosePushChannelsActivityLegacy.class);
            }
            else {
                mainPageIntent = new Intent(this, ChoosePushChannelsActivity.class);
            }
        }
        else if (TAConfigurations.getBoolean("onboarding_login", false) &&
                !TAConfigurations.getBoolean("login_page_shown", false) &&
                TAConfigurations.getBoolean("enable_feature_my_511", false)) {
            mainPageIntent = new Intent(this, LoginActivity.class);
        }
        else if (Utilities.needShowAdsActivity()) {
            mainPageIntent = new Intent(this, AdsActivity.class);
        }
        else{
            mainPageIntent = new Intent(getApplicationContext(), MainActivity.class);
        }
		// Every target gets SINGLE_TOP with CLEAR_TOP, and the splash screen finishes so Back does
		// not return to it.
		mainPageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainPageIntent);
		finish();
	}

    /**
     * Requests the Firebase token asynchronously and sends it to the server when it arrives.
     * fetchUserData and the delayed startup handling are started right after the request, without
     * waiting for the token, so navigation is not held back by a slow or failed token fetch.
     */
    public final void registerPushToken(){
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On failure nothing is registered and the transfer check below is
                        // skipped; startup continues regardless.
                        if (!task.isSuccessful()) {
                            Log.w("FCM", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        try {
                            ServerDelegate.postRegistration(token, new Response.Listener<JSONObject>(){
                                @Override
                                public void onResponse(JSONObject response){
									// With the transfer check feature on, a stored async or ready
									// status reuses the saved value, and any other status,
									// including none, starts the polling loop in
									// checkTransferStatus.
									if(TAConfigurations.getBoolean("enable_feature_checking_transfer", false)) {
										String transferStatus = TAConfigurations.getString("transfer_status", "");
										if (transferStatus.equals("async") || transferStatus.equals("ready")) {
											if(TAConfigurations.getBoolean("enable_new_advance_monitoring_get_list_api", false)) {
												loadAdvanceMonitorListV7();
											}
										} else {
											checkTransferStatus();
										}
									}
                                }
                            });
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("FCM", "token received");

                    }
                });
        fetchUserData();
        // handleStartupIntent runs splashDelay ms (3000 by default) after this point unless
        // onDestroy removes it first.
        handler.postDelayed(startupRunnable, splashDelay);
    }

    /**
     * Sets each split background to half the screen width so the two meet in the middle; with
     * integer division a 1081 px screen gives 540 px each, leaving one pixel uncovered.
     */
    public final void resizeLogoBackgrounds() {
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        RelativeLayout logoLeftBg = (RelativeLayout) findViewById(R.id.rl_logo_bg_left);
        RelativeLayout logoRightBg = (RelativeLayout) findViewById(R.id.rl_logo_bg_right);

        RelativeLayout.LayoutParams logoLeftBgLayoutParams = (RelativeLayout.LayoutParams) logoLeftBg.getLayoutParams();
        logoLeftBgLayoutParams.width = displayMetrics.widthPixels / 2;
        logoLeftBg.setLayoutParams(logoLeftBgLayoutParams);

        RelativeLayout.LayoutParams logoRightBgLayoutParams = (RelativeLayout.LayoutParams) logoRightBg.getLayoutParams();
        logoRightBgLayoutParams.width = displayMetrics.widthPixels / 2;
        logoRightBg.setLayoutParams(logoRightBgLayoutParams);
    }

    /**
     * Scales the logo in, then on its end slides the left and right background halves off their
     * sides; fill-after on each animation keeps the final state, so the halves stay off-screen
     * instead of snapping back.
     */
    public final void playSplashAnimation() {
		ImageView logo_iv = (ImageView) findViewById(R.id.iv_logo);
		// Visibility follows the same flag as the non-animated branch in onCreate.
		if(TAConfigurations.getBoolean("Enable511LogoOnSplash", true)) {
			logo_iv.setVisibility(View.VISIBLE);
		} else {
			logo_iv.setVisibility(View.GONE);
		}
		Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
        logoAnimation.setFillAfter(true); // keep changes after animation ends
        logoAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout logoLelfBg = (RelativeLayout) findViewById(R.id.rl_logo_bg_left);
                RelativeLayout logoRightBg = (RelativeLayout) findViewById(R.id.rl_logo_bg_right);

                Animation leftBgAnimation = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.exit_to_left);
                Animation rightBgAnimation = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.exit_to_right);
                leftBgAnimation.setFillAfter(true);
                rightBgAnimation.setFillAfter(true);

                logoLelfBg.setAnimation(leftBgAnimation);
                logoRightBg.setAnimation(rightBgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        logo_iv.startAnimation(logoAnimation);
    }

    @Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

    /**
     * Non-cancelable warning for rooted devices; Back and outside touches are ignored, and OK
     * finishes the activity, so the app does not proceed past this screen on such a device.
     */
    public final void showRootedDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(getString(R.string.warning));
        alertDialogBuilder.setMessage(getString(R.string.rooted_device_warning))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.OK),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        finish();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
