/*
 * Shows one camera location: a main picture (an ImageView, or a WebView filled from an HTML
 * template), up to eight view thumbnails, an optional video stream, per-view description and
 * sensor rows, a favourite toggle backed by server requests, and optional previous/next stepping
 * by sort id. onCreate matches intent data against cached camera lists and fills the parallel
 * lists imageUrls, videoUrls and descriptions. selectedIndex is the shared cursor into them.
 * Thumbnail clicks, showCamera and state restore move it, then refresh description, sensors, main
 * picture and video controls. videoPlaying records whether streaming was requested and steers each
 * later selection.
 */
package com.zenneren.mobile.ta.android;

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
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.HashMap;
import java.util.Iterator;

/**
 * Views are looked up once in onCreate into public fields, and the click handlers, loader
 * callbacks and helper methods below all share those fields and the per-view lists.
 */
public class NewTrafficCameraActivity extends BaseActivity {
    /**
     * Request code for the login screen started from the favourite button. onActivityResult
     * compares against it and, on RESULT_OK, refetches the user's saved cameras so the favourite
     * state can be recomputed.
     */
    public static int loginRequestCode = 9516;

    public TextView descriptionText;
    public ImageView backButton;
    public TextView temperatureText;
    public TextView humidityText;
    public TextView windSpeedText;
    public TextView maxWindDirectionText;
    public TextView dewpointText;
    public TextView lastUpdatedText;
    public TextView locationText;
    public TextView providerText;
    /**
     * Fixed-row sensor panel. updateSensorDataView hides it on every call and uses
     * dynamicDataLayout instead, while setupWidgets still styles its rows and border.
     */
    public LinearLayout rwisDataLayout;
    /**
     * Holds one inflated row per sensor key. It is rebuilt from sensorDataLists whenever the
     * selection changes.
     */
    public LinearLayout dynamicDataLayout;
    public RelativeLayout lastUpdatedLayout;
    public RelativeLayout temperatureLayout;
    public RelativeLayout humidityLayout;
    public RelativeLayout windSpeedLayout;
    public RelativeLayout maxWindLayout;
    public RelativeLayout dewpointLayout;
    public TextView temperatureDivider;
    public TextView humidityDivider;
    public TextView windSpeedDivider;
    public TextView maxWindDivider;
    public TextView dewpointDivider;
    public LinearLayout cameraDetailLayout;
    public ImageView favButton;
    public ImageView mainImage;
    public ImageView videoControllerButton;
    /**
     * Main picture surface when useHtmlPreviewer is set. Each finished page load counts as one
     * loaded image in onImageLoaded.
     */
    public WebView webView;
    /**
     * Thumbnails 1 to 8 show imageUrlArray slots 1 to 8 and select list indexes 0 to 7, so only
     * the first eight views get a thumbnail.
     */
    public ImageView cameraThumbnail1;
    /**
     * When true, the template page in webView replaces mainImage as the main picture.
     * loadThumbnails, updateMainView and every thumbnail handler branch on it.
     */
    public boolean useHtmlPreviewer;
    public ImageView cameraThumbnail2;
    public Button previousButton;
    public ImageView cameraThumbnail3;
    public Button nextButton;
    public ImageView cameraThumbnail4;
    public ImageView cameraThumbnail5;
    public ImageView cameraThumbnail6;
    /**
     * Overlay shown during favourite requests. It is looked up lazily by showProgressDialog and
     * closeProgressDialog rather than in onCreate.
     */
    public RelativeLayout progressLayout;
    public ImageView cameraThumbnail7;
    public ImageView cameraThumbnail8;
    /**
     * One picture URL per view, in the same order as videoUrls and descriptions. selectedIndex
     * indexes all three.
     */
    public ArrayList<String> imageUrls;
    /**
     * Derived from imageUrls with one extra leading slot: slot 0 feeds the main picture and slot i
     * feeds thumbnail i. It is null until a camera with at least one image has been loaded.
     */
    public String[] imageUrlArray;
    /**
     * Video URL per view, empty or null when the view has none. playVideo and every controller
     * check read the entry at selectedIndex.
     */
    public ArrayList<String> videoUrls;

    //RTSP video support.
    public ScalableVideoView videoView;
    /**
     * Shown while a stream is starting. It is hidden by the prepared callback, stopVideo and
     * showCamera, and shown again when playback restarts in onResume or on completion.
     */
    public TextView loadingText;
    public Button videoButton;
    /**
     * Shown by the player's error callback. playVideo hides it before each new start, and
     * stopVideo hides it when the picture comes back.
     */
    public RelativeLayout videoErrorLayout;

    /**
     * Image callbacks received since the last loadThumbnails call. It is compared with
     * imageUrlArray's length to decide when the spinner goes away.
     */
    public int loadedImageCount = 0;
    /**
     * Latches after the first failed image load so the network toast appears once per screen.
     * Nothing resets it.
     */
    public boolean imageLoadFailed = false;

    /**
     * True when any view of the loaded camera has a non-empty video URL. It is reset only by
     * refreshCameraList.
     */
    public boolean hasVideo = false;
    /**
     * True after the user starts streaming or auto streaming begins, and toggled by the controller
     * button. It decides whether a new selection keeps streaming or just readies the controller.
     */
    public boolean videoPlaying = false;

    /**
     * Filled in onCreate before any sizing. widthPixels sets the main picture and thumbnail
     * widths.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Cursor into the per-view lists, 0 to 7 through the thumbnails. showCamera resets it to 0,
     * and it is saved across recreation.
     */
    public int selectedIndex = 0;
    /**
     * Per-view description text, holding empty strings where a view has none, so its indexes line
     * up with imageUrls.
     */
    public ArrayList<String> descriptions = new ArrayList<String>();
    /**
     * Sensor rows per camera record. Each entry is a list of caption-to-value maps, or null when
     * the record has none.
     */
    public ArrayList<ArrayList<HashMap<String, String>>> sensorDataLists = new ArrayList<>();
    /**
     * Camera records matched for this screen. Favourite checks, the favourite JSON and local
     * removal all read it.
     */
    public ArrayList<Cameras> cameraList = new ArrayList<Cameras>();
    /**
     * Request body for the add and delete calls, built from cameraList. It is cleared when the
     * camera changes and rebuilt on the next favourite tap.
     */
    public String favCamerasJson = null;
    /**
     * Cleared only for empty camera_data, so the not-available message set there survives the end
     * of onCreate.
     */
    public boolean showDescription = true;
    /**
     * Set from the intent. With map-pan refresh on, it switches the search to the cached
     * favourites and, in the geo form, loosens name matching.
     */
    public boolean fromFavCameraList = false;
    /**
     * Camera whose sort id drives previous/next and whose coordinates finish returns. When several
     * records match, it ends as the last one matched.
     */
    public Cameras selectedCamera = null;

    /**
     * Whether the shown camera is saved. It decides the star tint and whether a tap adds the
     * camera or asks before removing it.
     */
    public boolean isFavourite = false;

