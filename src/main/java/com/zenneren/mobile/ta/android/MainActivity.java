/*
 * Runs the main map screen. In onCreate, createLayers builds a table of map layers, each tying a
 * feed's cached data to a MapUtilities drawing call and to its manager's listener. The enabled
 * layers are drawn once the map is ready and redrawn whenever an attached manager reports, which
 * only happens between onResume and onPause. Every drawing recomputes which items of the enabled
 * layers stand on one spot, so a marker tap either opens one feed item as its layer's trigger type
 * says or lists the items sharing that spot. Around the map sit the side menu with its alerts
 * panel, the favourite camera and route panels fed from CurrentFavouriteLists, an address-based
 * route search that hands its routes to MapBoxManager, the weather radar pager and, when
 * configured, the TsManager SDK; a bound LocationUpdatesService feeds the device position through
 * a local broadcast. Intents can ask for a marker or route to open, which waits in pendingMarker
 * or pendingRouteId until the map and the data allow it.
 */
package com.zenneren.mobile.ta.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.androidmapsextensions.ClusterGroup;
import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.MapView;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.calvebex.syrivo.lib.TsAuthentication;
import com.calvebex.syrivo.lib.TsManager;
import com.calvebex.syrivo.lib.enums.ModeType;
import com.calvebex.syrivo.lib.enums.RoutingAgent;
import com.calvebex.syrivo.lib.interfaces.TsManagerListener;
import com.calvebex.syrivo.lib.models.BeaconSpatData;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.models.TsAlerts;
import com.calvebex.syrivo.lib.utils.TsSettings;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.navigation.base.route.RouterCallback;
import com.mapbox.navigation.base.route.RouterFailure;
import com.mapbox.navigation.base.route.RouterOrigin;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.cache.MapBoxRoutesResponse;
import com.zenneren.mobile.ta.android.adapters.WeatherRadarFragmentAdapter;
import com.zenneren.mobile.ta.android.databinding.ItemMenuAlertBinding;
import com.zenneren.mobile.ta.android.databinding.ItemOverlappedMarkerBinding;
import com.zenneren.mobile.ta.android.databinding.ItemRouteBinding;
import com.zenneren.mobile.ta.android.databinding.ItemSearchListBinding;
import com.zenneren.mobile.ta.android.databinding.ItemTripDetailBinding;
import com.zenneren.mobile.ta.android.databinding.ItemWayPointBinding;
import com.zenneren.mobile.ta.android.databinding.LayoutCustomizeClusterBinding;
import com.zenneren.mobile.ta.android.databinding.LayoutMy511RouteListItemBinding;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;
import com.zenneren.mobile.ta.android.utilities.PolylineEncoding;
import com.zenneren.mobile.ta.android.databinding.ItemMenuBinding;
import com.zenneren.mobile.ta.android.databinding.LayoutAlertPageBinding;
import com.zenneren.mobile.ta.android.databinding.LayoutMenuAlertsBinding;
import com.zenneren.mobile.ta.android.databinding.LayoutModeSwitchPopupBinding;
import com.zenneren.mobile.ta.android.databinding.MenuFooterBinding;
import com.zenneren.mobile.ta.android.databinding.MenuHeaderBinding;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.EVChargingStation;
import com.zenneren.mobile.ta.android.json.PenndotBridge;
import com.zenneren.mobile.ta.android.json.GroupedCameras;
import com.zenneren.mobile.ta.android.json.MenuAlert;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.OpenMarker;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.Airport;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.json.Bridge;
import com.zenneren.mobile.ta.android.json.BridgeRestriction;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Congestion;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.Drawbridge;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.Hazard;
import com.zenneren.mobile.ta.android.json.HeightRestriction;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MarineWeather;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.MountainPass;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.OverDimensionalLoad;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerData;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerDetail;
import com.zenneren.mobile.ta.android.json.PAActiveRoadWork;
import com.zenneren.mobile.ta.android.json.PAPlannedRoadWork;
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.json.RoadWeatherAlert;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.json.SafetyMessage;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.ServicePlaza;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.json.TollPlaza;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TravelAdvice;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.json.TruckRamp;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.VariableSpeed;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.json.WeatherForecast;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.WeatherStation;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.json.WelcomeCenters;
import com.zenneren.mobile.ta.android.json.WinterRoad;
import com.zenneren.mobile.ta.android.json.WorkZone;
import com.zenneren.mobile.ta.android.json.WreckedWind;
import com.zenneren.mobile.ta.android.json.RouteETA;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.managers.AerodromesManager;
import com.zenneren.mobile.ta.android.managers.AirportManager;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.BridgeManager;
import com.zenneren.mobile.ta.android.managers.BridgeRestrictionManager;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.managers.ClosuresManager;
import com.zenneren.mobile.ta.android.managers.ClosurePolylineManager;
import com.zenneren.mobile.ta.android.managers.FutureClosureManager;
import com.zenneren.mobile.ta.android.managers.CongestionManager;
import com.zenneren.mobile.ta.android.managers.DetourManager;
import com.zenneren.mobile.ta.android.managers.EvacuationRoutesManager;
import com.zenneren.mobile.ta.android.managers.ParkwayManager;
import com.zenneren.mobile.ta.android.managers.TowZoneManager;
import com.zenneren.mobile.ta.android.managers.WinterRoadZoneManager;
import com.zenneren.mobile.ta.android.managers.RestrictionManager;
import com.zenneren.mobile.ta.android.managers.BorderWaitTimesManager;
import com.zenneren.mobile.ta.android.managers.TrackMyPlowManager;
import com.zenneren.mobile.ta.android.managers.WeightStationManager;
import com.zenneren.mobile.ta.android.managers.EVChargingStationManager;
import com.zenneren.mobile.ta.android.managers.PenndotBridgeManager;
import com.zenneren.mobile.ta.android.managers.CurveSpeedManager;
import com.zenneren.mobile.ta.android.managers.ForecastedDrivingConditionManager;
import com.zenneren.mobile.ta.android.managers.DrawbridgeManager;
import com.zenneren.mobile.ta.android.managers.ExpressLanesManager;
import com.zenneren.mobile.ta.android.managers.FerryManager;
import com.zenneren.mobile.ta.android.managers.HazardManager;
import com.zenneren.mobile.ta.android.managers.HeightRestrictionManager;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.zenneren.mobile.ta.android.managers.MarineWeatherManager;
import com.zenneren.mobile.ta.android.managers.MessageSignsManager;
import com.zenneren.mobile.ta.android.managers.MountainPassManager;
import com.zenneren.mobile.ta.android.managers.OverDimensionalLoadManager;
import com.zenneren.mobile.ta.android.managers.PAActiveRoadWorkManager;
import com.zenneren.mobile.ta.android.managers.PAPlannedRoadWorkManager;
import com.zenneren.mobile.ta.android.managers.PATrafficCameraManager;
import com.zenneren.mobile.ta.android.managers.PAWeatherStationManager;
import com.zenneren.mobile.ta.android.managers.PublicRestAreaManager;
import com.zenneren.mobile.ta.android.managers.RadioEventManager;
import com.zenneren.mobile.ta.android.managers.RestAreaManager;
import com.zenneren.mobile.ta.android.managers.RoadConditionManager;
import com.zenneren.mobile.ta.android.managers.RoadWeatherAlertManager;
import com.zenneren.mobile.ta.android.managers.RoadWorkManager;
import com.zenneren.mobile.ta.android.managers.RoundaboutManager;
import com.zenneren.mobile.ta.android.managers.SafetyMessageManager;
import com.zenneren.mobile.ta.android.managers.SeasonalLoadManager;
import com.zenneren.mobile.ta.android.managers.SensorDataManager;
import com.zenneren.mobile.ta.android.managers.ServicePlazaManager;
import com.zenneren.mobile.ta.android.managers.SnowPlowManager;
import com.zenneren.mobile.ta.android.managers.SpecialEventManager;
import com.zenneren.mobile.ta.android.managers.TollPlazaManager;
import com.zenneren.mobile.ta.android.managers.TowYardManager;
import com.zenneren.mobile.ta.android.managers.TrafficCameraManager;
import com.zenneren.mobile.ta.android.managers.TrafficIncidentManager;
import com.zenneren.mobile.ta.android.managers.TrafficPAIncidentManager;
import com.zenneren.mobile.ta.android.managers.TravelAdviceManager;
import com.zenneren.mobile.ta.android.managers.TruckInspectionManager;
import com.zenneren.mobile.ta.android.managers.TruckParkingManager;
import com.zenneren.mobile.ta.android.managers.TruckRampManager;
import com.zenneren.mobile.ta.android.managers.TruckRestManager;
import com.zenneren.mobile.ta.android.managers.TruckRestrictionManager;
import com.zenneren.mobile.ta.android.managers.VariableSpeedManager;
import com.zenneren.mobile.ta.android.managers.WeatherAlertManager;
import com.zenneren.mobile.ta.android.managers.WeatherForecastManager;
import com.zenneren.mobile.ta.android.managers.WeatherIncidentManager;
import com.zenneren.mobile.ta.android.managers.WeatherStationManager;
import com.zenneren.mobile.ta.android.managers.WeightRestrictionManager;
import com.zenneren.mobile.ta.android.managers.WelcomeCenterManager;
import com.zenneren.mobile.ta.android.managers.WinterRoadManager;
import com.zenneren.mobile.ta.android.managers.WorkZoneManager;
import com.zenneren.mobile.ta.android.managers.WreckhouseWindManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Constants;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Observable;
import java.util.Observer;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import app.request.ServiceRequest;
import unnamed.LocationUpdatesState;

/**
 * The map screen, where the onboarding and the splash hand on to. While it is the current
 * activity the layer managers poll their feeds, and each layer is drawn when its manager reports.
 */
public class MainActivity extends BaseActivity {

    /**
     * Found in setupWidgets; its lifecycle calls follow the activity's in onCreate, onResume,
     * onPause and onDestroy, as the map view requires.
     */
    public MapView mapView;
    /**
     * Null until getExtendedMapAsync answers in onCreate. drawLayer, openPendingMarker, openRoute,
     * showMyLocation, onActivityResult and the camera rows' map button all skip their work while
     * it is null, so anything asked for earlier waits for the map callback or a later redraw.
     */
    public GoogleMap googleMap;
    /**
     * A fixed-size list from createLayers. Its order decides which item heads an overlap group,
     * which layer layer(prefix) returns, and which layer a tapped marker is matched to first.
     */
    public List<Layer<?>> layers;
    /** The items of the shown layers that stand on one spot, a group each; the first of a group is drawn. */
    public List<ArrayList<OverlappedMarkerData>> overlapGroups = new ArrayList<>();
    /**
     * Parsed from the open_marker extra. It stays set until openPendingMarker finds the item in
     * its layer's data, which can take several redraws if the feed has not arrived yet.
     */
    public OpenMarker pendingMarker;
    /**
     * -1 means no route waits. openRoute puts it back to -1 after each try, whether or not the id
     * matched a favourite route.
     */
    public int pendingRouteId = -1;

    /**
     * Refilled in place by refreshCameras and never replaced, because CameraListAdapter2 and the
     * static getters used by the camera listener classes read this same list object.
     */
    public ArrayList<ArrayList<My511Camera>> favouriteCameraGroups = new ArrayList<>();
    public CameraListAdapter2 cameraListAdapter;
    public View cameraPanel;
    /**
     * Handed to the camera listener classes through getProgressLayout; this class itself only
     * finds it.
     */
    public View progressLayout;
    /**
     * Its text colour follows the theme in onThemeChanged; the camera listener classes reach it
     * through getStatusView.
     */
    public TextView statusView;

    /**
     * Shown and hidden by the menu button, and hidden again before any entry's action runs, so an
     * action that opens a panel leaves the menu closed.
     */
    public ListView menuList;
    public MenuHeaderBinding menuHeader;
    /**
     * Bound to the menu_alerts view that already sits in the activity layout, not inflated, so
     * showing it only changes that view's visibility.
     */
    public LayoutMenuAlertsBinding alertsPanel;
    /**
     * Cleared and refilled by refreshMenu; menuAdapter holds this same list, so refreshMenu ends
     * with notifyDataSetChanged.
     */
    public ArrayList<MenuEntry> menuEntries = new ArrayList<>();

    /**
     * Set when the binder arrives and cleared on an unexpected disconnect. The screen only calls
     * start on it; the fixes themselves come through locationReceiver.
     */
    public LocationUpdatesService locationService;

