package com.calvebex.syrivo.lib;

import app.alerts.AlertEvaluator;
import app.sdk.core.shared.alerts.AlertSender;
import app.alerts.AsyncTaskRunner;
import app.alerts.CompassSensor;
import app.alerts.ModeTracker;
import app.alerts.MovementAnalyzer;
import app.alerts.PacketEncoder;
import app.alerts.PrefsHelper;
import app.alerts.SocketConnection;
import app.auth.FileUploader;
import app.sdk.core.shared.callback.TsCallback;
import app.location.BusStopLocator;
import app.sdk.core.shared.location.LocationListener;
import app.location.ServiceAreaLocator;
import app.sdk.core.shared.model.BusStop;
import app.sdk.core.shared.model.FileParam;
import app.sdk.core.shared.model.MapData;
import app.sdk.core.shared.model.PacketData;
import app.sdk.core.shared.request.ServiceRequest;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.calvebex.syrivo.lib.enums.ModeType;
import com.calvebex.syrivo.lib.interfaces.TsManagerListener;
import com.calvebex.syrivo.lib.models.BeaconSpatData;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.models.TsAlerts;
import com.calvebex.syrivo.lib.utils.SyriVo;
import com.calvebex.syrivo.lib.utils.TsLocationManager;
import java.util.ArrayList;
import java.util.List;

