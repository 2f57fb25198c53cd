package com.calvebex.syrivo.lib;

import app.alerts.AlertEvaluator;
import app.alerts.AlertSender;
import app.alerts.CompassSensor;
import app.alerts.ModeTracker;
import app.alerts.MovementAnalyzer;
import app.alerts.PrefsHelper;
import app.data.AlertRecipient;
import app.data.MapEntry;
import app.events.TsEventListener;
import app.location.BusStopLocator;
import app.location.LocationListener;
import app.location.ServiceAreaLocator;

import android.app.Activity;
import android.location.Location;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import com.calvebex.syrivo.lib.interfaces.TsManagerListener;
import com.calvebex.syrivo.lib.models.BeaconSpatData;
import com.calvebex.syrivo.lib.models.MapData;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.models.TsAlerts;
import com.calvebex.syrivo.lib.utils.SyriVo;
import com.calvebex.syrivo.lib.utils.TsLocationManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Ties the location, mode, service-area and bus-stop callbacks to the periodic tick that evaluates
 * SPaT, MAP, PSM/BSM and beacon data and pushes results to the listener.
 */
public class TsManager implements TsEventListener, ModeTracker.ModeListener,
        ServiceAreaLocator.ServiceAreaListener, BusStopLocator.BusStopListener, LocationListener {

    public Handler timerHandler;
    public Runnable timerRunnable;
    public Runnable pedStopRunnable;
    public Handler pedStopHandler;
    public Location location;
    public Activity activity;
    public PrefsHelper settings;
    public TsAlerts alerts;
    public SpatProcessor processor;
    public AlertSender alertSender;
    public TsManagerListener listener;
    public PSM_BSMSpatData psmSpatData;
    public LaneMatcher callback;
    public MovementAnalyzer activityHelper;
    public CompassSensor compassSensor;
    public ModeTracker modeHandler;
    public ServiceAreaLocator alertDisplay;
    public AlertEvaluator alarmSender;
    public MapLoader intersectionTracker;
    public BeaconLaneTracker sessionHelper;
    public SpatData lastSpat;
    public final ArrayList<AlertRecipient> listeners = new ArrayList<>();
    public final int[] laneIndexes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public int tickCounter = 0;
    public final List<PSM_BSMSpatData> psmBsmSpatList = new ArrayList<>();
    public final List<SpatData> spatDataList = new ArrayList<>();
    public final List<BeaconSpatData> beaconList = new ArrayList<>();
    public final List<MapEntry> mapDataList = new ArrayList<>();
    public int noRoadTicks = 0;
    public TsLocationManager locationManager = null;

    /**
     * Mode 0 goes through applyMode with the unknown mode string. Modes 1 to 3 turn off auto mode
     * and store the choice, and any other value is ignored.
     */
    public void onConfigChange(int mode) {
        if (mode != 0) {
            if (mode == 1 || mode == 2 || mode == 3) {
                ModeTracker modeHandler = this.modeHandler;
                if (modeHandler != null) {
                    try {
                        modeHandler.stopUpdates();
                        modeHandler.stopTimers();
                        modeHandler.readings.clear();
                        // This nested try lets the auto-mode prefs below still be written if
                        // cancelling the timer fails.
                        try {
                            CountDownTimer timer = modeHandler.modeTimer;
                            if (timer != null) {
                                timer.cancel();
                                modeHandler.modeTimer = null;
                                // timerState is only set when a timer actually existed.
                                modeHandler.timerState = 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        modeHandler.prefs.putBoolean("is_auto_mode_bool", false);
                        modeHandler.prefs.putInt("is_auto_mode_selected", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    modeHandler.prefs.putInt("selected_mode_type", mode);
                    modeHandler.listener.onModeUpdate(modeHandler.getCurrentMode(), mode, false);
                }
            }
        } else {
            applyMode(activity.getString(R.string.MD_UNKNOWN), 0, false);
        }
    }

    /**
     * A single try covers every step, so an exception at any step skips all the teardown after it,
     * in the order written.
     */
    public void onDestroy() {
        try {
            ServiceAreaLocator locator = this.alertDisplay;
            locator.checkServiceAreaHandler.removeCallbacks(locator.checkServiceAreaRunnable);
            Log.e("Handler->", "checkServiceAreaHandler removeCallbacks");
            Handler handler = timerHandler;
            if (handler != null) {
                handler.removeCallbacks(timerRunnable);
                // Nulling the handler makes a second teardown skip this step.
                // stopCheckingPedStopArea checks the same null.
                timerHandler = null;
            }
            Handler pedStopHandler = this.pedStopHandler;
            if (pedStopHandler != null) {
                pedStopHandler.removeCallbacks(pedStopRunnable);
                this.pedStopHandler = null;
            }
            locationManager.stopLocationUpdates();
            ModeTracker modeHandler = this.modeHandler;
            modeHandler.stop();
            modeHandler.readings.clear();
            modeHandler.handler.removeCallbacks(modeHandler.checkRunnable);
            listener.hidePedStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called repeatedly. Queue and counter work runs on every call when ts_ra_state is 2 and a
     * mode is selected. Everything after the counter check runs only on every tenth call.
     */
    public void oneTickTimer() {

        try {


            if (settings.getInt("ts_ra_state") == 2 && settings.getInt("selected_mode_type") != 0) {
                processor.processQueue();
                sessionHelper.pruneBeaconList();
                processor.tickCounters();

                if (lastSpat != null) {
                    processor.updateCounters(lastSpat);
                }
            }

            // The counter advances even when ts_ra_state is not 2, so the ten-call cadence never
            // pauses.
            tickCounter++;
            if (tickCounter < 10) {
                return;
            }
            tickCounter = 0;
            if (settings.getInt("ts_ra_state") == 2) {

                if (lastSpat != null) {
                    if (settings.getInt("SpatGrid") == 1) {
                        listener.onSpatGridDataReceived(lastSpat);
                    }
                }

                if (settings.getInt("Railroad") == 1) {
                    checkRailOrLaneAlert(1);
                }


                if (settings.getInt("ReversibleLane") == 1) {
                    checkRailOrLaneAlert(2);
                }

                // Modes 1 and 8 skip beacon processing. The block at the end also clears their
                // beacon list and stop state on each tenth call.
                if ((settings.getInt("selected_mode_type") != 1
                        && settings.getInt("selected_mode_type") != 8)) {

                    sessionHelper.processBeaconQueue();
                    processor.showCounters();
                }

                callback.prunePsmData();
                processor.processTick();

                // This has its own try so that a failure in alarm evaluation does not skip
                // sendLocationUpdate below, which the outer catch would do.
                try {
                    alarmSender.updateState(psmSpatData, psmBsmSpatList);
                    if (settings.getBoolean("isAlarmSent")) {
                        callback.hideAlarmsIfIdle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Outside state 2, both detectors are reported with 8 every tenth call.
                listener.onRailRoadDetected(8);
                listener.onReversibleLaneDetected(8);
            }

            sendLocationUpdate();

            if ((settings.getInt("selected_mode_type") == 1 || settings.getInt("selected_mode_type") == 8)) {
                noRoadTicks = 0;
                beaconList.clear();
                resetStopState();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This only acts while pedStopHandler is non-null, and it does not null the handler itself, so
     * repeated calls repeat the listener updates.
     */
    public void stopCheckingPedStopArea() {
        Handler pedStopHandler = this.pedStopHandler;
        if (pedStopHandler != null) {
            pedStopHandler.removeCallbacks(pedStopRunnable);
            listener.updatePedCounter(8, "");
            listener.updatePedStatus("", settings.getBoolean("DebugEnabled"));
            listener.hidePedStop();
            CompassSensor compassSensor = this.compassSensor;
            if (compassSensor != null) {
                compassSensor.sensorManager.unregisterListener(compassSensor);
            }
            listener.clearArrows();
        }
    }

    // type 1 checks railroad crossings, type 2 reversible lanes
    public final void checkRailOrLaneAlert(int type) {

        try {
            // One slot per path holds the chosen node index, and -1 means no node qualified. The
            // loop further down reads slots 0 to 11 only.
            int[] closestIndex = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
            activityHelper.updateMovementStates(spatDataList);

            if (spatDataList.size() > 0) {
                for (int i = 0; i < spatDataList.size(); i++) {
                    SpatData spat = spatDataList.get(i);
                    int messageId = spat.getMsgID();
                    int intersectionId = spat.getSpatDeviceID();

                    // A zero device ID on the last entry reports 8 before that entry is otherwise
                    // checked. A detection later in the same entry can still report 0.
                    if (intersectionId == 0 &&
                            i == spatDataList.size() - 1) {
                        if (type == 1) {
                            listener.onRailRoadDetected(8);
                        } else if (type == 2) {
                            listener.onReversibleLaneDetected(8);
                        }

                    }
                    // Only message ID 19 with movement state 1 is examined. Every other entry can
                    // at most report 8 when it is last.
                    if (messageId == 19) {
                        if (spat.getMovementState() == 1) {
                            int mapIndex = -1;
                            // This is a linear search, and the first entry with a matching ID
                            // wins.
                            for (int j = 0; j < mapDataList.size(); j++) {
                                if (mapDataList.get(j).id == intersectionId) {
                                    mapIndex = j;
                                    break;
                                }
                            }

                            if (mapIndex != -1) {
                                MapData mapData = mapDataList.get(mapIndex).mapData;
                                // An entry is used only with a nonzero intersection ID, at least
                                // one path of the requested type and state 1.
                                // updateIntersectionStatus sets state 2, which keeps that entry
                                // out of this check.
                                if (mapData != null &&
                                        mapData.getMapIntersectionID() != 0 &&
                                        (type != 1 || mapData.getMapRRPathEntryList().size() >= 1) &&
                                        (type != 2 || mapData.getMapREVPathEntryList().size() >= 1) &&
                                        mapDataList.get(mapIndex).state == 1) {

                                    Location intersectionLocation = SyriVo.getInstance()
                                            .createLocation("mapIntersection_loc",
                                                    mapData.getMapIntersectionLatitude(),
                                                    mapData.getMapIntersectionLongitude());

                                    // The user position is read from stored floats, which carry
                                    // only about 7 significant digits.
                                    Location userLocation = SyriVo.getInstance()
                                            .createLocation("my_loc",
                                                    settings.getFloat("ts_lat"),
                                                    settings.getFloat("ts_lng"));

                                    float distanceToIntersection = userLocation.distanceTo(intersectionLocation);

                                    // The list is copied from the map data. A type other than 1 or
                                    // 2 leaves it empty, so nothing can match.
                                    ArrayList<MapData.NodePointStruct> pointStructList = new ArrayList<>();
                                    if (type == 1) {
                                        pointStructList = new ArrayList<>(mapData.getMapRRNodePointStructList());
                                    } else if (type == 2) {
                                        pointStructList = new ArrayList<>(mapData.getMapREVNodePointStructList());
                                    }

                                    boolean hasCloseMatch = false;
                                    // k runs from 9 down to 0, so a smaller k that also qualifies
                                    // overwrites a larger one. Each path ends with the lowest node
                                    // index (only nodes 0 to 9 are looked at) whose distance
                                    // exceeds the user's distance. The user must also be within 10
                                    // m inside node 0's distance. For example, with distances 20,
                                    // 40, 60 and the user 45 m away, k=2 is kept. With the user 15
                                    // m away, all three qualify and k=0 wins.
                                    for (int k = 9; k >= 0; k--) {
                                        for (int j = 0; j < pointStructList.size(); j++) {
                                            // k is bounded by latitudes.size() but
                                            // distances.get(k) is read too, so each path needs at
                                            // least as many distances as latitudes. Node 0's
                                            // distance is read even when k is out of range.
                                            if (k < pointStructList.get(j).latitudes.size() &&
                                                    distanceToIntersection > (pointStructList.get(j).distances.get(0) - 10) &&
                                                    (distanceToIntersection < pointStructList.get(j).distances.get(k))) {
                                                closestIndex[j] = k;
                                                hasCloseMatch = true;
                                            }
                                        }
                                    }

                                    // The start angle is the user-to-intersection bearing. It is
                                    // computed once and shared by all paths.
                                    if (hasCloseMatch) {
                                        float bearingToIntersection = userLocation.bearingTo(intersectionLocation);
                                        float ts_startangle = bearingToIntersection;
                                        for (int i1 = 0; i1 <= 11; i1++) {
                                            if (closestIndex[i1] >= 0 && i1 < pointStructList.size()) {
                                                int index = closestIndex[i1];
                                                Location location1 = SyriVo.getInstance()
                                                        .createLocation("location1",
                                                                pointStructList.get(i1).latitudes.get(index),
                                                                pointStructList.get(i1).longitudes.get(index));

                                                float pathToIntersection = location1.bearingTo(intersectionLocation);

                                                // Paths whose node-to-intersection bearing differs
                                                // from the user-to-intersection bearing by more than
                                                // 45 degrees are skipped. The OnDesk setting turns
                                                // this filter off.
                                                if (processor.angleDifference(ts_startangle, pathToIntersection) > 45 && !settings.getBoolean("OnDesk")) {
                                                    continue;
                                                }

                                                float pathToUser = location1.bearingTo(userLocation);
                                                float vehicleBearing = pointStructList.get(i1).bearings.get(index);
                                                float adjustedBearing = processor.angleDifference(pathToUser, vehicleBearing);
                                                double bearingRad = Math.toRadians(adjustedBearing);
                                                float distanceToPath = userLocation.distanceTo(location1);
                                                // This is the cross-track distance: the sine of the
                                                // angle between the node-to-user bearing and the
                                                // node's stored bearing, times the node-to-user
                                                // distance, gives the user's sideways offset from
                                                // the path line through that node. For example, 50 m
                                                // at 30 degrees gives 0.5 × 50 = 25, which fails the
                                                // < 25 test below. The cast truncates toward zero.
                                                int distanceToSensor = (int) (Math.sin(bearingRad) * distanceToPath);

                                                if (distanceToSensor < 25) {
                                                    // Only bit 0x8000 of the red phase status is tested.
                                                    // With the bit clear, a close path reports nothing
                                                    // and the loop goes on.
                                                    if ((spat.getSpatPhaseStatusRed() & 0x8000) == 0x8000) {
                                                        if (type == 1) {
                                                            listener.onRailRoadDetected(0);
                                                        } else {
                                                            listener.onReversibleLaneDetected(0);
                                                        }
                                                        // Returning here ends the whole pass over
                                                        // spatDataList. A later entry therefore cannot
                                                        // report 8 after a detection has been reported.
                                                        return;
                                                    }
                                                } else {
                                                    // Clearing is only reported while handling the last
                                                    // SPaT entry. Whatever the earlier entries found,
                                                    // the final call in a pass comes from the last one.
                                                    if (i == spatDataList.size() - 1) {
                                                        if (type == 1) {
                                                            listener.onRailRoadDetected(8);
                                                        } else {
                                                            listener.onReversibleLaneDetected(8);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            if (i == spatDataList.size() - 1) {
                                if (type == 1) {
                                    listener.onRailRoadDetected(8);
                                } else if (type == 2) {
                                    listener.onReversibleLaneDetected(8);
                                }
                            }
                        }
                    } else {
                        if (i == spatDataList.size() - 1) {
                            if (type == 1) {
                                listener.onRailRoadDetected(8);
                            } else if (type == 2) {
                                listener.onReversibleLaneDetected(8);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    // Proximity alerts are only evaluated when isAlarm is set and no other alert was stored.
    public void showPsmAlert(final PSM_BSMSpatData psmBsmSpatData, final boolean isAlarm) {
        AlertEvaluator evaluator = this.alarmSender;
        long now = System.currentTimeMillis() / 1000L;
        boolean alertStored = false;
        if (psmBsmSpatData.getSpeedingCarAlarm()) {
            if (now - evaluator.speedingAlarmTime > 5 && !evaluator.speedingAlarmShown) {
                evaluator.speedingAlarmShown = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.high_speed_vehicle));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.speedingAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getSpeedingCarAlert()) {
            // The speeding caution is suppressed while selected_mode_type is 3. The speeding alarm
            // above is not.
            if (now - evaluator.speedingAlertTime > 5 && !evaluator.speedingAlertShown
                    && evaluator.settings.getInt("selected_mode_type") != 3) {
                evaluator.speedingAlertShown = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.high_speed_vehicle_caution));
                evaluator.settings.putBoolean("isAlarm", false);
                evaluator.speedingAlertTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getEvAlarm()) {
            if (now - evaluator.evAlarmTime > 5 && !evaluator.evAlarmShown) {
                evaluator.evAlarmShown = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.emergency_vehicle));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.evAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getEvAlarmLeft()) {
            // All five emergency vehicle variants share evAlarmTime, so any one of them blocks the
            // others for 5 s.
            if (now - evaluator.evAlarmTime > 5 && !evaluator.evLeftAlarmShown) {
                evaluator.evLeftAlarmShown = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.emergencyVehicleLeft));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.evAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getEvAlarmRight()) {
            if (now - evaluator.evAlarmTime > 5 && !evaluator.evRightAlarmShown) {
                evaluator.evRightAlarmShown = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.emergencyVehicleRight));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.evAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getEvAlarmFront()) {
            if (now - evaluator.evAlarmTime > 5 && !evaluator.evFrontAlarmShown) {
                evaluator.evFrontAlarmShown = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.emergencyVehicleFront));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.evAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getEvAlarmRear()) {
            if (now - evaluator.evAlarmTime > 5 && !evaluator.evRearAlarmShown) {
                evaluator.evRearAlarmShown = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.emergencyVehicleBehind));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.evAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getCyclistAheadAlarm()) {
            if (now - evaluator.cyclistAlarmTime > 5 && !evaluator.cyclistAlarmShown) {
                evaluator.cyclistAlarmShown = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.cyclist));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.cyclistAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getCyclistAheadAlert()) {
            if (now - evaluator.cyclistAlertTime > 5 && !evaluator.cyclistAlertShown) {
                evaluator.cyclistAlertShown = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.cyclist));
                evaluator.settings.putBoolean("isAlarm", false);
                evaluator.cyclistAlertTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getPedestrianAheadAlarm()) {
            if (now - evaluator.pedestrianAlarmTime > 5 && !evaluator.pedestrianAlarmShown) {
                evaluator.pedestrianAlarmShown = true;
                // For an activeVRU outside 1, 41, 42 and 43, alarm_message is left at whatever it
                // held before, yet the alert is still marked as stored.
                switch (psmBsmSpatData.getActiveVRU()) {
                    case 1:
                        evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.pedestrian));
                        break;
                    case 41:
                        evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.visually_impaired));
                        break;
                    case 42:
                        evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.crossing_guard));
                        break;
                    case 43:
                        evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.construction_worker));
                        break;
                    default:
                        break;
                }
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.pedestrianAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getPedestrianAheadAlert()) {
            if (now - evaluator.pedestrianAlertTime > 5 && !evaluator.pedestrianAlertShown) {
                evaluator.pedestrianAlertShown = true;
                switch (psmBsmSpatData.getActiveVRU()) {
                    case 1:
                        evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.pedestrian));
                        break;
                    case 41:
                        evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.visually_impaired));
                        break;
                    case 42:
                        evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.crossing_guard));
                        break;
                    case 43:
                        evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.construction_worker));
                        break;
                    default:
                        break;
                }
                evaluator.settings.putBoolean("isAlarm", false);
                evaluator.pedestrianAlertTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getRearEndCollisionAlarm()) {
            if (now - evaluator.rearEndAlarmTime > 5 && !evaluator.rearEndAlarmShown) {
                evaluator.rearEndAlarmShown = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.brake));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.rearEndAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getSchoolBusAlert()) {
            if (now - evaluator.schoolBusAlertTime > 5 && !evaluator.schoolBusAlertShown) {
                evaluator.schoolBusAlertShown = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.school_bus));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.schoolBusAlertTime = now;
                alertStored = true;
            }
        }

        // Proximity alerts always store isAlarm false, so they end up as type 6.
        if (!alertStored && isAlarm) {
            if (psmBsmSpatData.getProximityAlertPedestrian()) {
                if (now - evaluator.proximityPedestrianTime > 5 && !evaluator.proximityPedestrianShown) {
                    evaluator.proximityPedestrianShown = true;
                    evaluator.settings.putString("alarm_message",
                            evaluator.context.getString(R.string.proximity_alert) + " " + evaluator.context.getString(R.string.pedestrian));
                    evaluator.settings.putBoolean("isAlarm", false);
                    evaluator.proximityPedestrianTime = now;
                    alertStored = true;
                }
            } else if (psmBsmSpatData.getProximityAlertCyclist()) {
                if (now - evaluator.proximityCyclistTime > 5 && !evaluator.proximityCyclistShown) {
                    evaluator.proximityCyclistShown = true;
                    evaluator.settings.putString("alarm_message",
                            evaluator.context.getString(R.string.proximity_alert) + " " + evaluator.context.getString(R.string.cyclist));
                    evaluator.settings.putBoolean("isAlarm", false);
                    evaluator.proximityCyclistTime = now;
                    alertStored = true;
                }
            } else if (psmBsmSpatData.getProximityAlertMotorist()) {
                if (now - evaluator.proximityMotoristTime > 5 && !evaluator.proximityMotoristShown) {
                    evaluator.proximityMotoristShown = true;
                    evaluator.settings.putString("alarm_message",
                            evaluator.context.getString(R.string.proximity_alert) + " " + evaluator.context.getString(R.string.motorist));
                    evaluator.settings.putBoolean("isAlarm", false);
                    evaluator.proximityMotoristTime = now;
                    alertStored = true;
                }
            } else if (psmBsmSpatData.getProximityAlertEV()) {
                if (now - evaluator.proximityEvTime > 5 && !evaluator.proximityEvShown) {
                    evaluator.proximityEvShown = true;
                    evaluator.settings.putString("alarm_message",
                            evaluator.context.getString(R.string.proximity_alert) + " " + evaluator.context.getString(R.string.emergency_vehicle));
                    evaluator.settings.putBoolean("isAlarm", false);
                    evaluator.proximityEvTime = now;
                    alertStored = true;
                }
            }
        }

        if (alertStored) {

            // The values written through evaluator.settings are read back here from settings. The
            // same value, 5 for an alarm or 6 otherwise, goes to the listener and to alarm_type.
            boolean show = settings.getBoolean("isAlarm");
            alerts.set(show ? 5 : 6, settings.getString("alarm_message"));

            listener.showAlertOrAlarm(alerts);
            settings.putBoolean("isAlarmSent", true);
            // Stored in whole seconds, like the throttle timestamps above.
            settings.putLong("psm_bsm_time", System.currentTimeMillis() / 1000L);
            settings.putInt("alarm_type", show ? 5 : 6);
        }
    }

    /**
     * When a map file exists, the ID must parse as a long. Otherwise a NumberFormatException
     * propagates from here.
     */
    public final void updateIntersectionStatus(String intersectionID) {
        if (SyriVo.getInstance().checkIfMapFileExist(intersectionID, activity)) {

            intersectionTracker.updateMapStatus(Long.parseLong(intersectionID), 0, false, true);
        } else {

            // IDs are compared as strings, and only the first matching entry is updated.
            for (int i = 0; i < mapDataList.size(); i++) {
                String id = String.valueOf(mapDataList.get(i).id);
                if (id.equals(intersectionID)) {
                    // The count increments while it is at most maxCount, so it stops at maxCount +
                    // 1. For example, with maxCount 3 it climbs to 4 and then stays there.
                    if (mapDataList.get(i).count <= mapDataList.get(i).maxCount) {
                        mapDataList.get(i).count++;
                    }
                    mapDataList.get(i).state = 2;
                    break;
                }
            }
        }
    }
}
