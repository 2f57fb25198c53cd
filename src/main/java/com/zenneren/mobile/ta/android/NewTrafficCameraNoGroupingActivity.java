/*
 * Shows one traffic camera's still images, optional video stream, description and favourite state,
 * and switches between up to eight views through thumbnails. onCreate builds the parallel
 * imageUrls, videoUrls and descriptions lists from one of three intent shapes: a camera JSON
 * payload, a pipe-separated id|name|url string, or a pipe-separated latitude|longitude pair
 * matched against cached camera feeds. Those lists are copied into imageUrlArray, whose slot 0
 * feeds the large preview and whose slots 1 to 8 feed the thumbnails. Thumbnail clicks, the
 * previous and next buttons and state restore all change selectedIndex, and the video, description
 * and preview code read each list at that index. Playback can first fetch a camera record and a
 * secure token that is appended to the stream URL. The favourite icon sends add or delete requests
 * whose JSON body comes from the cameras list, then refreshes the shared favourites cache.
 */
package com.zenneren.mobile.ta.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.customviews.ScalableVideoView;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.FavCamera;
import com.zenneren.mobile.ta.android.json.GroupedCameras;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Most behaviour is switched by TAConfigurations flags that are read at the point of use, inside
 * handlers and callbacks as well as in onCreate. A flag changed while the screen is open therefore
 * affects the next click or callback, not only the initial setup.
 */
public class NewTrafficCameraNoGroupingActivity extends BaseActivity {
    public LinearLayout detailLayout;
    public ImageView backButton;
    public ImageView mainImage;
    /**
     * Thumbnails 1 to 8 map to selectedIndex 0 to 7 and to imageUrlArray slots 1 to 8. For
     * example, thumbnail3 is index 2 and previews imageUrlArray[3].
     */
    public ImageView thumbnail1;
    public ImageView thumbnail2;
    public ImageView thumbnail3;
    public ImageView thumbnail4;
    public ImageView thumbnail5;
    public ImageView thumbnail6;
    public ImageView thumbnail7;
    public ImageView thumbnail8;
    /**
     * imageUrls, videoUrls and descriptions share indices: each code path that appends to one of
     * them also appends to the other two, so any of them can be read at selectedIndex. imageUrls
     * may hold null entries when a camera has no URL.
     */
    public ArrayList<String> imageUrls;
    /**
     * Entries may be null or empty for views that have no stream, so each reader checks both cases
     * before starting playback.
     */
    public ArrayList<String> videoUrls;

    /**
     * Shown while a stream is being opened; the prepared listener in setupVideoListeners hides it
     * again.
     */
    public TextView loadingInfoText;
    public ScalableVideoView videoView;
    public ImageView videoControlIcon;
    public Button videoControlButton;
    public RelativeLayout videoErrorLayout;
    public Button previousButton;
    public Button nextButton;
    public RelativeLayout progressLayout;
    public WebView webView;

    /**
     * Counts finished image loads, whether they succeeded or failed, plus web view page finishes.
     * loadThumbnails resets it to zero, and onImageLoaded hides the progress bar once it reaches
     * imageUrlArray.length.
     */
    public int loadedCount = 0;
    /**
     * Set on the first failed image load and never cleared, so the network error toast appears at
     * most once per activity instance.
     */
    public boolean imageLoadFailed = false;

    /**
     * True when any collected view has a non-empty video URL. loadCameraList resets it before
     * showCamera rebuilds the lists.
     */
    public boolean hasVideoUrl = false;
    /**
     * Records whether the user has put the screen into video mode; the control icon toggles it. It
     * can stay true while a selected view without a stream shows its still image, and a later pick
     * of a view with a stream then starts playback straight away.
     */
    public boolean videoPlaying = false;
    /**
     * Filled from the default display in onCreate; the main image and thumbnail widths are derived
     * from its widthPixels.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();

    public TextView locationText;

    public TextView descriptionText;
    public TextView providerText;
    /**
     * Holds one more slot than imageUrls: slot 0 repeats the first URL for the large preview, and
     * slots 1 onward hold each URL for its thumbnail. For example, three URLs a, b, c give [a, a,
     * b, c].
     */
    public String[] imageUrlArray;
    /**
     * Index of the shown view into imageUrls, videoUrls and descriptions. showCamera resets it to
     * 0, and it is saved and restored across recreation.
     */
    public int selectedIndex = 0;
    public ArrayList<String> descriptions = new ArrayList<String>();
    /**
     * Camera records behind the current screen. In the grouped-views case a single record covers
     * several URLs, so this list is not indexed by selectedIndex; the favourite JSON and the
     * favourite lookups read it instead.
     */
    public ArrayList<Cameras> cameras = new ArrayList<Cameras>();
    /**
     * JSON body for the add and delete favourite requests. It is built from cameras at the end of
     * onCreate and in showCamera, and rebuilt on tap only if still null.
     */
    public String favJson = null;
    /**
     * Cleared only when the intent carries an empty camera_data. This keeps the end of onCreate
     * from calling showCameraDescription and replacing the not-available text set there.
     */
    public boolean showDescription = true;
    /**
     * Taken from the from_fav_camera_list extra. When enable_feature_map_pan_refresh is also on,
     * cameras are looked up in the favourites camera cache instead of the general camera cache.
     */
    public boolean fromFavList = false;
    /**
     * Camera whose name is shown and whose sort id drives the previous and next buttons. finish
     * returns its coordinates, and the video token requests read its endpoints and authorization
     * from it.
     */
    public Cameras selectedCamera = null;
    /**
     * Whether the current camera is stored as a favourite. A tap on the icon uses it to choose
     * between a confirmed delete request and a direct add request, and updateFavIcon uses it to
     * pick the tint.
     */
    public boolean favouriteFlag = false;
    public ImageView favIcon;

    /**
     * Request code for the login screen; onActivityResult reloads favourites only when this code
     * returns with RESULT_OK.
     */
    public static int loginRequestCode = 9516;

    /**
     * Raw response text of the camera lookup request; fetchSecureToken passes it as the second
     * argument of its own request.
     */
    public String cameraByIdResponse = null;
    /**
     * Token appended to stream URLs when need_camera_token_for_accessing is on. While it is null,
     * startVideoPlayback fetches it first; once set, it is reused for every later view and camera
     * in this activity.
     */
    public String secureToken = null;

    /**
     * When true, the large preview is an HTML template loaded in webView instead of mainImage. It
     * is read once in onCreate from use_html_camera_previewer.
     */
    public boolean useHtmlPreviewer = false;

    @Override public void attachBaseContext(Context base) {
        //Apply user selected locale before inflation
        super.attachBaseContext(Utilities.setLocaleOnAttach(base));
    }

    /**
     * Resumes a stream only when the video view is visible, which is the case onPause left paused.
     * The loading text is shown until the prepared listener hides it.
     */
    @Override public void onResume() {
        super.onResume();
        if (videoView.getVisibility() == View.VISIBLE && !videoView.isPlaying()) {
            loadingInfoText.setVisibility(View.VISIBLE);
            videoView.start();
        }
        // Registers this screen as the current activity and resumes the analytics session each
        // time it comes to the foreground.
        TAContext.setCurrentActivity(this);
        ClickStreamV2.onResumeSession(this);
    }

    @Override public void onPause() {
        // Pauses playback before super.onPause, and only when the video view is visible and
        // actually playing, so onResume can later resume it.
        if (videoView.getVisibility() == View.VISIBLE && videoView.isPlaying()) {
            videoView.pause();
        }
        super.onPause();
        ClickStreamV2.onPauseSession(this);
    }