    /**
     * Builds the screen in a fixed order. Views are looked up, the intent is parsed into the
     * parallel lists, imageUrlArray and thumbnails are loaded, and video controls are set for
     * index 0. The favourite button, favourite JSON and theme styling come last.
     * setupFavouriteButton must follow parsing because hasFavouriteCamera reads cameraList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.keepScreenOn(this);
        setContentView(R.layout.activity_traffic_camera);
        // Fills displayMetrics before any sizing. setMainImage and sizeThumbnail read widthPixels
        // from it.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Routes the hardware volume keys to the music stream, which media playback uses by
        // default, so the keys adjust video sound on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Read once here. Changing the setting while the screen is open has no effect until the
        // activity is created again.
        useHtmlPreviewer = TAConfigurations.getBoolean("use_html_camera_previewer", false);

        loadingText = findViewById(R.id.tv_loading_video_info);
        cameraDetailLayout = findViewById(R.id.ll_camera_detail);
        locationText = findViewById(R.id.tv_camera_location);
        providerText = findViewById(R.id.tv_camera_provider);
        // The configured brand text wins over the string resource, which serves only as the
        // default.
        providerText.setText(TAConfigurations.getString("camera_brandinfo_text", getString(R.string.camera_feed_provider)));
        descriptionText = findViewById(R.id.tv_description);
        temperatureText = findViewById(R.id.tv_temperature);
        dewpointText = findViewById(R.id.tv_dewpoint);
        humidityText = findViewById(R.id.tv_relatively_humidity);
        windSpeedText = findViewById(R.id.tv_wind_speed);
        maxWindDirectionText = findViewById(R.id.tv_max_wind_direction);
        lastUpdatedText = findViewById(R.id.tv_rwis_last_updated_time);
        rwisDataLayout = findViewById(R.id.ll_rwis_data);
        dynamicDataLayout = findViewById(R.id.ll_dynamic_data);
        lastUpdatedLayout = findViewById(R.id.rl_rwis_last_updated_time);
        humidityLayout = findViewById(R.id.rl_rwis_relative_humidity);
        maxWindLayout = findViewById(R.id.rl_rwis_max_wind);
        temperatureLayout = findViewById(R.id.rl_rwis_temperature);
        windSpeedLayout = findViewById(R.id.rl_rwis_wind_speed);
        dewpointLayout = findViewById(R.id.rl_dew_point);
        temperatureDivider = findViewById(R.id.tv_temperature_divider);
        dewpointDivider = findViewById(R.id.tv_dewpoint_divider);
        humidityDivider = findViewById(R.id.tv_relatively_humidity_divider);
        windSpeedDivider = findViewById(R.id.tv_wind_speed_divider);
        maxWindDivider = findViewById(R.id.tv_max_wind_direction_divider);
        backButton = findViewById(R.id.btn_back);
        previousButton = findViewById(R.id.btn_previous_camera);
        nextButton = findViewById(R.id.btn_next_camera);
        // Goes through the overridden finish below, so the navigation-bar result is set on this
        // path too.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.wv_camera_shown);
        // Configured before the first loadHtmlPreview so that page completion already reaches
        // onImageLoaded.
        setupWebView();

        mainImage = findViewById(R.id.iv_camera_shown);

        cameraThumbnail1 = findViewById(R.id.iv_camera_1);
        cameraThumbnail2 = findViewById(R.id.iv_camera_2);
        cameraThumbnail3 = findViewById(R.id.iv_camera_3);
        cameraThumbnail4 = findViewById(R.id.iv_camera_4);
        cameraThumbnail5 = findViewById(R.id.iv_camera_5);
        cameraThumbnail6 = findViewById(R.id.iv_camera_6);
        cameraThumbnail7 = findViewById(R.id.iv_camera_7);
        cameraThumbnail8 = findViewById(R.id.iv_camera_8);

        // Every list starts empty before parsing. descriptions and sensorDataLists are
        // field-initialised but cleared as well.
        imageUrls = new ArrayList<String>();
        videoUrls = new ArrayList<String>();
        descriptions.clear();
        sensorDataLists.clear();

        //Parse data.
        Intent intent = getIntent();
        if (intent != null) {
            fromFavCameraList = intent.getBooleanExtra("from_fav_camera_list", false);
            String cameraID = intent.getStringExtra("camera_id");
            String cameraDataJson = intent.getStringExtra("camera_data");
            // This form needs both extras. A camera_id with a null camera_data falls through to
            // the other forms, which test different extras.
            if (cameraID != null && cameraDataJson != null) {
                // An empty JSON string means the camera has no data. The title becomes the generic
                // detail label and the description shows a message built from the id.
                if (cameraDataJson.isEmpty()) {
                    String locationName = getString(R.string.camera_detail);
                    locationText.setText(locationName);
                    // Clearing showDescription keeps updateDescription from running at the end of
                    // onCreate. With descriptions empty, it would hide the message set just below.
                    showDescription = false;
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionText.setText(getString(R.string.camera_data_not_available, cameraID));
                } else {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // Parses the whole camera record, including its views and sensor data, from
                    // the JSON passed in the intent.
                    Cameras cameras = gson.fromJson(cameraDataJson, Cameras.class);

                    if (cameras != null) {
                        ArrayList<GroupedCameras> cameraGroups = cameras.getViews();
                        String locationName = "";
                        // Each view adds one entry to imageUrls, descriptions and videoUrls. Empty
                        // strings go in where a view has no description or video, so the three
                        // lists stay the same length and share indexes.
                        for (int i = 0; i < cameraGroups.size(); i++) {
                            imageUrls.add(cameraGroups.get(i).getUrl());
                            if (cameraGroups.get(i).getDescription() != null) {
                                descriptions.add(cameraGroups.get(i).getDescription());
                            } else {
                                descriptions.add("");
                            }
                            if (cameraGroups.get(i).getVideoUrl() != null) {
                                videoUrls.add(cameraGroups.get(i).getVideoUrl());
                                if (cameraGroups.get(i).getVideoUrl() != null && !cameraGroups.get(i).getVideoUrl().isEmpty()) {
                                    // hasVideo becomes true when any view has a non-empty video
                                    // URL. Whether the controller shows still depends on the URL
                                    // at selectedIndex.
                                    hasVideo = true;
                                }
                            } else {
                                videoUrls.add("");
                            }
                            // After the loop, locationName holds the last non-null view name.
                            if (cameraGroups.get(i).getName() != null) {
                                locationName = cameraGroups.get(i).getName();
                            }
                        }
                        if (cameras.getSensorData() != null) {
                            // This is added once per camera record, while the view lists grow once
                            // per view. updateSensorDataView shows rows only while selectedIndex
                            // is below this list's size.
                            sensorDataLists.add(cameras.getSensorData());
                        } else {
                            sensorDataLists.add(null);
                        }
                        selectedCamera = cameras;
                        cameraList.add(cameras);
                        // Example: view names "A", null and "C" leave locationName as "C" here.
                        // The check below then replaces it with the first view's name "A". If the
                        // first name is empty, "C" stays.
                        if (locationName != null && !locationName.isEmpty()) {
                            locationText.setText(locationName);
                        }
                        // Use camera views name if defined
                        if (selectedCamera != null && selectedCamera.getViews() != null && selectedCamera.getViews().size() > 0
                                && selectedCamera.getViews().get(0) != null && selectedCamera.getViews().get(0).getName() != null && !selectedCamera.getViews().get(0).getName().isEmpty()) {
                            locationText.setText(selectedCamera.getViews().get(0).getName());
                        }
                    }
                }
            } else if (intent.getStringExtra("TrafficCameraInfo") != null) {
                String cameraInfo = intent.getStringExtra("TrafficCameraInfo");
                // The info string must hold at least three '$'-separated parts, id first and
                // location second, or the index reads below throw. The '$' is escaped because
                // split takes a regex, where it is the end anchor. For "12$Main St$X" the parts
                // are "12", "Main St" and "X".
                String[] cameraInfoParts = cameraInfo.split("\\$");
                String cameraId = cameraInfoParts[0];
                String locationName = cameraInfoParts[1];
                String providerName = cameraInfoParts[2];

                // Sets the not-available text up front. The video checks further down either hide
                // this view or set the same text again.
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    final TextView tv = findViewById(R.id.tv_video_not_available);
                    tv.setText(R.string.Video_not_available);
                }

                cameraList.clear();
                ArrayList<Cameras> cameraDatas;
                // The favourites list is searched only when map-pan refresh is on and the screen
                // was opened from the favourites list. Otherwise the cached general camera list is
                // used. The geo branch and refreshCameraList apply the same rule.
                if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) &&
                        fromFavCameraList) {
                    cameraDatas = CurrentServerResponses.getInstance().getFavCamerasData();
                } else {
                    cameraDatas = CurrentServerResponses.getInstance().getAmaCameras();
                }
                for (int i = 0; i < cameraDatas.size(); i++) {
                    Cameras cameras = cameraDatas.get(i);
                    // Ids are compared as strings, ignoring case. Every record with the id is
                    // appended, and selectedCamera ends as the last one.
                    if (String.valueOf(cameras.getId()).equalsIgnoreCase(cameraId)) {
                        ArrayList<GroupedCameras> cameraGroups = cameras.getViews();
                        for (int j = 0; j < cameraGroups.size(); j++) {
                            imageUrls.add(cameraGroups.get(j).getUrl());
                            if (cameraGroups.get(j).getDescription() != null) {
                                descriptions.add(cameraGroups.get(j).getDescription());
                            } else {
                                descriptions.add("");
                            }
                            if (cameraGroups.get(j).getVideoUrl() != null) {
                                videoUrls.add(cameraGroups.get(j).getVideoUrl());
                                if (cameraGroups.get(j).getVideoUrl() != null && !cameraGroups.get(j).getVideoUrl().isEmpty()) {
                                    hasVideo = true;
                                }
                            } else {
                                videoUrls.add("");
                            }
                            if (cameraGroups.get(j).getName() != null) {
                                locationName = cameraGroups.get(j).getName();
                            }
                        }
                        if (cameras.getSensorData() != null) {
                            sensorDataLists.add(cameras.getSensorData());
                        } else {
                            sensorDataLists.add(null);
                        }
                        selectedCamera = cameras;
                        cameraList.add(cameras);
                    }
                }
                // locationName starts as the info string's second part. It is replaced only when a
                // matched view has a name.
                if (locationName != null && !locationName.isEmpty()) {
                    locationText.setText(locationName);
                }

                //No camera views found, collect the cameras at the selected camera's location instead.
                if (imageUrls.size() == 0 && selectedCamera != null) {
                    // The fallback coordinates come from selectedCamera, so this runs only when
                    // some record matched the id.
                    double lat = selectedCamera.getLatitude();
                    double lng = selectedCamera.getLongitude();

                    cameraList.clear();
                    for (int i = 0; i < cameraDatas.size(); i++) {
                        Cameras cameras = cameraDatas.get(i);
                        // Coordinates must match within 0.00001 degrees on each axis, about a
                        // metre of latitude. The matched camera lies at its own position, so it is
                        // among the results. Each camera's own url and video URL are used here,
                        // one entry per camera.
                        if (Math.abs(cameras.getLatitude() - lat) < 0.00001 && Math.abs(cameras.getLongitude() - lng) < 0.00001) {

                            String videoUrl = cameras.getVideoUrl();
                            imageUrls.add(cameras.getUrl());
                            // Unlike the view loops above, a null video URL is stored as is. The
                            // later checks test for null before calling isEmpty.
                            videoUrls.add(videoUrl);
                            if (videoUrl != null && !videoUrl.isEmpty()) {
                                hasVideo = true;
                            }
                            if (cameras.getDescription() != null) {
                                descriptions.add(cameras.getDescription());
                            } else {
                                descriptions.add("");
                            }
                            if (cameras.getSensorData() != null) {
                                sensorDataLists.add(cameras.getSensorData());
                            } else {
                                sensorDataLists.add(null);
                            }
                            cameraList.add(cameras);
                        }
                    }
                }
            } else if (intent.getStringExtra("TrafficCameraGeoLocation") != null) {
                String geoLocationString = intent.getStringExtra("TrafficCameraGeoLocation");
                String[] geoLocationInfoParts = geoLocationString.split("\\|");
                // The geo string is "latitude|longitude". The '|' is escaped because split takes a
                // regex, where it means alternation. For "45.5|-73.6", lat is 45.5 and lng is
                // -73.6. A missing or non-numeric part makes these lines throw.
                double lat = Double.valueOf(geoLocationInfoParts[0]);
                double lng = Double.valueOf(geoLocationInfoParts[1]);

                // Optional extras used to narrow down the records found at the coordinates.
                String cameraNameString = intent.getStringExtra("camera_name");
                String cameraIdString = intent.getStringExtra("camera_id");
                String idString = intent.getStringExtra("id");

                cameraList.clear();
                ArrayList<Cameras> cameraDatas;
                if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) &&
                        fromFavCameraList) {
                    cameraDatas = CurrentServerResponses.getInstance().getFavCamerasData();
                } else {
                    cameraDatas = CurrentServerResponses.getInstance().getAmaCameras();
                }

                String locationName = "";
                for (int i = 0; i < cameraDatas.size(); i++) {
                    Cameras cameras = cameraDatas.get(i);
                    if (Math.abs(cameras.getLatitude() - lat) < 0.00001 && Math.abs(cameras.getLongitude() - lng) < 0.00001) {

                        boolean acceptData = true;
                        // A record is rejected only when both it and the intent carry a name and
                        // the two differ. A missing name on either side accepts it.
                        if (cameras.getName() != null && cameraNameString != null) {
                            if (!cameras.getName().equals(cameraNameString)) {
                                acceptData = false;
                            }
                        }
                        // acceptData can be false here only when both names are non-null, so the
                        // contains calls never see null. From the favourites list, a partial name
                        // match in either direction accepts the record, as does an id equal to
                        // camera_id or id. Example: a record named "Main St" matches the extra
                        // "Main St North".
                        if (!acceptData && fromFavCameraList) {
                            acceptData = cameras.getName().contains(cameraNameString) ||
                                    cameraNameString.contains(cameras.getName()) ||
                                    (cameraIdString != null && cameraIdString.equals(cameras.getId())) ||
                                    (idString != null && idString.equals(cameras.getId()));
                        }

                        if (acceptData) {
                            String videoUrl = cameras.getVideoUrl();
                            ArrayList<GroupedCameras> cameraGroups = cameras.getViews();
                            // Views are null-checked in this branch. A record without views still
                            // adds its sensor entry and becomes selectedCamera, but contributes no
                            // image.
                            if (cameraGroups != null) {
                                for (int j = 0; j < cameraGroups.size(); j++) {
                                    imageUrls.add(cameraGroups.get(j).getUrl());
                                    if (cameraGroups.get(j).getDescription() != null) {
                                        descriptions.add(cameraGroups.get(j).getDescription());
                                    } else {
                                        descriptions.add("");
                                    }
                                    if (cameraGroups.get(j).getVideoUrl() != null) {
                                        videoUrls.add(cameraGroups.get(j).getVideoUrl());
                                        if (cameraGroups.get(j).getVideoUrl() != null && !cameraGroups.get(j).getVideoUrl().isEmpty()) {
                                            hasVideo = true;
                                        }
                                    } else {
                                        videoUrls.add("");
                                    }
                                    if (cameraGroups.get(j).getName() != null) {
                                        locationName = cameraGroups.get(j).getName();
                                    }
                                }
                            }
                            if (cameras.getSensorData() != null) {
                                sensorDataLists.add(cameras.getSensorData());
                            } else {
                                sensorDataLists.add(null);
                            }
                            // With several accepted records, selectedCamera ends as the last one,
                            // and the title below comes from that record's first view.
                            selectedCamera = cameras;
                            cameraList.add(cameras);
                        }
                    }
                }
                if (locationName != null && !locationName.isEmpty()) {
                    locationText.setText(locationName);
                }
                // Use camera views name if defined
                if (selectedCamera != null && selectedCamera.getViews() != null && selectedCamera.getViews().size() > 0
                        && selectedCamera.getViews().get(0) != null && selectedCamera.getViews().get(0).getName() != null && !selectedCamera.getViews().get(0).getName().isEmpty()) {
                    locationText.setText(selectedCamera.getViews().get(0).getName());
                }
            }
        }

        // Previous/next show only for a camera with a positive sort id, because sort id 0 marks a
        // camera outside the sequence. With no matched camera, the buttons keep the visibility set
        // in the layout.
        if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false)) {
            //Show previous/next button only if sort id is configured.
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

        //RTSP handling.
        videoView = findViewById(R.id.vv_rtsp);
        videoButton = findViewById(R.id.btn_video_controller);
        videoErrorLayout = findViewById(R.id.rl_video_error_bg);
        videoControllerButton = findViewById(R.id.iv_video_controller);

        // Video and its error panel start hidden. The picture stays in front until streaming is
        // started.
        videoView.setVisibility(View.GONE);
        videoErrorLayout.setVisibility(View.GONE);

        videoPlaying = false;

        // Slot 0 repeats the first URL for the main picture, and slots 1 onward map one-to-one
        // onto imageUrls for the thumbnails. Example: imageUrls [u0, u1, u2] gives [u0, u0, u1,
        // u2], length 4, so onImageLoaded waits for four callbacks.
        if (imageUrls.size() > 0) {
            imageUrlArray = new String[imageUrls.size() + 1];
            imageUrlArray[0] = imageUrls.get(0);
            for (int i = 0; i < imageUrlArray.length - 1; i++) {
                imageUrlArray[i + 1] = imageUrls.get(i);
            }
            loadThumbnails();
        } else {
            // Without images loadThumbnails never runs, so the spinner is hidden here.
            // imageUrlArray stays null in this case.
            findViewById(R.id.progressBar2).setVisibility(View.GONE);
        }

        // selectedIndex is 0 here, so the first view's video URL decides whether the controller
        // shows on entry.
        if (videoUrls.size() > 0 && hasVideo) {
            if (videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                videoControllerButton.setVisibility(View.VISIBLE);
                // setupVideoListeners installs the player callbacks and gives the controller
                // button its click action.
                prepareVideoView();
                setupVideoListeners();
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    final TextView tv = findViewById(R.id.tv_video_not_available);
                    tv.setVisibility(View.GONE);
                }
                // With auto streaming, playback starts at once. The toggle below flips
                // videoPlaying from false to true, matching the pause icon.
                if (TAConfigurations.getBoolean("enable_camera_auto_streaming", false)) {
                    videoView.setVisibility(View.VISIBLE);
                    mainImage.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    playVideo();
                    videoControllerButton.setImageResource(R.drawable.btn_pause);
                    videoPlaying = !videoPlaying;
                }
            } else {
                videoControllerButton.setVisibility(View.GONE);
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    final TextView tv = findViewById(R.id.tv_video_not_available);
                    tv.setText(R.string.Video_not_available);
                }
            }
        } else {
            videoControllerButton.setVisibility(View.GONE);
            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                final TextView tv = findViewById(R.id.tv_video_not_available);
                tv.setText(R.string.Video_not_available);
            }
        }

        if (showDescription) {
            updateDescription();
        }
        updateSensorDataLayout();

        // Both navigation handlers do nothing unless the navigation bar is enabled in
        // configuration.
        previousButton.setOnClickListener((View v) -> {
            selectPreviousCamera(v);
        });

        nextButton.setOnClickListener((View v) -> {
            selectNextCamera(v);
        });

        // The eight thumbnail handlers differ only in index, slot and alpha: thumbnail N selects
        // list index N-1 and shows imageUrlArray slot N. Stream handling runs only when the index
        // changes. The description, sensor, picture and alpha refresh runs on every click, and
        // state restore relies on that.
        cameraThumbnail8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedIndex != 7) {
                    selectedIndex = 7;
                    // While streaming, a newly chosen view with video takes over the stream
                    // directly. The picture stays hidden behind the video view.
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        //Keep streaming with the newly selected view.
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerButton.setVisibility(View.VISIBLE);
                        videoControllerButton.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updateMainView();
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }
                    // When not streaming, the controller appears only for views with video.
                    // setupVideoListeners reinstalls its handler, and setOnClickListener replaces
                    // the previous handler rather than adding another.
                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerButton.setVisibility(View.VISIBLE);
                        prepareVideoView();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }
                }
                updateDescription();
                updateSensorDataLayout();
                // Slot 8 exists only with eight or more views. With fewer, the HTML picture is
                // left as it was.
                if (useHtmlPreviewer) {
                    if (imageUrlArray.length >= 9) {
                        loadHtmlPreview(imageUrlArray[8]);
                    }
                } else {
                    // Reuses the thumbnail's already loaded drawable instead of downloading again.
                    // A null drawable leaves the picture's size and image unchanged.
                    setMainImage(cameraThumbnail8.getDrawable());
                }

                // The chosen thumbnail is drawn fully opaque and the rest at half opacity.
                cameraThumbnail1.setAlpha(0.5f);
                cameraThumbnail2.setAlpha(0.5f);
                cameraThumbnail3.setAlpha(0.5f);
                cameraThumbnail4.setAlpha(0.5f);
                cameraThumbnail5.setAlpha(0.5f);
                cameraThumbnail6.setAlpha(0.5f);
                cameraThumbnail7.setAlpha(0.5f);
                cameraThumbnail8.setAlpha(1.0f);
            }
        });

        // Same steps as the thumbnail 8 handler, for list index 6 and imageUrlArray slot 7.
        cameraThumbnail7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedIndex != 6) {
                    selectedIndex = 6;
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        //Keep streaming with the newly selected view.
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerButton.setVisibility(View.VISIBLE);
                        videoControllerButton.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updateMainView();
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerButton.setVisibility(View.VISIBLE);
                        prepareVideoView();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }
                }
                updateDescription();
                updateSensorDataLayout();
                if (useHtmlPreviewer) {
                    // Slot 7 needs an array of at least eight entries, that is, seven views.
                    if (imageUrlArray.length >= 8) {
                        loadHtmlPreview(imageUrlArray[7]);
                    }
                } else {
                    setMainImage(cameraThumbnail7.getDrawable());
                }

                cameraThumbnail1.setAlpha(0.5f);
                cameraThumbnail2.setAlpha(0.5f);
                cameraThumbnail3.setAlpha(0.5f);
                cameraThumbnail4.setAlpha(0.5f);
                cameraThumbnail5.setAlpha(0.5f);
                cameraThumbnail6.setAlpha(0.5f);
                cameraThumbnail7.setAlpha(1.0f);
                cameraThumbnail8.setAlpha(0.5f);
            }

        });

        // Same flow for list index 5 and slot 6.
        cameraThumbnail6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedIndex != 5) {
                    selectedIndex = 5;

                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        //Keep streaming with the newly selected view.
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerButton.setVisibility(View.VISIBLE);
                        videoControllerButton.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updateMainView();
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerButton.setVisibility(View.VISIBLE);
                        prepareVideoView();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }
                }
                updateDescription();
                updateSensorDataLayout();
                if (useHtmlPreviewer) {
                    // Slot 6 exists only once there are six views.
                    if (imageUrlArray.length >= 7) {
                        loadHtmlPreview(imageUrlArray[6]);
                    }
                } else {
                    setMainImage(cameraThumbnail6.getDrawable());
                }

                cameraThumbnail1.setAlpha(0.5f);
                cameraThumbnail2.setAlpha(0.5f);
                cameraThumbnail3.setAlpha(0.5f);
                cameraThumbnail4.setAlpha(0.5f);
                cameraThumbnail5.setAlpha(0.5f);
                cameraThumbnail6.setAlpha(1.0f);
                cameraThumbnail7.setAlpha(0.5f);
                cameraThumbnail8.setAlpha(0.5f);
            }
        });

        // List index 4 and slot 5. Thumbnails 5 to 8 sit in the second row, which loadThumbnails
        // shows only with more than four views.
        cameraThumbnail5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedIndex != 4) {
                    selectedIndex = 4;
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        //Keep streaming with the newly selected view.
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerButton.setVisibility(View.VISIBLE);
                        videoControllerButton.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updateMainView();
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerButton.setVisibility(View.VISIBLE);
                        prepareVideoView();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }
                }
                updateDescription();
                updateSensorDataLayout();
                if (useHtmlPreviewer) {
                    if (imageUrlArray.length >= 6) {
                        loadHtmlPreview(imageUrlArray[5]);
                    }
                } else {
                    setMainImage(cameraThumbnail5.getDrawable());
                }

                cameraThumbnail1.setAlpha(0.5f);
                cameraThumbnail2.setAlpha(0.5f);
                cameraThumbnail3.setAlpha(0.5f);
                cameraThumbnail4.setAlpha(0.5f);
                cameraThumbnail5.setAlpha(1.0f);
                cameraThumbnail6.setAlpha(0.5f);
                cameraThumbnail7.setAlpha(0.5f);
                cameraThumbnail8.setAlpha(0.5f);
            }
        });

        // List index 0 and slot 1. onRestoreInstanceState also clicks this thumbnail for saved
        // index 0 and for indexes 4 and above.
        cameraThumbnail1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedIndex != 0) {
                    selectedIndex = 0;
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        //Keep streaming with the newly selected view.
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerButton.setVisibility(View.VISIBLE);
                        videoControllerButton.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updateMainView();
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerButton.setVisibility(View.VISIBLE);
                        prepareVideoView();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }
                }
                updateDescription();
                updateSensorDataLayout();
                if (useHtmlPreviewer) {
                    // Slot 1 holds the first view. The null and length tests skip the preview when
                    // no views were loaded.
                    if (imageUrlArray != null && imageUrlArray.length >= 2) {
                        loadHtmlPreview(imageUrlArray[1]);
                    }
                } else {
                    // Thumbnail 1 holds the same URL as slot 0, so this restores the first view's
                    // picture in the main view.
                    setMainImage(cameraThumbnail1.getDrawable());
                }

                cameraThumbnail1.setAlpha(1.0f);
                cameraThumbnail2.setAlpha(0.5f);
                cameraThumbnail3.setAlpha(0.5f);
                cameraThumbnail4.setAlpha(0.5f);
                cameraThumbnail5.setAlpha(0.5f);
                cameraThumbnail6.setAlpha(0.5f);
                cameraThumbnail7.setAlpha(0.5f);
                cameraThumbnail8.setAlpha(0.5f);
            }
        });

        // List index 1 and slot 2.
        cameraThumbnail2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedIndex != 1) {
                    selectedIndex = 1;
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        //Keep streaming with the newly selected view.
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerButton.setVisibility(View.VISIBLE);
                        videoControllerButton.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updateMainView();
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerButton.setVisibility(View.VISIBLE);
                        prepareVideoView();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }
                }
                updateDescription();
                updateSensorDataLayout();
                if (useHtmlPreviewer) {
                    // Slot 2 exists once there are two views.
                    if (imageUrlArray.length >= 3) {
                        loadHtmlPreview(imageUrlArray[2]);
                    }
                } else {
                    setMainImage(cameraThumbnail2.getDrawable());
                }

                cameraThumbnail1.setAlpha(0.5f);
                cameraThumbnail2.setAlpha(1.0f);
                cameraThumbnail3.setAlpha(0.5f);
                cameraThumbnail4.setAlpha(0.5f);
                cameraThumbnail5.setAlpha(0.5f);
                cameraThumbnail6.setAlpha(0.5f);
                cameraThumbnail7.setAlpha(0.5f);
                cameraThumbnail8.setAlpha(0.5f);
            }
        });

        // List index 2 and slot 3.
        cameraThumbnail3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedIndex != 2) {
                    selectedIndex = 2;
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        //Keep streaming with the newly selected view.
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerButton.setVisibility(View.VISIBLE);
                        videoControllerButton.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updateMainView();
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerButton.setVisibility(View.VISIBLE);
                        prepareVideoView();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }
                }
                updateDescription();
                updateSensorDataLayout();
                if (useHtmlPreviewer) {
                    if (imageUrlArray.length >= 4) {
                        loadHtmlPreview(imageUrlArray[3]);
                    }
                } else {
                    setMainImage(cameraThumbnail3.getDrawable());
                }

                cameraThumbnail1.setAlpha(0.5f);
                cameraThumbnail2.setAlpha(0.5f);
                cameraThumbnail3.setAlpha(1.0f);
                cameraThumbnail4.setAlpha(0.5f);
                cameraThumbnail5.setAlpha(0.5f);
                cameraThumbnail6.setAlpha(0.5f);
                cameraThumbnail7.setAlpha(0.5f);
                cameraThumbnail8.setAlpha(0.5f);
            }
        });

        // List index 3 and slot 4, the last thumbnail of the first row.
        cameraThumbnail4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedIndex != 3) {
                    selectedIndex = 3;
                    if (videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        //Keep streaming with the newly selected view.
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerButton.setVisibility(View.VISIBLE);
                        videoControllerButton.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (videoPlaying) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        videoErrorLayout.setVisibility(View.GONE);
                        updateMainView();
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }

                    if (!videoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerButton.setVisibility(View.VISIBLE);
                        prepareVideoView();
                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.GONE);
                        }
                    } else if (!videoPlaying) {
                        videoControllerButton.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            final TextView tv = findViewById(R.id.tv_video_not_available);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.Video_not_available);
                        }
                    }
                }
                updateDescription();
                updateSensorDataLayout();
                if (useHtmlPreviewer) {
                    if (imageUrlArray.length >= 5) {
                        loadHtmlPreview(imageUrlArray[4]);
                    }
                } else {
                    setMainImage(cameraThumbnail4.getDrawable());
                }

                cameraThumbnail1.setAlpha(0.5f);
                cameraThumbnail2.setAlpha(0.5f);
                cameraThumbnail3.setAlpha(0.5f);
                cameraThumbnail4.setAlpha(1.0f);
                cameraThumbnail5.setAlpha(0.5f);
                cameraThumbnail6.setAlpha(0.5f);
                cameraThumbnail7.setAlpha(0.5f);
                cameraThumbnail8.setAlpha(0.5f);
            }
        });

        // Runs after parsing because hasFavouriteCamera reads cameraList. The JSON built next is
        // what the add and delete requests send.
        setupFavouriteButton();
        favCamerasJson = buildFavCamerasJson();
        // Theme styling comes last, after every view reference is set. It returns early when the
        // theme can't be reloaded, leaving layout defaults.
        setupWidgets();
    }

    /**
     * Rebuilds the sensor rows for selectedIndex, and the fixed panel is hidden first. With the
     * index in range, old rows are removed. One row is then inflated per key of each map in the
     * entry, or the panel is hidden when the entry is null or empty. An index past the list leaves
     * dynamicDataLayout as it was.
     */
    public final void updateSensorDataView() {
        rwisDataLayout.setVisibility(View.GONE);
        if (selectedIndex < sensorDataLists.size()) {
            if (dynamicDataLayout != null) {
                dynamicDataLayout.removeAllViews();
            }
            ArrayList<HashMap<String, String>> sensorData = sensorDataLists.get(selectedIndex);
            if (sensorData != null && sensorData.size() != 0) {
                if (dynamicDataLayout != null) {
                    dynamicDataLayout.setVisibility(View.VISIBLE);
                }
                // If the theme can't be reloaded, the method returns with the rows already cleared
                // and the panel visible but empty.
                if (MyApplication.getInstance().configTheme == null) {
                    boolean success = Utilities.reinitCurrentTheme();
                    if (!success) {
                        return;
                    }
                }
                ConfigTheme configTheme = MyApplication.getInstance().configTheme;
                String secondaryColor = configTheme.getColor().getSecondaryColor();
                String foregroundColor = configTheme.getColor().getForegroundColor();
                String fontFamily = configTheme.getFont().getPrimaryFontFamily();
                int cardDescription = configTheme.getFont().getBodyFontSize();
                int cardTitle = configTheme.getFont().getFootnoteFontSize();
                for (int i = 0; i < sensorData.size(); i++) {
                    HashMap<String, String> sensor = sensorData.get(i);
                    // HashMap iteration order isn't defined, so rows from one map may appear in
                    // any order. The maps themselves keep list order.
                    Iterator<String> keys = sensor.keySet().iterator();
                    while (keys.hasNext()) {
                        String caption = keys.next();
                        Object value = sensor.get(caption);
                        View item = LayoutInflater.from(this).inflate(R.layout.item_camera_sensor_data, null);
                        TextView captionText = item.findViewById(R.id.tv_caption);
                        TextView valueText = item.findViewById(R.id.tv_value);
                        TextView dividerText = item.findViewById(R.id.tv_divider);
                        captionText.setText(caption);
                        // Values are rendered as HTML, so markup in them is formatted. A null
                        // value becomes the text "null" through String.valueOf.
                        valueText.setText(Html.fromHtml(String.valueOf(value)));
                        //The last row is styled as a footer with rounded bottom corners.
                        if (i == sensorData.size() - 1 && !keys.hasNext()) {
                            captionText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
                            captionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardTitle);
                            valueText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
                            valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardTitle);
                            dividerText.setVisibility(View.GONE);
                            GradientDrawable footerShape = new GradientDrawable();
                            // parseColor yields an opaque ARGB int, and adding 0x7F000000
                            // overflows into the alpha byte. "#336699" gives 0xFF336699 +
                            // 0x7F000000 = 0x7E336699, about half opacity, with the RGB part kept.
                            footerShape.setColor(Color.parseColor(secondaryColor) + 0x7F000000);
                            float lowCorner = Convert.dpToPx(6);
                            // GradientDrawable reads the radii as x,y pairs for the top-left,
                            // top-right, bottom-right and bottom-left corners, so only the bottom
                            // corners are rounded.
                            footerShape.setCornerRadii(new float[]{0, 0, 0, 0, lowCorner, lowCorner, lowCorner, lowCorner});
                            item.setBackground(footerShape);
                        } else {
                            // Body rows use the foreground colour, bold captions and the body font
                            // size, with a secondary-coloured divider below each row.
                            captionText.setTextColor(Color.parseColor(foregroundColor));
                            captionText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
                            captionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);
                            valueText.setTextColor(Color.parseColor(foregroundColor));
                            valueText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
                            valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);
                            dividerText.setBackgroundColor(Color.parseColor(secondaryColor));
                            dividerText.setVisibility(View.VISIBLE);
                        }
                        dynamicDataLayout.addView(item);
                    }
                }
            } else {
                if (dynamicDataLayout != null) {
                    dynamicDataLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Delegates to updateSensorDataView. onCreate, the thumbnail handlers and showCamera all call
     * through here.
     */
    public final void updateSensorDataLayout() {
        updateSensorDataView();
    }

    /**
     * Shows the description stored for selectedIndex, or hides the text view when it is missing or
     * empty. When enable_camera_description is off, nothing is changed, so the text view keeps its
     * layout or earlier state.
     */
    public final void updateDescription() {
        if (!TAConfigurations.getBoolean("enable_camera_description", true)) {
            return;
        }

        String description = null;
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

    /**
     * Stops streaming on screen without touching videoPlaying, because the controller handler and
     * showCamera update that flag themselves. It pauses the player rather than releasing it. It
     * then shows the picture through updateMainView and switches the icon back to play.
     */
    private void stopVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        videoView.setVisibility(View.GONE);
        videoErrorLayout.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        updateMainView();
        videoControllerButton.setImageResource(R.drawable.btn_play);
    }

    /**
     * Brings the configured picture surface back to the front. Callers hide the video view
     * separately.
     */
    public final void updateMainView() {
        if (useHtmlPreviewer) {
            webView.setVisibility(View.VISIBLE);
            mainImage.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            mainImage.setVisibility(View.VISIBLE);
        }
    }

    public final void prepareVideoView() {
    }

    /**
     * Installs the player callbacks and the controller click handler. Because setOnClickListener
     * replaces the earlier handler, the repeated calls from the thumbnail handlers and showCamera
     * leave one click action.
     */
    public final void setupVideoListeners() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The loading text stays until the stream reports it is prepared.
                loadingText.setVisibility(View.GONE);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On completion the stream is started again, so a finished clip loops, and the
                // loading text is shown while it restarts.
                if (!videoView.isPlaying()) {
                    loadingText.setVisibility(View.VISIBLE);
                    videoView.start();
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Shows the error panel and logs the player's what and extra codes. Returning
                // false marks the error as not handled.
                videoErrorLayout.setVisibility(View.VISIBLE);
                Log.i("camera", "onError,what:" + what + ",extra:" + extra);
                return false;
            }
        });

        videoControllerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // videoPlaying is flipped after either branch, so it follows the button's last
                // action rather than the player's state.
                if (videoPlaying) {
                    stopVideo();
                } else {
                    videoView.setVisibility(View.VISIBLE);
                    mainImage.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    playVideo();
                    videoControllerButton.setImageResource(R.drawable.btn_pause);
                }

                videoPlaying = !videoPlaying;
            }
        });
    }

    /**
     * Fills the ${camera_picture_url} placeholder in the camera_view.html asset with the given URL
     * and loads the page into the WebView. String.replace is literal, so every occurrence is
     * replaced and characters in the URL are not read as patterns. A null URL, a missing template
     * or a null WebView loads nothing, and exceptions are printed and swallowed.
     */
    public final void loadHtmlPreview(String imageUrl) {
        if (imageUrl == null) {
            return;
        }

        try {
            String htmlTemplate = Utilities.loadDataFromAsset(this, "template/camera_view.html");
            if (htmlTemplate != null) {
                String html = htmlTemplate.replace("${camera_picture_url}", imageUrl);
                if (webView != null) {
                    // A null base URL loads the page with about:blank as its base, and the data is
                    // read as UTF-8 text/html.
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JavaScript is enabled for the template page. supportZoom set to false turns zooming off even
     * though built-in zoom controls are requested.
     */
    public final void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(false);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page counts as one loaded image. With the HTML previewer, the main
                // picture's slot is counted here instead of by the image loader.
                onImageLoaded();
            }
        });
    }

    /**
     * Loads slot 0 into the main picture and slots 1 to 8 into the thumbnails, sizes the
     * thumbnails, sets row visibility and marks thumbnail 1 as selected. Each call passes the
     * shared ImageLoader a configuration with 25 s connect and 30 s read timeouts and restarts
     * loadedImageCount. imageUrlArray must be built first.
     */
    public final void loadThumbnails() {
        ImageLoaderConfiguration mLoaderConfiguration = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this, 25000, 30000))
                .build();
        ImageLoader.getInstance().init(mLoaderConfiguration);

        // Restarting the count matters for showCamera, which reloads into the same views.
        loadedImageCount = 0;
        findViewById(R.id.progressBar2).setVisibility(View.VISIBLE);

        final ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failure counts as loaded, so the spinner can still hide.
                onImageLoaded();

                // imageLoadFailed is never reset, so the network toast shows once per screen
                // however many loads fail.
                if (!imageLoadFailed) {
                    imageLoadFailed = true;
                    showToastMessage(getString(R.string.network_error_retry));
                }
                // The cast assumes the target is an ImageView. Any exception is printed and the
                // view keeps what it had.
                try {
                    ((ImageView) view).setImageResource(R.drawable.img_no_live_camera);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                onImageLoaded();

                // Only the main picture is resized when its bitmap arrives. The thumbnails were
                // sized when their loads were started.
                if (view == mainImage) {
                    setMainImage(mainImage.getDrawable());
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        };

        if (useHtmlPreviewer) {
            loadHtmlPreview(imageUrlArray[0]);
        } else {
            ImageLoader.getInstance().displayImage(imageUrlArray[0], mainImage, imageLoadingListener);
        }
        // Slots 1 to 8 map onto thumbnails 1 to 8, and any slot past 8 is skipped.
        for (int i = 1; i < imageUrlArray.length; i++) {
            if (i == 1) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], cameraThumbnail1, imageLoadingListener);
                // With a single view (array length 2), both thumbnail rows are hidden, but the
                // image still loads. Its callback is one of the two that onImageLoaded waits for.
                if (imageUrlArray.length > 2) {
                    sizeThumbnail(cameraThumbnail1);
                    cameraThumbnail1.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.cameraThumbnailLayout).setVisibility(View.GONE);
                    findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.GONE);
                }
            } else if (i == 2) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], cameraThumbnail2, imageLoadingListener);
                sizeThumbnail(cameraThumbnail2);
                cameraThumbnail2.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], cameraThumbnail3, imageLoadingListener);
                sizeThumbnail(cameraThumbnail3);
                cameraThumbnail3.setVisibility(View.VISIBLE);
            } else if (i == 4) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], cameraThumbnail4, imageLoadingListener);
                sizeThumbnail(cameraThumbnail4);
                cameraThumbnail4.setVisibility(View.VISIBLE);
            } else if (i == 5) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], cameraThumbnail5, imageLoadingListener);
                sizeThumbnail(cameraThumbnail5);
                cameraThumbnail5.setVisibility(View.VISIBLE);
            } else if (i == 6) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], cameraThumbnail6, imageLoadingListener);
                sizeThumbnail(cameraThumbnail6);
                cameraThumbnail6.setVisibility(View.VISIBLE);
            } else if (i == 7) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], cameraThumbnail7, imageLoadingListener);
                sizeThumbnail(cameraThumbnail7);
                cameraThumbnail7.setVisibility(View.VISIBLE);
            } else if (i == 8) {
                ImageLoader.getInstance().displayImage(imageUrlArray[i], cameraThumbnail8, imageLoadingListener);
                sizeThumbnail(cameraThumbnail8);
                cameraThumbnail8.setVisibility(View.VISIBLE);
            }
        }
        // The second row, thumbnails 5 to 8, appears only with more than four views, matching
        // sizeThumbnail's switch to four per row.
        if (imageUrlArray.length > 5) {
            findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.GONE);
        }

        // Selection styling is reset to thumbnail 1. selectedIndex itself isn't changed here.
        cameraThumbnail1.setAlpha(1.0f);
        cameraThumbnail2.setAlpha(0.5f);
        cameraThumbnail3.setAlpha(0.5f);
        cameraThumbnail4.setAlpha(0.5f);
        cameraThumbnail5.setAlpha(0.5f);
        cameraThumbnail6.setAlpha(0.5f);
        cameraThumbnail7.setAlpha(0.5f);
        cameraThumbnail8.setAlpha(0.5f);
    }

    /**
     * Counts finished loads, failed ones included, and hides the spinner once the count reaches
     * imageUrlArray's length, one per slot. Example: three views give a length of 4, so the
     * spinner goes after the main picture and three thumbnails report.
     */
    public final void onImageLoaded() {
        loadedImageCount++;
        if (loadedImageCount >= imageUrlArray.length) {
            Log.i("camera", "Loaded!");
            findViewById(R.id.progressBar2).setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the main picture to the screen width minus 60dp and sets the drawable. It hands the
     * video view the same layout parameters so both fill one box, then applies corner clipping.
     */
    public final void setMainImage(Drawable drawable) {
        if (drawable != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mainImage.getLayoutParams();
            layoutParams.width = displayMetrics.widthPixels - Convert.dpToPx(60);
            if (TAConfigurations.getBoolean("DisableRoundedCorners", false)) {
                // With rounded corners disabled, the height keeps the drawable's aspect ratio;
                // otherwise it is fixed at 4:3. Example at 1080 px where 60dp is 180 px: the width
                // is 900, so 4:3 gives 675. A 640x480 image gives 900*480/640 = 675 too.
                // Multiplying before dividing keeps integer precision.
                layoutParams.height = layoutParams.width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            } else {
                layoutParams.height = layoutParams.width * 3/4;
            }
            mainImage.setLayoutParams(layoutParams);
            mainImage.setImageDrawable(drawable);
            videoView.setLayoutParams(layoutParams);
        }

        // Corners are rounded only when not disabled, but clipping is switched on in both cases.
        // With rounding disabled, the view clips to its default outline.
        if (!TAConfigurations.getBoolean("DisableRoundedCorners", false)) {
            mainImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Convert.dpToPx(16));
                }
            });
        }
        mainImage.setClipToOutline(true);

        // The video view is clipped to 16dp rounded corners whatever DisableRoundedCorners says.
        videoView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Convert.dpToPx(16));
            }
        });
        videoView.setClipToOutline(true);
    }

    /**
     * Sizes one thumbnail so a row fits the screen width minus 30dp on each side, with 20dp gaps
     * and at most four per row, at 4:3 with 6dp rounded corners. The parameter is the thumbnail
     * despite its name and shadows the mainImage field. Its parent must use
     * LinearLayout.LayoutParams for the cast below.
     */
    public final void sizeThumbnail(View mainImage) {
        if (mainImage != null) {
            int dpMargin = 30;
            int dpSpace = 20;
            int dpRadius = 6;

            int absoluteWidth = displayMetrics.widthPixels - Convert.dpToPx(dpMargin * 2);
            int thumbnailWidth = absoluteWidth/4;
            // loadThumbnails calls this only with at least two slots, so from there this branch
            // replaces the quarter-width starting value.
            if (imageUrlArray.length > 1) {
                // Example at 1080 px where 30dp is 90 px and 20dp is 60 px: absoluteWidth is 900.
                // Three views give (900 - 2*60)/3 = 260 wide by 195 high. Five or more views cap
                // the row at four: (900 - 3*60)/4 = 180 by 135.
                int imageNumbers = imageUrlArray.length - 1;
                if (imageUrlArray.length > 5) {
                    imageNumbers = 4;
                    thumbnailWidth = (absoluteWidth - Convert.dpToPx(dpSpace) * (imageNumbers - 1)) / imageNumbers;
                } else {
                    thumbnailWidth = (absoluteWidth - Convert.dpToPx(dpSpace) * (imageNumbers - 1)) / imageNumbers;
                }
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mainImage.getLayoutParams();
            layoutParams.width = thumbnailWidth;
            layoutParams.height = thumbnailWidth * 3/4;
            mainImage.setLayoutParams(layoutParams);
            mainImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Convert.dpToPx(dpRadius));
                }
            });
            mainImage.setClipToOutline(true);
        }
    }

    /**
     * Starts the stream for selectedIndex. Any current playback is paused and the error panel
     * hidden first. A null or empty URL stops there and leaves the player paused. An index past
     * videoUrls does nothing.
     */
    public final void playVideo() {
        if (selectedIndex < videoUrls.size()) {
            String videoUrl = videoUrls.get(selectedIndex);
            if (videoView.isPlaying()) {
                videoView.pause();
            }

            videoErrorLayout.setVisibility(View.GONE);

            if (videoUrl != null && !videoUrl.isEmpty()) {
                videoView.setVideoURI(Uri.parse(videoUrl));
                loadingText.setVisibility(View.VISIBLE);
                videoView.start();
            }
        }
    }

    /**
     * Asks the server for the user's saved cameras, then recomputes isFavourite from
     * CurrentFavouriteLists and retints the icon. The response text itself isn't read here, and
     * errors are ignored.
     */
    public final void fetchMy511Cameras() {
        String webUrl = TAConfigurations.getString("web_url", "");
        // Appends a missing trailing slash and writes the result back to configuration, so later
        // reads get the normalised value. Example: "base" becomes "base/".
        if (webUrl != null && !webUrl.endsWith("/")) {
            webUrl += "/";
            TAConfigurations.setString("web_url", webUrl);
        }
        // The configured path has a default and is appended to the normalised base.
        String myMy511CamerasUrl = webUrl + TAConfigurations.getString("get_user_cameras_url", "api/my511/GetUserCameras");

        ServerDelegate.getMy511CamerasRequest(myMy511CamerasUrl, "", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isFavourite = hasFavouriteCamera();
                updateFavouriteIcon();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Tints the star with the primary colour when the camera is a favourite and with the secondary
     * background colour otherwise, and sets the matching accessibility label. Does nothing before
     * the theme is loaded or the button is looked up.
     */
    public final void updateFavouriteIcon() {
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        if (configTheme != null && favButton != null) {
            String iconColor = configTheme.getColor().getSecondaryBackgroundColor();
            String iconColorSelected = configTheme.getColor().getPrimaryColor();
            if (isFavourite) {
                favButton.setColorFilter(Color.parseColor(iconColorSelected));
                favButton.setContentDescription(getString(R.string.unfavourite));
            } else {
                favButton.setColorFilter(Color.parseColor(iconColor));
                favButton.setContentDescription(getString(R.string.favourite));
            }
        }
    }

    /**
     * True when any view of the first camera record has an id contained, ignoring case, in a saved
     * camera id. Example: view id "cam--3" matches the saved id "CAM--3". Only cameraList's first
     * record is checked, and an empty list or null views give false.
     */
    public final boolean hasFavouriteCamera() {
        if (cameraList.size() > 0) {
            Cameras cameras = cameraList.get(0);
            if (cameras != null) {
                ArrayList<GroupedCameras> groupedCameras = cameras.getViews();
                if (groupedCameras != null) {
                    for (GroupedCameras groupedCamera : groupedCameras) {
                        String id = groupedCamera.getId();
                        if (id != null) {
                            id = id.toLowerCase();
                            ArrayList<My511Camera> my511Cameras = CurrentFavouriteLists.getInstance().getMy511Cameras();
                            for (My511Camera my511Camera : my511Cameras) {
                                if (my511Camera.getId() != null && my511Camera.getId().toLowerCase().contains(id)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Serialises one FavCamera per view of every record in cameraList. Each holds the view id, the
     * view name as nickname and an agency id from the id's suffix. A suffix that isn't a number
     * falls back to agency 1. The resulting JSON array is the body of both the add and delete
     * requests.
     */
    public final String buildFavCamerasJson() {
        ArrayList<FavCamera> favCameras = new ArrayList<>();
        Gson gson = new Gson();

        ArrayList<GroupedCameras> groupedCameras = null;
        for (Cameras camera : cameraList) {
            if (camera.getViews() != null) {
                groupedCameras = camera.getViews();
            }
            if (groupedCameras == null) {
                continue;
            }
            for (GroupedCameras cam : groupedCameras) {
                FavCamera cameraData = new FavCamera();
                cameraData.setId(cam.getId());
                cameraData.setNickname(cam.getName());
                String agencyId = extractAgencyId(cam.getId());
                try {
                    // Example: "abc--12" gives 12. "abc--x" and "abc--" throw
                    // NumberFormatException and are set to 1. "abc" gives default_agency_id, which
                    // is "1" unless configured.
                    cameraData.setAgencyId(Integer.valueOf(agencyId));
                } catch (Exception e) {
                    e.printStackTrace();
                    cameraData.setAgencyId(1);
                }
                favCameras.add(cameraData);
            }
        }
        String json = gson.toJson(favCameras);
        return json;
    }

    /**
     * Returns the text after the last "--", or default_agency_id when the id is null or has no
     * "--". Example: "a--b--7" gives "7", and "abc--" gives an empty string.
     */
    public final String extractAgencyId(String id) {
        String defaultId = TAConfigurations.getString("default_agency_id", "1");
        if (id == null) {
            return defaultId;
        }
        int pos = id.lastIndexOf("--");
        if (pos != -1) {
            return id.substring(pos + "--".length());
        }
        return defaultId;
    }

    /**
     * Stamps the application with the time the saved cameras were last refreshed after a favourite
     * change.
     */
    public final void updateLastUpdateTime() {
        long lastUpdateCameraTime = System.currentTimeMillis();
        MyApplication.getInstance().setLastUpdateCameraTime(lastUpdateCameraTime);
    }

    /**
     * Same request and URL handling as fetchMy511Cameras, but on success it only stamps the update
     * time. It runs after each successful add or delete.
     */
    public final void refreshMy511Cameras() {
        String webUrl = TAConfigurations.getString("web_url", "");
        if (webUrl != null && !webUrl.endsWith("/")) {
            webUrl += "/";
            TAConfigurations.setString("web_url", webUrl);
        }
        String myMy511CamerasUrl = webUrl + TAConfigurations.getString("get_user_cameras_url", "api/my511/GetUserCameras");

        ServerDelegate.getMy511CamerasRequest(myMy511CamerasUrl, "", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                updateLastUpdateTime();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * A successful login from the favourite button refetches the saved cameras so the icon
     * reflects the signed-in user. Other request codes and results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == loginRequestCode) {
            if (resultCode == RESULT_OK) {
                fetchMy511Cameras();
            }
        }
    }

    /**
     * With the navigation bar enabled, the caller gets RESULT_OK with the shown camera's
     * coordinates, which after previous/next steps may differ from the camera first opened. With
     * no camera, the intent carries no coordinates. The result is set before super.finish so it is
     * delivered.
     */
    @Override
    public void finish() {
        if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false)) {
            //Report the currently shown camera back to the map.
            Intent intent = new Intent(this, MainActivity.class);
            if (selectedCamera != null) {
                intent.putExtra("selectedCameraLatitude", selectedCamera.getLatitude());
                intent.putExtra("selectedCameraLongitude", selectedCamera.getLongitude());
            }
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Drops saved-camera entries from the shared CurrentFavouriteLists after a server delete. For
     * each record in cameraList, the last entry whose id equals the record id, ignoring case, is
     * removed. Walking backwards and stopping after one removal keeps the index valid.
     */
    public final void removeFavouriteFromLocal() {
        for (Cameras camera : cameraList) {
            if (camera == null) {
                continue;
            }
            String id = camera.getId();
            if (id == null) {
                continue;
            }
            ArrayList<My511Camera> my511Cameras = CurrentFavouriteLists.getInstance().getMy511Cameras();
            for (int i = my511Cameras.size() - 1; i >= 0; i--) {
                if (my511Cameras.get(i).getId().equalsIgnoreCase(id)) {
                    my511Cameras.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Shows the star only when enable_feature_my_511 and enable_feature_my_511_cameras are both
     * true, pulling the title flush left. Otherwise the star is INVISIBLE, still taking its space,
     * and the title gets the margin_3 inset.
     */
    public final void setupFavouriteButton() {
        favButton = findViewById(R.id.iv_fav);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) locationText.getLayoutParams();
        if (TAConfigurations.getBoolean("enable_feature_my_511", false)
                && TAConfigurations.getBoolean("enable_feature_my_511_cameras", true)) {
            favButton.setVisibility(View.VISIBLE);
            params.leftMargin = 0;
            locationText.setLayoutParams(params);
            String authToken = MyApplication.getInstance().getToken();
            // An empty token means not signed in, so the star starts unselected without checking
            // the saved list.
            if (authToken.isEmpty()) {
                isFavourite = false;
                updateFavouriteIcon();
            } else {
                isFavourite = hasFavouriteCamera();
                updateFavouriteIcon();
            }
            favButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String authToken = MyApplication.getInstance().getToken();
                    // Without a token, the tap opens login instead, and onActivityResult refreshes
                    // the state afterwards.
                    if (authToken.isEmpty()) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivityForResult(intent, loginRequestCode);
                    } else {
                        // favCamerasJson is null after refreshCameraList, so it is rebuilt here
                        // for the camera now shown.
                        if (favCamerasJson == null) {
                            favCamerasJson = buildFavCamerasJson();
                        }
                        String message;
                        // Only the word inserted into the message changes with
                        // metric_system_enabled: the favourite spelling when true, favorite
                        // otherwise.
                        if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
                            message = getString(R.string.remove_fav_camera_confirmation, getString(R.string.favourite), locationText.getText().toString());
                        } else {
                            message = getString(R.string.remove_fav_camera_confirmation, getString(R.string.favorite), locationText.getText().toString());
                        }
                        if (isFavourite) {
                            // Ask for confirmation before removing
                            showDialog("", message,
                                    Html.fromHtml(getString(R.string.yes)), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            // The progress overlay stays until either request
                                            // callback closes it.
                                            showProgressDialog();
                                            String cameraJson = favCamerasJson;
                                            String webUrl = TAConfigurations.getString("web_url", "");
                                            if (webUrl != null && !webUrl.endsWith("/")) {
                                                webUrl += "/";
                                                TAConfigurations.setString("web_url", webUrl);
                                            }
                                            String url = webUrl + TAConfigurations.getString("delete_user_camera_url", "api/my511/DeleteUserCamera");
                                            ServerDelegate.favMy511CamerasRequest(url, cameraJson, new com.android.volley.Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    closeProgressDialog();
                                                    String message2 = getString(R.string.remove_fav_camera_successfully, locationText.getText().toString());
                                                    showDialog(getString(R.string.attention), message2, getString(R.string.OK), null, false);
                                                    // Local state changes only after the server
                                                    // confirms: the star is cleared, the entry is
                                                    // dropped from the shared list and the update time
                                                    // is refreshed.
                                                    isFavourite = false;
                                                    updateFavouriteIcon();
                                                    removeFavouriteFromLocal();
                                                    refreshMy511Cameras();
                                                }
                                            }, new com.android.volley.Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    closeProgressDialog();
                                                    showRequestError(error);
                                                }
                                            });
                                        }

                                    }, Html.fromHtml(getString(R.string.no)), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }

                                    }, false);

                        } else {
                            // Adding sends the request at once with no confirmation. On success
                            // the star is set, but the shared saved list isn't updated here; only
                            // the update time is refreshed.
                            showProgressDialog();
                            String cameraJson = favCamerasJson;
                            String webUrl = TAConfigurations.getString("web_url", "");
                            if (webUrl != null && !webUrl.endsWith("/")) {
                                webUrl += "/";
                                TAConfigurations.setString("web_url", webUrl);
                            }
                            String url = webUrl + TAConfigurations.getString("add_user_camera_url", "api/my511/AddUserCamera");
                            ServerDelegate.favMy511CamerasRequest(url, cameraJson, new com.android.volley.Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    closeProgressDialog();
                                    isFavourite = true;
                                    updateFavouriteIcon();
                                    refreshMy511Cameras();
                                }
                            }, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    closeProgressDialog();
                                    showRequestError(error);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            favButton.setVisibility(View.INVISIBLE);
            int marginLeft = (int) getResources().getDimension(R.dimen.margin_3);
            params.leftMargin = marginLeft;
            locationText.setLayoutParams(params);
        }
    }

    /**
     * Shows the request overlay, finding its view on first use.
     */
    public final void showProgressDialog(){
        if(progressLayout == null){
            progressLayout = findViewById(R.id.rl_progress_bar);
        }
        progressLayout.setVisibility(View.VISIBLE);
    }

    public final void closeProgressDialog(){
        if(progressLayout == null){
            progressLayout = findViewById(R.id.rl_progress_bar);
        }
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the best message available for a failed request. It tries the server's response body
     * decoded as UTF-8, then the error's message, then the generic network text. A null error
     * shows nothing. UTF-8 is a required charset, so the catch is never reached.
     */
    public final void showRequestError(VolleyError error) {
        if (error != null) {
            Log.d("511Cameras", "Error: " + error.getMessage());
            if (error.networkResponse != null) {
                try {
                    String errorMsg = new String(error.networkResponse.data, "utf-8");
                    showToastMessage(errorMsg);
                } catch (UnsupportedEncodingException e) {
                }
            } else if (error.getMessage() != null) {
                showToastMessage(error.getMessage());
            } else {
                showToastMessage(getString(R.string.network_error_retry));
            }
        }
    }

    /**
     * Pauses visible playback before the screen is left. onResume starts it again, so a stream
     * left running resumes on return.
     */
    @Override
    public void onPause() {
        if (videoView.getVisibility() == View.VISIBLE && videoView.isPlaying()) {
            videoView.pause();
        }
        super.onPause();
        ClickStreamV2.onPauseSession(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ClickStreamV2.onEndSession(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ClickStreamV2.onStartSession(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible video view that isn't playing is restarted, with the loading text shown
        // until it is prepared.
        if (videoView.getVisibility() == View.VISIBLE && !videoView.isPlaying()) {
            loadingText.setVisibility(View.VISIBLE);
            videoView.start();
        }
        // Registers this screen as the current activity in TAContext.
        TAContext.setCurrentActivity(this);
        ClickStreamV2.onResumeSession(this);
    }

    public void showToastMessage(String message) {
        ToastHelper.showLongDurationToast(this, message);
    }

    /**
     * The title is empty: the titleId string becomes the message and the msgId string the button
     * label, and the dialog can't be cancelled.
     */
    public void showDialog(int titleId, int msgId, DialogInterface.OnClickListener onClickListener) {
        showDialog("", getString(titleId), getString(msgId), onClickListener, false);
    }

    /**
     * Single-button dialog. needCancel decides whether back or an outside touch can dismiss it,
     * and a null listener just closes it on tap.
     */
    public void showDialog(String title, String content, String btnText,
                           DialogInterface.OnClickListener onClickListener, boolean needCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(needCancel);
        builder.setMessage(content);
        builder.setPositiveButton(btnText, onClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Two-button dialog, used for the remove confirmation. canceled decides whether it can be
     * dismissed without choosing a button.
     */
    public void showDialog(String title, String message, CharSequence positiveText,
                           DialogInterface.OnClickListener onPositiveListener,
                           CharSequence negativeText,
                           DialogInterface.OnClickListener onNegativeListener,
                           boolean canceled) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(title);
        dialogBuilder.setCancelable(canceled);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(positiveText, onPositiveListener);
        dialogBuilder.setNegativeButton(negativeText, onNegativeListener);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Wraps the base context with the configured locale before the activity uses it, so resources
     * resolve in that language.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    /**
     * Only the selected index is saved. The camera data is rebuilt from the intent by onCreate.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_select_camera", selectedIndex);
    }

    /**
     * Runs after onCreate, so the screen is already built for index 0 when the saved index
     * arrives.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // selectedIndex is set before any click, so the replayed click finds the index unchanged
        // and skips stream handling. It refreshes only the description, sensors, picture and
        // alpha.
        selectedIndex = savedInstanceState.getInt("key_select_camera", 0);

        //Reselect the saved thumbnail, retrying briefly while its image is still loading.
        Handler handler = new Handler();
        Runnable runnable;
        // Indexes 0 to 3 replay their own thumbnail. Indexes 4 to 7 fall to the default case,
        // whose thumbnail 1 click sees a different index and resets the selection to 0.
        switch (selectedIndex) {
            case 0:
                runnable = new Runnable() {
                    public int retryCount = 10;

                    @Override
                    public void run() {
                        // Retries every 100 ms, up to ten times, while the drawable is still
                        // missing. It also clicks on every run, so the click can happen up to
                        // eleven times.
                        if (cameraThumbnail1.getDrawable() == null && retryCount > 0) {
                            retryCount--;
                            handler.postDelayed(this, 100);
                        }
                        cameraThumbnail1.callOnClick();
                    }
                };
                break;
            case 1:
                runnable = new Runnable() {
                    public int retryCount = 10;

                    @Override
                    public void run() {
                        if (cameraThumbnail2.getDrawable() == null && retryCount > 0) {
                            retryCount--;
                            handler.postDelayed(this, 100);
                        }
                        cameraThumbnail2.callOnClick();
                    }
                };
                break;
            case 2:
                runnable = new Runnable() {
                    public int retryCount = 10;

                    @Override
                    public void run() {
                        if (cameraThumbnail3.getDrawable() == null && retryCount > 0) {
                            retryCount--;
                            handler.postDelayed(this, 100);
                        }
                        cameraThumbnail3.callOnClick();
                    }
                };
                break;
            case 3:
                runnable = new Runnable() {
                    public int retryCount = 10;

                    @Override
                    public void run() {
                        if (cameraThumbnail4.getDrawable() == null && retryCount > 0) {
                            retryCount--;
                            handler.postDelayed(this, 100);
                        }
                        cameraThumbnail4.callOnClick();
                    }
                };
                break;
            default:
                runnable = new Runnable() {
                    public int retryCount = 10;

                    @Override
                    public void run() {
                        if (cameraThumbnail1.getDrawable() == null && retryCount > 0) {
                            retryCount--;
                            handler.postDelayed(this, 100);
                        }
                        cameraThumbnail1.callOnClick();
                    }
                };
                break;
        }
        // The first attempt runs on a later pass of the main thread's message queue, after this
        // restore step returns.
        handler.post(runnable);
    }

    /**
     * Applies the loaded theme's colours, font family and sizes to the static views and draws the
     * bordered sensor panels. Returns early, leaving layout styling, when the theme is missing and
     * can't be reloaded. Color.parseColor throws on a malformed theme colour.
     */
    @Override
    public void setupWidgets() {
        if (MyApplication.getInstance().configTheme == null) {
            boolean success = Utilities.reinitCurrentTheme();
            if (!success) {
                return;
            }
        }
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String primaryColor = configTheme.getColor().getPrimaryColor();
        String secondaryColor = configTheme.getColor().getSecondaryColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String providerFontColor = configTheme.getColor().getCameraDetailTitleBrandInfoColor();
        String widgetFontColor = configTheme.getColor().getSecondaryBackgroundColor();
        String backgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String fontFamily = configTheme.getFont().getPrimaryFontFamily();
        int cardDescription = configTheme.getFont().getBodyFontSize();
        int mainDescription = configTheme.getFont().getTitleFontSize();
        int cardTitle = configTheme.getFont().getFootnoteFontSize();

        RelativeLayout content = findViewById(R.id.rl_camera);
        content.setBackgroundColor(Color.parseColor(backgroundColor));
        // Adding 0x4D000000 to the opaque colour overflows into the alpha byte. "#FFFFFF" gives
        // 0xFFFFFFFF + 0x4D000000 = 0x4CFFFFFF, about 30% opaque.
        cameraDetailLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(widgetFontColor) + 0x4D000000));

        backButton.setColorFilter(Color.parseColor(foregroundColor));
        backButton.setColorFilter(Color.parseColor(foregroundColor));
        previousButton.setTextColor(Color.parseColor(foregroundColor));
        nextButton.setTextColor(Color.parseColor(foregroundColor));
        Drawable left = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_leftarrow, null);
        Drawable right = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_rightarrow, null);
        // SRC_IN keeps each arrow's shape and paints it in the foreground colour.
        left.setColorFilter(Color.parseColor(foregroundColor), PorterDuff.Mode.SRC_IN);
        right.setColorFilter(Color.parseColor(foregroundColor), PorterDuff.Mode.SRC_IN);
        // The left arrow goes before the previous label, and the right arrow after the next label.
        previousButton.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        locationText.setTextColor(Color.parseColor(foregroundColor));
        locationText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        locationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mainDescription);
        descriptionText.setTextColor(Color.parseColor(foregroundColor));
        descriptionText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);
        providerText.setTextColor(Color.parseColor(providerFontColor));
        providerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        providerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardTitle);
        loadingText.setTextColor(Color.parseColor(primaryColor));
        loadingText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);

        // One drawable serves as the background of both sensor panels: a 3dp secondary-coloured
        // border with 6dp corners.
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(Convert.dpToPx(3), Color.parseColor(secondaryColor));
        shape.setCornerRadius(Convert.dpToPx(6));
        rwisDataLayout.setBackground(shape);
        dynamicDataLayout.setBackground(shape);

        TextView temperatureCaptionTextView = findViewById(R.id.tv_temperature_caption);
        TextView dewPointCaptionTextView = findViewById(R.id.tv_dewpoint_caption);
        TextView relativeHumidityCaptionTextView = findViewById(R.id.tv_relatively_humidity_caption);
        TextView windSpeedCaptionTextView = findViewById(R.id.tv_wind_speed_caption);
        TextView maxWindDirectionCaptionTextView = findViewById(R.id.tv_max_wind_direction_caption);
        temperatureCaptionTextView.setTextColor(Color.parseColor(foregroundColor));
        temperatureCaptionTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        temperatureCaptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);
        dewPointCaptionTextView.setTextColor(Color.parseColor(foregroundColor));
        dewPointCaptionTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        dewPointCaptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);
        relativeHumidityCaptionTextView.setTextColor(Color.parseColor(foregroundColor));
        relativeHumidityCaptionTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        relativeHumidityCaptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);
        windSpeedCaptionTextView.setTextColor(Color.parseColor(foregroundColor));
        windSpeedCaptionTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        windSpeedCaptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);
        maxWindDirectionCaptionTextView.setTextColor(Color.parseColor(foregroundColor));
        maxWindDirectionCaptionTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        maxWindDirectionCaptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);
        temperatureText.setTextColor(Color.parseColor(foregroundColor));
        temperatureText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);
        dewpointText.setTextColor(Color.parseColor(foregroundColor));
        dewpointText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        dewpointText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);
        humidityText.setTextColor(Color.parseColor(foregroundColor));
        humidityText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        humidityText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);
        windSpeedText.setTextColor(Color.parseColor(foregroundColor));
        windSpeedText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        windSpeedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);
        maxWindDirectionText.setTextColor(Color.parseColor(foregroundColor));
        maxWindDirectionText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        maxWindDirectionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardDescription);

        // Local lookups of the same divider ids that the fields already hold.
        TextView temperatureDivider = findViewById(R.id.tv_temperature_divider);
        TextView dewPointDivider = findViewById(R.id.tv_dewpoint_divider);
        TextView relativeHumidityDivider = findViewById(R.id.tv_relatively_humidity_divider);
        TextView windSpeedDivider = findViewById(R.id.tv_wind_speed_divider);
        TextView maxWindDirectionDivider = findViewById(R.id.tv_max_wind_direction_divider);
        temperatureDivider.setBackgroundColor(Color.parseColor(secondaryColor));
        dewPointDivider.setBackgroundColor(Color.parseColor(secondaryColor));
        relativeHumidityDivider.setBackgroundColor(Color.parseColor(secondaryColor));
        windSpeedDivider.setBackgroundColor(Color.parseColor(secondaryColor));
        maxWindDirectionDivider.setBackgroundColor(Color.parseColor(secondaryColor));


        RelativeLayout time = findViewById(R.id.rl_rwis_last_updated_time);
        GradientDrawable timeShape = new GradientDrawable();
        // Same half-alpha secondary fill and bottom-only rounding as the last dynamic sensor row.
        timeShape.setColor(Color.parseColor(secondaryColor) + 0x7F000000);
        float cornerRadiusInPixels = Convert.dpToPx(6);
        float upCorner = 0;
        float lowCorner = cornerRadiusInPixels;
        timeShape.setCornerRadii(new float[]{upCorner, upCorner, upCorner, upCorner, lowCorner, lowCorner, lowCorner, lowCorner});
        time.setBackground(timeShape);

        TextView timeInReportCaption = findViewById(R.id.tv_rwis_last_updated_time_caption);
        timeInReportCaption.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        timeInReportCaption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardTitle);
        lastUpdatedText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        lastUpdatedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardTitle);
    }

    @Override
    public void onFeatureChanged(){
    }

    @Override
    public void onThemeChanged(){
    }

    @Override
    public void onBrandInfoChanged(){
    }

    /**
     * Steps to the camera with the nearest lower non-zero sort id, or from sort id 1 to the
     * highest. Example with sort ids 1, 2 and 5: from 5 to 2, and from 1 to 5. refreshCameraList
     * empties the view lists before the null check.
     */
    private void selectPreviousCamera(View v) {
        if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false)) {
            ArrayList<Cameras> cameraDatas = refreshCameraList(fromFavCameraList);

            if (selectedCamera == null) {
                return;
            }
            int currentSortId = selectedCamera.getSortId();
            if (currentSortId == 1) {
                //Wrap around to the last camera.
                selectedCamera = findHighestSortCamera(cameraDatas);
            } else {
                selectedCamera = findPreviousSortCamera(cameraDatas, currentSortId);
            }
            showCamera(selectedCamera);
        }
    }

    /**
     * Steps to the nearest higher sort id, or from the highest back to sort id 1. Example with 1,
     * 2 and 5: from 2 to 5, and from 5 to 1.
     */
    private void selectNextCamera(View v) {
        if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false)) {
            ArrayList<Cameras> cameraDatas = refreshCameraList(fromFavCameraList);

            // selectedCamera is null when the last step found no camera, and the tap then does
            // nothing.
            if (selectedCamera == null) {
                return;
            }
            int currentSortId = selectedCamera.getSortId();
            // The highest sort id is looked up on every tap from the list just fetched.
            int maxSortId = findHighestSortCamera(cameraDatas).getSortId();
            if (currentSortId == maxSortId) {
                //Wrap around to the first camera.
                selectedCamera = findCameraBySortId(cameraDatas, 1);
            } else {
                selectedCamera = findNextSortCamera(cameraDatas, currentSortId);
            }
            showCamera(selectedCamera);
        }
    }

    /**
     * Returns the first camera with exactly this sort id, or null when none has it.
     */
    public final Cameras findCameraBySortId(ArrayList<Cameras> cameraDatas, int sortId) {
        for (Cameras cameras : cameraDatas) {
            if (cameras.getSortId() == sortId) {
                return cameras;
            }
        }
        return null;
    }

    /**
     * The three view lists, descriptions and sensorDataLists are emptied, hasVideo reset and
     * favCamerasJson cleared, so the favourite request names the camera shown next. The data source is chosen the same way as in onCreate.
     */
    public final ArrayList<Cameras> refreshCameraList(boolean isFromFav) {
        cameraList.clear();
        imageUrls.clear();
        videoUrls.clear();
        descriptions.clear();
        sensorDataLists.clear();
        hasVideo = false;
        favCamerasJson = null;

        ArrayList<Cameras> cameraDatas;
        if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) &&
                isFromFav) {
            cameraDatas = CurrentServerResponses.getInstance().getFavCamerasData();
        } else {
            cameraDatas = CurrentServerResponses.getInstance().getAmaCameras();
        }
        return cameraDatas;
    }

    /**
     * Replaces the screen's content with one camera record after a previous/next step. It resets
     * selectedIndex to 0 and adds one entry to each list from the record's own url, video,
     * description and sensors. It then reloads the pictures, stops any stream and sets up video.
     * With a null camera, only the list-dependent steps run, on the lists refreshCameraList just
     * emptied.
     */
    public final void showCamera(Cameras cameras) {
        if (cameras != null) {
            selectedIndex = 0;
            TextView cameraIDText = findViewById(R.id.tv_camera_location);
            // Title and description are set straight from the record, and descriptionText keeps
            // its current visibility.
            cameraIDText.setText(cameras.getName());

            TextView descriptionText = findViewById(R.id.tv_description);
            descriptionText.setText(cameras.getDescription());
            String videoUrl = cameras.getVideoUrl();

            // Without a url, the picture address is built from the base, the prefix and the id.
            // With base "base/" and the default prefix, id 42 gives "base/map/Cctv/42".
            if (cameras.getUrl() == null) {
                String webUrl = TAConfigurations.getString("web_url", "");
                if (webUrl != null && !webUrl.endsWith("/")) {
                    webUrl += "/";
                    TAConfigurations.setString("web_url", webUrl);
                }
                final String cameraUrlPrefix = TAConfigurations.getString("camera_url_prefix", "map/Cctv/");
                String cameraUrl = webUrl + cameraUrlPrefix;
                imageUrls.add(cameraUrl + cameras.getId());
            } else {
                // http addresses are rewritten to https on the record itself, so the cached object
                // keeps the change.
                if (cameras.getUrl().startsWith("http://")) {
                    cameras.setUrl(cameras.getUrl().replace("http://", "https://"));
                }
                imageUrls.add(cameras.getUrl());
            }

            videoUrls.add(videoUrl);
            if (videoUrl != null && !videoUrl.isEmpty()) {
                hasVideo = true;
            }
            if (cameras.getDescription() != null) {
                descriptions.add(cameras.getDescription());
            } else {
                descriptions.add("");
            }
            if (cameras.getSensorData() != null) {
                sensorDataLists.add(cameras.getSensorData());
            } else {
                sensorDataLists.add(null);
            }
            cameraList.add(cameras);
            updateSensorDataLayout();
            // A camera counts as favourite only when the user is signed in.
            isFavourite = !MyApplication.getInstance().getToken().isEmpty() && hasFavouriteCamera();
            updateFavouriteIcon();
        }

        if (imageUrls.size() > 0) {
            imageUrlArray = new String[imageUrls.size() + 1];
            imageUrlArray[0] = imageUrls.get(0);
            for (int i = 0; i < imageUrlArray.length - 1; i++) {
                imageUrlArray[i + 1] = imageUrls.get(i);
            }
            loadThumbnails();
        } else {
            findViewById(R.id.progressBar2).setVisibility(View.GONE);
        }

        // A running stream is stopped and videoPlaying cleared, because the new camera may have no
        // video.
        if (videoPlaying) {
            stopVideo();
            videoPlaying = false;
        }
        videoControllerButton.setVisibility(View.GONE);

        if (videoUrls.size() > 0 && hasVideo) {
            if (videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                videoControllerButton.setVisibility(View.VISIBLE);
                prepareVideoView();
                setupVideoListeners();
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    final TextView tv = findViewById(R.id.tv_video_not_available);
                    tv.setVisibility(View.GONE);
                }

                if (TAConfigurations.getBoolean("enable_camera_auto_streaming", false)) {
                    videoView.setVisibility(View.VISIBLE);
                    // Unlike onCreate, this path hides the loading text here, and playVideo shows
                    // it again when it starts the stream.
                    loadingText.setVisibility(View.GONE);
                    mainImage.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    playVideo();
                    videoControllerButton.setImageResource(R.drawable.btn_pause);
                    videoPlaying = true;
                }
            }
        }
    }

    /**
     * Returns the camera with the smallest sort id above higherThan, the first one found on ties,
     * or null when none is higher.
     */
    public final Cameras findNextSortCamera(ArrayList<Cameras> cameraDatas, int higherThan) {
        Cameras selected = null;
        int minSortId = Integer.MAX_VALUE;
        for (Cameras cam : cameraDatas) {
            if (cam.getSortId() > higherThan && cam.getSortId() < minSortId) {
                selected = cam;
                minSortId = cam.getSortId();
            }
        }
        return selected;
    }

    /**
     * Returns the camera with the largest non-zero sort id below lowerThan, the first one found on
     * ties, or null.
     */
    public final Cameras findPreviousSortCamera(ArrayList<Cameras> cameraDatas, int lowerThan) {
        Cameras selected = null;
        int maxSortId = Integer.MIN_VALUE;
        for (Cameras cam : cameraDatas) {
            int sortId = cam.getSortId();
            if (sortId != 0 && sortId < lowerThan && sortId > maxSortId) {
                selected = cam;
                maxSortId = sortId;
            }
        }
        return selected;
    }

    /**
     * Returns the camera with the largest sort id, the first one found on ties, or null for an
     * empty list. Sort id 0 takes part here.
     */
    public final Cameras findHighestSortCamera(ArrayList<Cameras> cameraDatas) {
        Cameras selected = null;
        int maxSortId = Integer.MIN_VALUE;
        for (Cameras cam : cameraDatas) {
            if (cam.getSortId() > maxSortId) {
                selected = cam;
                maxSortId = cam.getSortId();
            }
        }
        return selected;
    }
}