public class TsManager implements TsCallback, ModeTracker.ModeListener, ServiceAreaLocator.ServiceAreaListener,
        BusStopLocator.BusStopListener, LocationListener {

    public final void applyMode(String mode, int state, boolean fromUi) {
        // Every call replaces the packet data, so fields set under an earlier mode never carry
        // over. An unknown state only resets the packet and notifies the listener.
        locationData = new PacketData();
        // This runs outside the per-case try blocks, so the listener hears of the change even if
        // the case body then fails. An exception thrown here propagates to the caller.
        listener.onVehicleModeChanged(mode, new ModeType(state));

        switch (state) {
            case 0:
                try {
                    // This must be computed before the mode is cleared. It records whether any
                    // auto mode is on, so the auto-mode update below runs only in that case.
                    settings.putInt("is_auto_mode_selected", (settings.getInt("AutoPedestrian") == 1 || settings.getInt("AutoMotorist") == 1 || settings.getInt("AutoCyclist") == 1) ? 1 : 0);
                    locationData.mode = 0;
                    settings.putInt("selected_mode_type", 0);
                    listener.onBusStopAreaDetected("");
                    stopCheckingPedStopArea();
                    // viewUpdate reads selected_mode_type, and it was set to 0 just above, so this
                    // always takes the clearing branch.
                    viewUpdate();
                    if (settings.getInt("is_auto_mode_selected") == 1)
                        modeHandler.updateAutoModeState();
                    // The connection is closed only in state 2, and only if a store exists.
                    if (settings.getInt("ts_ra_state") == 2 && fileStore != null) {
                        fileStore.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    locationData.mode = 1;
                    locationData.length = 32;
                    // A UI selection stores 8, 9 or 10 instead of 1, 2 or 3. Code comparing
                    // selected_mode_type against 1 to 3 will not match UI-chosen modes.
                    settings.putInt("selected_mode_type", fromUi ? 8 : 1);
                    // The connection is started only while ts_ra_state is 0, so switching between
                    // modes 1 to 3 does not start a second one.
                    if (settings.getInt("ts_ra_state") == 0) connectRA(activity);
                    startCompass();
                    getResourceFileTime(ServiceRequest.BusStopLocService_Time);
                    listener.setIntersectionInDarkFlash(8, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    locationData.mode = 2;
                    locationData.length = 32;
                    settings.putInt("selected_mode_type", fromUi ? 9 : 2);
                    if (settings.getInt("ts_ra_state") == 0) connectRA(activity);
                    listener.onBusStopAreaDetected("");
                    stopCheckingPedStopArea();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    locationData.mode = 3;
                    locationData.length = 20;
                    settings.putInt("selected_mode_type", fromUi ? 10 : 3);
                    if (settings.getInt("ts_ra_state") == 0) connectRA(activity);
                    listener.onBusStopAreaDetected("");
                    stopCheckingPedStopArea();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void startLocationUpdate() {
        startLocUpdates();
    }

    public void startLocUpdates() {
        try {
            if (SyriVo.getInstance().checkPermission(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                // Only the first call made with permission creates the handler. Later calls do
                // nothing while it is non-null. Stopping before starting makes the returned
                // instance begin from a stopped state.
                if (locationHandler == null) {
                    locationHandler = TsLocationManager.getInstance(activity, this);
                    locationHandler.stopLocationUpdates();
                    locationHandler.startLocationUpdates();
                }
            } else {
                SyriVo.getInstance()
                        .toast(activity, "No Location Permission. Please enable location permission to access TS library.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReAuthenticate() {
        Log.e("Service Area->", "reAuthenticate called");
    }

    @Override
    public void resetMode() {
        Log.e("Service Area->", "reset called");
    }

    public void clearAlarmAndAlert() {
        settings.putBoolean("isAlarmSent", false);
    }

    public void viewUpdate() {
        try {
            if (settings.getInt("selected_mode_type") == 0) {
                settings.putString("mode_txt_status", activity.getString(R.string.MD_UNKNOWN));
                listener.clearArrows();
                listener.setIntersectionInDarkFlash(8, "");
                listener.removeReldevices();
                listener.invalidateReldevice();
                if (settings.getInt("AutoPedestrian") == 0 && settings.getInt("AutoMotorist") == 0
                        && settings.getInt("AutoCyclist") == 0 && settings.getInt("selected_mode_type") == 0) {
                    settings.putBoolean("is_auto_mode_bool", false);
                }

                detectedName = "";
                detectedDetails = "";
                listener.onBeaconDetected("", "", "", 0, "");
                activeLaneName = "";
                intersectionName = "";
                listener.activeIntersection("");
                listener.activeLane(activeLaneName);
                listener.hideAllAlarmAndAlerts();
                listener.clearLanesDebugData();
                settings.putBoolean("isAlarmSent", false);
                // Alarm and alert state is cleared only after the listener has been told to hide
                // everything.
                resetState();
                if (settings.getInt("AutoPedestrian") == 0 && settings.getInt("AutoMotorist") == 0
                        && settings.getInt("AutoCyclist") == 0 && settings.getInt("selected_mode_type") == 0) {
                    settings.putBoolean("is_auto_mode_bool", false);
                }
            } else {
                modeHandler.syncModeStatus();
            }
            // This runs in both branches, but an exception earlier in the try skips it.
            modeHandler.cancelStoppedTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceAreaUpdate(String areaId) {
        Log.e("Service Area->", areaId);
        listener.onServiceAreaUpdate(areaId);
    }

    @Override
    public void onPedStopAreaUpdate() {
        Log.e("Ped Stop Area->", settings.getString("PedStopName"));
        listener.onPedStopAreaDetected(settings.getString("PedStopName"), settings.getString("direction"), compassDirection);
    }

    /**
     * This needs startLocUpdates to have created locationHandler first; otherwise it throws.
     */
    public void setTestOnDeskLocation(float lat, float lon) {
        locationHandler.setTestOnDeskLocation(lat, lon);
        alertDisplay.updateServiceArea();
    }

    public void onConfigChange(int config, boolean enabled) {
        switch (config) {
            case 6:
                // Same precondition on locationHandler as setTestOnDeskLocation. The test location
                // is reset before the flag changes, and the service area is recomputed after.
                locationHandler.resetTestOnDeskLocation();
                settings.putBoolean("OnDesk", enabled);
                alertDisplay.updateServiceArea();
                Log.e("Test On Desk-> ", enabled + "");
                break;
            case 5:
                // ToDev selects the server URL for every request in this class. The cached areas,
                // stop data and their timestamps are cleared along with it. Zeroed timestamps and
                // empty JSON leave nothing stored from the earlier choice.
                settings.putLong("service_area_timestamp", 0L);
                settings.putLong("bus_stop_area_timestamp", 0L);
                settings.putString("service_area_json", "");
                settings.putString("bus_stop_json", "");
                settings.putString("ServiceAreaBroughtBy", "");
                settings.putInt("ServiceAreaID", -1);
                settings.putBoolean("ServiceAreaEnabled", false);
                settings.putString("ped_stop_json", "");
                settings.putInt("ToDev", enabled ? 1 : 0);
                Log.e("ToDev-> ", enabled + "");
                break;
            case 4:
                settings.putBoolean("DemoEnabled", enabled);
                alertDisplay.updateServiceArea();
                Log.e("Demo-> ", enabled + "");
                break;
        }
    }

    @Override
    public void getLocationUpdate(Location newLocation, Context context) {
        try {
            location = newLocation;
            // The speed reported comes from the stored ts_speed_kph setting, not from the new
            // location.
            listener.onLocationChange(settings.getFloat("ts_speed_kph"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public float[] getTestOnDeskDefaultLocation() {
        float[] lastTestOnDeskLocation = new float[2];
        // Index 0 holds latitude and index 1 holds longitude.
        lastTestOnDeskLocation[0] = settings.getFloat("ts_test_on_desk_lat");
        lastTestOnDeskLocation[1] = settings.getFloat("ts_test_on_desk_lon");
        return lastTestOnDeskLocation;
    }

    @Override
    public void onModeUpdate(String mode, int modeInt, boolean manualSelection) {
        applyMode(mode, modeInt, manualSelection);
    }

    @Override
    public void onBusStopAreaUpdate(String stopArea) {
        Log.e("bus_stop_rec", stopArea);
        listener.onBusStopAreaDetected(stopArea);
    }

    public void MAP(String deviceId) {
        try {
            ArrayList<FileParam> params = new ArrayList<>();
            params.add(new FileParam("FileName", "MAP"));
            params.add(new FileParam("FileExtension", "xml"));
            params.add(new FileParam("DeviceId", deviceId));
            new FileUploader()
                    .sendRequest(settings.getString("Token"), params, SyriVo.getInstance().getURL(settings.getInt("ToDev")),
                    ServiceRequest.MAP, new FileUploader.ResponseListener() {
                @Override
                public void onError(String error) {
                    // A failed fetch still updates the intersection status for this device.
                    TsManager.this.updateIntersectionStatus(deviceId);
                    Log.e("Map Error-> ", error);
                }

                @Override
                public void onResponse(b.a.c response) {
                    try {
                        // The response is saved before it is parsed, so a parse failure still
                        // leaves the file stored locally.
                        SyriVo.getInstance().saveFileInLocalMemory(deviceId, response, TsManager.this.activity);
                        b.a.c entry = response.f("ConnectedVehicles").f("mapData").f("mapIntersectionEntry");
                        TsManager.this.intersectionTracker.checkMapUpdate(entry.d("mapIntersectionId"),
                                response.f("ConnectedVehicles").g("TimeStamp"), false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void MAPTime(String deviceId) {
        try {
            ArrayList<FileParam> params = new ArrayList<>();
            params.add(new FileParam("FileName", "MAP"));
            params.add(new FileParam("FileExtension", "xml"));
            params.add(new FileParam("DeviceId", deviceId));
            new FileUploader()
                    .sendRequest(settings.getString("Token"), params, SyriVo.getInstance().getURL(settings.getInt("ToDev")),
                    ServiceRequest.MAP_TIME, new FileUploader.ResponseListener() {
                @Override
                public void onError(String error) {
                    TsManager.this.updateIntersectionStatus(deviceId);
                    Log.e("Map Time Error-> ", error);
                }

                @Override
                public void onResponse(b.a.c response) {
                    try {
                        b.a.c fileTime = response.f("getDeviceFileTime");
                        // The same update check as MAP, but with the first flag true, since only
                        // the file time was fetched here.
                        TsManager.this.intersectionTracker.checkMapUpdate(fileTime.g("DeviceID"), fileTime.g("TimeStamp"), true, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getResourceFile(ServiceRequest request) {
        ArrayList<FileParam> params = new ArrayList<>();
        params.add(new FileParam("FileName", request.toString()));
        params.add(new FileParam("FileExtension", "xml"));
        new FileUploader()
                .sendRequest(settings.getString("Token"), params, SyriVo.getInstance().getURL(settings.getInt("ToDev")),
                request, new FileUploader.ResponseListener() {
            @Override
            public void onResponse(b.a.c response) {
                try {
                    if (request == ServiceRequest.AlarmThresholds) {
                        b.a.c thresholds = response.f("alarmthresholds");
                        TsManager.this.settings.putLong("alarmtime", thresholds.g("TimeStamp"));
                        // The distances are updated only when AlarmThresholdEntry is a single
                        // object. Otherwise the previously stored TriggerDistance and
                        // ClearDistance stay in place, while alarmtime is still refreshed.
                        if (thresholds.a.containsKey("AlarmThresholdEntry") && thresholds.a("AlarmThresholdEntry") instanceof b.a.c) {
                            TsManager.this.settings.putLong("TriggerDistance", thresholds.f("AlarmThresholdEntry").g("TriggerDistance"));
                            TsManager.this.settings.putLong("ClearDistance", thresholds.f("AlarmThresholdEntry").g("ClearDistance"));
                        }
                    } else if (request == ServiceRequest.Debug) {
                        b.a.a_2 debugUsers = response.f("Debug").e("DebugUser");
                        b.a.a_2 proUsers = response.f("Debug").e("ProUser");
                        // The flag ends up true only if the signed-in e-mail is an enabled entry
                        for (int index = 0; index < proUsers.a.size(); index++) {
                            if (proUsers.a(index).d("ProEnabled") == 1
                                    && proUsers.a(index).h("ProEmail").equalsIgnoreCase(TsManager.this.settings.getString("ts_email"))) {
                                TsManager.this.settings.putBoolean("ProStatusBool", true);
                                break;
                            }
                            // This is written on every non-matching entry before a match, but the
                            // break stops further writes once a match is found. With an empty list
                            // the stored flag keeps its previous value.
                            TsManager.this.settings.putBoolean("ProStatusBool", false);
                        }
                        for (int index = 0; index < debugUsers.a.size(); index++) {
                            if (debugUsers.a(index).d("DebugEnabled") == 1
                                    && debugUsers.a(index).h("DebugEmail").equalsIgnoreCase(TsManager.this.settings.getString("ts_email"))) {
                                TsManager.this.settings.putBoolean("DebugEnabled", true);
                                return;
                            }
                            // As with the Pro flag, the return on a match stops later entries from
                            // overwriting true. An empty DebugUser list leaves DebugEnabled
                            // unchanged.
                            TsManager.this.settings.putBoolean("DebugEnabled", false);
                        }
                        return;
                    }
                } catch (b.a.b_2 e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Log.e("Error  -> ", error);
            }
        });
    }

    public void getResourceFileTime(ServiceRequest request) {
        ArrayList<FileParam> params = new ArrayList<>();
        // The file name is the request name with its first "_Time" removed. If toString yields
        // "AlarmThresholds_Time", the server is asked about "AlarmThresholds".
        params.add(new FileParam("FileName", request.toString().replaceFirst("_Time", "")));
        params.add(new FileParam("FileExtension", "xml"));
        new FileUploader()
                .sendRequest(settings.getString("Token"), params, SyriVo.getInstance().getURL(settings.getInt("ToDev")),
                request, new FileUploader.ResponseListener() {
            @Override
            public void onResponse(b.a.c response) {
                // Only AlarmThresholds_Time responses are acted on. Responses to any other request
                // are dropped, and so are errors.
                if (request == ServiceRequest.AlarmThresholds_Time) {
                    try {
                        b.a.c fileTime = response.f("getResourceFileTime");
                        long timestamp = fileTime.g("TimeStamp");
                        // Refetch the thresholds only when the server copy has changed
                        if (TsManager.this.settings.getLong("alarmtime") != timestamp) {
                            TsManager.this.settings.putLong("alarmtime", fileTime.g("TimeStamp"));
                            TsManager.this.getResourceFile(ServiceRequest.AlarmThresholds);
                        }
                    } catch (b.a.b_2 e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {}
        });
    }

    public final CompassSensor.HeadingListener getCompassCallback() {
        return heading -> postCompassUpdate(heading);
    }

    private void notifyDataReady() {
        try {
            // Nothing is sent until a socket connection exists. The packet encodes the current
            // locationData, which applyMode replaces on each mode change.
            if (fileStore != null)
                fileStore.writeBytes(packetEncoder.encodePacket(activity, locationData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postCompassUpdate(double heading) {
        // The heading callback may arrive off the main thread. compassDirection is written on the
        // UI thread, where onPedStopAreaUpdate reads it.
        activity.runOnUiThread(() -> updateCompass(heading));
    }

    // Maps a heading in degrees to one of eight compass direction names
    private void updateCompass(double heading) {
        if (settings.getInt("CompassEnable") == 1) {
            if (heading < 0) heading += 360;
            if (heading >= 23 && heading <= 67) {
                compassDirection = "North-East";
            } else if (heading >= 68 && heading <= 112) {
                compassDirection = "East";
            } else if (heading >= 113 && heading <= 157) {
                compassDirection = "South-East";
            } else if (heading >= 158 && heading <= 202) {
                compassDirection = "South";
            } else if (heading >= 203 && heading <= 247) {
                compassDirection = "South-West";
            } else if (heading >= 248 && heading <= 292) {
                compassDirection = "West";
            } else if (heading >= 293 && heading <= 337) {
                compassDirection = "North-West";
            } else {
                compassDirection = "North";
            }
        }
    }

    /**
     * These static accessors read or write fields by the names shown. Each setter returns the
     * value it assigned.
     */
    public static boolean isEnabled(TsManager receiver) {
        return receiver.enabled;
    }

    public static TsManagerListener getListener(TsManager receiver) {
        return receiver.listener;
    }

    public static String getStopName(TsManager receiver) {
        return receiver.detectedName;
    }

    public static String getPrevStopId(TsManager receiver) {
        return receiver.detectedDetails;
    }

    public static String getDeviceRef(TsManager receiver) {
        return receiver.intersectionName;
    }

    public static ArrayList getBusStopList(TsManager receiver) {
        return receiver.listeners;
    }

    public static PrefsHelper getPreferences(TsManager receiver) {
        return receiver.settings;
    }

    public static boolean setFlagQ(TsManager receiver, boolean value) {
        receiver.beaconPending = value;
        return value;
    }

    public static TsAlerts getAlerts(TsManager receiver) {
        return receiver.alerts;
    }

    public static boolean setBeaconFlag(TsManager receiver, boolean value) {
        receiver.beaconFlag = value;
        return value;
    }

    public static List getBeaconList(TsManager receiver) {
        return receiver.beaconList;
    }

    public static int getStopAreaCounter(TsManager receiver) {
        return receiver.pedPhaseIndex;
    }

    /**
     * This returns the value before incrementing: a counter at 3 returns 3 and is left at 4.
     */
    public static int nextStopAreaCount(TsManager manager) {
        return manager.pedPhaseIndex++;
    }

    public static String getPrevName(TsManager receiver) {
        return receiver.lastStatus;
    }

    public static boolean isStopAreaPending(TsManager receiver) {
        return receiver.alarmActive;
    }

    public static int getStopAreaIndex(TsManager receiver) {
        return receiver.noRoadTicks;
    }

    public static MovementAnalyzer getMapManager(TsManager receiver) {
        return receiver.activityHelper;
    }

    public static boolean setPendingFlag(TsManager receiver, boolean value) {
        receiver.alertPending = value;
        return value;
    }

    public static String setStopName(TsManager receiver, String value) {
        receiver.detectedName = value;
        return value;
    }

    public static long getTimestamp(TsManager receiver) {
        return receiver.lastAlertTime2;
    }

    public static long setTimestamp(TsManager receiver, long value) {
        receiver.lastAlertTime2 = value;
        return value;
    }

    public static boolean setAlarmActive(TsManager receiver, boolean value) {
        receiver.alarmActive = value;
        return value;
    }

    public static List getEntryList(TsManager receiver) {
        return receiver.mapDataList;
    }

    public static boolean isStopAreaActive(TsManager receiver) {
        return receiver.alarmTriggered;
    }

    public static int setStopAreaIndex(TsManager receiver, int value) {
        receiver.noRoadTicks = value;
        return value;
    }

    public static Activity getActivity(TsManager receiver) {
        return receiver.activity;
    }

    public static boolean setFlagS(TsManager receiver, boolean value) {
        receiver.alarmSent = value;
        return value;
    }

    public static boolean setFlagT(TsManager receiver, boolean value) {
        receiver.emergencyActive = value;
        return value;
    }

    public static boolean setFlagU(TsManager receiver, boolean value) {
        receiver.flagU = value;
        return value;
    }

    public static boolean setEnabled(TsManager receiver, boolean value) {
        receiver.enabled = value;
        return value;
    }

    public static boolean setStopAreaActive(TsManager receiver, boolean value) {
        receiver.alarmTriggered = value;
        return value;
    }

    public static String setPrevStopId(TsManager receiver, String value) {
        receiver.detectedDetails = value;
        return value;
    }

    public static String setPrevName(TsManager receiver, String value) {
        receiver.lastStatus = value;
        return value;
    }

    public static int setStopAreaCounter(TsManager receiver, int value) {
        receiver.pedPhaseIndex = value;
        return value;
    }

    public void sendAlarmIfNotSent() {
        // The alarm state is reset only while no alarm is recorded as sent. clearAlarmAndAlert
        // clears that record.
        if (!settings.getBoolean("isAlarmSent")) {
            alarmSender.resetAlarmState();
        }
    }

    public final void resetStopState() {
        try {
            refreshState();
            refreshState();
            listener.onRailRoadDetected(8);
            listener.onReversibleLaneDetected(8);
            listener.clearArrows();
            listener.setIntersectionInDarkFlash(8, "");
            detectedName = "";
            detectedDetails = "";
            listener.onBeaconDetected("", "", "", 0, "");
            // The anonymous-id update flag is raised after the stop state and listener displays
            // are cleared.
            settings.putBoolean("updateAnonymousId", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshState() {
    }

    public void connectRA(Context context) {
        // The task's result is ignored, and the context argument is not used.
        new AsyncTaskRunner().executeAsync(new RoutingAgentTask(), result -> {});
    }

    public Location location;
    public Activity activity;
    public PrefsHelper settings;
    public TsAlerts alerts;
    public SpatData spatData;
    public SocketConnection fileStore;
    public PacketData locationData;
    public SpatProcessor processor;
    public AlertSender alertSender;
    public TsManagerListener listener;
    public PacketEncoder packetEncoder;
    public PSM_BSMSpatData psmSpatData;
    public LaneMatcher callback;
    public MovementAnalyzer activityHelper;
    public ModeTracker modeHandler;
    public ServiceAreaLocator alertDisplay;
    public AlertEvaluator alarmSender;
    public MapLoader intersectionTracker;
    public final ArrayList<BusStop> listeners = new ArrayList<>();
    public final int[] slotIndexes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public int firstCounter = 0;
    public int secondCounter = 0;
    public String activeLaneName = "";
    public String detectedName = "";
    public String detectedDetails = "";
    public String lastStatus = "";
    public String intersectionName = "";
    public boolean enabled = false;
    public boolean alarmTriggered = false;
    public boolean alarmActive = false;
    /**
     * This is in seconds since the epoch, not milliseconds.
     */
    public long lastAlertTime2 = System.currentTimeMillis() / 1000L;
    public boolean alertPending = false;
    public boolean beaconPending = false;
    public boolean beaconFlag = false;
    public boolean alarmSent = false;
    public boolean emergencyActive = false;
    public boolean flagU = false;
    public final List<BeaconSpatData> beaconList = new ArrayList<>();
    public final List<MapData> mapDataList = new ArrayList<>();
    /**
     * This stays "NA" until the first compass reading is stored while CompassEnable is 1.
     */
    public String compassDirection = "NA";
    public int noRoadTicks = 0;
    public int pedPhaseIndex = 0;
    public TsLocationManager locationHandler = null;
}