    /** Bound while the screen is started; once location permission is held, updates are requested. */
    public final ServiceConnection locationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A binder of any other type is ignored and locationService keeps its old value.
            if (!(binder instanceof LocationUpdatesService.LocalBinder)) return;
            locationService = ((LocationUpdatesService.LocalBinder) binder).getService();
            // The service requests updates on each connection; start() connects again if the
            // permission came after its last request.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && !LocationUpdatesState.isRequestingUpdates(MainActivity.this)) {
                locationService.start();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process is lost, not on unbindService, so
            // after onStop the field can still hold the service from the last connection.
            locationService = null;
        }
    };

    /** Each fix the service broadcasts becomes the current location. */
    public final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra gives null, which is stored as the current location
            // but draws nothing because showMyLocation returns on null.
            Location location = intent.getParcelableExtra(LocationUpdatesService.getExtraLocation());
            CurrentLocation.getInstance().setCurrentLocation(location);
            showMyLocation(location);
        }
    };
    /**
     * Replaced in place by fetchMenuAlerts; alertsAdapter shows this list and unreadMenuAlerts
     * counts over it for the menu badge.
     */
    public ArrayList<MenuAlert> menuAlerts = new ArrayList<>();
    public BaseAdapter menuAdapter;
    /**
     * Built in setupMenu over menuAlerts; each row renders an alert's HTML in a web view.
     */
    public BaseAdapter alertsAdapter;

    /**
     * Holds RouteProfile objects (the device's favourite routes) and Remote511Route objects (the
     * signed-in user's routes) side by side; the route row tells them apart with instanceof and
     * treats anything that is not a RouteProfile as a Remote511Route.
     */
    public ArrayList<Object> userRoutes = new ArrayList<>();
    /**
     * Built in setupRoutes over userRoutes; refreshRoutes notifies it after each rebuild.
     */
    public BaseAdapter routeListAdapter;
    /**
     * Gone while userRoutes is empty, visible otherwise, as set at the end of refreshRoutes.
     */
    public View routePanel;
    /**
     * Found and given its adapter only when the weather radar feature is on; otherwise it stays
     * null.
     */
    public androidx.viewpager2.widget.ViewPager2 radarPager;
    /** The request code of the camera screens. */
    public static final int REQUEST_CAMERA = 9517;
    /** Whether markers are clustered now; null until the map is set up. */
    public Boolean clustered;

    /** One side-menu row: its title, its icon and what a tap on it does. */
    public static class MenuEntry {
        /**
         * A string resource id. Besides labelling the row, the menu's row builder compares it with
         * R.string.menu_alerts to decide which row carries the unread badge.
         */
        public final int title;
        public final int icon;
        /**
         * Run by the menu's item click listener after the menu has been hidden.
         */
        public final Runnable action;

        public MenuEntry(int title, int icon, Runnable action) {
            this.title = title;
            this.icon = icon;
            this.action = action;
        }
    }

    /**
     * One map layer: the prefix of its configuration keys (enable_feature_prefix,
     * prefix_feed_url), the cached data its manager stores, the markers drawn for it (null when
     * the drawing clears its own objects), the MapUtilities call that draws it, and its manager's
     * own listener, which redraws it while the screen is current.
     */
    public class Layer<T> {
        /**
         * Also serves as the layer id stored in OverlappedMarkerData and as the id an OpenMarker's
         * layer id is compared with; layer(prefix) looks a layer up by it.
         */
        public final String prefix;
        /**
         * Called again on every draw, overlap pass and pending-marker check rather than copied, so
         * each of them sees what the manager last cached.
         */
        public final Supplier<ArrayList<T>> data;
        /**
         * Null for layers drawn only as lines. openMarker skips such layers and paintLayer then
         * has no markers to clear before drawing.
         */
        public final Supplier<ArrayList<Marker>> markers;
        /**
         * Receives data.get(). Some drawings ignore the list and read the cache themselves, such
         * as the road condition and border wait time layers.
         */
        public final Consumer<ArrayList<T>> draw;
        /** Adds the listener to the manager and starts it; detach removes the listener and stops it. */
        public Runnable attach;
        public Runnable detach;
        /**
         * Given a marker's latitude and longitude, returns the item's JSON, or null when none is
         * found, in which case openItem opens nothing. Layers built without describedBy keep this
         * null, and openMarker never opens their markers.
         */
        public BiFunction<Double, Double, String> details;
        /** Set the item's overlap flags: it stands on one spot with others; it is the one of them drawn. */
        public BiConsumer<T, Boolean> overlapped;
        public BiConsumer<T, Boolean> visibleByOverlap;

        /**
         * Takes only the four core parts; describedBy, overlappedBy and managedBy fill in the rest
         * and each returns this same object, so each table entry in createLayers is one chained
         * expression.
         */
        public Layer(String prefix, Supplier<ArrayList<T>> data, Supplier<ArrayList<Marker>> markers, Consumer<ArrayList<T>> draw) {
            this.prefix = prefix;
            this.data = data;
            this.markers = markers;
            this.draw = draw;
        }

        /** The feed item behind a marker of the layer, as JSON, looked up by the marker's position. */
        public Layer<T> describedBy(BiFunction<Double, Double, String> details) {
            this.details = details;
            return this;
        }

        /**
         * A layer never given these setters keeps overlapped null and is left out of markOverlaps,
         * so its items never join a group or get hidden behind one.
         */
        public Layer<T> overlappedBy(BiConsumer<T, Boolean> overlapped, BiConsumer<T, Boolean> visibleByOverlap) {
            this.overlapped = overlapped;
            this.visibleByOverlap = visibleByOverlap;
            return this;
        }

        /** Joins the layer to its manager: the listener made from the redraw, add/remove, start/stop. */
        public <L> Layer<T> managedBy(Function<Runnable, L> listener, Consumer<L> addListener, Consumer<L> removeListener, Runnable start, Runnable stop) {
            // The listener is made once per layer and the same object is handed to both add and
            // remove, so removeListener can find exactly what addListener registered. Its callback
            // redraws this layer through drawLayer, which also handles overlap changes in other
            // layers.
            L own = listener.apply(() -> drawLayer(this));
            // attach registers the listener before starting the manager, and detach removes it
            // before stopping; onResume and onPause are the only callers.
            attach = () -> {
                addListener.accept(own);
                start.run();
            };
            detach = () -> {
                removeListener.accept(own);
                stop.run();
            };
            return this;
        }
    }

    /**
     * Builds one Layer per feed from the CurrentServerResponses getters (the cached lists and the
     * item-by-position lookups) and the CurrentMapObjects getters (the drawn markers). In each
     * entry, changed -> changed::run turns the redraw Runnable into the manager's own listener
     * type, which works because that listener type is a single-method interface the lambda can
     * target. Layer titles come from layerTitle(prefix) at draw time, so a configuration change
     * shows on the next redraw.
     */
    public List<Layer<?>> createLayers() {
        CurrentServerResponses r = CurrentServerResponses.getInstance();
        CurrentMapObjects o = CurrentMapObjects.getInstance();
        // Arrays.asList gives a fixed-size list: layers can be read and iterated but not added or
        // removed later.
        return Arrays.asList(
                new Layer<>("incident", r::getIncidents, o::getIncidentMarkers,
                        list -> MapUtilities.drawIncidentMarkers(this, googleMap, list, null))
                        .describedBy(r::getIncidentData)
                        .overlappedBy(Incidents::setOverLapped, Incidents::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, TrafficIncidentManager.getInstance()::addListener, TrafficIncidentManager.getInstance()::removeListener,
                                TrafficIncidentManager.getInstance()::start, TrafficIncidentManager.getInstance()::stop),
                new Layer<>("camera", r::getAmaCameras, o::getCameraMarkers,
                        list -> MapUtilities.drawAmaCameraMarkers(this, googleMap, layerTitle("camera"), list, null))
                        .describedBy(r::getCameraData)
                        .overlappedBy(Cameras::setOverLapped, Cameras::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, TrafficCameraManager.getInstance()::addListener, TrafficCameraManager.getInstance()::removeListener,
                                TrafficCameraManager.getInstance()::start, TrafficCameraManager.getInstance()::stop),
                new Layer<>("road_condition", r::getRoadConditions, null,
                        list -> MapUtilities.drawRoadConditionPolylines(googleMap))
                        .managedBy(changed -> changed::run, RoadConditionManager.getInstance()::addListener, RoadConditionManager.getInstance()::removeListener,
                                RoadConditionManager.getInstance()::start, RoadConditionManager.getInstance()::stop),
                new Layer<>("weather_stations", r::getWeatherStations, o::getWeatherStationMarkers,
                        list -> MapUtilities.drawWeatherStationMarkers(this, googleMap, layerTitle("weather_stations"), list))
                        .describedBy(r::getWeatherStationData)
                        .overlappedBy(WeatherStation::setOverLapped, WeatherStation::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, WeatherStationManager.getInstance()::addListener, WeatherStationManager.getInstance()::removeListener,
                                WeatherStationManager.getInstance()::start, WeatherStationManager.getInstance()::stop),
                new Layer<>("construction", r::getConstructions, o::getConstructionMarkers,
                        list -> MapUtilities.drawConstructionMarkers(this, googleMap, list))
                        .describedBy(r::getConstructionData)
                        .overlappedBy(Construction::setOverLapped, Construction::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, ConstructionManager.getInstance()::addListener, ConstructionManager.getInstance()::removeListener,
                                ConstructionManager.getInstance()::start, ConstructionManager.getInstance()::stop),
                new Layer<>("specialevent", r::getSpecialEvents, o::getSpecialEventMarkers,
                        list -> MapUtilities.drawSpecialEventMarkers(this, googleMap, list))
                        .describedBy(r::getSpecialEventData)
                        .overlappedBy(SpecialEvent::setOverLapped, SpecialEvent::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, SpecialEventManager.getInstance()::addListener, SpecialEventManager.getInstance()::removeListener,
                                SpecialEventManager.getInstance()::start, SpecialEventManager.getInstance()::stop),
                new Layer<>("message_sign", r::getMessageSignsArrayList, o::getMessageSignMarkers,
                        list -> MapUtilities.drawMessageSignMarkers(this, googleMap, layerTitle("message_sign"), list))
                        .describedBy(r::getMessageSignsData)
                        .overlappedBy(MessageSigns::setOverLapped, MessageSigns::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, MessageSignsManager.getInstance()::addListener, MessageSignsManager.getInstance()::removeListener,
                                MessageSignsManager.getInstance()::start, MessageSignsManager.getInstance()::stop),
                new Layer<>("snowplow", r::getSnowPlows, o::getSnowPlowMarkers,
                        list -> MapUtilities.drawSnowPlowMarkers(this, googleMap, layerTitle("snowplow"), list))
                        .describedBy(r::getSnowPlowData)
                        .overlappedBy(Snowplow::setOverLapped, Snowplow::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, SnowPlowManager.getInstance()::addListener, SnowPlowManager.getInstance()::removeListener,
                                SnowPlowManager.getInstance()::start, SnowPlowManager.getInstance()::stop),
                new Layer<>("pa_incident", r::getPaIncidents, o::getPaIncidentMarkers,
                        list -> MapUtilities.drawPAIncidentMarkers(this, googleMap, list, null))
                        .describedBy(r::getPAIncidentData)
                        .overlappedBy(Incidents::setOverLapped, Incidents::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, TrafficPAIncidentManager.getInstance()::addListener, TrafficPAIncidentManager.getInstance()::removeListener,
                                TrafficPAIncidentManager.getInstance()::start, TrafficPAIncidentManager.getInstance()::stop),
                new Layer<>("aerodrome", r::getAerodromes, o::getAerodromeMarkers,
                        list -> MapUtilities.drawAerodromesMarkers(this, googleMap, layerTitle("aerodrome"), list))
                        .describedBy(r::getAerdromesData)
                        .overlappedBy(Aerodromes::setOverLapped, Aerodromes::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, AerodromesManager.getInstance()::addListener, AerodromesManager.getInstance()::removeListener,
                                AerodromesManager.getInstance()::start, AerodromesManager.getInstance()::stop),
                new Layer<>("airport", r::getAirports, o::getAirportMarkers,
                        list -> MapUtilities.drawAirportMarkers(this, googleMap, layerTitle("airport"), list))
                        .describedBy(r::getAirportData)
                        .overlappedBy(Airport::setOverLapped, Airport::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, AirportManager.getInstance()::addListener, AirportManager.getInstance()::removeListener,
                                AirportManager.getInstance()::start, AirportManager.getInstance()::stop),
                new Layer<>("bordercrossing", r::getBorderCrossings, o::getBorderCrossingMarkers,
                        list -> MapUtilities.drawBorderCrossingMarkers(this, googleMap, layerTitle("bordercrossing"), list))
                        .describedBy(r::getBorderCrossingData)
                        .overlappedBy(BorderCrossing::setOverLapped, BorderCrossing::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, BorderCrossingManager.getInstance()::addListener, BorderCrossingManager.getInstance()::removeListener,
                                BorderCrossingManager.getInstance()::start, BorderCrossingManager.getInstance()::stop),
                new Layer<>("bridges", r::getBridges, o::getBridgeMarkers,
                        list -> MapUtilities.drawBridgeMarkers(this, googleMap, layerTitle("bridges"), list))
                        .describedBy(r::getBridgeData)
                        .overlappedBy(Bridge::setOverLapped, Bridge::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, BridgeManager.getInstance()::addListener, BridgeManager.getInstance()::removeListener,
                                BridgeManager.getInstance()::start, BridgeManager.getInstance()::stop),
                new Layer<>("bridge_restriction", r::getBridgeRestrictions, o::getBridgeRestrictionMarkers,
                        list -> MapUtilities.drawBridgeRestrictionMarkers(this, googleMap, layerTitle("bridge_restriction"), list))
                        .describedBy(r::getBridgeRestrictionData)
                        .overlappedBy(BridgeRestriction::setOverLapped, BridgeRestriction::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, BridgeRestrictionManager.getInstance()::addListener, BridgeRestrictionManager.getInstance()::removeListener,
                                BridgeRestrictionManager.getInstance()::start, BridgeRestrictionManager.getInstance()::stop),
                new Layer<>("drawbridge", r::getDrawbridges, o::getDrawbridgeMarkers,
                        list -> MapUtilities.drawDrawbridgeMarkers(this, googleMap, layerTitle("drawbridge"), list))
                        .describedBy(r::getDrawbridgeData)
                        .overlappedBy(Drawbridge::setOverLapped, Drawbridge::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, DrawbridgeManager.getInstance()::addListener, DrawbridgeManager.getInstance()::removeListener,
                                DrawbridgeManager.getInstance()::start, DrawbridgeManager.getInstance()::stop),
                new Layer<>("express_lanes", r::getExpressLanes, o::getExpressLanesMarkers,
                        list -> MapUtilities.drawExpressLanesMarkers(this, googleMap, layerTitle("express_lanes"), list))
                        .describedBy(r::getExpressLanesData)
                        .overlappedBy(ExpressLanes::setOverLapped, ExpressLanes::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, ExpressLanesManager.getInstance()::addListener, ExpressLanesManager.getInstance()::removeListener,
                                ExpressLanesManager.getInstance()::start, ExpressLanesManager.getInstance()::stop),
                new Layer<>("ferries", r::getFerries, o::getFerryMarkers,
                        list -> MapUtilities.drawFerryMarkers(this, googleMap, layerTitle("ferries"), list))
                        .describedBy(r::getFerryData)
                        .overlappedBy(Ferry::setOverLapped, Ferry::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, FerryManager.getInstance()::addListener, FerryManager.getInstance()::removeListener,
                                FerryManager.getInstance()::start, FerryManager.getInstance()::stop),
                new Layer<>("harzards", r::getHazardArrayList, o::getHazardMarkers,
                        list -> MapUtilities.drawHazardMarkers(this, googleMap, layerTitle("harzards"), list))
                        .describedBy(r::getHazardData)
                        .overlappedBy(Hazard::setOverLapped, Hazard::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, HazardManager.getInstance()::addListener, HazardManager.getInstance()::removeListener,
                                HazardManager.getInstance()::start, HazardManager.getInstance()::stop),
                new Layer<>("height", r::getHeightRestrictions, o::getHeightRestrictionMarkers,
                        list -> MapUtilities.drawHeightRestrictionMarkers(this, googleMap, layerTitle("height"), list))
                        .describedBy(r::getHeightRestrictionData)
                        .overlappedBy(HeightRestriction::setOverLapped, HeightRestriction::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, HeightRestrictionManager.getInstance()::addListener, HeightRestrictionManager.getInstance()::removeListener,
                                HeightRestrictionManager.getInstance()::start, HeightRestrictionManager.getInstance()::stop),
                new Layer<>("marineweather", r::getMarineWeathers, o::getMarineWeatherMarkers,
                        list -> MapUtilities.drawMarineWeatherMarkers(this, googleMap, layerTitle("marineweather"), list))
                        .describedBy(r::getMarineWeatherData)
                        .overlappedBy(MarineWeather::setOverLapped, MarineWeather::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, MarineWeatherManager.getInstance()::addListener, MarineWeatherManager.getInstance()::removeListener,
                                MarineWeatherManager.getInstance()::start, MarineWeatherManager.getInstance()::stop),
                new Layer<>("mountainpasses", r::getMountainPasses, o::getMountainPassMarkers,
                        list -> MapUtilities.drawMountainPassMarkers(this, googleMap, layerTitle("mountainpasses"), list))
                        .describedBy(r::getMountainPassData)
                        .overlappedBy(MountainPass::setOverLapped, MountainPass::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, MountainPassManager.getInstance()::addListener, MountainPassManager.getInstance()::removeListener,
                                MountainPassManager.getInstance()::start, MountainPassManager.getInstance()::stop),
                new Layer<>("overdimensionalloads", r::getOverDimensionalLoads, o::getOverDimensionalLoadMarkers,
                        list -> MapUtilities.drawOverDimensionalLoadMarkers(this, googleMap, layerTitle("overdimensionalloads"), list))
                        .describedBy(r::getOverDimensionalLoadData)
                        .overlappedBy(OverDimensionalLoad::setOverLapped, OverDimensionalLoad::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, OverDimensionalLoadManager.getInstance()::addListener, OverDimensionalLoadManager.getInstance()::removeListener,
                                OverDimensionalLoadManager.getInstance()::start, OverDimensionalLoadManager.getInstance()::stop),
                new Layer<>("pa_active_roadwork", r::getPaActiveRoadWorks, o::getPaActiveRoadWorkMarkers,
                        list -> MapUtilities.drawPAActiveRoadWorkMarkers(this, googleMap, list))
                        .describedBy(r::getPAActiveRoadworkData)
                        .overlappedBy(PAActiveRoadWork::setOverLapped, PAActiveRoadWork::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, PAActiveRoadWorkManager.getInstance()::addListener, PAActiveRoadWorkManager.getInstance()::removeListener,
                                PAActiveRoadWorkManager.getInstance()::start, PAActiveRoadWorkManager.getInstance()::stop),
                new Layer<>("pa_planned_roadwork", r::getPaPlannedRoadWorks, o::getPaPlannedRoadWorkMarkers,
                        list -> MapUtilities.drawPAPlannedRoadWorkMarkers(this, googleMap, list))
                        .describedBy(r::getPAPlannedRoadworkData)
                        .overlappedBy(PAPlannedRoadWork::setOverLapped, PAPlannedRoadWork::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, PAPlannedRoadWorkManager.getInstance()::addListener, PAPlannedRoadWorkManager.getInstance()::removeListener,
                                PAPlannedRoadWorkManager.getInstance()::start, PAPlannedRoadWorkManager.getInstance()::stop),
                new Layer<>("pa_camera", r::getPaCameras, o::getPaCameraMarkers,
                        list -> MapUtilities.drawPACameraMarkers(this, googleMap, layerTitle("pa_camera"), list))
                        .describedBy(r::getPACameraData)
                        .overlappedBy(Cameras::setOverLapped, Cameras::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, PATrafficCameraManager.getInstance()::addListener, PATrafficCameraManager.getInstance()::removeListener,
                                PATrafficCameraManager.getInstance()::start, PATrafficCameraManager.getInstance()::stop),
                new Layer<>("pa_weather_stations", r::getPaWeatherStations, o::getPaWeatherStationMarkers,
                        list -> MapUtilities.drawPAWeatherStationMarkers(this, googleMap, layerTitle("pa_weather_stations"), list))
                        .describedBy(r::getPaWeatherStationData)
                        .overlappedBy(WeatherStation::setOverLapped, WeatherStation::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, PAWeatherStationManager.getInstance()::addListener, PAWeatherStationManager.getInstance()::removeListener,
                                PAWeatherStationManager.getInstance()::start, PAWeatherStationManager.getInstance()::stop),
                new Layer<>("public_rest_area", r::getPublicRests, o::getPublicRestMarkers,
                        list -> MapUtilities.drawPublicRestMarkers(this, googleMap, list))
                        .describedBy(r::getPublicRestData)
                        .overlappedBy(TruckRest::setOverLapped, TruckRest::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, PublicRestAreaManager.getInstance()::addListener, PublicRestAreaManager.getInstance()::removeListener,
                                PublicRestAreaManager.getInstance()::start, PublicRestAreaManager.getInstance()::stop),
                new Layer<>("radioevent", r::getRadioEvents, o::getRadioEventMarkers,
                        list -> MapUtilities.drawRadioEventMarkers(this, googleMap, list))
                        .describedBy(r::getRadioEventData)
                        .overlappedBy(RadioEvent::setOverLapped, RadioEvent::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, RadioEventManager.getInstance()::addListener, RadioEventManager.getInstance()::removeListener,
                                RadioEventManager.getInstance()::start, RadioEventManager.getInstance()::stop),
                new Layer<>("rest_area", r::getRestAreas, o::getRestAreaMarkers,
                        list -> MapUtilities.drawRestAreaMarkers(this, googleMap, list))
                        .describedBy(r::getRestAreaData)
                        .overlappedBy(RestArea::setOverLapped, RestArea::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, RestAreaManager.getInstance()::addListener, RestAreaManager.getInstance()::removeListener,
                                RestAreaManager.getInstance()::start, RestAreaManager.getInstance()::stop),
                new Layer<>("road_weather_alerts", r::getRoadWeatherAlerts, o::getRoadWeatherAlertMarkers,
                        list -> MapUtilities.drawRoadWeatherAlertMarkers(this, googleMap, layerTitle("road_weather_alerts"), list))
                        .describedBy(r::getRoadWeatherAlertData)
                        .overlappedBy(RoadWeatherAlert::setOverLapped, RoadWeatherAlert::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, RoadWeatherAlertManager.getInstance()::addListener, RoadWeatherAlertManager.getInstance()::removeListener,
                                RoadWeatherAlertManager.getInstance()::start, RoadWeatherAlertManager.getInstance()::stop),
                new Layer<>("roadwork", r::getRoadWorks, o::getRoadWorkMarkers,
                        list -> MapUtilities.drawRoadWorkMarkers(this, googleMap, list))
                        .describedBy(r::getRoadworkData)
                        .overlappedBy(RoadWork::setOverLapped, RoadWork::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, RoadWorkManager.getInstance()::addListener, RoadWorkManager.getInstance()::removeListener,
                                RoadWorkManager.getInstance()::start, RoadWorkManager.getInstance()::stop),
                new Layer<>("roundabout", r::getRoundabouts, o::getRoundaboutMarkers,
                        list -> MapUtilities.drawRoundaboutMarkers(this, googleMap, layerTitle("roundabout"), list))
                        .describedBy(r::getRoundaboutData)
                        .overlappedBy(Roundabout::setOverLapped, Roundabout::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, RoundaboutManager.getInstance()::addListener, RoundaboutManager.getInstance()::removeListener,
                                RoundaboutManager.getInstance()::start, RoundaboutManager.getInstance()::stop),
                new Layer<>("safetymessage", r::getSafetyMessageArrayList, o::getSafetyMessageMarkers,
                        list -> MapUtilities.drawSafetyMessageMarkers(this, googleMap, layerTitle("safetymessage"), list))
                        .describedBy(r::getSafetyMessageData)
                        .overlappedBy(SafetyMessage::setOverLapped, SafetyMessage::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, SafetyMessageManager.getInstance()::addListener, SafetyMessageManager.getInstance()::removeListener,
                                SafetyMessageManager.getInstance()::start, SafetyMessageManager.getInstance()::stop),
                new Layer<>("seasonal_load", r::getSeasonalLoads, o::getSeasonalLoadMarkers,
                        list -> {
                            // paintLayer has already cleared the markers; the polylines sit in
                            // their own CurrentMapObjects list, which paintLayer does not touch,
                            // so they are cleared here before each redraw.
                            MapUtilities.drawSeasonalLoadMarkers(this, googleMap, layerTitle("seasonal_load"), list);
                            MapUtilities.clearPolylines(this, o.getSeasonalLoadPolylines());
                            MapUtilities.drawSeasonalLoadPolylines(this, googleMap, layerTitle("seasonal_load"), list);
                        })
                        .describedBy(r::getSeasonalLoadData)
                        .overlappedBy(SeasonalLoad::setOverLapped, SeasonalLoad::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, SeasonalLoadManager.getInstance()::addListener, SeasonalLoadManager.getInstance()::removeListener,
                                SeasonalLoadManager.getInstance()::start, SeasonalLoadManager.getInstance()::stop),
                new Layer<>("serviceplaza", r::getServicePlazas, o::getServicePlazaMarkers,
                        list -> MapUtilities.drawServicePlazaMarkers(this, googleMap, layerTitle("serviceplaza"), list))
                        .describedBy(r::getServicePlazaData)
                        .overlappedBy(ServicePlaza::setOverLapped, ServicePlaza::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, ServicePlazaManager.getInstance()::addListener, ServicePlazaManager.getInstance()::removeListener,
                                ServicePlazaManager.getInstance()::start, ServicePlazaManager.getInstance()::stop),
                new Layer<>("tollplaza", r::getTollPlazas, o::getTollPlazaMarkers,
                        list -> MapUtilities.drawTollPlazaMarkers(this, googleMap, layerTitle("tollplaza"), list))
                        .describedBy(r::getTollPlazaData)
                        .overlappedBy(TollPlaza::setOverLapped, TollPlaza::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, TollPlazaManager.getInstance()::addListener, TollPlazaManager.getInstance()::removeListener,
                                TollPlazaManager.getInstance()::start, TollPlazaManager.getInstance()::stop),
                new Layer<>("towyard", r::getTowYards, o::getTowYardMarkers,
                        list -> MapUtilities.drawTowYardMarkers(this, googleMap, layerTitle("towyard"), list))
                        .describedBy(r::getTowYardData)
                        .managedBy(changed -> changed::run, TowYardManager.getInstance()::addListener, TowYardManager.getInstance()::removeListener,
                                TowYardManager.getInstance()::start, TowYardManager.getInstance()::stop),
                new Layer<>("traveladvice", r::getTravelAdviceArrayList, o::getTravelAdviceMarkers,
                        list -> MapUtilities.drawTravelAdviceMarkers(this, googleMap, layerTitle("traveladvice"), list))
                        .describedBy(r::getTravelAdviceData)
                        .overlappedBy(TravelAdvice::setOverLapped, TravelAdvice::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, TravelAdviceManager.getInstance()::addListener, TravelAdviceManager.getInstance()::removeListener,
                                TravelAdviceManager.getInstance()::start, TravelAdviceManager.getInstance()::stop),
                new Layer<>("truck_inspection", r::getTruckInspections, o::getTruckInspectionMarkers,
                        list -> MapUtilities.drawInspectionMarkers(this, googleMap, layerTitle("truck_inspection"), list))
                        .describedBy(r::getTruckInspectionData)
                        .overlappedBy(TruckInspection::setOverLapped, TruckInspection::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, TruckInspectionManager.getInstance()::addListener, TruckInspectionManager.getInstance()::removeListener,
                                TruckInspectionManager.getInstance()::start, TruckInspectionManager.getInstance()::stop),
                new Layer<>("truck_parking", r::getTruckParkings, o::getTruckParkingMarkers,
                        list -> MapUtilities.drawTruckParkingMarkers(this, googleMap, layerTitle("truck_parking"), list))
                        .describedBy(r::getTruckParkingData)
                        .overlappedBy(TruckParking::setOverLapped, TruckParking::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, TruckParkingManager.getInstance()::addListener, TruckParkingManager.getInstance()::removeListener,
                                TruckParkingManager.getInstance()::start, TruckParkingManager.getInstance()::stop),
                new Layer<>("truck_ramps", r::getTruckRamps, o::getTruckRampMarkers,
                        list -> MapUtilities.drawTruckRampMarkers(this, googleMap, layerTitle("truck_ramps"), list))
                        .describedBy(r::getTruckRampData)
                        .overlappedBy(TruckRamp::setOverLapped, TruckRamp::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, TruckRampManager.getInstance()::addListener, TruckRampManager.getInstance()::removeListener,
                                TruckRampManager.getInstance()::start, TruckRampManager.getInstance()::stop),
                new Layer<>("truck_rest_area", r::getTruckRests, o::getTruckRestMarkers,
                        list -> MapUtilities.drawTruckRestMarkers(this, googleMap, list))
                        .describedBy(r::getTruckRestData)
                        .overlappedBy(TruckRest::setOverLapped, TruckRest::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, TruckRestManager.getInstance()::addListener, TruckRestManager.getInstance()::removeListener,
                                TruckRestManager.getInstance()::start, TruckRestManager.getInstance()::stop),
                new Layer<>("truck_restriction", r::getTruckRestrictions, o::getTruckRestrictionMarkers,
                        list -> MapUtilities.drawTruckRestrictionMarkers(this, googleMap, layerTitle("truck_restriction"), list))
                        .describedBy(r::getTruckRestrictionData)
                        .overlappedBy(TruckRestriction::setOverLapped, TruckRestriction::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, TruckRestrictionManager.getInstance()::addListener, TruckRestrictionManager.getInstance()::removeListener,
                                TruckRestrictionManager.getInstance()::start, TruckRestrictionManager.getInstance()::stop),
                new Layer<>("variablespeed", r::getVariableSpeeds, o::getVariableSpeedMarkers,
                        list -> MapUtilities.drawVariableSpeedMarkers(this, googleMap, layerTitle("variablespeed"), list))
                        .describedBy(r::getVariableSpeedData)
                        .overlappedBy(VariableSpeed::setOverLapped, VariableSpeed::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, VariableSpeedManager.getInstance()::addListener, VariableSpeedManager.getInstance()::removeListener,
                                VariableSpeedManager.getInstance()::start, VariableSpeedManager.getInstance()::stop),
                new Layer<>("weatheralert", r::getWeatherAlerts, o::getWeatherAlertMarkers,
                        list -> MapUtilities.drawWeatherAlertMarkers(this, googleMap, layerTitle("weatheralert"), list))
                        .describedBy(r::getWeatherAlertData)
                        .overlappedBy(WeatherAlert::setOverLapped, WeatherAlert::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, WeatherAlertManager.getInstance()::addListener, WeatherAlertManager.getInstance()::removeListener,
                                WeatherAlertManager.getInstance()::start, WeatherAlertManager.getInstance()::stop),
                new Layer<>("weatherforecast", r::getWeatherForecasts, o::getWeatherForecastMarkers,
                        list -> MapUtilities.drawWeatherForecastMarkers(this, googleMap, layerTitle("weatherforecast"), list))
                        .describedBy(r::getWeatherForecastData)
                        .overlappedBy(WeatherForecast::setOverLapped, WeatherForecast::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, WeatherForecastManager.getInstance()::addListener, WeatherForecastManager.getInstance()::removeListener,
                                WeatherForecastManager.getInstance()::start, WeatherForecastManager.getInstance()::stop),
                new Layer<>("weatherIncident", r::getWeatherIncidents, o::getWeatherIncidentMarkers,
                        list -> MapUtilities.drawWeatherIncidentMarkers(this, googleMap, layerTitle("weatherIncident"), list))
                        .describedBy(r::getWeatherIncidentData)
                        .overlappedBy(WeatherIncident::setOverLapped, WeatherIncident::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, WeatherIncidentManager.getInstance()::addListener, WeatherIncidentManager.getInstance()::removeListener,
                                WeatherIncidentManager.getInstance()::start, WeatherIncidentManager.getInstance()::stop),
                new Layer<>("weight_restriction", r::getWeightRestrictions, o::getWeightRestrictionMarkers,
                        list -> MapUtilities.drawWeightRestrictionMarkers(this, googleMap, layerTitle("weight_restriction"), list))
                        .describedBy(r::getWeightRestrictionData)
                        .overlappedBy(WeightRestriction::setOverLapped, WeightRestriction::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, WeightRestrictionManager.getInstance()::addListener, WeightRestrictionManager.getInstance()::removeListener,
                                WeightRestrictionManager.getInstance()::start, WeightRestrictionManager.getInstance()::stop),
                new Layer<>("infocenter", r::getWelcomeCenters, o::getWelcomeCenterMarkers,
                        list -> MapUtilities.drawWelcomeCenterMarkers(this, googleMap, layerTitle("infocenter"), list))
                        .describedBy(r::getWelcomeCentersData)
                        .overlappedBy(WelcomeCenters::setOverLapped, WelcomeCenters::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, WelcomeCenterManager.getInstance()::addListener, WelcomeCenterManager.getInstance()::removeListener,
                                WelcomeCenterManager.getInstance()::start, WelcomeCenterManager.getInstance()::stop),
                new Layer<>("winterroad", r::getWinterRoads, o::getWinterRoadMarkers,
                        list -> MapUtilities.drawWinterRoadMarkers(this, googleMap, layerTitle("winterroad"), list))
                        .describedBy(r::getWinterRoadData)
                        .overlappedBy(WinterRoad::setOverLapped, WinterRoad::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, WinterRoadManager.getInstance()::addListener, WinterRoadManager.getInstance()::removeListener,
                                WinterRoadManager.getInstance()::start, WinterRoadManager.getInstance()::stop),
                new Layer<>("workzone", r::getWorkZones, o::getWorkzoneMarkers,
                        list -> MapUtilities.drawWorkZoneMarkers(this, googleMap, layerTitle("workzone"), list))
                        .describedBy(r::getWorkzoneData)
                        .overlappedBy(WorkZone::setOverLapped, WorkZone::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, WorkZoneManager.getInstance()::addListener, WorkZoneManager.getInstance()::removeListener,
                                WorkZoneManager.getInstance()::start, WorkZoneManager.getInstance()::stop),
                new Layer<>("wreckhousewind", r::getWreckedWinds, o::getWreckedWindMarkers,
                        list -> MapUtilities.drawWreckedWindMarkers(this, googleMap, layerTitle("wreckhousewind"), list))
                        .describedBy(r::getWreckedWindData)
                        .overlappedBy(WreckedWind::setOverLapped, WreckedWind::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, WreckhouseWindManager.getInstance()::addListener, WreckhouseWindManager.getInstance()::removeListener,
                                WreckhouseWindManager.getInstance()::start, WreckhouseWindManager.getInstance()::stop),
                new Layer<>("closures", r::getClosures, o::getClosureMarkers,
                        list -> MapUtilities.drawClosureMarkers(this, googleMap, list, null))
                        .describedBy(r::getClosureData)
                        .overlappedBy(Closure::setOverLapped, Closure::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, ClosuresManager.getInstance()::addListener, ClosuresManager.getInstance()::removeListener,
                                ClosuresManager.getInstance()::start, ClosuresManager.getInstance()::stop),
                new Layer<>("closures_polyline", r::getClosures, null,
                        list -> {
                            // The closures layer above draws the markers from the same cached
                            // list. This layer draws only the lines and carries no markers,
                            // details or overlap setters, so its items never enter openMarker or
                            // markOverlaps.
                            MapUtilities.clearPolylines(this, o.getClosurePolylines());
                            MapUtilities.drawClosurePolylines(this, googleMap, layerTitle("closures_polyline"), list);
                        })
                        .managedBy(changed -> changed::run, ClosurePolylineManager.getInstance()::addListener, ClosurePolylineManager.getInstance()::removeListener,
                                ClosurePolylineManager.getInstance()::start, ClosurePolylineManager.getInstance()::stop),
                new Layer<>("futureclosures", r::getFutureClosures, o::getFutureClosureMarkers,
                        list -> MapUtilities.drawFutureClosureMarkers(this, googleMap, list))
                        .describedBy(r::getFutureClosureData)
                        .overlappedBy(Closure::setOverLapped, Closure::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, FutureClosureManager.getInstance()::addListener, FutureClosureManager.getInstance()::removeListener,
                                FutureClosureManager.getInstance()::start, FutureClosureManager.getInstance()::stop),
                new Layer<>("congestion", r::getCongestions, o::getCongestionMarkers,
                        list -> MapUtilities.drawCongestionMarkers(this, googleMap, layerTitle("congestion"), list, null))
                        .describedBy(r::getCongestionData)
                        .overlappedBy(Congestion::setOverLapped, Congestion::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, CongestionManager.getInstance()::addListener, CongestionManager.getInstance()::removeListener,
                                CongestionManager.getInstance()::start, CongestionManager.getInstance()::stop),
                new Layer<>("detour", r::getDetours, null,
                        list -> {
                            // Layers drawn only as lines clear their own polylines before drawing,
                            // because paintLayer has no marker list to clear for them; the
                            // evacuation route, parkway, tow zone and winter road zone entries
                            // below follow the same pattern.
                            MapUtilities.clearPolylines(this, o.getDetourPolylines());
                            MapUtilities.drawDetourPolylines(this, googleMap, layerTitle("detour"), list);
                        })
                        .managedBy(changed -> changed::run, DetourManager.getInstance()::addListener, DetourManager.getInstance()::removeListener,
                                DetourManager.getInstance()::start, DetourManager.getInstance()::stop),
                new Layer<>("evacuationroutes", r::getEvacuationRoutes, null,
                        list -> {
                            MapUtilities.clearPolylines(this, o.getEvacuationRoutesPolylines());
                            MapUtilities.drawEvacuationRoutesPolylines(this, googleMap, layerTitle("evacuationroutes"), list);
                        })
                        .managedBy(changed -> changed::run, EvacuationRoutesManager.getInstance()::addListener, EvacuationRoutesManager.getInstance()::removeListener,
                                EvacuationRoutesManager.getInstance()::start, EvacuationRoutesManager.getInstance()::stop),
                new Layer<>("parkways", r::getParkways, null,
                        list -> {
                            MapUtilities.clearPolylines(this, o.getParkwayPolylines());
                            MapUtilities.drawParkwayPolylines(this, googleMap, layerTitle("parkways"), list);
                        })
                        .managedBy(changed -> changed::run, ParkwayManager.getInstance()::addListener, ParkwayManager.getInstance()::removeListener,
                                ParkwayManager.getInstance()::start, ParkwayManager.getInstance()::stop),
                new Layer<>("towzone", r::getTowZones, null,
                        list -> {
                            MapUtilities.clearPolylines(this, o.getTowZonePolylines());
                            MapUtilities.drawTowZonePolylines(this, googleMap, layerTitle("towzone"), list);
                        })
                        .managedBy(changed -> changed::run, TowZoneManager.getInstance()::addListener, TowZoneManager.getInstance()::removeListener,
                                TowZoneManager.getInstance()::start, TowZoneManager.getInstance()::stop),
                new Layer<>("winterroadzone", r::getWinterRoadZones, null,
                        list -> {
                            MapUtilities.clearPolylines(this, o.getWinterRoadZonePolylines());
                            // Unlike the other line layers, this drawing is given no layer title.
                            MapUtilities.drawWinterRoadZonePolylines(this, googleMap, list);
                        })
                        .managedBy(changed -> changed::run, WinterRoadZoneManager.getInstance()::addListener, WinterRoadZoneManager.getInstance()::removeListener,
                                WinterRoadZoneManager.getInstance()::start, WinterRoadZoneManager.getInstance()::stop),
                new Layer<>("weather_restrictions", r::getRestrictions, o::getRestrictionMarkers,
                        list -> {
                            // Markers first, then this layer's polylines, which are kept in their
                            // own CurrentMapObjects list and cleared separately before they are
                            // drawn again.
                            MapUtilities.drawRestrictionMarkers(this, googleMap, layerTitle("weather_restrictions"), list, null);
                            MapUtilities.clearPolylines(this, o.getWeatherRestrictionPolylines());
                            MapUtilities.drawWeatherRestrictionPolylines(this, googleMap, list);
                        })
                        .describedBy(r::getRestrictionData)
                        .overlappedBy(Restriction::setOverLapped, Restriction::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, RestrictionManager.getInstance()::addListener, RestrictionManager.getInstance()::removeListener,
                                RestrictionManager.getInstance()::start, RestrictionManager.getInstance()::stop),
                new Layer<>("border_wait_times", () -> r.getBorderWaitTime() == null ? new ArrayList<>() : r.getBorderWaitTime().getPort(), o::getBorderWaitTimeMarkers,
                        list -> MapUtilities.drawBorderWaitTimeMarkers(this, googleMap, layerTitle("border_wait_times"), r.getBorderWaitTime()))
                        .describedBy(r::getBorderWaitTimeData)
                        .overlappedBy(BorderWaitTimePort::setOverLapped, BorderWaitTimePort::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, BorderWaitTimesManager.getInstance()::addListener, BorderWaitTimesManager.getInstance()::removeListener,
                                BorderWaitTimesManager.getInstance()::start, BorderWaitTimesManager.getInstance()::stop),
                new Layer<>("track_my_plow", r::getTrackMyPlowMarkers, o::getTrackMyPlowMarkers,
                        list -> MapUtilities.drawTrackMyPlowMarkers(this, googleMap, layerTitle("track_my_plow"), list))
                        .describedBy(r::getTrackMyPlowData)
                        .overlappedBy(TrackMyPlow::setOverLapped, TrackMyPlow::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, TrackMyPlowManager.getInstance()::addListener, TrackMyPlowManager.getInstance()::removeListener,
                                TrackMyPlowManager.getInstance()::start, TrackMyPlowManager.getInstance()::stop),
                new Layer<>("weight_station", r::getTruckInspections, o::getTruckInspectionMarkers,
                        list -> MapUtilities.drawWeightStationMarkers(this, googleMap, layerTitle("weight_station"), list))
                        .describedBy(r::getTruckInspectionData)
                        .overlappedBy(TruckInspection::setOverLapped, TruckInspection::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, WeightStationManager.getInstance()::addListener, WeightStationManager.getInstance()::removeListener,
                                WeightStationManager.getInstance()::start, WeightStationManager.getInstance()::stop),
                new Layer<>("ev_charging", r::getEvChargingStations, o::getEVChargingStationMarkers,
                        list -> MapUtilities.drawEVChargingStationMarkers(this, googleMap, layerTitle("ev_charging"), list, layerTypes("ev_charging", list, EVChargingStation::getType)))
                        .describedBy(r::getEvChargingStationData)
                        .overlappedBy(EVChargingStation::setOverLapped, EVChargingStation::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, EVChargingStationManager.getInstance()::addListener, EVChargingStationManager.getInstance()::removeListener,
                                EVChargingStationManager.getInstance()::start, EVChargingStationManager.getInstance()::stop),
                new Layer<>("penndotbridges", r::getPenndotBridges, o::getPenndotBridgeMarkers,
                        list -> MapUtilities.drawPenndotBridgeMarkers(this, googleMap, layerTitle("penndotbridges"), list, layerTypes("penndotbridges", list, PenndotBridge::getTypeCode)))
                        .describedBy(r::getPenndotBridgeData)
                        .overlappedBy(PenndotBridge::setOverLapped, PenndotBridge::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, PenndotBridgeManager.getInstance()::addListener, PenndotBridgeManager.getInstance()::removeListener,
                                PenndotBridgeManager.getInstance()::start, PenndotBridgeManager.getInstance()::stop),
                new Layer<>("curvespeed", r::getCurveSpeeds, o::getCurveSpeedMarkers,
                        list -> MapUtilities.drawCurveSpeedMarkers(this, googleMap, layerTitle("curvespeed"), list))
                        .describedBy(r::getCurveSpeedData)
                        .overlappedBy(OldCurveSpeed::setOverLapped, OldCurveSpeed::setVisibleByOverLapped)
                        .managedBy(changed -> changed::run, CurveSpeedManager.getInstance()::addListener, CurveSpeedManager.getInstance()::removeListener,
                                CurveSpeedManager.getInstance()::start, CurveSpeedManager.getInstance()::stop),
                new Layer<>("forcasteddriving", r::getForecastedDrivingConditions, null,
                        list -> {
                            // drawForecastedDrivingPolylines draws the condition a user chooses; nothing offers a choice.
                        })
                        .managedBy(changed -> changed::run, ForecastedDrivingConditionManager.getInstance()::addListener, ForecastedDrivingConditionManager.getInstance()::removeListener,
                                ForecastedDrivingConditionManager.getInstance()::start, ForecastedDrivingConditionManager.getInstance()::stop));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Layers must exist before anything can call drawLayer. setupWidgets runs before
        // startTravelSafely, which inflates its popups into the parent of map_view, and before
        // mapView.onCreate, which needs mapView to be found.
        layers = createLayers();
        setupWidgets();
        startTravelSafely();
        mapView.onCreate(savedInstanceState);
        // Runs once the map exists: the camera and clustering are set up, every enabled layer is
        // drawn from whatever its manager has cached so far, and a route or radar that was asked
        // for before the map existed is shown.
        mapView.getExtendedMapAsync(map -> {
            googleMap = map;
            setupMap();
            for (Layer<?> layer : layers) {
                if (isLayerEnabled(layer)) drawLayer(layer);
            }
            openRoute();
            showWeatherRadar();
        });
        // Handled after the map request, with googleMap still null: openPendingMarker and
        // openRoute then only keep their targets, which the map callback and later layer drawings
        // pick up.
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the screen.
        setIntent(intent);
        handleIntent(intent);
    }

    /** The start extras: EXIT, a marker or a favourite route to open, a tapped notification. */
    public void handleIntent(Intent intent) {
        // EXIT ends the screen before any other extra is looked at, so nothing else in the intent
        // is acted on.
        if (intent.getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        String openMarker = intent.getStringExtra("open_marker");
        if (openMarker != null && !openMarker.isEmpty()) {
            // Every layer is offered the marker because openPendingMarker itself compares the
            // marker's layer id with each prefix; while the map or the data are missing, the
            // marker simply waits.
            pendingMarker = new Gson().fromJson(openMarker, OpenMarker.class);
            for (Layer<?> layer : layers) openPendingMarker(layer);
        }
        if (intent.hasExtra("route_id")) {
            // A route_id extra without a value gives -1, which openRoute treats as no route.
            pendingRouteId = intent.getIntExtra("route_id", -1);
            openRoute();
        }
        String message = intent.getStringExtra("notificationMessage");
        // Only a notification tap with a non-empty message shows the dialog.
        if (intent.getBooleanExtra("from_notification", false) && message != null && !message.isEmpty()) {
            String travelTime = intent.getStringExtra("notificationTravelTime");
            // The literal text "null" counts as no travel time. Example: message "Delay on route"
            // with travel time "25 min" shows as two lines, "Delay on route" and "25 min".
            if (travelTime != null && !travelTime.equals("null")) message += "\n" + travelTime;
            String routeName = intent.getStringExtra("notificationRouteName");
            // A missing route name gives an empty title. The dialog has only an OK button without
            // a listener, so it just closes.
            showConfirmDialog(routeName == null ? "" : routeName, message, getString(R.string.OK), null, null, null, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered before the service is bound, so the fixes the service
        // broadcasts after connecting have a listener; onStop undoes both steps in reverse order.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter(LocationUpdatesService.getActionBroadcast()));
        bindService(new Intent(this, LocationUpdatesService.class), locationConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        // Pairs with bindService in onStart; while the screen is stopped it receives no fixes.
        unbindService(locationConnection);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Keeps the screen awake while the map is in front.
        Utilities.keepScreenOn(this);
        AdManager.setupAd(this);
        // Only enabled layers are attached, each adding its listener and starting its manager;
        // from then on their reports redraw the map through drawLayer.
        for (Layer<?> layer : layers) {
            if (isLayerEnabled(layer)) layer.attach.run();
        }
        // Each of these refreshes fetches again: favourite cameras and routes from the web API,
        // the menu from the current configuration, and the menu alerts from recent_alert_url.
        refreshCameras(true);
        refreshRoutes(true);
        refreshMenu();
        fetchMenuAlerts();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Every layer is detached, enabled or not: its listener is removed and its manager
        // stopped, so no redraw reaches the screen while it is paused.
        for (Layer<?> layer : layers) layer.detach.run();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Opens the map at the configured place (default_lat, default_lon, default_span_of_map),
     * keeps the visible bounds for the feed addresses ($<area_*>) whenever the camera stops, and
     * clusters the markers of each cluster group below maximum_uncluster_zoom_level; a tap on a
     * cluster zooms in by zoom_level_range_uncluster_marker.
     */
    public void setupMap() {
        // A missing default_lat or default_lon reads as 0.
        double lat = TAConfigurations.getFloat("default_lat", 0), lon = TAConfigurations.getFloat("default_lon", 0);
        // default_span_of_map is the full width in degrees, halved for each side: with the default
        // 0.5 the bounds run 0.25 degrees either way of the centre, fitted to the whole display
        // with no padding.
        double span = TAConfigurations.getFloat("default_span_of_map", 0.5f) / 2;
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(lat - span, lon - span), new LatLng(lat + span, lon + span)),
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 0));
        // The idle listener is set after the first moveCamera, so onCameraIdle is also called
        // directly at the end to store the bounds and clustering state once.
        googleMap.setOnCameraIdleListener(this::onCameraIdle);
        googleMap.setOnMarkerClickListener(marker -> {
            // A tap on a plain marker goes to openMarker, and its result tells the map whether the
            // tap was handled.
            if (!marker.isCluster()) return openMarker(marker);
            // A cluster tap zooms in by the configured step, capped at the unclustering level:
            // with step 1 and level 14, zoom 10 goes to 11 and zoom 13.5 goes to 14, where
            // onCameraIdle turns clustering off.
            float zoom = Math.min(googleMap.getCameraPosition().zoom + TAConfigurations.getInt("zoom_level_range_uncluster_marker", 1),
                    TAConfigurations.getFloat("maximum_uncluster_zoom_level", 14));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom));
            return true;
        });
        onCameraIdle();
    }

    /**
     * A tap on a layer's marker does what the layer's trigger type says: the camera screen, an
     * alert box with the item's description, or a detail box with the page at its marker content
     * address. Otherwise the map shows the marker's info window. The marker of items that stand
     * on one spot lists them.
     */
    public boolean openMarker(Marker marker) {
        // Overlap groups are checked first: a marker at the position of a group's first item that
        // also belongs to that item's layer stands for the whole group.
        for (ArrayList<OverlappedMarkerData> group : overlapGroups) {
            Layer<?> layer = layer(group.get(0).getLayerID());
            if (marker.getPosition().equals(new LatLng(group.get(0).getLatitude(), group.get(0).getLongitude())) && layer.markers.get().contains(marker)) {
                showOverlappedMarkers(group);
                return true;
            }
        }
        // Otherwise the first layer, in table order, that both holds the marker and can describe
        // its items decides. The item is looked up by the marker's position, not by the marker
        // object.
        for (Layer<?> layer : layers) {
            if (layer.details == null || layer.markers == null || !layer.markers.get().contains(marker)) continue;
            return openItem(layer, layer.details.apply(marker.getPosition().latitude, marker.getPosition().longitude), marker.getTitle(), marker.getClusterGroup());
        }
        // No layer claims the marker, so the map's default tap handling applies.
        return false;
    }

    /**
     * Lists the items that stand on one spot, a row each with its layer's icon and its text (its
     * marker's title where it has none); a row opens its item as the item's own marker would, and
     * shows its title and text where its layer opens nothing.
     */
    public void showOverlappedMarkers(ArrayList<OverlappedMarkerData> group) {
        // Each row gets the icon its layer uses for that item's JSON. With a layer title the row
        // reads title, colon, text, e.g. "Incidents: Main St"; without a title the bare text
        // shows, and with no text the item's marker title is used.
        ListAdapter<OverlappedMarkerData> rows = new ListAdapter<>(group, (item, parent) -> {
            ItemOverlappedMarkerBinding row = ItemOverlappedMarkerBinding.inflate(getLayoutInflater(), parent, false);
            row.ivOverlappedMarker.setImageResource(MapUtilities.getMarkerIconByLayerID(this, item.getLayerID(), item.getData()));
            String text = overlappedText(item.getData()), title = layerTitle(item.getLayerID());
            row.tvOverlappedMarkerDescription.setText(text == null ? markerTitle(item.getLayerID(), item.getData()) : title == null ? text : title + ": " + text);
            return row.getRoot();
        });
        // The dialog's adapter is built over the group itself, so which indexes the group
        // directly.
        new AlertDialog.Builder(this).setAdapter(rows, (dialog, which) -> {
            Layer<?> layer = layer(group.get(which).getLayerID());
            String item = group.get(which).getData(), title = markerTitle(layer.prefix, item), text = overlappedText(item);
            // The item's cluster group is its layer's, which its layer's markers carry.
            if (!openItem(layer, item, title, layer.markers.get().isEmpty() ? 0 : layer.markers.get().get(0).getClusterGroup())) {
                // Reached when the layer's trigger type opens nothing, or a detail page has no
                // address for the cluster group, or the item is null; the row's own title and text
                // then show in a plain dialog.
                showConfirmDialog(title, text == null ? "" : text, getString(R.string.OK), null, null, null, true);
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    /** The item's name, description, roadway, service or facility name, or null. */
    public static String overlappedText(String item) {
        // The fields are tried in this order and the first non-null one wins; an item with none of
        // them gives null, and callers fall back to a title.
        OverlappedMarkerDetail detail = new Gson().fromJson(item, OverlappedMarkerDetail.class);
        return detail.getName() != null ? detail.getName() : detail.getDescription() != null ? detail.getDescription()
                : detail.getRoadwayName() != null ? detail.getRoadwayName() : detail.getServiceName() != null ? detail.getServiceName() : detail.getFacilityName();
    }

    /** What the item's own marker is titled: its layer's marker title for it, else the layer title. */
    public String markerTitle(String prefix, String item) {
        // An empty marker title counts as none, so the layer title is used, which may itself be
        // null.
        String title = MapUtilities.getMarkerTitleByLayerID(this, prefix, item);
        return title == null || title.isEmpty() ? layerTitle(prefix) : title;
    }

    /** The layer of the prefix, or null. */
    public Layer<?> layer(String prefix) {
        // A linear search in table order; the first layer with the prefix is returned.
        for (Layer<?> layer : layers) {
            if (layer.prefix.equals(prefix)) return layer;
        }
        return null;
    }

    /** Opens a layer's item (its JSON) as its trigger type says; the title and cluster group are its marker's. */
    public boolean openItem(Layer<?> layer, String item, String title, int clusterGroup) {
        // The trigger key is the prefix followed by Constants.MARKER_TRIGGER_TYPE. An unset key
        // gives "", which matches no branch, so the item opens nothing and false is returned.
        String trigger = TAConfigurations.getString(layer.prefix + Constants.MARKER_TRIGGER_TYPE, "");
        // A null item, as when no item lies at a marker's position, returns false before any
        // parsing.
        if (item == null) return false;
        JsonObject json = JsonParser.parseString(item).getAsJsonObject();
        if (trigger.equalsIgnoreCase(Constants.MARKER_TRIGGER_TYPE_CAMERA)) {
            // The camera trigger needs an "Id" field in the item; the whole item JSON goes along
            // with it to the camera screen.
            openCamera(json.get("Id").getAsString(), item, false);
        } else if (trigger.equalsIgnoreCase(Constants.MARKER_TRIGGER_TYPE_ALERT)) {
            // The message is the first of Description, Message or description that is present and
            // not JSON null, else empty.
            showConfirmDialog(title, field(json, "Description", "Message", "description"), getString(R.string.OK), null, null, null, true);
        } else if (trigger.equalsIgnoreCase(Constants.MARKER_TRIGGER_TYPE_DETAIL) && !MapUtilities.getMarkerContentUrl(clusterGroup).isEmpty()) {
            // The page address combines the cluster group's content URL with the item's ID, Id or
            // id, in that order of preference.
            String url = MapUtilities.constructMarkerContentUrl(MapUtilities.getMarkerContentUrl(clusterGroup), field(json, "ID", "Id", "id"));
            // The reply is HTML; Html.fromHtml drops the markup and the trimmed text becomes the
            // dialog's message, while a failed request shows the error as a toast through
            // showRequestError.
            ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", page -> showConfirmDialog(title,
                    Html.fromHtml(page, Html.FROM_HTML_MODE_COMPACT).toString().trim(), getString(R.string.OK), null, null, null, true), this::showRequestError);
        } else {
            return false;
        }
        return true;
    }

    /** The first of the named fields the feed item has, or "". */
    public static String field(JsonObject item, String... names) {
        // Names are tried in order and JSON null counts as absent. Example: {"Description": null,
        // "Message": "Lane closed"} asked for Description, Message gives "Lane closed"; with
        // neither present the result is "".
        for (String name : names) {
            // getAsString also turns a number into its text, so a numeric ID such as 42 comes back
            // as "42".
            if (item.has(name) && !item.get(name).isJsonNull()) return item.get(name).getAsString();
        }
        return "";
    }

    /**
     * Opens the camera screen (the one without grouping when EnableNoGroupingNewTrafficCameraPage
     * is on) for the feed camera; from the favourites it steps through the favourite cameras.
     */
    public void openCamera(String id, String cameraData, boolean fromFavourites) {
        // Both screens get the same extras, and either one answers to onActivityResult under
        // REQUEST_CAMERA.
        Class<?> screen = TAConfigurations.getBoolean("EnableNoGroupingNewTrafficCameraPage", false)
                ? NewTrafficCameraNoGroupingActivity.class : NewTrafficCameraActivity.class;
        startActivityForResult(new Intent(this, screen).putExtra("camera_id", id).putExtra("camera_data", cameraData)
                .putExtra("from_fav_camera_list", fromFavourites), REQUEST_CAMERA);
    }

    /** A favourite camera row opens the camera screen over the cameras of the favourites. */
    public void openFavouriteCamera(Cameras camera) {
        ArrayList<Cameras> favourites = new ArrayList<>();
        // Only each group's first favourite is looked up, since a group holds the views of one
        // feed camera; contains skips a camera already added, and groups with no feed camera are
        // left out.
        for (ArrayList<My511Camera> group : favouriteCameraGroups) {
            Cameras feedCamera = findCamera(group.get(0).getId());
            if (feedCamera != null && !favourites.contains(feedCamera)) favourites.add(feedCamera);
        }
        // Stored in CurrentServerResponses before the camera screen is started.
        CurrentServerResponses.getInstance().setFavCamerasData(favourites);
        openCamera(camera.getId(), new Gson().toJson(camera), true);
    }

    /** Back from a camera screen, the map centres on the camera shown last. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data moves the map, and only once it exists; a
        // missing coordinate extra reads as 0.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(data.getDoubleExtra("selectedCameraLatitude", 0),
                    data.getDoubleExtra("selectedCameraLongitude", 0))));
        }
    }

    public void onCameraIdle() {
        // The visible bounds are stored on every camera stop, so they always match what the user
        // sees.
        CurrentMapObjects.getInstance().setLatLngBounds(googleMap.getProjection().getVisibleRegion().latLngBounds);
        // Markers are clustered strictly below the level: with the default 14, zoom 13.9 clusters
        // and zoom 14 does not.
        boolean cluster = googleMap.getCameraPosition().zoom < TAConfigurations.getFloat("maximum_uncluster_zoom_level", 14);
        // The clustering settings are replaced only when the state flips, or on the first call
        // while clustered is still null; a camera stop on the same side of the level changes
        // nothing.
        if (clustered == null || clustered != cluster) {
            clustered = cluster;
            googleMap.setClustering(new ClusteringSettings().enabled(cluster).clusterOptionsProvider(this::clusterOptions));
        }
    }

    /** A cluster shows its group's marker icon with the number of markers it holds (layout_customize_cluster). */
    public ClusterOptions clusterOptions(List<Marker> markers) {
        LayoutCustomizeClusterBinding cluster = LayoutCustomizeClusterBinding.inflate(getLayoutInflater());
        // The first marker's cluster group picks the background image for the whole cluster.
        cluster.ivClusterBackground.setImageResource(MapUtilities.getIconImageByClusterType(markers.get(0).getClusterGroup()));
        cluster.tvClusterSize.setText(String.valueOf(markers.size()));
        View view = cluster.getRoot();
        // The view is never attached to the screen, so it is measured without limits, laid out at
        // that size and painted into an ARGB_8888 bitmap of the same size, which becomes the
        // cluster's icon.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap icon = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(icon));
        return new ClusterOptions().icon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    /** The device's position on the map: follows the fixes upright with the camera, or turns with the bearing. */
    public void showMyLocation(Location location) {
        if (googleMap == null || location == null) return;
        // The marker is created on the first fix and kept in CurrentMapObjects, so later fixes
        // move the same marker; NOT_CLUSTERED keeps it out of marker clusters at every zoom.
        Marker marker = CurrentMapObjects.getInstance().getMyLocationMarker();
        if (marker == null) {
            marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).clusterGroup(ClusterGroup.NOT_CLUSTERED));
            CurrentMapObjects.getInstance().setMyLocationMarker(marker);
        }
        // Follow-me is on unless configured off; then the camera pans to the marker after every
        // fix.
        if (TAConfigurations.getBoolean("enable_follow_me_by_default", true)) {
            MapUtilities.followMyLocationMarker(location, marker);
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        } else {
            MapUtilities.updateMyLocationMarker(location, marker);
        }
    }

    /** The types a filter-list layer shows: those its configuration maps ("type,label;..."), else every type in its data. */
    public <T> ArrayList<String> layerTypes(String prefix, ArrayList<T> items, Function<T, String> type) {
        ArrayList<String> types = new ArrayList<>();
        // Entries are split on ";" and each keeps the text before its first ",". Example:
        // "ccs,Fast;j1772,Level 2" gives ["ccs", "j1772"]; an empty setting splits into one empty
        // entry, which is skipped.
        for (String entry : TAConfigurations.getString(prefix + "marker_filter_field_mapping", "").split(";")) {
            if (!entry.trim().isEmpty()) types.add(entry.split(",")[0].trim());
        }
        // Without a mapping, every distinct type in the data is used, in the order first seen:
        // items typed A, B, A give [A, B].
        if (types.isEmpty()) {
            for (T item : items) {
                if (!types.contains(type.apply(item))) types.add(type.apply(item));
            }
        }
        return types;
    }

    public boolean isLayerEnabled(Layer<?> layer) {
        // The key is enable_feature_ followed by the prefix; an unset key means the layer is
        // neither drawn nor attached.
        return TAConfigurations.getBoolean("enable_feature_" + layer.prefix, false);
    }

    /** Draws the layer, and again each layer whose items now stand on one spot with others differently. */
    public void drawLayer(Layer<?> layer) {
        // Nothing is drawn before the map exists; onCreate's map callback draws each enabled layer
        // once it does.
        if (googleMap == null) return;
        // The overlap state of every layer is captured before and after the groups are rebuilt,
        // and the groups are rebuilt from all enabled layers even though only this one reported.
        Map<String, String> before = overlapsByLayer();
        markOverlaps();
        Map<String, String> after = overlapsByLayer();
        paintLayer(layer);
        for (Layer<?> other : layers) {
            // Drawn again after the markers its last drawing has posted, so that none of them stays.
            if (other != layer && isLayerEnabled(other) && !Objects.equals(before.get(other.prefix), after.get(other.prefix))) mapView.post(() -> paintLayer(other));
        }
    }

    public <T> void paintLayer(Layer<T> layer) {
        // Clearing first leaves one set of markers per layer; layers without a marker list clear
        // their own lines inside their drawing.
        if (layer.markers != null) MapUtilities.clearMarkers(this, layer.markers.get());
        layer.draw.accept(layer.data.get());
        // A marker waiting to open is checked after every drawing, since the layer's data may only
        // just have arrived.
        openPendingMarker(layer);
        // Favourite camera rows match their ids against the feed cameras, so they are rebuilt
        // without a fetch whenever the camera layer redraws.
        if (layer.prefix.equals("camera")) refreshCameras(false);
    }

    /**
     * Marks the items of the shown layers that stand within overlap_marker_distance_meters of the
     * first of a group as overlapped, that first one visible, and keeps the groups; with 0
     * nothing overlaps.
     */
    public void markOverlaps() {
        // With 0, the default, the metres < distance test fails for every pair, so each item forms
        // a group of its own and nothing is marked.
        long distance = TAConfigurations.getLong("overlap_marker_distance_meters", 0);
        // Insertion order is kept: items come in table order, then in data order, and that order
        // decides which item heads each group.
        Map<OverlappedMarkerData, BiConsumer<Boolean, Boolean>> flags = new LinkedHashMap<>();
        // An identity set: an object returned by the suppliers of two layers is collected only for
        // the first of them in table order.
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Layer<?> layer : layers) {
            if (isLayerEnabled(layer) && layer.overlapped != null) collectItems(layer, flags, seen);
        }
        List<ArrayList<OverlappedMarkerData>> groups = new ArrayList<>();
        float[] metres = new float[1];
        // Each item is compared only with the first member of each existing group and joins the
        // first group within reach. Example with 50 m: A starts a group, B 30 m from A joins it,
        // and C, 60 m from A but 20 m from B, starts a group of its own.
        for (OverlappedMarkerData item : flags.keySet()) {
            ArrayList<OverlappedMarkerData> group = null;
            for (ArrayList<OverlappedMarkerData> g : groups) {
                Location.distanceBetween(g.get(0).getLatitude(), g.get(0).getLongitude(), item.getLatitude(), item.getLongitude(), metres);
                if (metres[0] < distance) {
                    group = g;
                    break;
                }
            }
            if (group == null) groups.add(group = new ArrayList<>());
            group.add(item);
        }
        // The old groups are dropped here; openMarker and overlapsByLayer read only the new ones
        // from now on.
        overlapGroups = new ArrayList<>();
        for (ArrayList<OverlappedMarkerData> group : groups) {
            // Single-item groups are left out; their items keep the false flags set while they
            // were collected.
            if (group.size() < 2) continue;
            overlapGroups.add(group);
            // Every member is marked overlapped, and only the group's first item, the one opened
            // through the group's marker, is marked visible.
            for (OverlappedMarkerData item : group) flags.get(item).accept(true, item == group.get(0));
        }
    }

    /** The layer's items with their positions and JSON, and the setters of their flags; an item two layers share counts once. */
    public <T> void collectItems(Layer<T> layer, Map<OverlappedMarkerData, BiConsumer<Boolean, Boolean>> flags, Set<Object> seen) {
        // A layer whose supplier gives null adds nothing, so its items keep whatever flags they
        // had.
        if (layer.data.get() == null) return;
        Gson gson = new Gson();
        for (T item : layer.data.get()) {
            if (!seen.add(item)) continue;
            // Flags are reset first so that an item no longer near others loses its old marks;
            // markOverlaps sets them again for items still grouped.
            layer.overlapped.accept(item, false);
            layer.visibleByOverlap.accept(item, false);
            JsonObject json = gson.toJsonTree(item).getAsJsonObject();
            OverlappedMarkerData data = new OverlappedMarkerData();
            data.setLayerID(layer.prefix);
            data.setData(json.toString());
            // Each item must serialize with Latitude and Longitude, or lat and lng, holding
            // numbers; an item with neither gives "", which Double.parseDouble rejects with a
            // NumberFormatException.
            data.setLatitude(Double.parseDouble(field(json, "Latitude", "lat")));
            data.setLongitude(Double.parseDouble(field(json, "Longitude", "lng")));
            // The setter closes over the cached item itself, not its JSON copy, so the flags land
            // on the object the layer's drawing later reads.
            flags.put(data, (overlapped, visible) -> {
                layer.overlapped.accept(item, overlapped);
                layer.visibleByOverlap.accept(item, visible);
            });
        }
    }

    /** For each layer, its items in the overlap groups (the drawn one marked), to tell which layers to draw again. */
    public Map<String, String> overlapsByLayer() {
        Map<String, String> found = new HashMap<>();
        for (ArrayList<OverlappedMarkerData> group : overlapGroups) {
            // Each layer's entry joins the JSON of its grouped items, with a "*" before the
            // visible one. Example: a group of incident A then camera B gives incident "*A" and
            // camera "B"; if B later heads its group, camera becomes "*B" and drawLayer draws the
            // camera layer again.
            for (OverlappedMarkerData item : group) found.merge(item.getLayerID(), (item == group.get(0) ? "*" : "") + item.getData(), String::concat);
        }
        return found;
    }

    /** The layer's title from its configuration, or null. */
    public String layerTitle(String prefix) {
        try {
            // The setting prefix + "_feature_data" must be JSON with a "layer" object; an empty or
            // malformed value throws inside and yields null, as does a missing layer_title.
            JSONObject layer = new JSONObject(TAConfigurations.getString(prefix + "_feature_data", "")).optJSONObject("layer");
            return layer == null ? null : layer.optString("layer_title", null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Centres the map on the marker to open once its layer's data holds it, and opens its info window. */
    public void openPendingMarker(Layer<?> layer) {
        // Only the layer the marker names is searched, and only once the map exists; otherwise the
        // marker keeps waiting.
        if (pendingMarker == null || googleMap == null || !layer.prefix.equals(pendingMarker.getLayerId())) return;
        Gson gson = new Gson();
        for (Object item : layer.data.get()) {
            JsonObject json = gson.toJsonTree(item).getAsJsonObject();
            // The item's id may sit under ID, Id or vehicleID; the first of these that is present
            // and equal to the marker id opens it.
            for (String key : new String[]{"ID", "Id", "vehicleID"}) {
                if (json.has(key) && json.get(key).getAsString().equals(pendingMarker.getMarkerId())) {
                    // A matching item must have Latitude and Longitude fields, which give the
                    // place to centre on.
                    LatLng position = new LatLng(json.get("Latitude").getAsDouble(), json.get("Longitude").getAsDouble());
                    // Cleared before the map moves, so later drawings of this layer do not open it
                    // again.
                    pendingMarker = null;
                    // The map zooms to level 15 around the item, whatever the zoom was.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
                    if (layer.markers != null) {
                        for (Marker marker : layer.markers.get()) {
                            // Markers are matched by exact equality between their position and the
                            // item's coordinates; every marker at that spot opens its info window.
                            if (position.equals(marker.getPosition())) marker.showInfoWindow();
                        }
                    }
                    return;
                }
            }
        }
    }

    /** Draws the favourite route asked for by route_id and fits the map to it. */
    public void openRoute() {
        if (pendingRouteId == -1 || googleMap == null) return;
        // Each favourite with the id is drawn, each match first clearing the lines of the previous
        // route selection, so only one route shows at a time.
        for (RouteProfile route : CurrentFavouriteLists.getInstance().getFavouriteRoutes()) {
            if (route.getId() == pendingRouteId) {
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getRouteSelectionPolylines());
                MapUtilities.drawPolylines(this, googleMap, route.getStoredPolylines(),
                        CurrentMapObjects.getInstance().getRouteSelectionPolylines(), false, false, true);
            }
        }
        // Reset even when no favourite matched, so an unknown id is dropped rather than tried
        // again later.
        pendingRouteId = -1;
    }

    @Override
    public void setupWidgets() {
        // The other set-ups need the views found here, and onThemeChanged comes last because it
        // colours cameraPanel and statusView.
        mapView = findViewById(R.id.map_view);
        cameraPanel = findViewById(R.id.ll_my_511_cameras);
        progressLayout = findViewById(R.id.rl_progress);
        statusView = findViewById(R.id.tv_progress_status);
        // The adapter reads favouriteCameraGroups through this activity, so one adapter serves
        // every later refresh.
        cameraListAdapter = new CameraListAdapter2(this);
        ((ListView) findViewById(R.id.lv_my_511_cameras)).setAdapter(cameraListAdapter);
        setupRoutes();
        setupRouteSearch();
        setupMenu();
        onThemeChanged();
    }

    /**
     * The side menu (header with the account, the entries, footer with the version), toggled by
     * the menu button, and the alerts panel it opens.
     */
    public void setupMenu() {
        menuList = findViewById(R.id.lv_menu);
        // Header and footer are inflated with the list as parent for their layout parameters but
        // not attached, then added to the list below.
        menuHeader = MenuHeaderBinding.inflate(getLayoutInflater(), menuList, false);
        MenuFooterBinding footer = MenuFooterBinding.inflate(getLayoutInflater(), menuList, false);
        footer.tvMenuVersion.setText(getString(R.string.menu_version, TAContext.getActualAppVersion()));
        // Both are added as not selectable, so taps on them never reach the item click listener.
        menuList.addHeaderView(menuHeader.getRoot(), null, false);
        menuList.addFooterView(footer.getRoot(), null, false);
        // This adapter's rows are built afresh each time, so the unread badge is recounted
        // whenever the menu adapter is notified.
        menuAdapter = new ListAdapter<>(menuEntries, (entry, parent) -> {
            ItemMenuBinding row = ItemMenuBinding.inflate(getLayoutInflater(), parent, false);
            row.tvMenuName.setText(entry.title);
            row.ivMenu.setImageResource(entry.icon);
            // Only the alerts entry can show a count; a count of 0 hides the badge.
            int unread = entry.title == R.string.menu_alerts ? unreadMenuAlerts() : 0;
            row.rlNumberOfNewAlerts.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            row.tvNumberOfAlerts.setText(String.valueOf(unread));
            return row.getRoot();
        });
        menuList.setAdapter(menuAdapter);
        // getItemAtPosition on the parent accounts for the header row, so position maps to the
        // right entry.
        menuList.setOnItemClickListener((parent, view, position, id) -> {
            menuList.setVisibility(View.GONE);
            ((MenuEntry) parent.getItemAtPosition(position)).action.run();
        });
        findViewById(R.id.iv_menu_button).setOnClickListener(v ->
                menuList.setVisibility(menuList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // The login screen is started for a result that onActivityResult does not act on;
        // returning from it runs onResume, which refreshes the menu, cameras and routes.
        menuHeader.llLogin.setOnClickListener(v -> startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), 9516));
        menuHeader.tvLogout.setOnClickListener(v -> logOut());
        // The hyphen and the delete-account link in the header are always hidden on this screen.
        menuHeader.tvHyphen.setVisibility(View.GONE);
        menuHeader.tvDeleteAccount.setVisibility(View.GONE);
        alertsPanel = LayoutMenuAlertsBinding.bind(findViewById(R.id.menu_alerts));
        alertsAdapter = new ListAdapter<>(menuAlerts, (alert, parent) -> {
            ItemMenuAlertBinding row = ItemMenuAlertBinding.inflate(getLayoutInflater(), parent, false);
            row.tvMenuAlertTitle.setText(alert.getTitle());
            // Each alert's HTML is rendered by the row's web view; null content shows an empty
            // page.
            row.wvMenuAlertContent.loadData(alert.getHtmlContent() == null ? "" : alert.getHtmlContent(), "text/html", "UTF-8");
            return row.getRoot();
        });
        alertsPanel.lvMenuAlerts.setAdapter(alertsAdapter);
        alertsPanel.ivMenuAlertClose.setOnClickListener(v -> alertsPanel.getRoot().setVisibility(View.GONE));
        // Run once here so the menu has entries before the first onResume; onResume runs it again.
        refreshMenu();
    }

    /** The account part of the header and the entries the configuration enables. */
    public void refreshMenu() {
        // The token is used as never null; an empty token means signed out.
        String token = MyApplication.getInstance().getToken();
        boolean my511 = TAConfigurations.getBoolean("enable_feature_my_511", false);
        // The login link shows only with the my511 feature on and nobody signed in; account
        // management shows only when someone is.
        menuHeader.tvUserName.setText(token.isEmpty() ? "" : MyApplication.getInstance().getUserName());
        menuHeader.llLogin.setVisibility(my511 && token.isEmpty() ? View.VISIBLE : View.GONE);
        menuHeader.llAccountManagement.setVisibility(my511 && !token.isEmpty() ? View.VISIBLE : View.GONE);
        // Rebuilt from scratch each time so the entries follow configuration changes; the order of
        // the additions below is the menu's order.
        menuEntries.clear();
        if (!TAConfigurations.getString("recent_alert_url", "").isEmpty()) {
            menuEntries.add(new MenuEntry(R.string.menu_alerts, R.drawable.ic_layer_weatheralert, this::showMenuAlerts));
        }
        if (my511 && TAConfigurations.getBoolean("enable_feature_my_511_cameras", false)) {
            menuEntries.add(new MenuEntry(R.string.menu_my_cameras, R.drawable.ic_favourite, () -> {
                // The token is checked when the entry is tapped, not when the menu was built, so
                // signing out in between leads to the login screen.
                if (MyApplication.getInstance().getToken().isEmpty()) {
                    startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), 9516);
                } else {
                    refreshCameras(true);
                }
            }));
        }
        if (my511 && TAConfigurations.getBoolean("enable_feature_my_511_routes", false)) {
            menuEntries.add(new MenuEntry(R.string.menu_my_routes, R.drawable.ic_favourite, () -> refreshRoutes(true)));
        }
        if (TAConfigurations.getBoolean("enable_feature_voice_recording", false)) {
            menuEntries.add(new MenuEntry(R.string.menu_report_traffic, R.drawable.ic_play, () -> startActivity(new Intent(this, VoiceRecorderActivity.class))));
        }
        // Settings is the only entry added without a condition.
        menuEntries.add(new MenuEntry(R.string.menu_settings, R.drawable.ic_setting_item, () -> startActivity(new Intent(this, SettingActivity.class))));
        if (TAConfigurations.getBoolean("enable_feature_feedback", false)) {
            menuEntries.add(new MenuEntry(R.string.menu_feedback, R.drawable.ic_detail, () -> startActivity(new Intent(this, FeedbackActivity.class))));
        }
        if (TAConfigurations.getBoolean("EnableDebugPanel", false)) {
            menuEntries.add(new MenuEntry(R.string.menu_configuration, R.drawable.ic_setting_item, () -> startActivity(new Intent(this, ConfigurationActivity.class))));
        }
        menuAdapter.notifyDataSetChanged();
        // Hidden unless the menu feature is on; the list itself can still be shown by other code.
        findViewById(R.id.iv_menu_button).setVisibility(TAConfigurations.getBoolean("enable_feature_menu", false) ? View.VISIBLE : View.GONE);
    }

    /** Signs out: the stored token and user name are cleared, and with them the favourite cameras. */
    public void logOut() {
        // Clearing the token is what the three refreshes read as signed out: the menu shows the
        // login link, the camera panel empties and only the device's favourite routes stay listed.
        MyApplication.getInstance().setToken("");
        MyApplication.getInstance().setUserName("");
        refreshMenu();
        // Called without fetching, so no request goes out for a user who has just signed out.
        refreshCameras(false);
        refreshRoutes(false);
    }

    /** Reads the recent alerts from recent_alert_url for the alerts panel. */
    public void fetchMenuAlerts() {
        String url = TAConfigurations.getString("recent_alert_url", "");
        if (url.isEmpty()) return;
        // The request has no body and no error listener; a failed request leaves the previous
        // alerts in place.
        ServerDelegate.volleyStringRequest(Request.Method.GET, MapUtilities.constructFeedUrl(url), null, response -> {
            menuAlerts.clear();
            // The reply must be a JSON array of alerts; it replaces the list in place, so the
            // adapters keep working on the same object.
            menuAlerts.addAll(Arrays.asList(new Gson().fromJson(response, MenuAlert[].class)));
            alertsAdapter.notifyDataSetChanged();
            alertsPanel.tvEmptyAlert.setVisibility(menuAlerts.isEmpty() ? View.VISIBLE : View.GONE);
            // Notifies the menu too, so the alerts entry's badge is recounted against the new
            // alerts.
            menuAdapter.notifyDataSetChanged();
        }, null);
    }

    /** The alerts whose virtualDivId the alerts panel has not shown yet. */
    public int unreadMenuAlerts() {
        // The stored ids are newline-separated. Example: stored "a\nb\n" splits into [a, b], since
        // trailing empty strings are dropped; alerts a, b and c then count 1 unread.
        List<String> read = Arrays.asList(TAConfigurations.getString("read_menu_alerts", "").split("\n"));
        int unread = 0;
        for (MenuAlert alert : menuAlerts) {
            if (!read.contains(alert.getVirtualDivId())) unread++;
        }
        return unread;
    }

    /** Opens the alerts panel and counts its alerts as read. */
    public void showMenuAlerts() {
        StringBuilder read = new StringBuilder();
        // The stored list is overwritten with the current ids only, so ids of alerts no longer in
        // the feed are forgotten.
        for (MenuAlert alert : menuAlerts) read.append(alert.getVirtualDivId()).append('\n');
        // Stored through TAConfigurations under read_menu_alerts, the key unreadMenuAlerts reads
        // back.
        TAConfigurations.setString("read_menu_alerts", read.toString());
        alertsPanel.tvEmptyAlert.setVisibility(menuAlerts.isEmpty() ? View.VISIBLE : View.GONE);
        alertsPanel.getRoot().setVisibility(View.VISIBLE);
        // The menu is notified so the badge disappears now that every alert counts as read.
        menuAdapter.notifyDataSetChanged();
    }

    /** A list of rows, each made by the given function. */
    public static class ListAdapter<T> extends BaseAdapter {
        /**
         * Kept by reference, not copied: callers change the list and then call
         * notifyDataSetChanged.
         */
        public final List<T> items;
        public final BiFunction<T, ViewGroup, View> row;

        public ListAdapter(List<T> items, BiFunction<T, ViewGroup, View> row) {
            this.items = items;
            this.row = row;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow the list order.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is built on every call and the recycled view is ignored, so a row keeps no
            // state between calls.
            return row.apply(items.get(position), parent);
        }
    }

    @Override
    public void onBrandInfoChanged() {
    }

    @Override
    public void onFeatureChanged() {
        // Only the favourite cameras are rebuilt here, without a fetch; layers and menu follow
        // their settings on the next onResume.
        refreshCameras(false);
    }

    @Override
    public void onThemeChanged() {
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        // With no theme loaded, the panels keep the colours from the layout.
        if (theme != null) {
            // The theme's colours must be strings Color.parseColor accepts, such as "#RRGGBB".
            cameraPanel.setBackgroundColor(Color.parseColor(theme.getColor().getPrimaryBackgroundColor()));
            statusView.setTextColor(Color.parseColor(theme.getColor().getForegroundColor()));
        }
    }

    /**
     * Groups the user's favourite cameras by the camera of the feed that holds them (its views),
     * shows them, and with fetch first reads the list again from the web API.
     */
    public void refreshCameras(boolean fetch) {
        // The panel can only show with the my511 cameras feature on and someone signed in.
        boolean shown = TAConfigurations.getBoolean("enable_feature_my_511_cameras", false) && !MyApplication.getInstance().getToken().isEmpty();
        if (shown && fetch) {
            String webUrl = TAConfigurations.getString("web_url", "");
            // A missing trailing slash is added and also written back to web_url, so later reads
            // get the slashed form.
            if (!webUrl.endsWith("/")) {
                webUrl += "/";
                TAConfigurations.setString("web_url", webUrl);
            }
            // The reply itself is not read here; the success callback only runs
            // refreshCameras(false), which rebuilds the groups from CurrentFavouriteLists, while a
            // failure shows a toast.
            ServerDelegate.getMy511CamerasRequest(webUrl + TAConfigurations.getString("get_user_cameras_url", "api/my511/GetUserCameras"), "",
                    response -> refreshCameras(false), this::showRequestError);
        }
        // Favourites are grouped by the feed camera that holds them, in the order they first
        // appear. Example: favourites C1, C1-north (a view of C1) and X (in no feed camera) give
        // two groups, C1 with two favourites and X with one.
        LinkedHashMap<Object, ArrayList<My511Camera>> groups = new LinkedHashMap<>();
        if (shown) {
            for (My511Camera camera : CurrentFavouriteLists.getInstance().getMy511Cameras()) {
                Cameras feedCamera = findCamera(camera.getId());
                // A favourite with no feed camera is keyed by its id, so favourites with the same
                // unknown id share a group.
                groups.computeIfAbsent(feedCamera != null ? feedCamera : camera.getId(), key -> new ArrayList<>()).add(camera);
            }
        }
        // Cleared even when the panel is not shown, so signing out or switching the feature off
        // empties the panel.
        favouriteCameraGroups.clear();
        favouriteCameraGroups.addAll(groups.values());
        cameraListAdapter.notifyDataSetChanged();
        cameraPanel.setVisibility(favouriteCameraGroups.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The feed camera whose id, or one of whose views' ids, is the given id. */
    public Cameras findCamera(String id) {
        // The first feed camera matching the id, in feed order, wins.
        for (Cameras camera : CurrentServerResponses.getInstance().getAmaCameras()) {
            // Ids compare ignoring case, and a null id matches nothing.
            if (id != null && id.equalsIgnoreCase(camera.getId())) return camera;
            if (camera.getViews() != null) {
                for (GroupedCameras view : camera.getViews()) {
                    if (id != null && id.equalsIgnoreCase(view.getId())) return camera;
                }
            }
        }
        return null;
    }

    public String getCameraName(int position) {
        // The name comes from the group's first favourite, not from the view currently shown.
        My511Camera camera = favouriteCameraGroups.get(position).get(0);
        Cameras feedCamera = findCamera(camera.getId());
        // A non-empty nickname wins; otherwise the feed camera's name, unless there is no feed
        // camera, in which case the empty nickname is returned.
        return !camera.getNickname().isEmpty() || feedCamera == null ? camera.getNickname() : feedCamera.getName();
    }

    public void showConfirmDialog(String title, String message, CharSequence positiveText, DialogInterface.OnClickListener onPositive,
                                  CharSequence negativeText, DialogInterface.OnClickListener onNegative, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(cancelable);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositive);
        // The negative button appears only when its text is given; a null listener on either
        // button just closes the dialog.
        if (negativeText != null) builder.setNegativeButton(negativeText, onNegative);
        builder.create().show();
    }

    /** Shows the server's answer, else the error's message, else a retry text. */
    public void showRequestError(VolleyError error) {
        // A server reply's body is shown as UTF-8 text; without a reply, the error's message, and
        // failing that the retry text.
        if (error.networkResponse != null) {
            showMessage(new String(error.networkResponse.data, StandardCharsets.UTF_8));
        } else {
            showMessage(error.getMessage() != null ? error.getMessage() : getString(R.string.network_error_retry));
        }
    }

    public void showMessage(String message) {
        ToastHelper.showLongDurationToast(this, message);
    }

    // Getters for the CameraListAdapter2 listener classes
    public static ArrayList<ArrayList<My511Camera>> getFavouriteCameraGroups(MainActivity a) {
        return a.favouriteCameraGroups;
    }

    public static String getCameraName(MainActivity a, int position) {
        return a.getCameraName(position);
    }

    /** The request body that removes the group: its cameras as posted favourites. */
    public static String getCameraId(MainActivity a, int position) {
        // The JSON holds every favourite in the group, so removing a group removes all of its
        // views at once.
        return new Gson().toJson(a.favouriteCameraGroups.get(position));
    }

    public static void showConfirmDialog(MainActivity a, String title, String message, CharSequence positiveText, DialogInterface.OnClickListener onPositive,
                                         CharSequence negativeText, DialogInterface.OnClickListener onNegative, boolean cancelable) {
        a.showConfirmDialog(title, message, positiveText, onPositive, negativeText, onNegative, cancelable);
    }

    public static TextView getStatusView(MainActivity a) {
        return a.statusView;
    }

    public static View getProgressLayout(MainActivity a) {
        return a.progressLayout;
    }

    public static void showRequestError(MainActivity a, VolleyError error) {
        a.showRequestError(error);
    }

    public static void showMessage(MainActivity a, String message) {
        a.showMessage(message);
    }

    public static BaseAdapter getAlertPanelHelperAlt(MainActivity a) {
        return a.cameraListAdapter;
    }

    public static void refreshCameras(MainActivity a, boolean fetch) {
        a.refreshCameras(fetch);
    }

    /**
     * The favourite camera groups: each row shows one view of its group (previous/next step
     * through them), shows the camera on the map, or removes the group after a confirmation.
     */
    public static class CameraListAdapter2 extends BaseAdapter {
        public final MainActivity activity;
        public final ArrayList<Integer> viewIndexes = new ArrayList<>();

        public CameraListAdapter2(MainActivity activity) {
            this.activity = activity;
            // ImageLoader is a process-wide singleton; it is set up with default settings only the
            // first time an adapter is built.
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
            }
        }

        @Override
        public int getCount() {
            return activity.favouriteCameraGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.favouriteCameraGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                // A recycled row view is reused, so every view and listener in it is set again
                // below.
                view = LayoutInflater.from(activity).inflate(R.layout.layout_my_511_camera_list_item, parent, false);
            }
            while (viewIndexes.size() <= position) viewIndexes.add(0);
            // viewIndexes holds the shown view for each row position, padded with 0 so a new row
            // starts at its first view.
            final ArrayList<My511Camera> group = activity.favouriteCameraGroups.get(position);
            // Clamped because a group may have shrunk since its index was stored: a stored index 3
            // on a two-view group shows view 1.
            final int index = Math.min(viewIndexes.get(position), group.size() - 1);
            // The feed camera is found through the shown favourite's id, which may be the id of
            // one of its views.
            final Cameras feedCamera = activity.findCamera(group.get(index).getId());
            String url = feedCamera == null ? null : feedCamera.getUrl();
            String description = feedCamera == null ? "" : feedCamera.getDescription();
            // When the shown favourite is one of a feed camera's views, that view's image address
            // and description replace the camera's own.
            if (feedCamera != null && feedCamera.getViews() != null) {
                for (GroupedCameras cameraView : feedCamera.getViews()) {
                    if (cameraView.getId().equalsIgnoreCase(group.get(index).getId())) {
                        url = cameraView.getUrl();
                        description = cameraView.getDescription();
                    }
                }
            }
            ((TextView) view.findViewById(R.id.tv_title)).setText(activity.getCameraName(position));
            ((TextView) view.findViewById(R.id.tv_description)).setText(description);
            // Without an image address the previous image in a recycled view is left as it was.
            if (url != null) ImageLoader.getInstance().displayImage(url, (ImageView) view.findViewById(R.id.iv_camera));
            // The row layout has eight position dots.
            int[] dots = {R.id.iv_camera_index1, R.id.iv_camera_index2, R.id.iv_camera_index3, R.id.iv_camera_index4,
                    R.id.iv_camera_index5, R.id.iv_camera_index6, R.id.iv_camera_index7, R.id.iv_camera_index8};
            for (int i = 0; i < dots.length; i++) {
                View dot = view.findViewById(dots[i]);
                // Dots show only for groups of two or more and only for the first eight views; the
                // shown view's dot is fully opaque and the others are at 40%.
                dot.setVisibility(group.size() > 1 && i < group.size() ? View.VISIBLE : View.GONE);
                dot.setAlpha(i == index ? 1f : 0.4f);
            }
            // INVISIBLE rather than GONE keeps the arrows' space, so the image does not shift at
            // either end of a group.
            view.findViewById(R.id.iv_previous_camera).setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
            view.findViewById(R.id.iv_next_camera).setVisibility(index < group.size() - 1 ? View.VISIBLE : View.INVISIBLE);
            // The new index is stored and the whole list redrawn, which rebuilds this row on the
            // chosen view.
            view.findViewById(R.id.iv_previous_camera).setOnClickListener(v -> {
                viewIndexes.set(position, index - 1);
                notifyDataSetChanged();
            });
            view.findViewById(R.id.iv_next_camera).setOnClickListener(v -> {
                viewIndexes.set(position, index + 1);
                notifyDataSetChanged();
            });
            view.findViewById(R.id.iv_show_on_map).setOnClickListener(v -> {
                // Without a feed camera or the map, the button does nothing.
                if (feedCamera != null && activity.googleMap != null) {
                    // Centres the map on the feed camera at zoom 15, the same zoom
                    // openPendingMarker uses.
                    activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(feedCamera.getLatitude(), feedCamera.getLongitude()), 15));
                }
            });
            view.setOnClickListener(v -> {
                // A favourite without a feed camera cannot be opened; a tap on it does nothing.
                if (feedCamera != null) activity.openFavouriteCamera(feedCamera);
            });
            View remove = view.findViewById(R.id.iv_remove);
            // The remove click listener reads the row position from this tag, because a recycled
            // view can be showing a different row from the one it was built for.
            remove.setTag(position);
            remove.setOnClickListener(new MainActivity$CameraListAdapter2$RemoveClickListener(this));
            return view;
        }
    }

    /** The routes panel: one row per route of the user or the device, a tap opens the route on the map. */
    public void setupRoutes() {
        routePanel = findViewById(R.id.ll_my_511_routes);
        routeListAdapter = new ListAdapter<>(userRoutes, (route, parent) -> {
            LayoutMy511RouteListItemBinding row = LayoutMy511RouteListItemBinding.inflate(getLayoutInflater(), parent, false);
            RouteETA eta;
            // Device favourites carry their distance as text; a user's route carries metres, shown
            // in kilometres below.
            if (route instanceof RouteProfile) {
                row.tvTitle.setText(((RouteProfile) route).getName());
                row.tvDistance.setText(((RouteProfile) route).getTotalDistance());
                eta = ((RouteProfile) route).getRouteETA();
            } else {
                row.tvTitle.setText(((Remote511Route) route).getRouteName());
                // Metres over 1000 with two decimals: 12340 metres show as "12.34 km".
                // Locale.CANADA gives a point as the decimal sign.
                row.tvDistance.setText(String.format(java.util.Locale.CANADA, "%.2f km", ((Remote511Route) route).getLengthMeters() / 1000));
                eta = ((Remote511Route) route).getRouteETA();
            }
            // The alert mark shows on a device route that an advance monitor notifies about.
            row.ivAlert.setVisibility(route instanceof RouteProfile
                    && CurrentFavouriteLists.getInstance().notificationSetToRouteExist(((RouteProfile) route).getId()) ? View.VISIBLE : View.GONE);
            // The travel-time part shows only when the route has an ETA; both times go through
            // Utilities.getRemainingTime.
            row.rlRouteStatus.setVisibility(eta == null ? View.GONE : View.VISIBLE);
            if (eta != null) {
                row.tvDelayTime.setText(Utilities.getRemainingTime(eta.getTravelTimeMins()));
                row.tvNoTrafficTime.setText(Utilities.getRemainingTime(eta.getTravelTimeMinsNoTraffic()));
            }
            // Both kinds of route open through openUserRoute, which picks the drawing path by
            // type.
            row.getRoot().setOnClickListener(v -> openUserRoute(route));
            return row.getRoot();
        });
        ((ListView) findViewById(R.id.lv_my_511_routes)).setAdapter(routeListAdapter);
    }

    /**
     * Lists the device's favourite routes and the signed-in user's my511 routes, and with fetch
     * first reads the user's routes again from the web API.
     */
    public void refreshRoutes(boolean fetch) {
        // The routes panel can show only with the my511 routes feature on; the user's routes also
        // need someone signed in.
        boolean shown = TAConfigurations.getBoolean("enable_feature_my_511_routes", false);
        boolean signedIn = !MyApplication.getInstance().getToken().isEmpty();
        if (shown && signedIn && fetch) {
            String webUrl = TAConfigurations.getString("web_url", "");
            // The trailing slash is added to this request's address only; unlike refreshCameras it
            // is not written back.
            if (!webUrl.endsWith("/")) webUrl += "/";
            ServerDelegate.get511RoutesRequest(webUrl + TAConfigurations.getString("get_511_routes_url", "api/my511/GetMyRoutes"), "", response -> {
                // The reply is read as a JSON array of routes; a null result leaves the stored
                // routes unchanged before the list is rebuilt.
                ArrayList<Remote511Route> routes = new Gson().fromJson(response, new TypeToken<ArrayList<Remote511Route>>() {}.getType());
                if (routes != null) CurrentFavouriteLists.getInstance().setRemote511Routes(routes);
                refreshRoutes(false);
            }, this::showRequestError);
        }
        // Rebuilt from scratch: device favourites first, then the user's routes, so the list order
        // follows that.
        userRoutes.clear();
        if (shown) {
            userRoutes.addAll(CurrentFavouriteLists.getInstance().getFavouriteRoutes());
            if (signedIn && CurrentFavouriteLists.getInstance().getRemote511Routes() != null) {
                userRoutes.addAll(CurrentFavouriteLists.getInstance().getRemote511Routes());
            }
        }
        routeListAdapter.notifyDataSetChanged();
        routePanel.setVisibility(userRoutes.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Draws the route in place of the one shown: a favourite route through openRoute, a my511 route from its encoded polylines. */
    public void openUserRoute(Object route) {
        if (route instanceof RouteProfile) {
            // A device favourite is drawn through openRoute, which also clears the last selection.
            pendingRouteId = ((RouteProfile) route).getId();
            openRoute();
            return;
        }
        if (googleMap == null) return;
        // The same selection list openRoute draws into, so either kind of route replaces whatever
        // route was shown.
        ArrayList<com.androidmapsextensions.Polyline> drawn = CurrentMapObjects.getInstance().getRouteSelectionPolylines();
        MapUtilities.clearPolylines(this, drawn);
        // Each encoded piece is decoded and drawn blue at width 10, and the camera moves to its
        // first point at zoom 12, so the camera ends on the start of the last piece.
        for (String encoded : ((Remote511Route) route).getEncodedPolyline()) {
            List<LatLng> points = PolylineEncoding.decode(encoded);
            drawn.add(googleMap.addPolyline(new com.androidmapsextensions.PolylineOptions().addAll(points).color(Color.BLUE).width(10)));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 12));
        }
    }

    /** With the Route Search feature on, the button on the map opens and closes the route search panel. */
    public void setupRouteSearch() {
        // With the feature off the button stays as the layout sets it and no RouteSearch is built.
        if (!TAConfigurations.getBoolean("enable_feature_route_search", false)) return;
        // The search object is kept alive only by the button's listener below.
        RouteSearch search = new RouteSearch();
        View button = findViewById(R.id.tv_route_search);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> search.panel.setVisibility(search.panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    /** A length in km, or in miles where the configuration's unit is not metric. */
    public static String distanceText(double km) {
        // Metric is the default: 10 km shows as "10.00 km", or with metric off as "6.21 mi" (10 ×
        // 0.621371 = 6.21371).
        return TAConfigurations.getBoolean("metric_system_enabled", true) ? String.format(java.util.Locale.CANADA, "%.2f km", km)
                : String.format(java.util.Locale.US, "%.2f mi", km * 0.621371);
    }

    /**
     * The route search panel: the addresses the device's geocoder finds for the typed text; the
     * places chosen from them (the last is the destination, those before it stops on the way);
     * the routes from the current location through them, each with the events on it, its steps
     * on request, and "start", which opens the route summary.
     */
    public class RouteSearch implements RouterCallback, Observer {
        /**
         * The view fields are found when the object is built, so it must be built after
         * setContentView, as setupWidgets does.
         */
        public final View panel = findViewById(R.id.ll_route_search);
        public final EditText field = findViewById(R.id.et_route_search);
        public final TextView message = findViewById(R.id.tv_search_message);
        /**
         * found holds the geocoder's answers for the typed text; places holds the chosen points in
         * travel order.
         */
        public final ArrayList<Address> found = new ArrayList<>();
        public final ArrayList<Address> places = new ArrayList<>();
        public final ArrayList<Routes> routes = new ArrayList<>();
        /** The step indexes of the route whose steps show (detailShown), or none. */
        public final ArrayList<Integer> steps = new ArrayList<>();
        public int detailShown = -1;
        /**
         * Every list adapter of the panel, so refresh can notify them all after any change.
         */
        public final List<BaseAdapter> adapters = new ArrayList<>();

        public RouteSearch() {
            list(R.id.lv_search_list, found, (place, parent) -> {
                ItemSearchListBinding row = ItemSearchListBinding.inflate(getLayoutInflater(), parent, false);
                row.ivType.setImageResource(R.drawable.ic_route_destination_detail);
                row.tvAddress.setText(place.getAddressLine(0));
                row.getRoot().setOnClickListener(v -> {
                    // A chosen address is appended, so the newest choice becomes the destination
                    // and the former destination becomes a stop.
                    places.add(place);
                    // Clearing the field fires afterTextChanged, whose search on the empty text
                    // empties the address list, before new routes are asked for.
                    field.setText("");
                    findRoutes();
                });
                return row.getRoot();
            });
            list(R.id.lv_way_points, places, (place, parent) -> {
                ItemWayPointBinding row = ItemWayPointBinding.inflate(getLayoutInflater(), parent, false);
                // indexOf finds the place in the list; the last place shows the destination icon
                // and the others the stop icon.
                row.ivWayPointIndex.setImageResource(places.indexOf(place) == places.size() - 1 ? R.drawable.ic_route_destination_detail : R.drawable.ic_waypoint);
                row.tvWayPointAddress.setText(place.getAddressLine(0));
                row.ivWayPointRemove.setOnClickListener(v -> {
                    // Removing a place asks for routes again through the remaining places; with
                    // none left the route list stays empty.
                    places.remove(place);
                    findRoutes();
                });
                return row.getRoot();
            });
            list(R.id.lv_routes, routes, (route, parent) -> {
                // The route's position in the list names it ("Route 1", "Route 2", ...) and is
                // passed to the detail and start buttons.
                int index = routes.indexOf(route);
                ItemRouteBinding row = ItemRouteBinding.inflate(getLayoutInflater(), parent, false);
                row.tvRouteName.setText(getString(R.string.route_name, index + 1));
                row.tvDuration.setText(Utilities.getRemainingTime(route.getTravelTimeMins()));
                row.tvDistance.setText(distanceText(route.getLengthKM()));
                // The delay is travel time with traffic minus without: 42 and 30 minutes give a
                // 12-minute delay, while 0 or less shows no text.
                int delay = route.getTravelTimeMins() - route.getTravelTimeMinsNoTraffic();
                row.tvRouteDelay.setText(delay > 0 ? getString(R.string.route_delay, Utilities.getRemainingTime(delay)) : "");
                // The event count chooses the plural form of the text and fills it in.
                row.tvRouteDetail.setText(getResources().getQuantityString(R.plurals.route_events, route.getTotalEvents(), route.getTotalEvents()));
                // Saving a found route as a favourite is not joined to this panel.
                row.ivSaveRoute.setVisibility(View.GONE);
                row.llRouteDetail.setOnClickListener(v -> showSteps(index));
                row.llStartRoute.setOnClickListener(v -> startRoute(index));
                return row.getRoot();
            });
            list(R.id.lv_trip_detail, steps, (step, parent) -> {
                // Step rows exist only while detailShown names a route, because showSteps fills
                // steps only then.
                Routes route = routes.get(detailShown);
                // steps holds the indexes 0 to n − 1, so the last step is the one equal to n − 1.
                boolean last = step == steps.size() - 1;
                ItemTripDetailBinding row = ItemTripDetailBinding.inflate(getLayoutInflater(), parent, false);
                // The first step gets the origin icon, the last the destination icon, and those
                // between a plain one; the joining line is hidden below the last.
                row.ivTripDetail.setImageResource(step == 0 ? R.drawable.ic_route_origin_detail : last ? R.drawable.ic_route_destination_detail : R.drawable.ic_detail);
                row.ivTripDetailLine.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
                // Each step reads its leg's instruction and its length, in km or miles as
                // distanceText decides.
                row.tvTripDetailInstruction.setText(route.getLegsInstructions().get(step) + " · " + distanceText(route.getLegsLengthsKM().get(step)));
                return row.getRoot();
            });
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable text) {
                    // Every edit starts a lookup; answers that arrive after the text has changed
                    // are dropped in showFound.
                    search(text.toString());
                }
            });
        }

        public <T> void list(int id, List<T> items, BiFunction<T, ViewGroup, View> row) {
            ListAdapter<T> adapter = new ListAdapter<>(items, row);
            adapters.add(adapter);
            ((ListView) findViewById(id)).setAdapter(adapter);
        }

        public void refresh() {
            for (BaseAdapter adapter : adapters) adapter.notifyDataSetChanged();
        }

        /** Looks the text up with the device's geocoder, off the main thread. */
        public void search(String text) {
            // An empty or blank text clears the results at once without starting a lookup.
            if (text.trim().isEmpty()) {
                showFound(text, null);
                return;
            }
            new Thread(() -> {
                List<Address> addresses;
                try {
                    // At most five addresses are asked for.
                    addresses = new Geocoder(MainActivity.this).getFromLocationName(text, 5);
                } catch (IOException e) {
                    // A failed lookup counts as no addresses, which shows the not-found message
                    // for a non-blank text.
                    addresses = null;
                }
                List<Address> result = addresses;
                // The list and message can only be changed on the main thread, so the result is
                // handed back there.
                runOnUiThread(() -> showFound(text, result));
            }).start();
        }

        /** The addresses found for the text, unless the field holds another text by now; none found shows the message. */
        public void showFound(String text, List<Address> addresses) {
            // Stale answers are dropped: if "Main" is answered after the field already holds "Main
            // St", the "Main" answer is ignored.
            if (!text.equals(field.getText().toString())) return;
            found.clear();
            if (addresses != null) found.addAll(addresses);
            // The message shows only for a non-blank text that found nothing; a blank text hides
            // it.
            boolean notFound = !text.trim().isEmpty() && found.isEmpty();
            message.setText(notFound ? getString(R.string.address_not_found, text) : "");
            message.setVisibility(notFound ? View.VISIBLE : View.GONE);
            refresh();
        }

        /** Asks for the routes from the current location through the chosen places, with the configured avoid settings. */
        public void findRoutes() {
            // The old routes and steps are cleared first, so the lists empty while a new search
            // runs.
            routes.clear();
            steps.clear();
            detailShown = -1;
            refresh();
            if (places.isEmpty()) return;
            // Routes always start at the current location; without a fix the search stops with a
            // message.
            Location here = CurrentLocation.getInstance().getCurrentLocation();
            if (here == null) {
                message.setText(R.string.route_search_no_location);
                message.setVisibility(View.VISIBLE);
                return;
            }
            List<Point> points = new ArrayList<>();
            // Point.fromLngLat takes longitude first; the current location leads, then the places
            // in their list order, the last being the destination.
            points.add(Point.fromLngLat(here.getLongitude(), here.getLatitude()));
            for (Address place : places) points.add(Point.fromLngLat(place.getLongitude(), place.getLatitude()));
            // The answer comes back through this object's onRoutesReady, onFailure or onCanceled.
            MapBoxManager.INSTANCE.findRoute(MainActivity.this, points, TAConfigurations.getBoolean("default_avoid_toll_road", false),
                    TAConfigurations.getBoolean("default_avoid_highway", false), this);
        }

        /** The routes found become the current ones; the events on each are counted, then they are listed. */
        @Override
        public void onRoutesReady(List<? extends DirectionsRoute> directions, RouterOrigin origin) {
            // The Mapbox routes are mapped into the app's Routes objects, and each then decodes
            // its polylines.
            ArrayList<Routes> list = new MapBoxRoutesResponse().dataMapRoutes(new ArrayList<>(directions));
            for (Routes route : list) route.decodePolylines(route.getPolylines());
            // Both lists are stored in MapBoxManager in the same order, so a row index points at
            // the same route in either.
            MapBoxManager.INSTANCE.setCurrentMapBoxRoutes(new ArrayList<>(directions));
            MapBoxManager.INSTANCE.setCurrentRoutes(list);
            // The observer is registered before the event count starts, so its notification cannot
            // be missed.
            MapBoxManager.INSTANCE.addObserver(this);
            MapBoxManager.INSTANCE.calculateEventsOnAllRouts();
        }

        @Override
        public void onFailure(List<RouterFailure> reasons, RouteOptions options) {
        }

        @Override
        public void onCanceled(RouteOptions options, RouterOrigin origin) {
        }

        /** The events are counted (off the main thread): list the routes. */
        @Override
        public void update(Observable observable, Object arg) {
            // The observer removes itself on the first notification, so each search lists its
            // routes once.
            MapBoxManager.INSTANCE.deleteObserver(this);
            // The notification comes off the main thread, so the list change is posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                routes.clear();
                routes.addAll(MapBoxManager.INSTANCE.getCurrentRoutes());
                refresh();
            });
        }

        /** Shows the steps of the route, or hides them if they show. */
        public void showSteps(int index) {
            // A tap on the route already showing its steps hides them; a tap on another route
            // shows that route's steps instead.
            steps.clear();
            if (detailShown != index) {
                for (int i = 0; i < routes.get(index).getLegsInstructions().size(); i++) steps.add(i);
            }
            // A route without instructions leaves steps empty, so nothing counts as shown.
            detailShown = steps.isEmpty() ? -1 : index;
            refresh();
        }

        /** The route becomes the selected one and its summary opens. */
        public void startRoute(int index) {
            // The row index picks the Mapbox route at the same position as the listed route.
            DirectionsRoute route = MapBoxManager.INSTANCE.getCurrentMapBoxRoutes().get(index);
            MapBoxManager.INSTANCE.setCurrentSelectedPosition(index);
            MapBoxManager.INSTANCE.setCurrentSelectedRoute(route);
            // The route geometry is decoded as a polyline with precision 6, the encoding the
            // Mapbox directions routes use for it.
            MapBoxManager.INSTANCE.setCurrentCoordinates(LineString.fromPolyline(route.geometry(), 6).coordinates());
            startActivity(new Intent(MainActivity.this, RouteSummarizationActivity.class));
        }
    }

    /** With the weather radar feature on, hands the map to the radar and shows its pager. */
    public void showWeatherRadar() {
        if (!TAConfigurations.getBoolean("enable_feature_weatherradar", false)) return;
        // The radar is given the map before its pager starts, so its pages have a map to draw on.
        WeatherRadarManager.getInstance().setMap(googleMap);
        radarPager = findViewById(R.id.vp_weather_radar);
        // The adapter's fragments use this activity's fragment manager and lifecycle.
        radarPager.setAdapter(new WeatherRadarFragmentAdapter(getSupportFragmentManager(), getLifecycle()));
        radarPager.setVisibility(View.VISIBLE);
    }

    /**
     * When the Travel Safely feature is on, starts its SDK with the configured account and the
     * user's Travel Safely alert switches: it follows the device's location from before the
     * log-in, then checks the service areas and alarm thresholds and picks the travel mode
     * automatically. Its alerts show on the alert page and, with Telemetric Tracking on, are
     * reported with the phone's sensor readings; mode changes pop up. The rest it reports is
     * logged. It stops with this screen.
     */
    private void startTravelSafely() {
        if (!TAConfigurations.getBoolean("enable_feature_travel_safely", false)) {
            return;
        }
        // The popups are added to the parent of the map view so they can lie over the map.
        ViewGroup mapFrame = (ViewGroup) findViewById(R.id.map_view).getParent();
        // Inflated straight into that parent and hidden until the SDK reports a mode change; its
        // close button only hides it again.
        LayoutModeSwitchPopupBinding modePopup = LayoutModeSwitchPopupBinding.inflate(getLayoutInflater(), mapFrame, true);
        modePopup.getRoot().setVisibility(View.GONE);
        modePopup.ivCloseModeSwitch.setOnClickListener(v -> modePopup.getRoot().setVisibility(View.GONE));
        // The alert page goes over the mode popup.
        LayoutAlertPageBinding alertPage = LayoutAlertPageBinding.inflate(getLayoutInflater(), mapFrame, true);
        alertPage.rlAlertPage.setVisibility(View.GONE);
        // Sensor readings are collected only with telemetric tracking on; sensorData stays null
        // otherwise and every use below checks for that.
        SensorDataManager sensorData = TAConfigurations.getBoolean("enable_feature_telemetric_tracking", false) ? new SensorDataManager(this) : null;
        if (sensorData != null) {
            sensorData.startSensorDataCollection();
        }
        TsManager tsManager = new TsManager(this, new TsManagerListener() {
            @Override
            public void showAlertOrAlarm(TsAlerts alerts) {
                // The alert type is turned into text so it can be compared with the configured
                // types and used as a JSON key.
                String type = String.valueOf(alerts.type), message = alerts.message;
                Logger.d("TravelSafely", "showAlertOrAlarm " + type + " " + message);
                try {
                    // Alerts are reported with the sensor readings before the alert-page setting
                    // is checked, so reporting happens even when the page is off.
                    if (sensorData != null) {
                        sensorData.sendDataToApi(sensorData.generateSensorDataObject(new JSONObject().put("type", alerts.type).put("message", message),
                                type, message, "Travel Safely"));
                    }
                    if (!TAConfigurations.getBoolean("travel_safely_display_alert_page", false)) {
                        return;
                    }
                    // Only types listed in travel_safely_alert_types use the mapping. Example:
                    // types "1,4" and mapping {"1": "Red light ahead"} show "Red light ahead" for
                    // type 1, the SDK's message for type 4, and the message for any unlisted type.
                    String text = Arrays.asList(TAConfigurations.getString("travel_safely_alert_types", "").split(",")).contains(type)
                            ? new JSONObject(TAConfigurations.getString("travel_safely_alert_types_mapping", "")).optString(type, message) : message;
                    // The SDK may call from another thread, so the page is changed on the main
                    // thread.
                    runOnUiThread(() -> {
                        alertPage.tvAlertMessage.setText(text);
                        alertPage.rlAlertPage.setVisibility(View.VISIBLE);
                    });
                } catch (JSONException e) {
                    Logger.e("TravelSafely", "alert " + type + ": " + e);
                }
            }

            @Override
            public void hideAllAlarmAndAlerts() {
                // Hides the alert page on the main thread; the mode popup is left as it is.
                runOnUiThread(() -> alertPage.rlAlertPage.setVisibility(View.GONE));
            }

            @Override
            public void onVehicleModeChanged(String mode, ModeType modeType) {
                Logger.d("TravelSafely", "onVehicleModeChanged " + mode);
                runOnUiThread(() -> {
                    int id = modeType.id;
                    // Mode type ids 1, 2 and 3 name pedestrian, cyclist and motorist; any other id
                    // shows the unknown text, and the mode text from the SDK shows below it.
                    modePopup.tvModeSwitchType.setText(id == 1 ? R.string.MD_PEDESTRIAN : id == 2 ? R.string.MD_CYCLIST
                            : id == 3 ? R.string.MD_MOTORIST : R.string.MD_UNKNOWN);
                    modePopup.tvModeSwitchText.setText(mode);
                    modePopup.getRoot().setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onRailRoadDetected(int visibility) {
            }

            @Override
            public void onReversibleLaneDetected(int visibility) {
            }

            @Override
            public void clearArrows() {
            }

            @Override
            public void showArrows(byte[] arrowCodes) {
                // Arrow codes are only logged, printed as a list of byte values.
                Logger.d("TravelSafely", "showArrows " + Arrays.toString(arrowCodes));
            }

            @Override
            public void hideArrows(int arrow) {
            }

            @Override
            public void setIntersectionInDarkFlash(int visibility, String text) {
            }

            @Override
            public void setIntersectionInPreempt(int visibility, String text) {
            }

            @Override
            public void updatePedCounter(int visibility, String counter) {
            }

            @Override
            public void updatePedStatus(String status, boolean debug) {
            }

            @Override
            public void hidePedStop() {
            }

            @Override
            public void onBeaconDetected(String name, String details, String speedLimit, int type, String zone) {
                Logger.d("TravelSafely", "onBeaconDetected " + name + " " + speedLimit + " " + type + zone);
            }

            @Override
            public void onBusStopAreaDetected(String stopArea) {
                Logger.d("TravelSafely", "onBusStopAreaDetected " + stopArea);
            }

            @Override
            public void onPedStopAreaDetected(String name, String direction, String compassDirection) {
                Logger.d("TravelSafely", "onPedStopAreaDetected " + name + " " + direction + " " + compassDirection);
            }

            @Override
            public void activeIntersection(String name) {
                Logger.d("TravelSafely", "activeIntersection " + name);
            }

            @Override
            public void activeLane(String name) {
                Logger.d("TravelSafely", "activeLane " + name);
            }

            @Override
            public void clearLanesDebugData() {
            }

            @Override
            public void removeReldevices() {
            }

            @Override
            public void invalidateReldevice() {
            }

            @Override
            public void onServiceAreaUpdate(String area) {
                Logger.d("TravelSafely", "onServiceAreaUpdate " + area);
            }

            @Override
            public void onLocationChange(float speedKph) {
            }

            @Override
            public void onSpatGridDataReceived(SpatData spatData) {
            }

            @Override
            public void onSpatArrayReceived(List<SpatData> spatData) {
            }

            @Override
            public void onBeaconSpatArrayReceived(List<BeaconSpatData> beaconSpatData) {
            }

            @Override
            public void onPSM_BSMSpatArrayReceived(List<PSM_BSMSpatData> psmBsmSpatData) {
            }

            @Override
            public void onMessageCountUpdate(int count) {
            }

            @Override
            public void onMissedPacketCountUpdate(int count) {
            }

            @Override
            public void showLaneMissdistance(String text) {
            }

            @Override
            public void textToSpeech(String text) {
                Logger.d("TravelSafely", "textToSpeech " + text);
            }

            @Override
            public void showCounter(String[] counters) {
            }

            @Override
            public void onRAStateChanged(RoutingAgent routingAgent) {
                Logger.d("TravelSafely", "onRAStateChanged " + routingAgent.state);
            }
        });
        // The four alert switches each default to on when unset.
        TsSettings.getInstance().setAlerts(this, TAConfigurations.getBoolean("auto_alert_red_light_toggle", true),
                TAConfigurations.getBoolean("auto_alert_emergency_vehicle_toggle", true),
                TAConfigurations.getBoolean("auto_alert_pedestrian_ahead_toggle", true),
                TAConfigurations.getBoolean("auto_alert_schoolzone_toggle", true));
        TsAuthentication tsAuthentication = new TsAuthentication(this, new TsAuthentication.AuthenticationListener() {
            @Override
            public void onSuccess() {
                // After a successful sign-in, in this order: the service areas are refreshed, the
                // alarm threshold file is requested, the configuration is applied and mode
                // tracking starts.
                tsManager.serviceAreaLocator.refreshServiceAreas(ServiceRequest.ServiceArea_Time);
                tsManager.getResourceFileTime(ServiceRequest.AlarmThresholds_Time);
                tsManager.onConfigChange(0);
                tsManager.modeTracker.start2();
            }

            @Override
            public void onFailure(String error) {
                // A failed sign-in is only logged; location updates keep running but the steps of
                // onSuccess never run.
                Logger.e("TravelSafely", "login failed: " + error);
            }
        });
        MyApplication application = MyApplication.getInstance();
        // The application keeps the manager and the authentication so that code outside this
        // screen can reach them.
        application.setTsManager(tsManager);
        application.setTsAuthentication(tsAuthentication);
        // Location updates start before the sign-in is even sent, so the SDK has positions when
        // onSuccess runs.
        tsManager.startLocationUpdate();
        // Unset credentials are sent as empty strings, and the answer arrives through the listener
        // above.
        tsAuthentication.login(TAConfigurations.getString("travel_safely_auth_sign_in", ""),
                TAConfigurations.getString("travel_safely_password", ""));
        // Tied to this screen's lifecycle: on destroy the SDK objects are shut down and, with
        // telemetric tracking on, the sensor and location listeners are removed.
        getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                tsAuthentication.onDestroy();
                tsManager.onDestroy();
                if (sensorData != null) {
                    sensorData.sensorManager.unregisterListener(sensorData.sensorListener);
                    sensorData.locationManager.removeUpdates(sensorData.locationListener);
                }
            }
        });
    }
}