    @Override public void finish() {
        // With the camera switch bar enabled, sets RESULT_OK with an intent aimed at MainActivity
        // on every exit, adding the shown camera's latitude and longitude only when a camera is
        // selected. The back button's click handler ends up here as well.
        if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false)) {
            Intent resultIntent = new Intent(this, MainActivity.class);
            if (selectedCamera != null) {
                resultIntent.putExtra("selectedCameraLatitude", selectedCamera.getLatitude());
                resultIntent.putExtra("selectedCameraLongitude", selectedCamera.getLongitude());
            }
            setResult(Activity.RESULT_OK, resultIntent);
        }
        super.finish();
    }

    /**
     * Order matters here. The layout is inflated and the text views are looked up before the
     * intent is parsed, because parsing writes the title and description. The video views are
     * looked up only after parsing. Listeners, favourite setup, the favourite JSON and theming
     * come last, so they see the final lists and selectedCamera.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Call ClickStreamV2 in onStart and onStop methods
        Utilities.keepScreenOn(this);

        setContentView(R.layout.activity_traffic_camera);
        // Screen metrics must be read before loadThumbnails runs, because setThumbnailSize and
        // setMainImage size views from widthPixels.
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Makes the hardware volume keys adjust the media stream that the video view plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        useHtmlPreviewer = TAConfigurations.getBoolean("use_html_camera_previewer", false);
        loadingInfoText = findViewById(R.id.tv_loading_video_info);
        detailLayout = findViewById(R.id.ll_camera_detail);
        locationText = (TextView) findViewById(R.id.tv_camera_location);
        providerText = (TextView) findViewById(R.id.tv_camera_provider);
        // Provider line from camera_brandinfo_text, falling back to the camera_feed_provider
        // string resource.
        providerText.setText(TAConfigurations.getString("camera_brandinfo_text", getString(R.string.camera_feed_provider)));
        descriptionText = (TextView) findViewById(R.id.tv_description);
        backButton = findViewById(R.id.btn_back);
        previousButton = findViewById(R.id.btn_previous_camera);
        nextButton = findViewById(R.id.btn_next_camera);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.wv_camera_shown);
        // The web view client must be installed before any loadImageInWebView call, because its
        // page-finished callback feeds onImageLoaded.
        setupWebView();
        mainImage = (ImageView) findViewById(R.id.iv_camera_shown);
        thumbnail1 = (ImageView) findViewById(R.id.iv_camera_1);
        thumbnail2 = (ImageView) findViewById(R.id.iv_camera_2);
        thumbnail3 = (ImageView) findViewById(R.id.iv_camera_3);
        thumbnail4 = (ImageView) findViewById(R.id.iv_camera_4);
        thumbnail5 = (ImageView) findViewById(R.id.iv_camera_5);
        thumbnail6 = (ImageView) findViewById(R.id.iv_camera_6);
        thumbnail7 = (ImageView) findViewById(R.id.iv_camera_7);
        thumbnail8 = (ImageView) findViewById(R.id.iv_camera_8);

        // New lists for each onCreate; descriptions is a field initialiser, so it is cleared
        // explicitly instead.
        imageUrls = new ArrayList<String>();
        videoUrls = new ArrayList<String>();
        descriptions.clear();
        Intent getIntent = getIntent();
        // Three intent shapes are tried in order: camera_id with camera_data, then
        // TrafficCameraInfo, then TrafficCameraGeoLocation. When none matches, the lists stay
        // empty, no thumbnails load and the progress bar is hidden further down.
        if (getIntent != null) {
            fromFavList = getIntent.getBooleanExtra("from_fav_camera_list", false);
            String cameraId = getIntent.getStringExtra("camera_id");
            String cameraInfo = getIntent.getStringExtra("camera_data");
            String name = "";
            // Both extras are needed for this branch; a camera_id without camera_data falls
            // through to the other intent shapes.
            if (cameraId != null && cameraInfo != null) {
                // Empty camera data shows a generic title and a message naming the id, and clears
                // showDescription so the message is not overwritten later in onCreate.
                if (cameraInfo.isEmpty()) {
                    locationText.setText(this.getString(R.string.camera_detail));
                    showDescription = false;
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionText.setText(getString(R.string.camera_data_not_available, cameraId));
                } else {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // A leading '[' means a JSON array of cameras; anything else is parsed as one
                    // camera object, which may carry grouped views.
                    if (cameraInfo.startsWith("[")) {
                        ArrayList<Cameras> images = gson.fromJson(cameraInfo, new TypeToken<ArrayList<Cameras>>() {
                        }.getType());
                        // Each non-null camera becomes one view. The last one parsed ends up as
                        // selectedCamera and sets the title, so with cameras A and B the title
                        // shows B.
                        for (Cameras camera : images) {
                            if (camera != null) {
                                if (camera.getUrl() != null && camera.getUrl().startsWith("http://")) {
                                    camera.setUrl(camera.getUrl().replace("http://", "https://"));
                                }
                                String videoUrl = camera.getVideoUrl();
                                imageUrls.add(camera.getUrl());
                                videoUrls.add(videoUrl);
                                if (videoUrl != null && !videoUrl.isEmpty()) {
                                    hasVideoUrl = true;
                                }
                                // A missing description is stored as an empty string so the three
                                // lists keep the same length.
                                if (camera.getDescription() != null) {
                                    descriptions.add(camera.getDescription());
                                } else {
                                    descriptions.add("");
                                }
                                cameras.add(camera);
                                selectedCamera = camera;
                                TextView cameraNameView = (TextView) findViewById(R.id.tv_camera_location);
                                cameraNameView.setText(selectedCamera.getName());
                            }
                        }
                    } else {
                        // Single-object payload: either a camera with a views array, which is
                        // expanded into one entry per view, or a plain camera used as one view.
                        Cameras parsedCamera = gson.fromJson(cameraInfo, Cameras.class);
                        if (parsedCamera != null) {
                            if (parsedCamera.getViews() != null) {
                                ArrayList<GroupedCameras> images = parsedCamera.getViews();
                                for (int i = 0; i < images.size(); i++) {
                                    if (images.get(i).getUrl() != null && images.get(i).getUrl().startsWith("http://")) {
                                        images.get(i).setUrl(images.get(i).getUrl().replace("http://", "https://"));
                                    }
                                    imageUrls.add(images.get(i).getUrl());
                                    if (images.get(i).getDescription() != null) {
                                        descriptions.add(images.get(i).getDescription());
                                    } else {
                                        descriptions.add("");
                                    }
                                    // In this branch a missing video URL is stored as an empty
                                    // string, while the other branches store the null value as it
                                    // is.
                                    if (images.get(i).getVideoUrl() != null) {
                                        videoUrls.add(images.get(i).getVideoUrl());
                                        if (images.get(i).getVideoUrl() != null && !images.get(i).getVideoUrl().isEmpty()) {
                                            hasVideoUrl = true;
                                        }
                                    } else {
                                        videoUrls.add("");
                                    }
                                    // Keeps the name of the last view that has one; it becomes the
                                    // title only if it is non-empty, and the camera's own name set
                                    // below overrides it.
                                    if (images.get(i).getName() != null) {
                                        name = images.get(i).getName();
                                    }
                                }
                            } else {
                                String videoUrl = parsedCamera.getVideoUrl();
                                if (parsedCamera.getUrl() != null && parsedCamera.getUrl().startsWith("http://")) {
                                    parsedCamera.setUrl(parsedCamera.getUrl().replace("http://", "https://"));
                                }
                                imageUrls.add(parsedCamera.getUrl());
                                videoUrls.add(videoUrl);
                                if (videoUrl != null && !videoUrl.isEmpty()) {
                                    hasVideoUrl = true;
                                }

                                if (parsedCamera.getDescription() != null) {
                                    descriptions.add(parsedCamera.getDescription());
                                } else {
                                    descriptions.add("");
                                }
                            }
                            if (name != null && !name.isEmpty()) {
                                locationText.setText(name);
                            }
                            // The parsed camera is recorded once, however many views it expanded
                            // into.
                            selectedCamera = parsedCamera;
                            cameras.add(parsedCamera);
                            // A non-null camera name takes priority over the view name written to
                            // the same text view above.
                            if (selectedCamera.getName() != null) {
                                TextView cameraNameView = (TextView) findViewById(R.id.tv_camera_location);
                                cameraNameView.setText(selectedCamera.getName());
                            }
                        }
                    }
                }
            } else if (getIntent.getStringExtra("TrafficCameraInfo") != null) {
                String trafficCameraInfo = getIntent.getStringExtra("TrafficCameraInfo");
                // The extra must hold at least three pipe-separated fields (the pipe is escaped
                // because split takes a regex); fewer throw ArrayIndexOutOfBoundsException. For
                // example, 7|Bridge|u gives id 7, name Bridge and URL u.
                String[] cameraInfos = trafficCameraInfo.split("\\|");
                String cameraIds = cameraInfos[0];
                String nameN = cameraInfos[1];
                String urlN = cameraInfos[2];
                ((TextView) findViewById(R.id.tv_camera_location)).setText(nameN);

                // Sets the not-available text unless DisableVideoNotAvailableText is on; later
                // video setup hides or keeps this view.
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)){
                    ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                }

                cameras.clear();
                ArrayList<Cameras> feedCameras;
                // Feed source: the favourites camera cache when map-pan refresh is enabled and the
                // screen was opened from the favourites list, otherwise the general camera cache.
                if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) && fromFavList) {
                    feedCameras = CurrentServerResponses.getInstance().getFavCamerasData();
                } else {
                    feedCameras = CurrentServerResponses.getInstance().getAmaCameras();
                }
                // Only a case-insensitive name match appends URLs and a description. An id match
                // or URL match only records the camera as selectedCamera and adds it to cameras.
                // String.valueOf turns a null feed name into the text null.
                for (int i = 0; i < feedCameras.size(); i++) {
                    Cameras feedCamera = feedCameras.get(i);
                    if (String.valueOf(feedCamera.getName()).equalsIgnoreCase(nameN)) {
                        String videoUrl = feedCamera.getVideoUrl();
                        if (feedCamera.getUrl() != null && feedCamera.getUrl().startsWith("http://")) {
                            feedCamera.setUrl(feedCamera.getUrl().replace("http://", "https://"));
                        }
                        imageUrls.add(feedCamera.getUrl());
                        videoUrls.add(videoUrl);
                        if (videoUrl != null && !videoUrl.isEmpty()) {
                            hasVideoUrl = true;
                        }
                        if (feedCamera.getDescription() != null) {
                            descriptions.add(feedCamera.getDescription());
                        } else {
                            descriptions.add("");
                        }
                        selectedCamera = feedCamera;
                        cameras.add(feedCamera);
                    } else if (cameraIds.equalsIgnoreCase(feedCamera.getId())) {
                        selectedCamera = feedCamera;
                        cameras.add(feedCamera);
                    } else if (urlN.equalsIgnoreCase(feedCamera.getUrl())) {
                        selectedCamera = feedCamera;
                        cameras.add(feedCamera);
                    }
                }

                // Fallback used when no name matched but an id or URL did: cameras is rebuilt from
                // every feed camera at the selected camera's position, and each of them
                // contributes one view.
                if (imageUrls.size() == 0 && selectedCamera != null) {
                    double lat = selectedCamera.getLatitude();
                    double lonN = selectedCamera.getLongitude();
                    cameras.clear();
                    for (int i = 0; i < feedCameras.size(); i++) {
                        Cameras feedCamera = feedCameras.get(i);
                        // Both coordinates must differ by less than 0.00001 degrees, roughly a
                        // metre of latitude, so only cameras sharing a position are grouped here.
                        if (Math.abs(feedCamera.getLatitude() - lat) < 0.00001 && Math.abs(feedCamera.getLongitude() - lonN) < 0.00001) {
                            String videoUrl = feedCamera.getVideoUrl();
                            if (feedCamera.getUrl() != null && feedCamera.getUrl().startsWith("http://")) {
                                feedCamera.setUrl(feedCamera.getUrl().replace("http://", "https://"));
                            }
                            imageUrls.add(feedCamera.getUrl());
                            videoUrls.add(videoUrl);
                            if (videoUrl != null && !videoUrl.isEmpty()) {
                                hasVideoUrl = true;
                            }
                            if (feedCamera.getDescription() != null) {
                                descriptions.add(feedCamera.getDescription());
                            } else {
                                descriptions.add("");
                            }
                            cameras.add(feedCamera);
                        }
                    }
                }
            } else if (getIntent.getStringExtra("TrafficCameraGeoLocation") != null) {

                String trafficCameraGeoLocation = getIntent.getStringExtra("TrafficCameraGeoLocation");
                // The value is split on a pipe into latitude then longitude; Double.valueOf throws
                // NumberFormatException on malformed text, and a value without a pipe has no index
                // 1.
                String[] geolocationInfos = trafficCameraGeoLocation.split("\\|");
                double latN = Double.valueOf(geolocationInfos[0]);
                double lonN = Double.valueOf(geolocationInfos[1]);
                String cameraName = getIntent.getStringExtra("camera_name");
                // Reassigns the local cameraId from this branch's extras; together with id, it is
                // used only to widen matches for favourites.
                cameraId = getIntent.getStringExtra("camera_id");
                String id = getIntent.getStringExtra("id");
                cameras.clear();
                ArrayList<Cameras> feedCameras;
                if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) && fromFavList) {
                    feedCameras = CurrentServerResponses.getInstance().getFavCamerasData();
                } else {
                    feedCameras = CurrentServerResponses.getInstance().getAmaCameras();
                }
                for (int i = 0; i < feedCameras.size(); i++) {
                    Cameras feedCamera = feedCameras.get(i);
                    // A feed camera qualifies only when it sits within 0.00001 degrees of the
                    // requested position on both axes.
                    if (Math.abs(feedCamera.getLatitude() - latN) < 0.00001 && Math.abs(feedCamera.getLongitude() - lonN) < 0.00001) {
                        boolean found = true;
                        // The name check rejects a camera only when both names are present and
                        // differ. A missing name on either side keeps the match.
                        if (feedCamera.getName() != null && cameraName != null && !feedCamera.getName().equals(cameraName)) {
                            found = false;
                        }
                        // found can be false here only when both names are non-null, so the
                        // containment checks cannot see null. Opened from favourites, a partial
                        // name match in either direction or an id equal to camera_id or id is
                        // enough. For example, Main St accepts Main St North.
                        if (!found && fromFavList && (feedCamera.getName().contains(cameraName) || cameraName.contains(feedCamera.getName()) || (cameraId != null && cameraId.equals(feedCamera.getId())) || (id != null && id.equals(feedCamera.getId())))) {
                            found = true;
                        }
                        if (found) {
                            String videoUrl = feedCamera.getVideoUrl();
                            // A camera without an image URL gets one built from web_url,
                            // camera_url_prefix (default map/Cctv/) and the camera id.
                            if (feedCamera.getUrl() == null) {
                                String url = TAConfigurations.getString("web_url", "");
                                // A missing trailing slash is added and written back to the
                                // configuration, so later reads of web_url already end with one.
                                if (url != null && !url.endsWith("/")) {
                                    url += "/";
                                    TAConfigurations.setString("web_url", url);
                                }
                                String urlPattern = url + TAConfigurations.getString("camera_url_prefix", "map/Cctv/");
                                String cameraUrl = urlPattern + feedCamera.getId();
                                imageUrls.add(cameraUrl);
                            } else {
                                if (feedCamera.getUrl() != null && feedCamera.getUrl().startsWith("http://")) {
                                    feedCamera.setUrl(feedCamera.getUrl().replace("http://", "https://"));
                                }
                                imageUrls.add(feedCamera.getUrl());
                            }
                            videoUrls.add(videoUrl);
                            if (videoUrl != null && !videoUrl.isEmpty()) {
                                hasVideoUrl = true;
                            }
                            if (feedCamera.getDescription() != null) {
                                descriptions.add(feedCamera.getDescription());
                            } else {
                                descriptions.add("");
                            }
                            // With several matches, the last one becomes selectedCamera and
                            // supplies the title below.
                            selectedCamera = feedCamera;
                            cameras.add(feedCamera);
                        }
                    }
                }
                if (selectedCamera != null) {
                    TextView cameraNameView = (TextView) findViewById(R.id.tv_camera_location);
                    cameraNameView.setText(selectedCamera.getName());
                }
            }
        }

        if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false)) {
            // A sort id of 0 hides both navigation buttons and a positive one shows them. A
            // negative sort id or a missing camera leaves the visibility declared by the layout.
            if (selectedCamera != null && selectedCamera.getSortId() == 0) {
                previousButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            } else if (selectedCamera != null && selectedCamera.getSortId() > 0) {
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }
        } else {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }

        // Video views start hidden with playback off; the code below may switch them on for auto
        // streaming.
        videoView = findViewById(R.id.vv_rtsp);
        videoControlButton = findViewById(R.id.btn_video_controller);
        videoErrorLayout = findViewById(R.id.rl_video_error_bg);
        videoControlIcon = findViewById(R.id.iv_video_controller);
        videoView.setVisibility(View.GONE);
        videoErrorLayout.setVisibility(View.GONE);
        videoPlaying = false;

        if (imageUrls.size() > 0) {
            // Builds the preview-plus-thumbnails array described at its field. With one URL a, it
            // is [a, a].
            imageUrlArray = new String[imageUrls.size() + 1];
            imageUrlArray[0] = imageUrls.get(0);
            for (int i = 0; i < imageUrls.size(); i++) {
                imageUrlArray[i + 1] = imageUrls.get(i);
            }
            loadThumbnails();
        } else {
            // No URLs were found, so nothing will ever call onImageLoaded; the spinner is hidden
            // directly.
            findViewById(R.id.progressBar2).setVisibility(View.GONE);
        }

        // Only index 0 is checked, because selectedIndex is still 0 at this point. hasVideoUrl
        // alone is not enough, since another view may be the one with the stream.
        if (videoUrls.size() > 0 && hasVideoUrl) {
            if (videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                videoControlIcon.setVisibility(View.VISIBLE);

                refreshVideoState();
                setupVideoListeners();

                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    TextView tv_video_not_available = ((TextView) findViewById(R.id.tv_video_not_available));
                    tv_video_not_available.setVisibility(View.GONE);
                }
                // Auto streaming skips the play tap: the video replaces both preview views and
                // playback starts immediately, possibly after the token requests.
                if (TAConfigurations.getBoolean("enable_camera_auto_streaming", false)) {
                    videoView.setVisibility(View.VISIBLE);
                    loadingInfoText.setVisibility(View.GONE);
                    mainImage.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    startVideoPlayback();
                    videoControlIcon.setImageResource(R.drawable.btn_pause);
                    // videoPlaying was set to false a few lines above, so the toggle leaves it
                    // true.
                    videoPlaying = !videoPlaying;
                }
            } else {
                videoControlIcon.setVisibility(View.GONE);
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                }
            }
        } else {
            videoControlIcon.setVisibility(View.GONE);
            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
            }
        }

        // Fills the description for index 0 unless the empty-data branch already wrote its own
        // message.
        if (showDescription) {
            showCameraDescription();
        }

        //Show corresponding camera details on NavigationBar buttons
        previousButton.setOnClickListener(new View.OnClickListener() {
            // Only acts when the switch bar is enabled. loadCameraList clears the lists before the
            // target camera is chosen, so showCamera rebuilds them from that single camera.
            @Override public void onClick(View v) {
                if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false)) {
                    ArrayList<Cameras> favList = loadCameraList(fromFavList);
                    if (selectedCamera != null) {
                        int curSortId = selectedCamera.getSortId();
                        // Sort id 1 wraps to the camera with the highest sort id. Otherwise the
                        // nearest lower non-zero sort id is used; for sort ids {0, 1, 2, 5},
                        // previous from 5 gives 2 and previous from 1 gives 5.
                        if (curSortId == 1) {
                            selectedCamera = findLastCamera(favList);
                        } else {
                            selectedCamera = findPreviousCamera(favList, curSortId);
                        }
                        // When no camera qualifies, showCamera receives null; it then finds empty
                        // lists and only hides the spinner.
                        showCamera(selectedCamera);
                    }
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Mirror of the previous button. The highest sort id wraps to the camera with sort
                // id 1, and otherwise the nearest higher sort id is used; for {0, 1, 2, 5}, next
                // from 2 gives 5 and next from 5 gives 1.
                if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false)) {
                    ArrayList<Cameras> favList = loadCameraList(fromFavList);
                    if (selectedCamera != null) {
                        int curSortId = selectedCamera.getSortId();
                        // The last camera is dereferenced here, so this handler relies on a
                        // non-empty list.
                        if (curSortId == findLastCamera(favList).getSortId()) {
                            // If no camera has sort id 1, this yields null and showCamera leaves
                            // the lists empty.
                            selectedCamera = findCameraBySortId(favList, 1);
                        } else {
                            selectedCamera = findNextCamera(favList, curSortId);
                        }
                        showCamera(selectedCamera);
                    }
                }
            }
        });
        thumbnail8.setOnClickListener(new View.OnClickListener() {

            // The video block runs only when the selection changes. The description, the preview
            // and the highlight always refresh, so re-clicking the current thumbnail just redraws
            // its image. Thumbnail 8 is index 7 and previews imageUrlArray[8].
            @Override public void onClick(View v) {
                if (selectedIndex != 7) {
                    selectedIndex = 7;

                    // In video mode with a stream at the new index, playback switches to that
                    // stream; startVideoPlayback reads selectedIndex, so it must be set first.
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        startVideoPlayback();
                        videoView.setVisibility(View.VISIBLE);
                        videoControlIcon.setVisibility(View.VISIBLE);
                        videoControlIcon.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {//Stop
                        // In video mode without a stream at the new index, playback stops and the
                        // still preview returns, but videoPlaying stays true. The next pick of a
                        // view with a stream therefore resumes playback at once.
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updatePreviewVisibility();
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                    // Outside video mode, the play icon and fresh listeners appear only when the
                    // new index has a stream; otherwise the icon hides and the not-available text
                    // shows.
                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControlIcon.setVisibility(View.VISIBLE);
                        refreshVideoState();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }
                }
                showCameraDescription();
                // The HTML preview loads the URL from the thumbnail's array slot, guarded by the
                // array length; the image preview copies the thumbnail's already loaded drawable,
                // which setMainImage also resizes.
                if (useHtmlPreviewer) {
                    if (imageUrlArray.length >= 9) {
                        loadImageInWebView(imageUrlArray[8]);
                    }
                } else {
                    setMainImage(thumbnail8.getDrawable());
                }
                // Only the selected thumbnail is fully opaque; every other one is dimmed to half
                // alpha.
                thumbnail1.setAlpha((float) 0.5);
                thumbnail2.setAlpha((float) 0.5);
                thumbnail3.setAlpha((float) 0.5);
                thumbnail4.setAlpha((float) 0.5);
                thumbnail5.setAlpha((float) 0.5);
                thumbnail6.setAlpha((float) 0.5);
                thumbnail7.setAlpha((float) 0.5);
                thumbnail8.setAlpha((float) 1);
            }
        });
        thumbnail7.setOnClickListener(new View.OnClickListener() {

            // Same flow as the thumbnail 8 handler, for index 6 and imageUrlArray[7].
            @Override public void onClick(View v) {
                if (selectedIndex != 6) {
                    selectedIndex = 6;
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        startVideoPlayback();
                        videoView.setVisibility(View.VISIBLE);
                        videoControlIcon.setVisibility(View.VISIBLE);
                        videoControlIcon.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updatePreviewVisibility();
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControlIcon.setVisibility(View.VISIBLE);
                        refreshVideoState();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }
                }
                showCameraDescription();
                if (useHtmlPreviewer) {
                    if (imageUrlArray.length >= 8) {
                        loadImageInWebView(imageUrlArray[7]);
                    }
                } else {
                    setMainImage(thumbnail7.getDrawable());
                }
                thumbnail1.setAlpha((float) 0.5);
                thumbnail2.setAlpha((float) 0.5);
                thumbnail3.setAlpha((float) 0.5);
                thumbnail4.setAlpha((float) 0.5);
                thumbnail5.setAlpha((float) 0.5);
                thumbnail6.setAlpha((float) 0.5);
                thumbnail7.setAlpha((float) 1);
                thumbnail8.setAlpha((float) 0.5);
            }
        });
        thumbnail6.setOnClickListener(new View.OnClickListener() {

            // Same flow as the thumbnail 8 handler, for index 5 and imageUrlArray[6].
            @Override public void onClick(View v) {
                if (selectedIndex != 5) {
                    selectedIndex = 5;
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        startVideoPlayback();
                        videoView.setVisibility(View.VISIBLE);
                        videoControlIcon.setVisibility(View.VISIBLE);
                        videoControlIcon.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updatePreviewVisibility();
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControlIcon.setVisibility(View.VISIBLE);
                        refreshVideoState();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }

                    }
                }
                showCameraDescription();
                if (useHtmlPreviewer) {
                    if (imageUrlArray.length >= 7) {
                        loadImageInWebView(imageUrlArray[6]);
                    }
                } else {
                    setMainImage(thumbnail6.getDrawable());
                }
                thumbnail1.setAlpha((float) 0.5);
                thumbnail2.setAlpha((float) 0.5);
                thumbnail3.setAlpha((float) 0.5);
                thumbnail4.setAlpha((float) 0.5);
                thumbnail5.setAlpha((float) 0.5);
                thumbnail6.setAlpha((float) 1);
                thumbnail7.setAlpha((float) 0.5);
                thumbnail8.setAlpha((float) 0.5);
            }
        });
        thumbnail5.setOnClickListener(new View.OnClickListener() {

            // Same flow as the thumbnail 8 handler, for index 4 and imageUrlArray[5].
            @Override public void onClick(View v) {
                if (selectedIndex != 4) {
                    selectedIndex = 4;
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        startVideoPlayback();
                        videoView.setVisibility(View.VISIBLE);
                        videoControlIcon.setVisibility(View.VISIBLE);
                        videoControlIcon.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updatePreviewVisibility();
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControlIcon.setVisibility(View.VISIBLE);
                        refreshVideoState();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }

                    }
                }
                showCameraDescription();
                if (useHtmlPreviewer) {
                    if (imageUrlArray.length >= 6) {
                        loadImageInWebView(imageUrlArray[5]);
                    }
                } else {
                    setMainImage(thumbnail5.getDrawable());
                }
                thumbnail1.setAlpha((float) 0.5);
                thumbnail2.setAlpha((float) 0.5);
                thumbnail3.setAlpha((float) 0.5);
                thumbnail4.setAlpha((float) 0.5);
                thumbnail5.setAlpha((float) 1);
                thumbnail6.setAlpha((float) 0.5);
                thumbnail7.setAlpha((float) 0.5);
                thumbnail8.setAlpha((float) 0.5);
            }
        });
        thumbnail1.setOnClickListener(new View.OnClickListener() {

            // Same flow as the thumbnail 8 handler, for index 0 and imageUrlArray[1].
            // loadThumbnails highlights this thumbnail when the screen opens.
            @Override public void onClick(View v) {
                if (selectedIndex != 0) {
                    selectedIndex = 0;
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        startVideoPlayback();
                        videoView.setVisibility(View.VISIBLE);
                        videoControlIcon.setVisibility(View.VISIBLE);
                        videoControlIcon.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updatePreviewVisibility();
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControlIcon.setVisibility(View.VISIBLE);
                        refreshVideoState();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }

                    }
                }
                showCameraDescription();
                if (useHtmlPreviewer) {
                    if (imageUrlArray.length >= 2) {
                        loadImageInWebView(imageUrlArray[1]);
                    }
                } else {
                    setMainImage(thumbnail1.getDrawable());
                }
                thumbnail1.setAlpha((float) 1);
                thumbnail2.setAlpha((float) 0.5);
                thumbnail3.setAlpha((float) 0.5);
                thumbnail4.setAlpha((float) 0.5);
                thumbnail5.setAlpha((float) 0.5);
                thumbnail6.setAlpha((float) 0.5);
                thumbnail7.setAlpha((float) 0.5);
                thumbnail8.setAlpha((float) 0.5);
            }
        });
        thumbnail2.setOnClickListener(new View.OnClickListener() {

            // Same flow as the thumbnail 8 handler, for index 1 and imageUrlArray[2].
            @Override public void onClick(View v) {
                if (selectedIndex != 1) {
                    selectedIndex = 1;
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        startVideoPlayback();
                        videoView.setVisibility(View.VISIBLE);
                        videoControlIcon.setVisibility(View.VISIBLE);
                        videoControlIcon.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updatePreviewVisibility();
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControlIcon.setVisibility(View.VISIBLE);
                        refreshVideoState();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }
                }
                showCameraDescription();
                if (useHtmlPreviewer) {
                    if (imageUrlArray.length >= 3) {
                        loadImageInWebView(imageUrlArray[2]);
                    }
                } else {
                    setMainImage(thumbnail2.getDrawable());
                }
                thumbnail1.setAlpha((float) 0.5);
                thumbnail2.setAlpha((float) 1);
                thumbnail3.setAlpha((float) 0.5);
                thumbnail4.setAlpha((float) 0.5);
                thumbnail5.setAlpha((float) 0.5);
                thumbnail6.setAlpha((float) 0.5);
                thumbnail7.setAlpha((float) 0.5);
                thumbnail8.setAlpha((float) 0.5);
            }
        });
        thumbnail3.setOnClickListener(new View.OnClickListener() {

            // Same flow as the thumbnail 8 handler, for index 2 and imageUrlArray[3].
            @Override public void onClick(View v) {
                if (selectedIndex != 2) {
                    selectedIndex = 2;
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        startVideoPlayback();
                        videoView.setVisibility(View.VISIBLE);
                        videoControlIcon.setVisibility(View.VISIBLE);
                        videoControlIcon.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updatePreviewVisibility();
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControlIcon.setVisibility(View.VISIBLE);
                        refreshVideoState();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }
                }
                showCameraDescription();
                if (useHtmlPreviewer) {
                    if (imageUrlArray.length >= 4) {
                        loadImageInWebView(imageUrlArray[3]);
                    }
                } else {
                    setMainImage(thumbnail3.getDrawable());
                }
                thumbnail1.setAlpha((float) 0.5);
                thumbnail2.setAlpha((float) 0.5);
                thumbnail3.setAlpha((float) 1);
                thumbnail4.setAlpha((float) 0.5);
                thumbnail5.setAlpha((float) 0.5);
                thumbnail6.setAlpha((float) 0.5);
                thumbnail7.setAlpha((float) 0.5);
                thumbnail8.setAlpha((float) 0.5);
            }
        });
        thumbnail4.setOnClickListener(new View.OnClickListener() {

            // Same flow as the thumbnail 8 handler, for index 3 and imageUrlArray[4].
            @Override public void onClick(View v) {
                if (selectedIndex != 3) {
                    selectedIndex = 3;
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        startVideoPlayback();
                        videoView.setVisibility(View.VISIBLE);
                        videoControlIcon.setVisibility(View.VISIBLE);
                        videoControlIcon.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updatePreviewVisibility();
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControlIcon.setVisibility(View.VISIBLE);
                        refreshVideoState();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControlIcon.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }
                }
                showCameraDescription();
                if (useHtmlPreviewer) {
                    if (imageUrlArray.length >= 5) {
                        loadImageInWebView(imageUrlArray[4]);
                    }
                } else {
                    setMainImage(thumbnail4.getDrawable());
                }
                thumbnail1.setAlpha((float) 0.5);
                thumbnail2.setAlpha((float) 0.5);
                thumbnail3.setAlpha((float) 0.5);
                thumbnail4.setAlpha((float) 1);
                thumbnail5.setAlpha((float) 0.5);
                thumbnail6.setAlpha((float) 0.5);
                thumbnail7.setAlpha((float) 0.5);
                thumbnail8.setAlpha((float) 0.5);
            }
        });
        // Favourite setup runs after the lists are built, because isCameraInFavourites reads the
        // first entry of cameras.
        setupFavButton();
        // Builds the add and delete request body up front from the cameras collected above.
        favJson = buildFavoritesJson();
        setupWidgets();
    }

    @Override public void setupWidgets() {
        // If no theme is loaded and reloading it fails, no styling is applied at all and the
        // layout defaults remain.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;

        // Theme colours are strings parsed by Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse.
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String cameraDetailTitleBrandInfoColor = configTheme.getColor().getCameraDetailTitleBrandInfoColor();
        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String toggleOnColor = configTheme.getColor().getToggleOnColor();

        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        int titleFontSize = configTheme.getFont().getTitleFontSize();
        int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();

        // Container layout
        RelativeLayout cameraLayout = (RelativeLayout) findViewById(R.id.rl_camera);
        cameraLayout.setBackgroundColor(Color.parseColor(primaryBackgroundColor));

        // 0x4D000000 is added to the parsed colour; for opaque colours the alpha byte overflows to about 30%
        detailLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryBackgroundColor) + 0x4D000000));

        // Back button
        backButton.setColorFilter(Color.parseColor(foregroundColor));

        //Camera change buttons
        previousButton.setTextColor(Color.parseColor(toggleOnColor));
        // Both arrow drawables are tinted with SRC_IN, so their shapes keep their own alpha but
        // take the toggle colour; the arrows sit left of previous and right of next.
        nextButton.setTextColor(Color.parseColor(toggleOnColor));
        Drawable previousButtonDrawable =
                ResourcesCompat.getDrawable(getResources(), R.drawable.btn_leftarrow, null);
        Drawable nextButtonDrawable =
                ResourcesCompat.getDrawable(getResources(), R.drawable.btn_rightarrow, null);
        previousButtonDrawable.setColorFilter(Color.parseColor(toggleOnColor), PorterDuff.Mode.SRC_IN);
        nextButtonDrawable.setColorFilter(Color.parseColor(toggleOnColor), PorterDuff.Mode.SRC_IN);
        previousButton.setCompoundDrawablesWithIntrinsicBounds(previousButtonDrawable, null, null, null);
        nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, nextButtonDrawable, null);

        //TextView
        locationText.setTextColor(Color.parseColor(foregroundColor));
        // The font file is assets/fonts/<family>.ttf. createFromAsset throws when that asset is
        // missing, and the title is bolded on top of the loaded typeface.
        locationText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        // Theme sizes are read as dip values, so text size follows screen density and not the
        // user's font scale.
        locationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

        descriptionText.setTextColor(Color.parseColor(foregroundColor));
        descriptionText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        providerText.setTextColor(Color.parseColor(cameraDetailTitleBrandInfoColor));
        providerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        providerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);
    }

    /**
     * The icon appears only when enable_feature_my_511 is on (default off) and
     * enable_feature_my_511_cameras is on (default on). In that case the title's left margin is
     * removed to sit beside the icon; otherwise the icon is made invisible and the margin
     * restored.
     */
    public final void setupFavButton() {
        favIcon = findViewById(R.id.iv_fav);
        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) locationText.getLayoutParams();
        if (TAConfigurations.getBoolean("enable_feature_my_511", false) && TAConfigurations.getBoolean("enable_feature_my_511_cameras", true)) {
            favIcon.setVisibility(View.VISIBLE);
            params.leftMargin = 0;
            locationText.setLayoutParams(params);
            // Without a login token the camera is treated as not favourite, and the shared
            // favourites cache is not checked.
            if (MyApplication.getInstance().getToken().isEmpty()) {
                favouriteFlag = false;
                updateFavIcon();
            } else {
                favouriteFlag = isCameraInFavourites();
                updateFavIcon();
            }
            favIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // A tap without a token opens the login screen for a result; onActivityResult
                    // then reloads favourites rather than repeating the tap.
                    if (MyApplication.getInstance().getToken().isEmpty()) {
                        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivityForResult(loginIntent, loginRequestCode);
                    } else {
                        String msg;
                        // Rebuilds the body only if it is still null; showCamera rebuilds it
                        // whenever the camera changes.
                        if (favJson == null) {
                            favJson = buildFavoritesJson();
                        }
                        // metric_system_enabled chooses between the favourite and favorite string
                        // resources for the confirmation text.
                        if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
                            msg = NewTrafficCameraNoGroupingActivity.this.getString(R.string.remove_fav_camera_confirmation, NewTrafficCameraNoGroupingActivity.this.getString(R.string.favourite), locationText.getText().toString());
                        } else {
                            msg = NewTrafficCameraNoGroupingActivity.this.getString(R.string.remove_fav_camera_confirmation, NewTrafficCameraNoGroupingActivity.this.getString(R.string.favorite), locationText.getText().toString());
                        }

                        // Removal asks for confirmation first, while adding sends its request
                        // straight away.
                        if (favouriteFlag) {
                            showDialog("", msg, Html.fromHtml(getString(R.string.yes)), new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showProgressDialog();
                                    final String url = favJson;
                                    String baseURL = TAConfigurations.getString("web_url", "");
                                    // Same trailing-slash normalisation and write-back as the
                                    // other web_url readers.
                                    if (baseURL != null && !baseURL.endsWith("/")) {
                                        baseURL += "/";
                                        TAConfigurations.setString("web_url", baseURL);
                                    }
                                    final String requestURL = baseURL + TAConfigurations.getString("delete_user_camera_url", "api/my511/DeleteUserCamera");
                                    // On success the flag and icon are cleared, matching ids are
                                    // removed from the local favourites cache, and the server list
                                    // is fetched again. On failure only the error is shown and the
                                    // flag is unchanged.
                                    ServerDelegate.favMy511CamerasRequest(requestURL, url, new Response.Listener<String>() {
                                        @Override public void onResponse(String response) {
                                            closeProgressDialog();
                                            showDialog(getString(R.string.attention), getString(R.string.remove_fav_camera_successfully, locationText.getText().toString()), getString(R.string.OK), null, false);
                                            favouriteFlag = false;
                                            updateFavIcon();
                                            removeFromMy511Cameras();
                                            refreshMy511Cameras();
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override public void onErrorResponse(VolleyError error) {
                                            closeProgressDialog();
                                            showRequestError(error);
                                        }
                                    });
                                }
                            }, Html.fromHtml(getString(R.string.no)), new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, false);
                        } else {
                            // The add request spins the progress overlay until either callback;
                            // success sets the flag and refreshes the server list.
                            showProgressDialog();
                            final String url = favJson;
                            String baseURL = TAConfigurations.getString("web_url", "");
                            if (baseURL != null && !baseURL.endsWith("/")) {
                                baseURL += "/";
                                TAConfigurations.setString("web_url", baseURL);
                            }
                            final String requestURL = baseURL + TAConfigurations.getString("add_user_camera_url", "api/my511/AddUserCamera");
                            ServerDelegate.favMy511CamerasRequest(requestURL, url, new Response.Listener<String>() {
                                @Override public void onResponse(String response) {
                                    closeProgressDialog();
                                    favouriteFlag = true;
                                    updateFavIcon();
                                    refreshMy511Cameras();
                                }
                            }, new Response.ErrorListener() {
                                @Override public void onErrorResponse(VolleyError error) {
                                    closeProgressDialog();
                                    showRequestError(error);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            favIcon.setVisibility(View.INVISIBLE);
            params.leftMargin = (int) getResources().getDimension(R.dimen.margin_3);
            locationText.setLayoutParams(params);
        }
    }

    public final void setupWebView() {
        // JavaScript is enabled for the camera template page. Zoom is switched off, and the page
        // is fitted with overview mode while the wide viewport is disabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.setWebViewClient(new WebViewClient() {
            // Each finished page counts as one loaded image, so the HTML preview takes part in the
            // spinner count.
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onImageLoaded();
            }
        });
    }

    /**
     * Each setter replaces the previous listener, so calling this again on every selection does
     * not stack handlers.
     */
    public final void setupVideoListeners() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // A finished stream is restarted at once, which makes playback loop; the loading text
            // shows while it reopens.
            @Override public void onCompletion(MediaPlayer mp) {
                if (!videoView.isPlaying()) {
                    loadingInfoText.setVisibility(View.VISIBLE);
                    videoView.start();
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mp) {
                loadingInfoText.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Because false is returned, the completion listener runs after an error and restarts
            // the stream. The error layout stays visible until playVideo hides it.
            @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                //Error when server not return video stream
                videoErrorLayout.setVisibility(View.VISIBLE);
                Log.i("camera", "onError,what:" + what + ",extra:" + extra);
                return false;         //returning true will prevent onCompletion() from firing
            }
        });
        videoControlIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The icon toggles video mode. Stopping pauses playback and restores the still
                // preview; starting hides both preview views and plays the selected index,
                // possibly after the token requests.
                if (videoPlaying) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                    videoView.setVisibility(View.GONE);
                    videoErrorLayout.setVisibility(View.GONE);
                    loadingInfoText.setVisibility(View.GONE);
                    updatePreviewVisibility();
                    videoControlIcon.setImageResource(R.drawable.btn_play);
                } else {
                    videoView.setVisibility(View.VISIBLE);
                    mainImage.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    startVideoPlayback();
                    videoControlIcon.setImageResource(R.drawable.btn_pause);
                }
                videoPlaying = !videoPlaying;
            }
        });
    }

    /**
     * Shows exactly one of the two still previews, according to useHtmlPreviewer.
     */
    public final void updatePreviewVisibility() {
        if (useHtmlPreviewer) {
            webView.setVisibility(View.VISIBLE);
            mainImage.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            mainImage.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshVideoState() {
    }

    public final void showCameraDescription() {
        // enable_camera_description (default on) turns the description line off completely; when
        // it is off, the text view keeps whatever onCreate set.
        if (!TAConfigurations.getBoolean("enable_camera_description", true)) {
            return;
        }
        String description = null;
        // An index past the list end, or an empty description, hides the text view instead of
        // failing.
        if (selectedIndex < descriptions.size()) {
            description = descriptions.get(selectedIndex);
        }
        if (description != null && !description.isEmpty()) {
            descriptionText.setText(description);
            descriptionText.setVisibility(View.VISIBLE);
        } else {
            descriptionText.setVisibility(View.GONE);
        }
    }

    @Override public void onStart() {
        super.onStart();
        ClickStreamV2.onStartSession(this);
    }

    @Override public void onStop() {
        super.onStop();
        ClickStreamV2.onEndSession(this);
    }

    public final void loadThumbnails() {
        // Configures the shared image loader with a 25 s connect timeout and a 30 s read timeout
        // before any display call, and restarts the spinner count.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this, 25000, 30000))
                .build();
        ImageLoader.getInstance().init(config);
        loadedCount = 0;
        findViewById(R.id.progressBar2).setVisibility(View.VISIBLE);

        ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
            @Override public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                onImageLoaded();
                if (!imageLoadFailed) {
                    imageLoadFailed = true;
                    showToastMessage(getString(R.string.network_error_retry));
                }
                try {
                    ImageView iv = (ImageView) view;
                    iv.setImageResource(R.drawable.img_no_live_camera);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // When the large preview finishes, setMainImage resizes it to the loaded image;
            // thumbnail completions only count.
            @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                onImageLoaded();
                if (view == mainImage) {
                    setMainImage(mainImage.getDrawable());
                }
            }

            @Override public void onLoadingCancelled(String imageUri, View view) {
            }
        };
        // Slot 0 goes to the large preview, either as an HTML page or through the image loader.
        if (useHtmlPreviewer) {
            loadImageInWebView(imageUrlArray[0]);
        } else {
            ImageLoader.getInstance().displayImage(imageUrlArray[0], mainImage, imageLoadingListener);
        }
        // Slots 1 to 8 are loaded into thumbnails 1 to 8; any slot past 8 is ignored. A single-URL
        // array of length 2 still loads thumbnail1 but hides both thumbnail rows.
        for (int i = 1; i < imageUrlArray.length; i++) {
            if (i == 1) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], thumbnail1, imageLoadingListener);
                if (imageUrlArray.length > 2) {
                    setThumbnailSize(thumbnail1);
                    thumbnail1.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.cameraThumbnailLayout).setVisibility(View.GONE);
                    findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.GONE);
                }
            } else if (i == 2) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], thumbnail2, imageLoadingListener);
                setThumbnailSize(thumbnail2);
                thumbnail2.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], thumbnail3, imageLoadingListener);
                setThumbnailSize(thumbnail3);
                thumbnail3.setVisibility(View.VISIBLE);
            } else if (i == 4) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], thumbnail4, imageLoadingListener);
                setThumbnailSize(thumbnail4);
                thumbnail4.setVisibility(View.VISIBLE);
            } else if (i == 5) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], thumbnail5, imageLoadingListener);
                setThumbnailSize(thumbnail5);
                thumbnail5.setVisibility(View.VISIBLE);
            } else if (i == 6) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], thumbnail6, imageLoadingListener);
                setThumbnailSize(thumbnail6);
                thumbnail6.setVisibility(View.VISIBLE);
            } else if (i == 7) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], thumbnail7, imageLoadingListener);
                setThumbnailSize(thumbnail7);
                thumbnail7.setVisibility(View.VISIBLE);
            } else if (i == 8) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], thumbnail8, imageLoadingListener);
                setThumbnailSize(thumbnail8);
                thumbnail8.setVisibility(View.VISIBLE);
            }
        }
        // The second row appears only for arrays longer than 5, that is five or more URLs, because
        // the first row holds four thumbnails.
        if (imageUrlArray.length > 5) {
            findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.GONE);
        }

        // A fresh load always highlights the first thumbnail, which matches selectedIndex 0 set by
        // onCreate and showCamera.
        thumbnail1.setAlpha((float) 1);
        thumbnail2.setAlpha((float) 0.5);
        thumbnail3.setAlpha((float) 0.5);
        thumbnail4.setAlpha((float) 0.5);
        thumbnail5.setAlpha((float) 0.5);
        thumbnail6.setAlpha((float) 0.5);
        thumbnail7.setAlpha((float) 0.5);
        thumbnail8.setAlpha((float) 0.5);
    }

    public final void onImageLoaded() {
        // The target is the full array length, slot 0 included. For three URLs, four callbacks
        // (preview plus three thumbnails) are needed before the spinner hides.
        loadedCount++;
        if (loadedCount >= imageUrlArray.length) {
            Logger.i("camera", "Loaded!");
            findViewById(R.id.progressBar2).setVisibility(View.GONE);
        }
    }

    /**
     * Clears the shared lists and the video flag before returning the source, so the following
     * showCamera call starts from empty lists. The parameter shadows the field of the same name
     * and chooses the source exactly as onCreate does.
     */
    public final ArrayList<Cameras> loadCameraList(boolean fromFavList) {
        cameras.clear();
        imageUrls.clear();
        videoUrls.clear();
        descriptions.clear();
        hasVideoUrl = false;
        if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) && fromFavList) {
            return CurrentServerResponses.getInstance().getFavCamerasData();
        } else {
            return CurrentServerResponses.getInstance().getAmaCameras();
        }
    }

    public void showToastMessage(String msg) {
        ToastHelper.showLongDurationToast(this, msg);
    }

    /**
     * Resolves both resource ids and forwards them to the five-argument form with an empty title,
     * the first string as the message and the second as the button label, not cancelable.
     */
    public void showDialog(int title, int message, DialogInterface.OnClickListener clickListener) {
        String titleStr = getString(title);
        String messageStr = getString(message);
        showDialog("", titleStr, messageStr, clickListener, false);
    }

    /**
     * Single-button dialog; a null listener leaves the button to simply dismiss it.
     */
    public void showDialog(String title, String message, String buttonText, DialogInterface.OnClickListener clickListener, boolean isCancelable) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(title);
        builderSingle.setCancelable(isCancelable);
        builderSingle.setMessage(message);
        builderSingle.setPositiveButton(buttonText, clickListener);
        AlertDialog alertDialog = builderSingle.create();
        alertDialog.show();
    }

    /**
     * Two-button dialog used for the removal confirmation; the labels are CharSequences so
     * HTML-formatted strings can be passed.
     */
    public void showDialog(String title, String message, CharSequence messageP, DialogInterface.OnClickListener clickListenerP, CharSequence messageN, DialogInterface.OnClickListener clickListenerN, boolean isCancelable) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(title);
        builderSingle.setCancelable(isCancelable);
        builderSingle.setMessage(message);
        builderSingle.setPositiveButton(messageP, clickListenerP);
        builderSingle.setNegativeButton(messageN, clickListenerN);
        AlertDialog alertDialog = builderSingle.create();
        alertDialog.show();
    }

    public final void closeProgressDialog() {
        // The overlay view is looked up lazily on first use and cached in progressLayout for later
        // calls.
        if (progressLayout == null) {
            progressLayout = findViewById(R.id.rl_progress_bar);
        }
        progressLayout.setVisibility(View.GONE);
    }

    public final void showProgressDialog() {
        if (progressLayout == null) {
            progressLayout = findViewById(R.id.rl_progress_bar);
        }
        progressLayout.setVisibility(View.VISIBLE);
    }

    public final void updateLastCameraTime() {
        // Stores the current epoch milliseconds in the application object after a successful
        // favourites fetch.
        long milli = System.currentTimeMillis();
        MyApplication.getInstance().setLastUpdateCameraTime(milli);
    }

    /**
     * Asks the server for the user's camera list; the response body is not read here, and only a
     * success records the update time.
     */
    public final void refreshMy511Cameras() {
        String baseURL = TAConfigurations.getString("web_url", "");
        if (baseURL != null && !baseURL.endsWith("/")) {
            baseURL += "/";
            TAConfigurations.setString("web_url", baseURL);
        }
        String requestURL = baseURL + TAConfigurations.getString("get_user_cameras_url", "api/my511/GetUserCameras");
        ServerDelegate.getMy511CamerasRequest(requestURL, "", new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                updateLastCameraTime();
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
            }
        });
    }

    public final void removeFromMy511Cameras() {
        // For each camera id, scans the shared favourites cache from the end and removes the first
        // case-insensitive match, so at most one entry per camera is removed.
        for (Cameras camera : cameras) {
            if (camera != null) {
                String id = camera.getId();
                if (id != null) {
                    ArrayList<My511Camera> camerasList = CurrentFavouriteLists.getInstance().getMy511Cameras();
                    for (int i = camerasList.size() - 1; i >= 0; i--) {
                        if (camerasList.get(i).getId().equalsIgnoreCase(id)) {
                            camerasList.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the camera with the highest sort id, keeping the first one found on ties, or null
     * for an empty list.
     */
    public final Cameras findLastCamera(ArrayList<Cameras> feedCameras) {
        Cameras camera = null;
        int maxNumber = Integer.MIN_VALUE;
        for (Cameras candidate : feedCameras) {
            if (candidate.getSortId() > maxNumber) {
                maxNumber = candidate.getSortId();
                camera = candidate;
            }
        }
        return camera;
    }


    /**
     * Returns the camera with the smallest sort id above curSortId, or null when curSortId is
     * already the highest.
     */
    public final Cameras findNextCamera(ArrayList<Cameras> feedCameras, int curSortId) {
        Cameras camera = null;
        int minNumber = Integer.MAX_VALUE;
        for (Cameras candidate : feedCameras) {
            if (candidate.getSortId() > curSortId) {
                if (candidate.getSortId() < minNumber) {
                    minNumber = candidate.getSortId();
                    camera = candidate;
                }
            }
        }
        return camera;
    }

    /**
     * Returns the camera with the largest non-zero sort id below curSortId; cameras with sort id 0
     * are never navigation targets.
     */
    public final Cameras findPreviousCamera(ArrayList<Cameras> feedCameras, int curSortId) {
        Cameras camera = null;
        int maxNumber = Integer.MIN_VALUE;
        for (Cameras candidate : feedCameras) {
            int cameraSortId = candidate.getSortId();
            if (cameraSortId != 0) {
                if (cameraSortId < curSortId && cameraSortId > maxNumber) {
                    maxNumber = cameraSortId;
                    camera = candidate;
                }
            }
        }
        return camera;
    }

    /**
     * First camera whose sort id equals i, or null when none does.
     */
    public final Cameras findCameraBySortId(ArrayList<Cameras> favList, int i) {
        Cameras camera = null;
        for (Cameras candidate : favList) {
            if (candidate.getSortId() == i) {
                return candidate;
            }
        }
        return camera;
    }

    /**
     * First step of the token chain. It looks up the selected camera through its own getCameraById
     * endpoint when one is set, otherwise through the default endpoint with the camera id
     * appended, and passes the camera's authorization value along.
     */
    public final void fetchCameraVideoUrl() {
        String auth = null;
        String url = "https://camera-video.example/Camera/GetVideoUrl?cameraId=";
        if (selectedCamera != null) {
            auth = selectedCamera.getAuthorization();
            if (selectedCamera.getGetCameraById() != null && !selectedCamera.getGetCameraById().isEmpty()) {

                url = selectedCamera.getGetCameraById();

            } else {
                if (selectedCamera.getId() != null) {
                    url = "https://camera-video.example/Camera/GetVideoUrl?cameraId=" + selectedCamera.getId();
                }
            }
        }
        ServerDelegate.getCameraByIdRequest(0, url, "", auth, new Response.Listener<String>() {
            // Success stores the response and continues to fetchSecureToken; failure plays the
            // unsigned stream URL for the current index.
            @Override public void onResponse(String response) {
                cameraByIdResponse = response;
                fetchSecureToken();
                Logger.e("video", "getCameraById:" + response);
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                Logger.e("video", "getCameraById has an issue.");
                if (selectedIndex < videoUrls.size()) {
                    playVideo(videoUrls.get(selectedIndex));
                }
            }
        });
    }


    /**
     * Second step of the token chain. It posts the camera lookup response to the camera's own
     * token endpoint when one is set, otherwise to the default endpoint.
     */
    public final void fetchSecureToken() {
        String requestURL = "https://secure-token.example/api/SecureTokenUri/GetSecureTokenUriBySourceId";
        if (selectedCamera != null) {
            if (selectedCamera.getGetSecureTokenUriBySourceId() != null) {
                requestURL = selectedCamera.getGetSecureTokenUriBySourceId();
            }
        }
        ServerDelegate.getStringRequest(requestURL, cameraByIdResponse, new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                secureToken = response;
                Logger.e("video", "getSecureTokenUriBySourceId: response received");
                // Strips one surrounding double quote from each end when the token has at least
                // two characters. For example, "abc" with quotes becomes abc, while a
                // single-character token is kept as it is.
                if (secureToken != null && secureToken.length() > 1) {
                    if (secureToken.charAt(0) == '"') {
                        secureToken = secureToken.substring(1);
                    }
                    if (secureToken.charAt(secureToken.length() - 1) == '"') {
                        secureToken = secureToken.substring(0, secureToken.length() - 1);
                    }
                }
                Logger.e("video", "getSecureTokenUriBySourceIdResponse: token " + (secureToken != null ? "received" : "missing"));
                if (selectedIndex < videoUrls.size()) {
                    // The token is appended directly to the stream URL, so the stored URL must
                    // already end where the token belongs. A failed request plays the URL without
                    // it.
                    String newVideoURL = videoUrls.get(selectedIndex) + secureToken;
                    Logger.e("video", "newVideoURL:" + videoUrls.get(selectedIndex));
                    playVideo(newVideoURL);
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                Logger.e("video", "getSecureTokenUriBySourceId has an issue.");
                if (selectedIndex < videoUrls.size()) {
                    playVideo(videoUrls.get(selectedIndex));
                }
            }
        });
    }

    /**
     * Checks only the first camera's id, matched case-insensitively by containment rather than
     * equality, so id 12 also matches a favourite id A12.
     */
    public final boolean isCameraInFavourites() {
        ArrayList<My511Camera> favList = CurrentFavouriteLists.getInstance().getMy511Cameras();
        if (cameras.size() > 0 && cameras.get(0) != null && cameras.get(0).getId() != null) {
            String id = cameras.get(0).getId().toLowerCase();
            for (My511Camera camera : favList) {
                if (camera.getId() != null && camera.getId().toLowerCase().contains(id)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Sizes a thumbnail from the screen width minus 60 dp of outer margin, with a 3:4
     * height-to-width ratio and 6 dp rounded corners.
     */
    public final void setThumbnailSize(View thumbView) {
        if (thumbView != null) {
            int windowWidth = displayMetrics.widthPixels;
            int iconSize = (windowWidth - Convert.dpToPx(60)) / 4; // 4 icons for one line
            // Up to four URLs share one row with 20 dp gaps; five or more give four per row. For
            // example, with three URLs, a 1080 px width, and dpToPx(20) and dpToPx(60) returning
            // 60 and 180, the width is (1080 - 120 - 180) / 3 = 260 and the height is 195.
            if (imageUrlArray.length > 1) {
                int leftNum = imageUrlArray.length - 1;
                if (imageUrlArray.length > 5) {
                    iconSize = (windowWidth - Convert.dpToPx(20) * 3 - Convert.dpToPx(60)) / 4;
                } else {
                    iconSize = (windowWidth - Convert.dpToPx(20) * (leftNum - 1) - Convert.dpToPx(60)) / leftNum;
                }
            }
            LinearLayout.LayoutParams thumbParams = (LinearLayout.LayoutParams) thumbView.getLayoutParams();
            thumbParams.width = iconSize;
            thumbParams.height = iconSize * 3 / 4;
            thumbView.setLayoutParams(thumbParams);
            float cornerSize = Convert.dpToPx(6);
            thumbView.setOutlineProvider(new ViewOutlineProvider() {
                @Override public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerSize);
                }
            });
            thumbView.setClipToOutline(true);
        }
    }

    /**
     * Fills the camera template from assets by replacing ${camera_picture_url} with the
     * HTML-escaped URL. The page is loaded with no base URL, and any failure is only logged.
     */
    public final void loadImageInWebView(final String src) {
        Logger.e("video", "loadImageUrlOnWebView:" + src);
        try {
            if (src != null) {
                String cameraViewTemplate = Utilities.loadDataFromAsset(NewTrafficCameraNoGroupingActivity.this, "template/camera_view.html");
                if (cameraViewTemplate != null) {
                    cameraViewTemplate = cameraViewTemplate.replace("${camera_picture_url}", TextUtils.htmlEncode(src));
                    if (webView != null) {
                        webView.loadDataWithBaseURL(null, cameraViewTemplate, "text/html", "utf-8", null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the server's response body decoded as UTF-8 when there is one, otherwise the error
     * message, otherwise the generic network text; a null error shows nothing.
     */
    public final void showRequestError(VolleyError error) {
        if (error != null) {
            Log.d("511Cameras", "Error: " + error.getMessage());
            NetworkResponse errorResponse = error.networkResponse;
            if (errorResponse != null) {
                try {
                    String errorStr = new String(errorResponse.data, "utf-8");
                    showToastMessage(errorStr);
                } catch (UnsupportedEncodingException e) {
                    // ignore
                }
            } else if (error.getMessage() != null) {
                showToastMessage(error.getMessage());
            } else {
                showToastMessage(getString(R.string.network_error_retry));
            }
        }
    }

    /**
     * Returns the text after the last "--" in the id, for example 4 for 123--4. A null id or an id
     * without "--" gives default_agency_id, which defaults to 1.
     */
    public final String extractAgencyId(String id) {
        String defaultAgencyId = TAConfigurations.getString("default_agency_id", "1");
        if (id == null) {
            return defaultAgencyId;
        }
        int index = id.lastIndexOf("--");
        if (index != -1) {
            return id.substring(index + 2);
        }
        return defaultAgencyId;
    }

    /**
     * Builds one entry per camera, with the id, the camera name as nickname and a numeric agency
     * id. An agency id that does not parse as an integer falls back to 1, and an empty cameras
     * list gives an empty JSON array.
     */
    public final String buildFavoritesJson() {
        final ArrayList<FavCamera> favCameras = new ArrayList<FavCamera>();
        Gson gson = new Gson();
        for (Cameras camera : cameras) {
            FavCamera favCamera = new FavCamera();
            favCamera.setId(camera.getId());
            favCamera.setNickname(camera.getName());
            String agencyIdStr = extractAgencyId(camera.getId());
            try {
                favCamera.setAgencyId(Integer.valueOf(agencyIdStr));
            } catch (Exception e) {
                e.printStackTrace();
                favCamera.setAgencyId(1); // fall-back
            }
            favCameras.add(favCamera);
        }

        return gson.toJson(favCameras);
    }

    /**
     * Pauses any current stream and hides the error layout; a null or empty URL stops there,
     * leaving the video view paused.
     */
    public final void playVideo(String videoUrl) {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        videoErrorLayout.setVisibility(View.GONE);
        if (videoUrl != null && !videoUrl.isEmpty()) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            loadingInfoText.setVisibility(View.VISIBLE);
            videoView.start();
        }
    }

    /**
     * Sizes the preview to the screen width minus 60 dp. The height is 4:3 by default, or follows
     * the drawable's own aspect ratio when DisableRoundedCorners is on; for example, a 900 px
     * width with a 640 by 480 image gives 675. The video view shares the same layout params, so it
     * keeps the same size.
     */
    public final void setMainImage(Drawable mainImageDrawable) {
        if (mainImageDrawable != null) {
            final RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) mainImage.getLayoutParams();
            iconParams.width = displayMetrics.widthPixels - Convert.dpToPx(60);
            if (TAConfigurations.getBoolean("DisableRoundedCorners", false)){
                iconParams.height = iconParams.width * mainImageDrawable.getIntrinsicHeight() / mainImageDrawable.getIntrinsicWidth();
            }else {
                iconParams.height = iconParams.width * 3 / 4;
            }
            mainImage.setLayoutParams(iconParams);
            mainImage.setImageDrawable(mainImageDrawable);
            videoView.setLayoutParams(iconParams);
        }
        // The preview gets 16 dp rounded corners only when they are not disabled, while the video
        // view is always rounded below.
        if (!TAConfigurations.getBoolean("DisableRoundedCorners", false)) {
            float cornerSize = Convert.dpToPx(16);
            mainImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerSize);
                }
            });
        }
        mainImage.setClipToOutline(true);

        float cornerSizeVideo = Convert.dpToPx(16);
        videoView.setOutlineProvider(new ViewOutlineProvider() {
            @Override public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerSizeVideo);
            }
        });
        videoView.setClipToOutline(true);
    }

    /**
     * Does nothing until both the theme and the icon exist, which makes it safe to call before
     * setupWidgets has run. A favourite is tinted with the primary colour and otherwise with the
     * secondary background colour.
     */
    public final void updateFavIcon() {
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        if (configTheme == null || favIcon == null) {
            return;
        }

        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
        String primaryColor = configTheme.getColor().getPrimaryColor();

        if (favouriteFlag) {
            favIcon.setColorFilter(Color.parseColor(primaryColor));
            favIcon.setContentDescription(getString(R.string.unfavourite));
        } else {
            favIcon.setColorFilter(Color.parseColor(secondaryBackgroundColor));
            favIcon.setContentDescription(getString(R.string.favourite));
        }
    }

    /**
     * Expects loadCameraList to have cleared the lists first, because this method appends the
     * camera as the only view. It rebuilds the favourite body and flag, reloads the thumbnails and
     * sets up video for index 0.
     */
    public final void showCamera(Cameras camera) {
        if (camera != null) {
            selectedIndex = 0;
            ((TextView) findViewById(R.id.tv_camera_location)).setText(camera.getName());
            ((TextView) findViewById(R.id.tv_description)).setText(camera.getDescription());
            String videoUrl = camera.getVideoUrl();
            // A missing image URL is built from web_url and camera_url_prefix, as in onCreate's
            // location branch.
            if (camera.getUrl() == null) {
                String url = TAConfigurations.getString("web_url", "");
                if (url != null && !url.endsWith("/")) {
                    url += "/";
                    TAConfigurations.setString("web_url", url);
                }
                String urlPattern = url + TAConfigurations.getString("camera_url_prefix", "map/Cctv/");
                String cameraUrl = urlPattern + camera.getId();
                imageUrls.add(cameraUrl);
            } else {
                if (camera.getUrl().startsWith("http://")) {
                    camera.setUrl(camera.getUrl().replace("http://", "https://"));
                }
                imageUrls.add(camera.getUrl());
            }
            videoUrls.add(videoUrl);
            if (videoUrl != null && !videoUrl.isEmpty()) {
                hasVideoUrl = true;
            }
            if (camera.getDescription() != null) {
                descriptions.add(camera.getDescription());
            } else {
                descriptions.add("");
            }
            cameras.add(camera);
            favJson = buildFavoritesJson();
            // Favourite state is rechecked for the new camera, and is forced off when no user is
            // logged in.
            favouriteFlag = !MyApplication.getInstance().getToken().isEmpty() && isCameraInFavourites();
            updateFavIcon();
        }
        if (imageUrls.size() > 0) {
            imageUrlArray = new String[imageUrls.size() + 1];
            imageUrlArray[0] = imageUrls.get(0);
            for (int i = 0; i < imageUrls.size(); i++) {
                imageUrlArray[i + 1] = imageUrls.get(i);
            }
            loadThumbnails();
        } else {
            findViewById(R.id.progressBar2).setVisibility(View.GONE);
        }
        // Unlike onCreate, a camera without a stream leaves the control icon and the not-available
        // text as they were.
        if (videoUrls.size() > 0 && hasVideoUrl) {
            String videoUrl = videoUrls.get(selectedIndex);
            if (videoUrl != null && !videoUrl.isEmpty()) {
                videoControlIcon.setVisibility(View.VISIBLE);
                refreshVideoState();
                setupVideoListeners();
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    TextView tv_video_not_available = ((TextView) findViewById(R.id.tv_video_not_available));
                    tv_video_not_available.setVisibility(View.GONE);
                }
                if (TAConfigurations.getBoolean("enable_camera_auto_streaming", false)) {
                    videoView.setVisibility(View.VISIBLE);
                    loadingInfoText.setVisibility(View.GONE);
                    mainImage.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    startVideoPlayback();
                    videoControlIcon.setImageResource(R.drawable.btn_pause);
                    // Set to true directly, instead of toggled, so the icon and mode stay
                    // consistent whatever the previous camera left behind.
                    videoPlaying = true;
                }
            }
        }
    }

    /**
     * With tokens required and none cached, the two-step fetch runs and plays the stream on
     * completion. Otherwise the current index's URL is played at once, with the cached token
     * appended when tokens are required.
     */
    public final void startVideoPlayback() {
        if (TAConfigurations.getBoolean("need_camera_token_for_accessing", false) && secureToken == null) {
            fetchCameraVideoUrl();
        } else {
            if (selectedIndex < videoUrls.size()) {
                String videoUrl = videoUrls.get(selectedIndex);
                if (TAConfigurations.getBoolean("need_camera_token_for_accessing", false)) {
                    videoUrl += secureToken;
                }
                playVideo(videoUrl);
            }
        }
    }

    @Override public void onThemeChanged() {
    }

    @Override public void onFeatureChanged() {
    }

    @Override public void onBrandInfoChanged() {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selected index survives recreation; the lists are rebuilt by onCreate from the
        // intent.
        outState.putInt("key_select_camera", selectedIndex);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Indices 0 to 3 map to thumbnails 1 to 4; any other saved index falls back to thumbnail
        // 1.
        selectedIndex = savedInstanceState.getInt("key_select_camera", 0);
        final Handler handler = new Handler();
        Runnable runnable;
        // Each runnable retries up to 10 times while the thumbnail has no image yet, then selects it
        if (selectedIndex == 0) {
            runnable = new Runnable() {
                int retriesLeft = 10;

                // Every run calls callOnClick. A run that finds no drawable while retries remain
                // also posts itself again after 100 ms, so there can be up to 11 runs over about
                // one second, each ending in a click.
                @Override public void run() {
                    if (thumbnail1.getDrawable() == null) {
                        if (retriesLeft > 0) {
                            --retriesLeft;
                            handler.postDelayed(this, 100);
                        }
                    }
                    thumbnail1.callOnClick();
                }
            };
        } else if (selectedIndex == 1) {
            runnable = new Runnable() {
                int retriesLeft = 10;

                @Override public void run() {
                    if (thumbnail2.getDrawable() == null) {
                        if (retriesLeft > 0) {
                            --retriesLeft;
                            handler.postDelayed(this, 100);
                        }
                    }
                    thumbnail2.callOnClick();
                }
            };
        } else if (selectedIndex == 2) {
            runnable = new Runnable() {
                int retriesLeft = 10;

                @Override public void run() {
                    if (thumbnail3.getDrawable() == null) {
                        if (retriesLeft > 0) {
                            --retriesLeft;
                            handler.postDelayed(this, 100);
                        }
                    }
                    thumbnail3.callOnClick();
                }
            };
        } else if (selectedIndex == 3) {
            runnable = new Runnable() {
                int retriesLeft = 10;

                @Override public void run() {
                    if (thumbnail4.getDrawable() == null) {
                        if (retriesLeft > 0) {
                            --retriesLeft;
                            handler.postDelayed(this, 100);
                        }
                    }
                    thumbnail4.callOnClick();
                }
            };
        } else {
            runnable = new Runnable() {
                int retriesLeft = 10;

                @Override public void run() {
                    if (thumbnail1.getDrawable() == null) {
                        if (retriesLeft > 0) {
                            --retriesLeft;
                            handler.postDelayed(this, 100);
                        }
                    }
                    thumbnail1.callOnClick();
                }
            };
        }
        // The first run is posted rather than called directly, so it happens after the restore
        // callbacks return.
        handler.post(runnable);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen started by the favourite icon triggers a
        // reload.
        if (requestCode == loginRequestCode && resultCode == Activity.RESULT_OK) {
            loadMy511Favourites();
        }
    }

    /**
     * Fetches the user's cameras after login. On success the favourite flag is recomputed from the
     * shared favourites cache rather than from the response text, and failures are ignored.
     */
    public final void loadMy511Favourites() {
        String baseURL = TAConfigurations.getString("web_url", "");
        if (baseURL != null && !baseURL.endsWith("/")) {
            baseURL += "/";
            TAConfigurations.setString("web_url", baseURL);
        }
        String requestURL = baseURL + TAConfigurations.getString("get_user_cameras_url", "api/my511/GetUserCameras");
        ServerDelegate.getMy511CamerasRequest(requestURL, "", new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                favouriteFlag = isCameraInFavourites();
                updateFavIcon();
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
            }
        });
    }

}
