package com.calvebex.syrivo.lib;

import ts.engine.core.internal.area.AreaListener;
import app.location.BusStopLocator;
import app.location.ServiceAreaLocator;
import ts.engine.core.internal.callback.TsCallback;
import ts.engine.core.internal.model.ListenerEntry;
import ts.engine.core.internal.model.MapFileStatus;
import ts.engine.core.internal.model.MapLaneConnectionData;
import ts.engine.core.internal.model.PhaseCountersGroup;
import app.alerts.AlertEvaluator;
import ts.engine.core.internal.service.AlertSender;
import ts.engine.core.internal.service.MapDataProcessor;
import ts.engine.core.internal.service.MapParser;
import app.alerts.ModeTracker;
import app.alerts.MovementAnalyzer;
import app.alerts.PrefsHelper;
import app.alerts.SocketConnection;

import android.app.Activity;
import android.location.Location;
import android.util.Log;
import com.calvebex.syrivo.lib.interfaces.TsManagerListener;
import com.calvebex.syrivo.lib.models.BeaconSpatData;
import com.calvebex.syrivo.lib.models.MapData;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.models.TsAlerts;
import com.calvebex.syrivo.lib.utils.SyriVo;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the SpAT, beacon and map status lists that the inner MapLoader and SpatProcessor read and
 * modify directly. It also receives the engine, mode, service area, bus stop and area callbacks.
 */
public class TsManager implements TsCallback, ModeTracker.ModeListener, ServiceAreaLocator.ServiceAreaListener,
        BusStopLocator.BusStopListener, AreaListener {
    public Location currentLocation;
    public Activity activity;
    public PrefsHelper settings;
    public TsAlerts alerts;
    public SpatData currentSpatData;
    public SocketConnection socketConnection;
    public MapParser mapParser;
    public SpatProcessor spatProcessor;
    public AlertSender alertSender;
    public TsManagerListener envAlertListener;
    public MovementAnalyzer movementAnalyzer;
    public MapDataProcessor mapDataProcessor;
    public AlertEvaluator alertEvaluator;
    public MapLoader mapLoader;
    public final String logTag = TsManager.class.getSimpleName();
    public final ArrayList<ListenerEntry> listenerEntries = new ArrayList<>();
    // per-signal countdowns; when one reaches zero a green alert is shown
    public final int[] greenAlertCounters = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public String currentText = "";
    public final List<SpatData> spatDataArrayList = new ArrayList<>();
    public final List<BeaconSpatData> beaconSpatDataArrayList = new ArrayList<>();
    public final List<MapFileStatus> mapDataArrayList = new ArrayList<>();
    public byte ped = 0;
    public byte overlap = 0;
    public byte overlapPed = 0;

    /**
     * Reads a device's stored map file into MapData and records the result in the matching
     * MapFileStatus entry.
     */
    public class MapLoader {
        // level 1 runs the stored map through three processing passes; level 2 fills in the bearing
        // and distance between each pair of consecutive node points
        public final MapData loadMapData(String mapId, int level) {
            MapData data = new MapData();
            // Without a stored file the result is an empty MapData. An empty file skips parsing,
            // but level 1 still runs the three passes on the empty data.
            if (SyriVo.getInstance().checkIfMapFileExist(mapId, activity)) {
                File deviceFile = SyriVo.getInstance().getDeviceFile(mapId, activity);
                String json = SyriVo.getInstance().readDataFromFile(deviceFile);
                if (!json.equals("")) {
                    data = mapParser.parse(json);
                }
                // Any level other than 1 or 2 returns the parsed data unprocessed.
                if (level == 1) {
                    MapData firstPass = mapDataProcessor.process(1, data);
                    MapData secondPass = mapDataProcessor.process(2, firstPass);
                    data = mapDataProcessor.process(3, secondPass);
                } else if (level == 2) {
                    // set replaces existing elements, so bearings and distances must already hold
                    // at least size - 1 entries; a failing segment is logged and skipped while the
                    // others are still filled.
                    try {
                        for (int i = 0; i < data.getMapNodePointStructList().size(); i++) {
                            int size;
                            try {
                                size = ((MapData.NodePointStruct) data.getMapNodePointStructList().get(i)).nodes.size();
                            } catch (Exception e) {
                                e.printStackTrace();
                                size = 0;
                            }
                            if (size > 1) {
                                // A node with n points gives n - 1 segments; j = 0..n-2 pairs
                                // point j with point j + 1.
                                for (int j = 0; j <= size - 2; j++) {
                                    try {
                                        MapData.NodePointStruct node =
                                                (MapData.NodePointStruct) data.getMapNodePointStructList().get(i);
                                        Location start = SyriVo.getInstance()
                                                .createLocation("0", node.latitudes.get(j), node.longitudes.get(j));
                                        Location end = SyriVo.getInstance()
                                                .createLocation("1", node.latitudes.get(j + 1), node.longitudes.get(j + 1));
                                        float bearingTo = start.bearingTo(end);
                                        float distanceTo = start.distanceTo(end);
                                        // Both values are truncated toward zero, so a bearing of
                                        // -45.7 is stored as -45 and a distance of 12.9 m as 12.
                                        node.bearings.set(j, (int) bearingTo);
                                        node.distances.set(j, (int) distanceTo);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return data;
                }
            }
            return data;
        }

        public void checkAndLoadMap(long deviceId, long timeStamp, boolean compareTimeStamp, boolean countTry) {
            try {
                if (compareTimeStamp) {
                    File deviceFile = SyriVo.getInstance().getDeviceFile("" + deviceId, activity);
                    String json = SyriVo.getInstance().readDataFromFile(deviceFile);
                    try {
                        // a stored map with another time stamp is out of date and is requested again
                        if (new b.a.c(json).f("ConnectedVehicles").g("TimeStamp") != timeStamp) {
                            MAP(String.valueOf(deviceId));
                            return;
                        }
                    } catch (b.a.b_2 e) {
                        e.printStackTrace();
                    }
                }
                int findIndex = SyriVo.getInstance().findIndex(0, mapDataArrayList, deviceId);
                // Loading happens only for a known device whose map is not loaded yet, so a repeat
                // call leaves an existing map untouched.
                if (findIndex != -1 && mapDataArrayList.get(findIndex).mapData == null) {
                    MapData data = mapDataArrayList.get(findIndex).isLevel1
                            ? mapLoader.loadMapData(String.valueOf(deviceId), 1)
                            : mapLoader.loadMapData(String.valueOf(deviceId), 2);
                    mapDataArrayList.get(findIndex).mapData = data;
                    mapDataArrayList.get(findIndex).status = 1;
                    if (countTry) {
                        MapFileStatus mapFileStatus = mapDataArrayList.get(findIndex);
                        // tries only grows while it is at most totalTries, so it stops at
                        // totalTries + 1; with totalTries 3 it stops at 4.
                        if (mapFileStatus.tries <= mapFileStatus.totalTries) {
                            mapFileStatus.tries = mapFileStatus.tries + 1;
                        }
                        // mapTimeStamp 4 marks a counted try; preLoadMapData only re-requests a
                        // loaded map whose entry carries 4.
                        mapFileStatus.mapTimeStamp = 4;
                    } else {
                        mapDataArrayList.get(findIndex).mapTimeStamp = 3;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the active SpAT index and alert hold state, and drives per-call counter updates, stale
     * pruning and map preloading over the outer lists.
     */
    public class SpatProcessor {
        public MapData mapData = new MapData();
        public final short[] pc = new short[16];
        public final short[] oc = new short[16];
        public final short[] pcw = new short[16];
        public final PhaseCountersGroup group1 = new PhaseCountersGroup();
        public final PhaseCountersGroup group2 = new PhaseCountersGroup();
        public final PhaseCountersGroup group3 = new PhaseCountersGroup();
        public int alertHoldCount = 0;
        public float alertHoldDistance = 0.0F;
        public int currentBestMatchRouteIndex = -1;
        public int spat_index_active = -1;
        public int mapDeviceID = -1;
        public boolean alertShownToolTip = false;
        public boolean isEnable = false;
        public MapLaneConnectionData mapLaneConnectionData = null;

        public static void showDebugCounterData(SpatProcessor spatProcessor) {
            try {
                int index = spatProcessor.spat_index_active;
                // The bounds check makes a stale or -1 active index a no-op instead of throwing.
                if (index >= 0 && index < spatProcessor.outer().spatDataArrayList.size()) {
                    SpatData spatData = spatProcessor.outer().spatDataArrayList.get(index);
                    String countTextPhase = spatProcessor.updateOldPhaseCounter(spatData, spatProcessor.group1,
                            spatProcessor.outer().ped);
                    String countTextOverlap = spatProcessor.updateOldPhaseCounter(spatData, spatProcessor.group2,
                            spatProcessor.outer().overlap);
                    String countTextPed = spatProcessor.updateOldPhaseCounter(spatData, spatProcessor.group3,
                            spatProcessor.outer().overlapPed);
                    // The listener is called only when at least one of the three texts has
                    // non-blank content.
                    if (countTextPhase.trim().length() > 0 || countTextOverlap.trim().length() > 0
                            || countTextPed.trim().length() > 0) {
                        spatProcessor.outer().envAlertListener
                                .showCounter(new String[]{countTextPhase, countTextOverlap, countTextPed});
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each device gets at most one MapFileStatus entry. A new entry is added before the
         * request, so a repeat call finds it and makes no new request while its status is 0. If a
         * map file is already stored, MAPTime is called; otherwise MAP.
         */
        public void preLoadMapData(final int deviceId, final boolean z) {
            try {
                if (mapDataArrayList.size() == 0) {
                    MapFileStatus mapFileStatus = new MapFileStatus();
                    mapFileStatus.status = 2;
                    mapFileStatus.deviceID = deviceId;
                    mapFileStatus.isLevel1 = z;
                    mapFileStatus.mapData = null;
                    mapDataArrayList.add(mapFileStatus);
                    if (SyriVo.getInstance().checkIfMapFileExist(String.valueOf(deviceId), activity)) {
                        mapFileStatus.status = 0;
                        MAPTime(String.valueOf(deviceId));
                        return;
                    }
                    mapFileStatus.status = 0;
                    MAP(String.valueOf(deviceId));
                } else {
                    int findIndex = SyriVo.getInstance().findIndex(0, mapDataArrayList, deviceId);
                    if (findIndex == -1) {
                        MapFileStatus mapFileStatus2 = new MapFileStatus();
                        mapFileStatus2.status = 2;
                        mapFileStatus2.deviceID = deviceId;
                        mapFileStatus2.isLevel1 = z;
                        mapFileStatus2.mapData = null;
                        mapDataArrayList.add(mapFileStatus2);
                        if (SyriVo.getInstance().checkIfMapFileExist(String.valueOf(deviceId), activity)) {
                            mapFileStatus2.status = 0;
                            MAPTime(String.valueOf(deviceId));
                            return;
                        }
                        mapFileStatus2.status = 0;
                        MAP(String.valueOf(deviceId));
                    } else if (mapDataArrayList.get(findIndex).mapData != null) {
                        if (mapDataArrayList.get(findIndex).mapTimeStamp == 4 && mapDataArrayList.get(findIndex).status != 0 && mapDataArrayList.get(findIndex).tries <= mapDataArrayList.get(findIndex).totalTries) {
                            MAPTime(String.valueOf(deviceId));
                        }
                    } else if (mapDataArrayList.get(findIndex).status == 2 && mapDataArrayList.get(findIndex).tries <= mapDataArrayList.get(findIndex).totalTries) {
                        if (SyriVo.getInstance().checkIfMapFileExist(String.valueOf(deviceId), activity)) {
                            MAPTime(String.valueOf(deviceId));
                        } else {
                            MAP(String.valueOf(deviceId));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void updateCounters() {
            try {
                // With no SpAT entries nothing is counted, and the green alert countdowns pause as
                // well.
                if (spatDataArrayList.size() > 0) {
                    for (int i = 0; i < spatDataArrayList.size(); i++) {
                        SpatData spatData = spatDataArrayList.get(i);
                        // only the counters whose running bit is set are counted down
                        if (spatData.getPhaseCounter() != null && spatData.getPhaseCounter().length > 0) {
                            for (int j = 0; j < spatData.getPhaseCounter().length; j++) {
                                if (spatData.getPhaseCounter()[j] > 0) {
                                    short bit = (short) (1 << j);
                                    if ((spatData.getPhaseCountersRunning() & bit) == bit) {
                                        spatData.getPhaseCounter()[j]--;
                                    }
                                }
                            }
                        }
                        if (spatData.getOverlapCounter() != null && spatData.getOverlapCounter().length > 0) {
                            for (int j = 0; j < spatData.getOverlapCounter().length; j++) {
                                if (spatData.getOverlapCounter()[j] > 0) {
                                    short bit = (short) (1 << j);
                                    if ((spatData.getOverlapCountersRunning() & bit) == bit) {
                                        spatData.getOverlapCounter()[j]--;
                                    }
                                }
                            }
                        }
                        if (spatData.getPedCounter() != null && spatData.getPedCounter().length > 0) {
                            for (int j = 0; j < spatData.getPedCounter().length; j++) {
                                if (spatData.getPedCounter()[j] > 0) {
                                    short bit = (short) (1 << j);
                                    if ((spatData.getPedCountersRunning() & bit) == bit) {
                                        spatData.getPedCounter()[j]--;
                                    }
                                }
                            }
                        }
                        spatDataArrayList.set(i, spatData);
                    }
                    for (int i = 0; i < 16; i++) {
                        // -1 leaves a slot idle. A positive slot counts down once per call, and
                        // the alert fires only on the call that brings it to zero, so it fires
                        // once per arming.
                        if (greenAlertCounters[i] > 0) {
                            greenAlertCounters[i]--;
                            if (greenAlertCounters[i] == 0) {
                                alerts.set(3, activity.getString(R.string.green));
                                envAlertListener.showAlertOrAlarm(alerts);
                                settings.putBoolean("isAlarmSent", true);
                                settings.putInt("alarm_type", 3);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void filterSpatArray() {
            try {
                // Once the hold count reaches zero, the tooltip flag and hold distance are reset
                // together so the next alert can be shown.
                if (alertHoldCount > 0) {
                    alertHoldCount--;
                    if (alertHoldCount == 0) {
                        alertShownToolTip = false;
                        alertHoldDistance = 0.0F;
                    }
                }
                // Debug distances are measured from the stored ts_lat and ts_lng rather than from
                // currentLocation.
                if (settings.getBoolean("DebugEnabled")) {
                    Location location = SyriVo.getInstance()
                            .createLocation("my_loc", settings.getDouble("ts_lat"), settings.getDouble("ts_lng"));
                    if (beaconSpatDataArrayList.size() > 0) {
                        for (int i = 0; i < beaconSpatDataArrayList.size(); i++) {
                            float distanceTo = location.distanceTo(SyriVo.getInstance()
                                    .createLocation("beacon_loc", beaconSpatDataArrayList.get(i).getBeaconLatitude(),
                                    beaconSpatDataArrayList.get(i).getBeaconLongitude()));
                            // Entries with no matching map entry report status 0 and time status
                            // 0.
                            int fileStatus = 0;
                            int fileTimeStatus = 0;
                            for (int j = 0; j < mapDataArrayList.size(); j++) {
                                if (mapDataArrayList.get(j).deviceID == beaconSpatDataArrayList.get(i).getBeaconDeviceID()) {
                                    fileStatus = mapDataArrayList.get(j).status;
                                    fileTimeStatus = mapDataArrayList.get(j).mapTimeStamp;
                                    break;
                                }
                            }
                            BeaconSpatData beaconSpatData = beaconSpatDataArrayList.get(i);
                            beaconSpatData.setFileStatus(fileStatus);
                            beaconSpatData.setFileTimeStatus(fileTimeStatus);
                            beaconSpatData.setMyDistanceFromBeacon(distanceTo);
                            beaconSpatDataArrayList.set(i, beaconSpatData);
                        }
                        envAlertListener.onBeaconSpatArrayReceived(beaconSpatDataArrayList);
                    }
                    if (spatDataArrayList.size() > 0) {
                        for (int i = 0; i < spatDataArrayList.size(); i++) {
                            float distanceTo = location.distanceTo(SyriVo.getInstance()
                                    .createLocation("spat_loc", spatDataArrayList.get(i).getSpatLatitude(),
                                    spatDataArrayList.get(i).getSpatLongitude()));
                            int fileStatus = 0;
                            int fileTimeStatus = 0;
                            for (int j = 0; j < mapDataArrayList.size(); j++) {
                                if (mapDataArrayList.get(j).deviceID == spatDataArrayList.get(i).getSpatDeviceID()) {
                                    fileStatus = mapDataArrayList.get(j).status;
                                    fileTimeStatus = mapDataArrayList.get(j).mapTimeStamp;
                                    break;
                                }
                            }
                            SpatData spatData = spatDataArrayList.get(i);
                            spatData.setFileStatus(fileStatus);
                            spatData.setFileTimeStatus(fileTimeStatus);
                            spatData.setMyDistanceFromDevice(distanceTo);
                            spatDataArrayList.set(i, spatData);
                        }
                        envAlertListener.onSpatArrayReceived(spatDataArrayList);
                    }
                }
                // While demo mode is on and an entry with one of the listed device IDs exists,
                // that entry becomes active and the method returns early, skipping stale pruning,
                // sorting and lane or pedestrian updates. With no match, spat_index_active is
                // reset to -1 and processing continues.
                if (settings.getBoolean("DemoEnabled")) {
                    int demoIndex = -1;
                    for (int i = 0; i < spatDataArrayList.size(); i++) {
                        if (settings.getBoolean("DemoEnabled") && (spatDataArrayList.get(i).getSpatDeviceID() == 1086
                                || spatDataArrayList.get(i).getSpatDeviceID() == 63)) {
                            demoIndex = i;
                            break;
                        }
                    }
                    spat_index_active = demoIndex;
                    if (demoIndex != -1) {
                        checkGreenPrompt(6);
                        return;
                    }
                }

                //Remove old Spat data after approx 2 min
                long timestampNow = System.currentTimeMillis() - 120000L;
                // At most one stale entry is removed per call, so a backlog of old SpAT data
                // drains over several calls.
                if (spatDataArrayList.size() > 0) {
                    int i = 0;
                    Iterator<SpatData> iterator = spatDataArrayList.iterator();
                    while (iterator.hasNext()) {
                        if (spatDataArrayList.get(i).getTimeInMilliSeconds() < timestampNow) {
                            // Delete entry from map File array
                            try {
                                if (mapDataArrayList.size() > 0) {
                                    for (int j = 0; j < mapDataArrayList.size(); j++) {
                                        if (mapDataArrayList.get(j).deviceID == spatDataArrayList.get(i).getSpatDeviceID()) {
                                            // Only the first map entry with the same device ID is
                                            // dropped, so a later preLoadMapData call for that
                                            // device starts over with a fresh entry.
                                            mapDataArrayList.remove(j);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(logTag, "filterSpatArray traverse mapFileStatusArrayList Error: " + e.toString());
                            }

                            spatDataArrayList.remove(i);
                            // Leaving the loop right after the list changes keeps the iterator
                            // from being advanced over a modified list.
                            break;
                        }

                        iterator.next();
                        i++;
                    }
                }
                // Sorting by ascending distance is what lets findNearestSpat take the first entry
                // under its limit as the nearest one.
                if (spatDataArrayList.size() > 1) {
                    Collections.sort(spatDataArrayList, (a, b) -> Double.compare(a.getDistance(), b.getDistance()));
                }

                // Mode types 1 and 8 take the pedestrian path and clear the lane debug data; every
                // other mode updates the active lane.
                if (settings.getInt("selected_mode_type") != 1 && settings.getInt("selected_mode_type") != 8) {
                    updateActiveLane();
                } else {
                    envAlertListener.clearLanesDebugData();
                    updatePedestrianStatus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns {index, device ID} of the first SpAT entry with a distance under 500, or {-1,
         * -1} when none qualifies or the list is empty. The result is the nearest only after
         * filterSpatArray has sorted the list.
         */
        public final int[] findNearestSpat() {
            if (spatDataArrayList.size() < 1) {
                return new int[]{-1, -1};
            }
            for (int i = 0; i < spatDataArrayList.size(); i++) {
                SpatData spatData = spatDataArrayList.get(i);
                if (spatData.getDistance() < 500.0) {
                    return new int[]{i, spatData.getSpatDeviceID()};
                }
            }
            return new int[]{-1, -1};
        }
    }
}
