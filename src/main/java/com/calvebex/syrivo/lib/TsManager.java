/*
 * Runs the client side of a traffic-signal service for an Android activity. The constructor starts
 * a main-looper tick every 100 ms. Each tick drains queued SPaT and beacon messages into
 * spatDataList and beaconList, matches the stored position against lane geometry held in
 * mapDataList, and reports lanes, arrows and alerts to TsManagerListener. MapLoader and the MAP
 * requests fill mapDataList, SpatProcessor parses SPaT bytes and drives lane choice and signal
 * alerts, BeaconLaneTracker evaluates zone beacons, LaneMatcher clears idle alarms, and
 * RoutingAgentTask opens the socket that location packets go to. All parts share public fields and
 * PrefsHelper keys such as selected_mode_type and ts_ra_state.
 */
package com.calvebex.syrivo.lib;




import app.alerts.AlertEvaluator;
import app.alerts.AlertSender;
import app.alerts.AsyncTaskRunner;
import app.alerts.ByteCodec;
import app.alerts.CompassSensor;
import app.alerts.ModeTracker;
import app.alerts.MovementAnalyzer;
import app.alerts.PacketEncoder;
import app.alerts.PrefsHelper;
import app.alerts.SocketConnection;
import app.alerts.TimeoutTask;
import app.auth.FileUploader;
import app.events.TsEventListener;
import app.location.BusStopLocator;
import app.location.ServiceAreaLocator;
import app.messages.PacketData;
import app.request.ServiceRequest;
import app.signals.SignalGroupState;
import app.syrivo.auth.MessageHandler;
import app.syrivo.sdk.core.listeners.LocationUpdateListener;
import app.upload.FileParam;
import sdk.core.engine.internal.signal.SignalItem;
import sdk.engine.core.internal.model.LaneCandidate;
import ts.engine.core.internal.model.MapFileStatus;
import ts.engine.core.internal.model.MapLaneConnectionData;
import ts.engine.core.internal.service.MapParser;
import ts.sdk.internal.impl.model.AlertEntry;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import com.calvebex.syrivo.lib.enums.ModeType;
import com.calvebex.syrivo.lib.interfaces.TsManagerListener;
import com.calvebex.syrivo.lib.models.BeaconSpatData;
import com.calvebex.syrivo.lib.models.MapData;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.models.TsAlerts;
import com.calvebex.syrivo.lib.utils.SyriVo;
import com.calvebex.syrivo.lib.utils.TsLocationManager;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements five listener interfaces so ModeTracker, ServiceAreaLocator, the bus stop locator and
 * the location manager can call back into it. getLocationUpdate, onModeUpdate,
 * onServiceAreaUpdate, onPedStopAreaUpdate and onBusStopAreaUpdate are the entry points those
 * callbacks reach. Almost every field is public and the inner classes read and write them
 * directly, so renaming a field or narrowing its access also touches the inner classes.
 */
public class TsManager implements TsEventListener, ModeTracker.ModeListener,
        ServiceAreaLocator.ServiceAreaListener, BusStopLocator.BusStopListener, LocationUpdateListener {

    /**
     * Main-looper handler that reposts timerRunnable after each tick. onDestroy removes the
     * runnable and sets this to null, which ends the tick for good, since only the constructor
     * creates the handler.
     */
    public Handler timerHandler;
    public Runnable timerRunnable;
    public Runnable pedStopRunnable;
    public Handler pedStopHandler;
    /**
     * Last fix handed to getLocationUpdate. The geometry checks in this class do not read it; they
     * rebuild the user position from the ts_lat and ts_lng preferences instead.
     */
    public Location location;
    public Activity activity;
    /**
     * Preference store read on every tick. Mode, connection state, feature switches and the last
     * alert are exchanged through its keys, both between the outer class and the inner classes and
     * across calls.
     */
    public PrefsHelper settings;
    /**
     * A single TsAlerts object is reused for every alert: callers set a kind and text with
     * set(kind, text) and pass the same instance to showAlertOrAlarm, so each new alert overwrites
     * the previous contents. Kinds used here are 1 and 2 for zone messages, 3 and 4 for signal,
     * turn and crosswalk alerts, and 5 and 6 for PSM alarms and cautions.
     */
    public TsAlerts alerts;
    public SpatProcessor processor;
    public AlertSender alertSender;
    public TsManagerListener listener;
    /**
     * PSM data handed to alertEvaluator.updateState, together with psmBsmSpatList, once per
     * second.
     */
    public PSM_BSMSpatData psmSpatData;
    /**
     * Holds the LaneMatcher instance. oneTickTimer uses it to prune PSM data and to hide alarms
     * once nothing is active.
     */
    public LaneMatcher callback;
    public MovementAnalyzer movementAnalyzer;
    public CompassSensor compassSensor;
    public ModeTracker modeTracker;
    public ServiceAreaLocator serviceAreaLocator;
    public AlertEvaluator alertEvaluator;
    public MapLoader mapLoader;
    public BeaconLaneTracker beaconLaneTracker;
    /**
     * Copy shown in the SPaT grid. updateCounters(SpatData) stores its argument here, and the tick
     * counts it down every 100 ms while SpatGrid is 1.
     */
    public SpatData lastSpat;
    /**
     * List of AlertEntry zone entries, returned by getBusStopList. processBeacons() marks them
     * inactive, re-activates the ones still in range and drops the rest on every call.
     */
    public final ArrayList<AlertEntry> listeners = new ArrayList<>();
    /**
     * Per-phase latch used by updateArrows. Index p holds the counter copied when phase p+1 turned
     * green with walk on, and holds -1 when nothing is latched. It is reset to -1 for each phase
     * whose walk bit is off.
     */
    public final int[] laneIndexes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Counts 100 ms ticks, so the heavier part of oneTickTimer runs on every tenth call, about
     * once a second.
     */
    public int tickCounter = 0;
    /**
     * PSM/BSM entries, pruned by age and sorted by distance in prunePsmData.
     */
    public final List<PSM_BSMSpatData> psmBsmSpatList = new ArrayList<>();
    /**
     * Active SPaT entries, at most one per device. processQueue replaces or appends entries,
     * filterSpatArray drops stale ones and sorts by distance, and SpatProcessor.spatIndex points
     * into the list. Any reorder can leave spatIndex on another device until updateActiveLane runs
     * again.
     */
    public final List<SpatData> spatDataList = new ArrayList<>();
    /**
     * Latest beacon message per device. The static processBeacons fills it, pruneBeaconList drops
     * entries after 190 s, and processBeacons() evaluates it on each tick.
     */
    public final List<BeaconSpatData> beaconList = new ArrayList<>();
    /**
     * One MapFileStatus per device seen in SPaT or beacon traffic. Status is set to 0 when a
     * request is sent, to 1 once the map is loaded and to 2 after a failed request. The entry also
     * holds retry counts and the parsed MapData, and it is removed together with a stale SPaT or
     * beacon entry of the same device.
     */
    public final List<MapFileStatus> mapDataList = new ArrayList<>();
    /**
     * Device id of the last beacon that showed a sign message, or a lane id written by the
     * stop-area checks. When a different device shows a message, stopAreaCounter restarts. It is
     * cleared to 0 every second in modes 1 and 8.
     */
    public int stopAreaIndex = 0;
    /**
     * Created by the first successful startLocUpdates call. It stays null while location
     * permission is missing, yet onDestroy, setTestOnDeskLocation and onConfigChange case 6 call
     * into it directly.
     */
    public TsLocationManager locationHandler = null;

    /**
     * Handles a mode pick. 0 turns the client off through applyMode; 1, 2 and 3 end automatic mode
     * detection, store the mode and report it through the tracker's listener; any other value is
     * ignored. For 1 to 3 nothing happens until the ModeTracker exists.
     */
    public void onConfigChange(int mode) {
        if (mode != 0) {
            if (mode == 1 || mode == 2 || mode == 3) {
                if (modeTracker != null) {
                    try {
                        // Stops the tracker's periodic update and stopped timer and drops its
                        // collected speed samples, so the tracker has no pending work or old
                        // samples once the manual mode is set.
                        modeTracker.handler.removeCallbacks(modeTracker.updateTask);
                        modeTracker.cancelStoppedTimer();
                        modeTracker.speedSamples.clear();
                        try {
                            // Cancelled in its own try, so a failure here still lets the auto-mode
                            // preferences below be cleared. tickCount goes back to 1 along with
                            // the cancel.
                            CountDownTimer timer = modeTracker.autoModeTimer;
                            if (timer != null) {
                                timer.cancel();
                                modeTracker.autoModeTimer = null;
                                modeTracker.tickCount = 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Marks automatic mode off in both keys that applyMode and viewUpdate also
                        // write.
                        modeTracker.prefs.putBoolean("is_auto_mode_bool", false);
                        modeTracker.prefs.putInt("is_auto_mode_selected", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Written outside the inner try, so the chosen mode is stored even when
                    // stopping the tracker failed.
                    modeTracker.prefs.putInt("selected_mode_type", mode);
                    // Reports the mode just stored as the new mode, with the tracker's currentMode
                    // as the old one and the manual flag false.
                    modeTracker.listener.onModeUpdate(modeTracker.currentMode, mode, false);
                }
            }
        } else {
            // Mode 0 goes straight to applyMode with state 0. That clears the screen state, stops
            // pedestrian-stop checks and closes a connection that is in state 2.
            applyMode(activity.getString(R.string.MD_UNKNOWN), 0, false);
        }
    }

    /**
     * Teardown runs in one try block. If a step throws, for example because locationHandler is
     * still null when startLocUpdates never created it, every later step is skipped and the
     * exception is only printed.
     */
    public void onDestroy() {
        try {
            // The service-area tick is removed first, ahead of every step that could throw.
            serviceAreaLocator.handler.removeCallbacks(serviceAreaLocator.tick);
            Log.e("Handler->", "checkServiceAreaHandler removeCallbacks");
            // The next start links to the Routing Agent afresh (the constructor clears ts_ra_state).
            if (routingAgentConnection != null) routingAgentConnection.disconnect();
            // Removing timerRunnable and nulling the handler ends the 100 ms tick loop; only a new
            // TsManager starts it again.
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler = null;
            }
            if (pedStopHandler != null) {
                pedStopHandler.removeCallbacks(pedStopRunnable);
                this.pedStopHandler = null;
            }
            // Releases the compass listeners, then location updates and the mode tracker's timer,
            // samples and update task, and finally hides the pedestrian-stop view.
            stopCompass();
            locationHandler.stopLocationUpdates();
            modeTracker.cancelAutoModeTimer();
            modeTracker.speedSamples.clear();
            modeTracker.handler.removeCallbacks(modeTracker.updateTask);
            listener.hidePedStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Body of the 100 ms tick. On every call, while connected (ts_ra_state 2) and with a mode
     * selected, it drains the SPaT queue, evaluates beacons and takes one unit off each running
     * counter. Every tenth call it also runs the per-second checks, the alert evaluation and the
     * location upload. An exception is printed and ends only the current call; the runnable
     * reposts itself afterwards either way.
     */
    public void oneTickTimer() {

        try {


            // Per-tick work needs both a live connection and a selected mode. With mode 0 the SPaT
            // queue is not drained here.
            if (settings.getInt("ts_ra_state") == 2 && settings.getInt("selected_mode_type") != 0) {
                // Drains every queued SPaT message, updating spatDataList and, per message, the
                // active lane and arrows.
                SpatProcessor.processQueue(processor);
                // Removes at most one beacon older than 190 s, then runs the zone evaluation in
                // processBeacons().
                beaconLaneTracker.pruneBeaconList();
                // Each call takes one unit off every running counter. Since this runs every 100 ms
                // and getCounterLabel divides by 10, counters are held in tenths of a second; for
                // example, 253 units show as 25 seconds.
                processor.updateCounters();

                // The grid copy is counted down by its own method, which returns at once unless
                // SpatGrid is 1.
                if (lastSpat != null) {
                    processor.updateCounters(lastSpat);
                }
            }

            tickCounter++;
            // After a reset, tickCounter runs from 1 to 9 and the method returns each time. On the
            // tenth call it reaches 10, goes back to 0, and the rest of the method runs.
            if (tickCounter < 10) {
                return;
            }
            tickCounter = 0;
            // The per-second block below needs ts_ra_state 2 but, unlike the per-tick block, no
            // selected mode.
            if (settings.getInt("ts_ra_state") == 2) {

                if (lastSpat != null) {
                    if (settings.getInt("SpatGrid") == 1) {
                        listener.onSpatGridDataReceived(lastSpat);
                    }
                }

                // Railroad and ReversibleLane each enable one detector. Both share
                // checkRailOrLaneAlert, with type 1 or type 2.
                if (settings.getInt("Railroad") == 1) {
                    checkRailOrLaneAlert(1);
                }


                if (settings.getInt("ReversibleLane") == 1) {
                    checkRailOrLaneAlert(2);
                }

                // Modes other than 1 and 8 (the two values applyMode stores for state 1) drain the
                // beacon queue and refresh the debug counters. Modes 1 and 8 clear beacons further
                // below instead.
                if ((settings.getInt("selected_mode_type") != 1
                        && settings.getInt("selected_mode_type") != 8)) {

                    BeaconLaneTracker.processBeacons(beaconLaneTracker);
                    SpatProcessor.showDebugCounterData(processor);
                }

                // Drops at most one PSM entry older than 10 s and sorts the rest. filterSpatArray
                // then prunes and sorts SPaT entries and updates the lane or pedestrian view.
                callback.prunePsmData();
                processor.filterSpatArray();

                try {
                    // The evaluator receives the current PSM data and list. If an alert was sent,
                    // hideAlarmsIfIdle clears it once every alert flag is down. A failure here is
                    // caught locally, so the location upload below still runs.
                    alertEvaluator.updateState(psmSpatData, psmBsmSpatList);
                    if (settings.getBoolean("isAlarmSent")) {
                        callback.hideAlarmsIfIdle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Outside state 2, both detectors are reported as View.GONE every tenth call.
                listener.onRailRoadDetected(View.GONE);
                listener.onReversibleLaneDetected(View.GONE);
            }

            // Runs every tenth call whatever the connection state, but sends only when a
            // connection object exists.
            notifyDataReady();

            // In modes 1 and 8 the beacon list and stop-area state are cleared every second, so
            // beacons collected in those modes are not kept.
            if ((settings.getInt("selected_mode_type") == 1 || settings.getInt("selected_mode_type") == 8)) {
                stopAreaIndex = 0;
                beaconList.clear();
                resetStopState();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener updates run only while pedStopHandler is non-null, and it does not null the
     * handler itself, so repeated calls repeat them. The compass is released on every call.
     */
    public void stopCheckingPedStopArea() {
        if (pedStopHandler != null) {
            pedStopHandler.removeCallbacks(pedStopRunnable);
            listener.updatePedCounter(View.GONE, "");
            listener.updatePedStatus("", settings.getBoolean("DebugEnabled"));
            listener.hidePedStop();
            listener.clearArrows();
        }
        stopCompass();
    }

    // type 1 checks railroad crossings, type 2 reversible lanes
    public final void checkRailOrLaneAlert(int type) {

        // Checks each SPaT entry with message id 19 and movement state 1. It looks for a loaded
        // map (status 1, intersection id set, at least one rail or reversible path entry) and
        // picks, on each path, a node whose distance band holds the user's distance to the
        // intersection. The detector is shown when the user is within 25 m sideways of such a path
        // on the same approach and bit 15 of the red phase mask is set. The GONE callback fires
        // only when the last entry fails.
        try {
            // Chosen node index for each of up to 12 paths, or -1 when the user is not inside any
            // band of that path.
            int[] closestIndex = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
            // Refreshes each entry's movement state before it is read below.
            movementAnalyzer.updateMovementStates(spatDataList);

            if (spatDataList.size() > 0) {
                for (int i = 0; i < spatDataList.size(); i++) {
                    SpatData spat = spatDataList.get(i);
                    int messageId = spat.getMsgID();
                    int intersectionId = spat.getSpatDeviceID();

                    // A zero device id on the last entry hides the detector but does not stop that
                    // entry from being checked further.
                    if (intersectionId == 0 &&
                            i == spatDataList.size() - 1) {
                        if (type == 1) {
                            listener.onRailRoadDetected(View.GONE);
                        } else if (type == 2) {
                            listener.onReversibleLaneDetected(View.GONE);
                        }

                    }
                    // Only full SPaT messages (id 19) are checked. The compact format parsed by
                    // parseSpatMessage carries id 0xF1, so it always falls to the hide branch.
                    if (messageId == 19) {
                        if (spat.getMovementState() == 1) {
                            int mapIndex = -1;
                            // Linear search for the device's map entry; the first match wins.
                            for (int j = 0; j < mapDataList.size(); j++) {
                                if (mapDataList.get(j).deviceID == intersectionId) {
                                    mapIndex = j;
                                    break;
                                }
                            }

                            if (mapIndex != -1) {
                                MapData mapData = mapDataList.get(mapIndex).mapData;
                                if (mapData != null &&
                                        mapData.getMapIntersectionID() != 0 &&
                                        (type != 1 || mapData.getMapRRPathEntryList().size() >= 1) &&
                                        (type != 2 || mapData.getMapREVPathEntryList().size() >= 1) &&
                                        mapDataList.get(mapIndex).status == 1) {

                                    // Distances use the stored ts_lat and ts_lng, not the location
                                    // field.
                                    Location intersectionLocation = SyriVo.getInstance()
                                            .createLocation("mapIntersection_loc",
                                                    mapData.getMapIntersectionLatitude(),
                                                    mapData.getMapIntersectionLongitude());

                                    Location userLocation = SyriVo.getInstance()
                                            .createLocation("my_loc",
                                                    settings.getFloat("ts_lat"),
                                                    settings.getFloat("ts_lng"));

                                    float distanceToIntersection = userLocation.distanceTo(intersectionLocation);

                                    // Copied into a new list, so the loops below work on a
                                    // snapshot of the rail or reversible node structs.
                                    ArrayList<MapData.MapNodePointStruct> pointStructList = new ArrayList<>();
                                    if (type == 1) {
                                        pointStructList = new ArrayList<>(mapData.getMapRRNodePointStructList());
                                    } else if (type == 2) {
                                        pointStructList = new ArrayList<>(mapData.getMapREVNodePointStructList());
                                    }

                                    boolean hasCloseMatch = false;
                                    // Node k is chosen when the user is farther out than
                                    // distances[0] minus 10 and nearer than distances[k]. k runs
                                    // from 9 down to 0, so the last write per path is the smallest
                                    // such k. Example: with distances 40, 60 and 80 and the user
                                    // at 55, k=2 is written, then k=1; k=0 fails because 55 is not
                                    // below 40, so node 1 is kept. Only the first ten nodes are
                                    // ever considered.
                                    for (int k = 9; k >= 0; k--) {
                                        for (int j = 0; j < pointStructList.size(); j++) {
                                            if (k < pointStructList.get(j).latitudes.size() &&
                                                    distanceToIntersection > (pointStructList.get(j).distances.get(0) - 10) &&
                                                    (distanceToIntersection < pointStructList.get(j).distances.get(k))) {
                                                closestIndex[j] = k;
                                                hasCloseMatch = true;
                                            }
                                        }
                                    }

                                    // The checks below combine bearings from the user, the
                                    // intersection and each chosen node.
                                    if (hasCloseMatch) {
                                        float bearingToIntersection = userLocation.bearingTo(intersectionLocation);
                                        float ts_startangle = bearingToIntersection;
                                        // Walks the same 12 slots as closestIndex, skipping paths
                                        // without a chosen node and slots beyond the path count.
                                        for (int i1 = 0; i1 <= 11; i1++) {
                                            if (closestIndex[i1] >= 0 && i1 < pointStructList.size()) {
                                                int index = closestIndex[i1];
                                                Location location1 = SyriVo.getInstance()
                                                        .createLocation("location1",
                                                                pointStructList.get(i1).latitudes.get(index),
                                                                pointStructList.get(i1).longitudes.get(index));

                                                float pathToIntersection = location1.bearingTo(intersectionLocation);

                                                // A node whose bearing to the intersection differs
                                                // by more than 45 degrees from the user's bearing to
                                                // it lies on another approach and is skipped, except
                                                // in OnDesk testing.
                                                if (processor.angleDifference(ts_startangle, pathToIntersection) > 45 && !settings.getBoolean("OnDesk")) {
                                                    continue;
                                                }

                                                float pathToUser = location1.bearingTo(userLocation);
                                                float vehicleBearing = pointStructList.get(i1).bearings.get(index);
                                                // angleDifference returns the smaller angle between
                                                // two bearings, from 0 to 180, so the sine below is
                                                // never negative.
                                                float adjustedBearing = processor.angleDifference(pathToUser, vehicleBearing);
                                                double bearingRad = Math.toRadians(adjustedBearing);
                                                float distanceToPath = userLocation.distanceTo(location1);
                                                // Perpendicular distance from the user to the path
                                                // line through the node: the sine of the angle
                                                // between the node-to-user bearing and the path
                                                // bearing, times the straight distance. Example: 30
                                                // degrees and 40 m give 20 m, which passes the 25 m
                                                // test. The cast to int drops the fraction.
                                                int distanceToSensor = (int) (Math.sin(bearingRad) * distanceToPath);

                                                if (distanceToSensor < 25) {
                                                    // Bit 15 of the red phase mask, the bit that the
                                                    // other checks here use for phase 16, must be set
                                                    // for the detector to show.
                                                    if ((spat.getSpatPhaseStatusRed() & 0x8000) == 0x8000) {
                                                        if (type == 1) {
                                                            listener.onRailRoadDetected(View.VISIBLE);
                                                        } else {
                                                            listener.onReversibleLaneDetected(View.VISIBLE);
                                                        }
                                                        // The first hit ends the whole check, so later
                                                        // entries and paths are not looked at this second.
                                                        return;
                                                    }
                                                } else {
                                                    // Outside the 25 m band the detector is hidden only
                                                    // when this is the last SPaT entry. A VISIBLE state
                                                    // therefore lasts until a later pass reaches that
                                                    // point.
                                                    if (i == spatDataList.size() - 1) {
                                                        if (type == 1) {
                                                            listener.onRailRoadDetected(View.GONE);
                                                        } else {
                                                            listener.onReversibleLaneDetected(View.GONE);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            // A movement state other than 1 hides the detector only on the last
                            // entry.
                            if (i == spatDataList.size() - 1) {
                                if (type == 1) {
                                    listener.onRailRoadDetected(View.GONE);
                                } else if (type == 2) {
                                    listener.onReversibleLaneDetected(View.GONE);
                                }
                            }
                        }
                    } else {
                        // Messages with another id likewise hide it only on the last entry.
                        if (i == spatDataList.size() - 1) {
                            if (type == 1) {
                                listener.onRailRoadDetected(View.GONE);
                            } else if (type == 2) {
                                listener.onReversibleLaneDetected(View.GONE);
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
        // Takes the first set flag in a fixed order: speeding car alarm, then caution, emergency
        // vehicle variants, cyclist, pedestrian, rear-end, school bus. It stores that flag's
        // message and alarm-or-caution choice in the evaluator's settings. Each kind has its own
        // latch and time in seconds, and fires only while its latch is false and more than 5 s
        // have passed. Once an earlier flag is set, later flags are not looked at, even when that
        // earlier one is held off.
        AlertEvaluator evaluator = this.alertEvaluator;
        // Whole seconds, the same unit as the stored alert times.
        long now = System.currentTimeMillis() / 1000L;
        boolean alertStored = false;
        if (psmBsmSpatData.getSpeedingCarAlarm()) {
            // Example: last fired at 100. A call at 105 gives 5, not over 5, so nothing is stored;
            // a call at 106 fires and the time becomes 106.
            if (now - evaluator.speedingCarAlarmTime > 5 && !evaluator.speedingCarAlarm) {
                evaluator.speedingCarAlarm = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.high_speed_vehicle));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.speedingCarAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getSpeedingCarAlert()) {
            // This caution is never raised in mode 3.
            if (now - evaluator.speedingCarAlertTime > 5 && !evaluator.speedingCarAlert
                    && evaluator.settings.getInt("selected_mode_type") != 3) {
                evaluator.speedingCarAlert = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.high_speed_vehicle_caution));
                evaluator.settings.putBoolean("isAlarm", false);
                evaluator.speedingCarAlertTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getEvAlarm()) {
            // All five emergency-vehicle kinds share evAlarmTime, so any one of them firing holds
            // the others off for the next 5 s, even though each has its own latch.
            if (now - evaluator.evAlarmTime > 5 && !evaluator.evAlarm) {
                evaluator.evAlarm = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.emergency_vehicle));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.evAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getEvAlarmLeft()) {
            if (now - evaluator.evAlarmTime > 5 && !evaluator.evAlarmLeft) {
                evaluator.evAlarmLeft = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.emergencyVehicleLeft));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.evAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getEvAlarmRight()) {
            if (now - evaluator.evAlarmTime > 5 && !evaluator.evAlarmRight) {
                evaluator.evAlarmRight = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.emergencyVehicleRight));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.evAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getEvAlarmFront()) {
            if (now - evaluator.evAlarmTime > 5 && !evaluator.evAlarmFront) {
                evaluator.evAlarmFront = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.emergencyVehicleFront));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.evAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getEvAlarmRear()) {
            if (now - evaluator.evAlarmTime > 5 && !evaluator.evAlarmRear) {
                evaluator.evAlarmRear = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.emergencyVehicleBehind));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.evAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getCyclistAheadAlarm()) {
            if (now - evaluator.cyclistAheadAlarmTime > 5 && !evaluator.cyclistAheadAlarm) {
                evaluator.cyclistAheadAlarm = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.cyclist));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.cyclistAheadAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getCyclistAheadAlert()) {
            if (now - evaluator.cyclistAheadAlertTime > 5 && !evaluator.cyclistAheadAlert) {
                evaluator.cyclistAheadAlert = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.cyclist));
                evaluator.settings.putBoolean("isAlarm", false);
                evaluator.cyclistAheadAlertTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getPedestrianAheadAlarm()) {
            if (now - evaluator.pedestrianAheadAlarmTime > 5 && !evaluator.pedestrianAheadAlarm) {
                evaluator.pedestrianAheadAlarm = true;
                // The message depends on the vulnerable-user type: 1, 41, 42 and 43 each pick a
                // string. Any other value leaves alarm_message as it was, while the alert is still
                // stored and latched.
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
                // The ahead alarm is stored as an alarm; the matching ahead alert further below is
                // stored as a caution.
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.pedestrianAheadAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getPedestrianAheadAlert()) {
            if (now - evaluator.pedestrianAheadAlertTime > 5 && !evaluator.pedestrianAheadAlert) {
                evaluator.pedestrianAheadAlert = true;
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
                evaluator.pedestrianAheadAlertTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getRearEndCollisionAlarm()) {
            if (now - evaluator.rearEndCollisionAlarmTime > 5 && !evaluator.rearEndCollisionAlarm) {
                evaluator.rearEndCollisionAlarm = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.brake));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.rearEndCollisionAlarmTime = now;
                alertStored = true;
            }
        } else if (psmBsmSpatData.getSchoolBusAlert()) {
            if (now - evaluator.schoolBusAlertTime > 5 && !evaluator.schoolBusAlert) {
                evaluator.schoolBusAlert = true;
                evaluator.settings.putString("alarm_message", evaluator.context.getString(R.string.school_bus));
                evaluator.settings.putBoolean("isAlarm", true);
                evaluator.schoolBusAlertTime = now;
                alertStored = true;
            }
        }

        // All four proximity kinds are stored as cautions and are checked in the order pedestrian,
        // cyclist, motorist, emergency vehicle, with the same 5 s and latch rule as above.
        if (!alertStored && isAlarm) {
            if (psmBsmSpatData.getProximityAlertPedestrian()) {
                if (now - evaluator.pedestrianProximityTime > 5 && !evaluator.pedestrianProximity) {
                    evaluator.pedestrianProximity = true;
                    evaluator.settings.putString("alarm_message",
                            evaluator.context.getString(R.string.proximity_alert) + " " + evaluator.context.getString(R.string.pedestrian));
                    evaluator.settings.putBoolean("isAlarm", false);
                    evaluator.pedestrianProximityTime = now;
                    alertStored = true;
                }
            } else if (psmBsmSpatData.getProximityAlertCyclist()) {
                if (now - evaluator.cyclistProximityTime > 5 && !evaluator.cyclistProximity) {
                    evaluator.cyclistProximity = true;
                    evaluator.settings.putString("alarm_message",
                            evaluator.context.getString(R.string.proximity_alert) + " " + evaluator.context.getString(R.string.cyclist));
                    evaluator.settings.putBoolean("isAlarm", false);
                    evaluator.cyclistProximityTime = now;
                    alertStored = true;
                }
            } else if (psmBsmSpatData.getProximityAlertMotorist()) {
                if (now - evaluator.motoristProximityTime > 5 && !evaluator.motoristProximity) {
                    evaluator.motoristProximity = true;
                    evaluator.settings.putString("alarm_message",
                            evaluator.context.getString(R.string.proximity_alert) + " " + evaluator.context.getString(R.string.motorist));
                    evaluator.settings.putBoolean("isAlarm", false);
                    evaluator.motoristProximityTime = now;
                    alertStored = true;
                }
            } else if (psmBsmSpatData.getProximityAlertEV()) {
                if (now - evaluator.evProximityTime > 5 && !evaluator.evProximity) {
                    evaluator.evProximity = true;
                    evaluator.settings.putString("alarm_message",
                            evaluator.context.getString(R.string.proximity_alert) + " " + evaluator.context.getString(R.string.emergency_vehicle));
                    evaluator.settings.putBoolean("isAlarm", false);
                    evaluator.evProximityTime = now;
                    alertStored = true;
                }
            }
        }

        if (alertStored) {

            // The stored isAlarm decides the alert kind: 5 for an alarm, 6 for a caution. The same
            // number goes to alarm_type, which hideAlarmsIfIdle reads to keep these alerts up for
            // more than 2 s after psm_bsm_time.
            boolean show = settings.getBoolean("isAlarm");
            alerts.set(show ? 5 : 6, settings.getString("alarm_message"));

            listener.showAlertOrAlarm(alerts);
            settings.putBoolean("isAlarmSent", true);
            // Stored in seconds because hideAlarmsIfIdle compares it with the current time in
            // seconds.
            settings.putLong("psm_bsm_time", System.currentTimeMillis() / 1000L);
            settings.putInt("alarm_type", show ? 5 : 6);
        }
    }

    /**
     * Called when a MAP or MAP-time request fails. If a map file for the id is already stored, it
     * is loaded from disk and counted as a try. Otherwise the matching entry is set to status 2,
     * so preLoadMapData requests it again.
     */
    public final void updateIntersectionStatus(String intersectionID) {
        if (SyriVo.getInstance().checkIfMapFileExist(intersectionID, activity)) {

            // countTry true makes checkAndLoadMap add a try once the map is loaded.
            mapLoader.checkAndLoadMap(Long.parseLong(intersectionID), 0, false, true);
        } else {

            for (int i = 0; i < mapDataList.size(); i++) {
                String id = String.valueOf(mapDataList.get(i).deviceID);
                if (id.equals(intersectionID)) {
                    // tries grows only while it is at most totalTries, so it stops at
                    // totalTries+1, and preLoadMapData retries only while tries is at most
                    // totalTries. Example: with totalTries 3, retries happen with tries 0 to 3 and
                    // stop once tries reaches 4.
                    if (mapDataList.get(i).tries <= mapDataList.get(i).totalTries) {
                        mapDataList.get(i).tries++;
                    }
                    mapDataList.get(i).status = 2;
                    break;
                }
            }
        }
    }

    /**
     * Switches the client to a mode state: 0 is off, 1 to 3 are the three user types. A fresh
     * PacketData replaces locationData on each call, so fields set for the previous mode are not
     * sent again. The listener hears of the change before any state is written. With fromUi the
     * stored mode is 8, 9 or 10 instead of 1, 2 or 3; most checks elsewhere treat 1 and 8, 2 and
     * 9, and 3 and 10 alike.
     */
    public final void applyMode(String mode, int state, boolean fromUi) {
        locationData = new PacketData();
        listener.onVehicleModeChanged(mode, new ModeType(state));

        switch (state) {
            case 0:
                try {
                    // Auto mode stays selected while any of the three auto switches is on, and in
                    // that case the tracker is told to update its state further below.
                    settings.putInt("is_auto_mode_selected", (settings.getInt("AutoPedestrian") == 1 || settings.getInt("AutoMotorist") == 1 || settings.getInt("AutoCyclist") == 1) ? 1 : 0);
                    locationData.userType = 0;
                    settings.putInt("selected_mode_type", 0);
                    // Clears the bus stop text and stops pedestrian-stop checks. viewUpdate then
                    // resets the rest of the screen and alert state, because selected_mode_type is
                    // now 0.
                    listener.onBusStopAreaDetected("");
                    stopCheckingPedStopArea();
                    viewUpdate();
                    if (settings.getInt("is_auto_mode_selected") == 1)
                        modeTracker.updateAutoModeState();
                    // Only a connection in state 2 is closed here.
                    if (settings.getInt("ts_ra_state") == 2 && routingAgentConnection != null) {
                        routingAgentConnection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    // State 1 sends packet type 32 with user type 1 and stores mode 1 or 8. It
                    // opens the connection when ts_ra_state is 0, starts the compass and asks for
                    // the time stamp of the bus stop resource.
                    locationData.userType = 1;
                    locationData.packetType = 32;
                    settings.putInt("selected_mode_type", fromUi ? 8 : 1);
                    if (settings.getInt("ts_ra_state") == 0) connectRA(activity);
                    startCompass();
                    getResourceFileTime(ServiceRequest.BusStopLocService_Time);
                    // The dark/flash banner is hidden on entering this mode.
                    listener.setIntersectionInDarkFlash(View.GONE, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // State 2 differs from state 1 in user type and stored mode, and it stops
                    // pedestrian-stop checks instead of starting the compass.
                    locationData.userType = 2;
                    locationData.packetType = 32;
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
                    locationData.userType = 3;
                    // State 3 uses packet type 20 instead of 32.
                    locationData.packetType = 20;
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

    /**
     * Creates the location manager once, with this manager as its listener, and restarts its
     * updates; later calls do nothing while it exists. Without fine location permission only a
     * toast is shown and locationHandler stays null.
     */
    public void startLocUpdates() {
        try {
            if (SyriVo.getInstance().checkPermission(activity, "android.permission.ACCESS_FINE_LOCATION")) {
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

    /**
     * Clearing isAlarmSent makes the next tick skip hideAlarmsIfIdle and lets sendAlarmIfNotSent
     * reset the evaluator, since both read this flag.
     */
    public void clearAlarmAndAlert() {
        settings.putBoolean("isAlarmSent", false);
    }

    /**
     * Brings the view in line with selected_mode_type. In mode 0 it clears arrows, banners,
     * related-device views, beacon, lane and intersection text, hides every alert, resets the
     * alert latches, and turns auto mode off when no auto switch is on. In any other mode it asks
     * the tracker to sync its status. The tracker's stopped timer is cancelled in both cases.
     */
    public void viewUpdate() {
        try {
            if (settings.getInt("selected_mode_type") == 0) {
                settings.putString("mode_txt_status", activity.getString(R.string.MD_UNKNOWN));
                listener.clearArrows();
                listener.setIntersectionInDarkFlash(View.GONE, "");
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
                // Clears the manager's six alert latches and the evaluator's alarm state.
                resetState();
                if (settings.getInt("AutoPedestrian") == 0 && settings.getInt("AutoMotorist") == 0
                        && settings.getInt("AutoCyclist") == 0 && settings.getInt("selected_mode_type") == 0) {
                    settings.putBoolean("is_auto_mode_bool", false);
                }
            } else {
                modeTracker.syncModeStatus();
            }
            modeTracker.cancelStoppedTimer();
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
        // Forwards the stored stop name and direction together with the latest compass direction,
        // which updateCompass keeps as one of eight names or "NA".
        Log.e("Ped Stop Area->", settings.getString("PedStopName"));
        listener.onPedStopAreaDetected(settings.getString("PedStopName"), settings.getString("direction"), compassDirection);
    }

    /**
     * Moves the test position and re-evaluates the service area at once; locationHandler must
     * already exist.
     */
    public void setTestOnDeskLocation(float lat, float lon) {
        locationHandler.setTestOnDeskLocation(lat, lon);
        serviceAreaLocator.updateServiceArea();
    }

    /**
     * Debug switches keyed by number: 6 is OnDesk testing, 5 the server choice, 4 demo mode. Other
     * numbers do nothing.
     */
    public void onConfigChange(int config, boolean enabled) {
        switch (config) {
            case 6:
                // Any test position is dropped first, then the service area is re-evaluated with
                // the new OnDesk flag.
                locationHandler.resetTestOnDeskLocation();
                settings.putBoolean("OnDesk", enabled);
                serviceAreaLocator.updateServiceArea();
                Log.e("Test On Desk-> ", enabled + "");
                break;
            case 5:
                // ToDev selects the server URL that every request in this class passes to getURL.
                // The cached service-area, bus-stop and ped-stop data and their time stamps are
                // therefore cleared, and the service area is stored with id -1 and disabled.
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
                // Demo mode changes which SPaT entries filterSpatArray and processQueue treat as
                // active, and the service area is re-evaluated.
                settings.putBoolean("DemoEnabled", enabled);
                serviceAreaLocator.updateServiceArea();
                Log.e("Demo-> ", enabled + "");
                break;
        }
    }

    @Override
    public void getLocationUpdate(Location newLocation, Context context) {
        try {
            location = newLocation;
            listener.onLocationChange(settings.getFloat("ts_speed_kph"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last test position as {latitude, longitude}, read from preferences.
     */
    public float[] getTestOnDeskDefaultLocation() {
        float[] lastTestOnDeskLocation = new float[2];
        lastTestOnDeskLocation[0] = settings.getFloat("ts_test_on_desk_lat");
        lastTestOnDeskLocation[1] = settings.getFloat("ts_test_on_desk_lon");
        return lastTestOnDeskLocation;
    }

    @Override
    public void onModeUpdate(String mode, int modeInt, boolean manualSelection) {
        // Mode changes reported by the tracker are applied directly; the manual flag becomes
        // applyMode's fromUi.
        applyMode(mode, modeInt, manualSelection);
    }

    @Override
    public void onBusStopAreaUpdate(String stopArea) {
        Log.e("bus_stop_rec", stopArea);
        listener.onBusStopAreaDetected(stopArea);
    }

    /**
     * Downloads the MAP file for a device. On success the response is saved under the device id,
     * and checkAndLoadMap loads it without comparing time stamps and without counting a try, which
     * leaves fileTimeStatus 3. On failure, updateIntersectionStatus loads a stored copy or marks
     * the entry for retry.
     */
    public void MAP(String deviceId) {
        try {
            ArrayList<FileParam> params = new ArrayList<>();
            params.add(new FileParam("FileName", "MAP"));
            params.add(new FileParam("FileExtension", "xml"));
            params.add(new FileParam("DeviceId", deviceId));
            new FileUploader()
                    .sendRequest(settings.getString("Token"), params, SyriVo.getInstance().getURL(settings.getInt("ToDev")),
                    ServiceRequest.MAP, new FileUploader.UploadCallback() {
                @Override
                public void onError(String error) {
                    TsManager.this.updateIntersectionStatus(deviceId);
                    Log.e("Map Error-> ", error);
                }

                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        SyriVo.getInstance().saveFileInLocalMemory(deviceId, response, TsManager.this.activity);
                        // The intersection id used for loading comes from the response body, not
                        // from deviceId, so the two must agree for the matching mapDataList entry
                        // to be filled.
                        JSONObject entry = response.getJSONObject("ConnectedVehicles").getJSONObject("mapData").getJSONObject("mapIntersectionEntry");
                        TsManager.this.mapLoader.checkAndLoadMap(entry.getInt("mapIntersectionId"),
                                response.getJSONObject("ConnectedVehicles").getLong("TimeStamp"), false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks only for the server time stamp of a device's MAP file. On success, checkAndLoadMap
     * compares it with the stored copy: a different stamp starts a full MAP download, an equal one
     * loads the stored file.
     */
    public void MAPTime(String deviceId) {
        try {
            ArrayList<FileParam> params = new ArrayList<>();
            params.add(new FileParam("FileName", "MAP"));
            params.add(new FileParam("FileExtension", "xml"));
            params.add(new FileParam("DeviceId", deviceId));
            new FileUploader()
                    .sendRequest(settings.getString("Token"), params, SyriVo.getInstance().getURL(settings.getInt("ToDev")),
                    ServiceRequest.MAP_TIME, new FileUploader.UploadCallback() {
                @Override
                public void onError(String error) {
                    TsManager.this.updateIntersectionStatus(deviceId);
                    Log.e("Map Time Error-> ", error);
                }

                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        JSONObject fileTime = response.getJSONObject("getDeviceFileTime");
                        TsManager.this.mapLoader.checkAndLoadMap(fileTime.getLong("DeviceID"), fileTime.getLong("TimeStamp"), true, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a named resource file and handles two kinds. AlarmThresholds stores its time stamp
     * and, when the entry is a single object, the trigger and clear distances. Debug sets
     * ProStatusBool and DebugEnabled from the e-mail lists. Responses to other requests are
     * ignored, and JSON errors are only printed.
     */
    public void getResourceFile(ServiceRequest request) {
        ArrayList<FileParam> params = new ArrayList<>();
        params.add(new FileParam("FileName", request.toString()));
        params.add(new FileParam("FileExtension", "xml"));
        new FileUploader()
                .sendRequest(settings.getString("Token"), params, SyriVo.getInstance().getURL(settings.getInt("ToDev")),
                request, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (request == ServiceRequest.AlarmThresholds) {
                        JSONObject thresholds = response.getJSONObject("alarmthresholds");
                        TsManager.this.settings.putLong("alarmtime", thresholds.getLong("TimeStamp"));
                        // An AlarmThresholdEntry that is an array, or is missing, leaves the
                        // previous distances in place.
                        if (thresholds.has("AlarmThresholdEntry") && thresholds.get("AlarmThresholdEntry") instanceof JSONObject) {
                            TsManager.this.settings.putLong("TriggerDistance", thresholds.getJSONObject("AlarmThresholdEntry").getLong("TriggerDistance"));
                            TsManager.this.settings.putLong("ClearDistance", thresholds.getJSONObject("AlarmThresholdEntry").getLong("ClearDistance"));
                        }
                    } else if (request == ServiceRequest.Debug) {
                        JSONArray debugUsers = response.getJSONObject("Debug").getJSONArray("DebugUser");
                        JSONArray proUsers = response.getJSONObject("Debug").getJSONArray("ProUser");
                        // The flag ends up true only if the signed-in e-mail is an enabled entry
                        for (int index = 0; index < proUsers.length(); index++) {
                            if (proUsers.getJSONObject(index).getInt("ProEnabled") == 1
                                    && proUsers.getJSONObject(index).getString("ProEmail").equalsIgnoreCase(TsManager.this.settings.getString("ts_email"))) {
                                TsManager.this.settings.putBoolean("ProStatusBool", true);
                                break;
                            }
                            // Written false for each non-matching entry and true on the first
                            // match, after which the loop stops. With an empty ProUser array
                            // nothing is written and the previous value stays.
                            TsManager.this.settings.putBoolean("ProStatusBool", false);
                        }
                        // Same rule for DebugEnabled: the first enabled entry whose e-mail
                        // matches, ignoring case, sets it true and returns. An empty DebugUser
                        // array keeps the old value.
                        for (int index = 0; index < debugUsers.length(); index++) {
                            if (debugUsers.getJSONObject(index).getInt("DebugEnabled") == 1
                                    && debugUsers.getJSONObject(index).getString("DebugEmail").equalsIgnoreCase(TsManager.this.settings.getString("ts_email"))) {
                                TsManager.this.settings.putBoolean("DebugEnabled", true);
                                return;
                            }
                            TsManager.this.settings.putBoolean("DebugEnabled", false);
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Log.e("Error  -> ", error);
            }
        });
    }

    /**
     * Asks for a resource file's server time stamp. replaceFirst drops the first "_Time" from the
     * request's string to form the file name, so AlarmThresholds_Time names the AlarmThresholds
     * file. Only AlarmThresholds_Time responses are acted on, and errors are ignored.
     */
    public void getResourceFileTime(ServiceRequest request) {
        ArrayList<FileParam> params = new ArrayList<>();
        params.add(new FileParam("FileName", request.toString().replaceFirst("_Time", "")));
        params.add(new FileParam("FileExtension", "xml"));
        new FileUploader()
                .sendRequest(settings.getString("Token"), params, SyriVo.getInstance().getURL(settings.getInt("ToDev")),
                request, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (request == ServiceRequest.AlarmThresholds_Time) {
                    try {
                        JSONObject fileTime = response.getJSONObject("getResourceFileTime");
                        long timestamp = fileTime.getLong("TimeStamp");
                        // Refetch the thresholds only when the server copy has changed
                        if (TsManager.this.settings.getLong("alarmtime") != timestamp) {
                            // The new stamp is stored before the fetch, and getResourceFile stores
                            // the stamp from the file again on success.
                            TsManager.this.settings.putLong("alarmtime", fileTime.getLong("TimeStamp"));
                            TsManager.this.getResourceFile(ServiceRequest.AlarmThresholds);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {}
        });
    }

    /**
     * Returns a listener that hands each heading to the UI thread, where updateCompass turns it
     * into a direction name.
     */
    public final CompassSensor.HeadingListener getCompassCallback() {
        return heading -> postCompassUpdate(heading);
    }

    private void notifyDataReady() {
        try {
            // Nothing is sent until a socket connection exists. The packet encodes the current
            // locationData, which applyMode replaces on each mode change, with the last fix and
            // the anonymous id of the login.
            if (routingAgentConnection != null) {
                // parseInt throws when ActiveAnonymousId is not a number; the catch prints it and
                // no packet goes out that second.
                locationData.id = Integer.parseInt(settings.getString("ActiveAnonymousId"));
                locationData.latitude = settings.getFloat("ts_lat");
                locationData.longitude = settings.getFloat("ts_lng");
                locationData.speed = settings.getFloat("ts_speed");
                // The cast to short drops the fraction of the stored bearing, so 271.8 becomes
                // 271.
                locationData.heading = (short) settings.getFloat("ts_bearing");
                routingAgentConnection.writeBytes(packetEncoder.encodePacket(activity, locationData));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs updateCompass through runOnUiThread, so compassDirection is written on the UI thread.
     */
    private void postCompassUpdate(double heading) {
        activity.runOnUiThread(() -> updateCompass(heading));
    }

    // Maps a heading in degrees to one of eight compass direction names
    private void updateCompass(double heading) {
        // The direction changes only while CompassEnable is 1; otherwise the last name, "NA" at
        // start, is kept.
        if (settings.getInt("CompassEnable") == 1) {
            // Negative headings are moved into 0 to 360; for example, -30 becomes 330 and maps to
            // North-West.
            if (heading < 0) heading += 360;
            // Whole-degree bands of about 45 degrees each. A heading outside all of them, such as
            // 10 or 350, falls through to North.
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
     * Static accessors used by BeaconLaneTracker. Several read or write fields under other names:
     * getPrevStopId and setPrevStopId use detectedDetails, isStopAreaPending reads alarmActive,
     * isStopAreaActive reads alarmTriggered, and getBusStopList returns the AlertEntry list.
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

    /**
     * Returns the list itself, so callers add to and remove from the manager's own AlertEntry
     * list.
     */
    public static ArrayList getBusStopList(TsManager receiver) {
        return receiver.listeners;
    }

    public static PrefsHelper getPreferences(TsManager receiver) {
        return receiver.settings;
    }

    /**
     * Sets beaconPending, the latch for the watch-right pedestrian alert.
     */
    public static boolean setFlagQ(TsManager receiver, boolean value) {
        receiver.beaconPending = value;
        return value;
    }

    public static TsAlerts getAlerts(TsManager receiver) {
        return receiver.alerts;
    }

    /**
     * Sets beaconFlag, the latch for the watch-left pedestrian alert.
     */
    public static boolean setBeaconFlag(TsManager receiver, boolean value) {
        receiver.beaconFlag = value;
        return value;
    }

    public static List getBeaconList(TsManager receiver) {
        return receiver.beaconList;
    }

    public static int getStopAreaCounter(TsManager receiver) {
        return receiver.stopAreaCounter;
    }

    /**
     * Post-increment: returns the count before adding one.
     */
    public static int nextStopAreaCount(TsManager manager) {
        return manager.stopAreaCounter++;
    }

    /**
     * Returns lastAlarmMessage, which processBeacons() compares with alarm_message to hold back
     * repeats.
     */
    public static String getPrevName(TsManager receiver) {
        return receiver.lastAlarmMessage;
    }

    public static boolean isStopAreaPending(TsManager receiver) {
        return receiver.alarmActive;
    }

    public static int getStopAreaIndex(TsManager receiver) {
        return receiver.stopAreaIndex;
    }

    public static MovementAnalyzer getMovementAnalyzer(TsManager receiver) {
        return receiver.movementAnalyzer;
    }

    /**
     * Sets alertPending, the latch for the pedestrian-in-crosswalk alert.
     */
    public static boolean setPendingFlag(TsManager receiver, boolean value) {
        receiver.alertPending = value;
        return value;
    }

    public static String setStopName(TsManager receiver, String value) {
        receiver.detectedName = value;
        return value;
    }

    /**
     * Time in seconds of the last zone alarm emitted by processBeacons().
     */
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
        receiver.stopAreaIndex = value;
        return value;
    }

    public static Activity getActivity(TsManager receiver) {
        return receiver.activity;
    }

    public static boolean setAlarmSent(TsManager receiver, boolean value) {
        receiver.alarmSent = value;
        return value;
    }

    public static boolean setEmergencyActive(TsManager receiver, boolean value) {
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
        receiver.lastAlarmMessage = value;
        return value;
    }

    public static int setStopAreaCounter(TsManager receiver, int value) {
        receiver.stopAreaCounter = value;
        return value;
    }

    /**
     * Resets the evaluator's alarm state only when no alert is marked as sent.
     */
    public void sendAlarmIfNotSent() {
        if (!settings.getBoolean("isAlarmSent")) {
            alertEvaluator.resetAlarmState();
        }
    }

    /**
     * Clears the rail and reversible-lane banners, the arrows, the dark/flash banner and the
     * beacon text, and sets updateAnonymousId true, as updateActiveLane also does when no lane is
     * active.
     */
    public final void resetStopState() {
        try {
            refreshState();
            refreshState();
            listener.onRailRoadDetected(View.GONE);
            listener.onReversibleLaneDetected(View.GONE);
            listener.clearArrows();
            listener.setIntersectionInDarkFlash(View.GONE, "");
            detectedName = "";
            detectedDetails = "";
            listener.onBeaconDetected("", "", "", 0, "");
            settings.putBoolean("updateAnonymousId", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshState() {
    }

    /**
     * Opens the routing agent connection on a background runner. The task stores the connection
     * and reports state changes itself, so the result callback does nothing.
     */
    public void connectRA(Context context) {
        new AsyncTaskRunner().runInBackground(new RoutingAgentTask(), result -> {});
    }
    public SpatData spatData;
    /**
     * Set by RoutingAgentTask as soon as the connection object is built, before the socket
     * connects. notifyDataReady writes to it, and applyMode and onDestroy disconnect it.
     */
    public SocketConnection routingAgentConnection;
    /**
     * Packet template for the location upload. applyMode replaces it and sets the user and packet
     * types; notifyDataReady fills in id, position, speed and heading.
     */
    public PacketData locationData;
    public PacketEncoder packetEncoder;
    public final int[] slotIndexes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public int firstCounter = 0;
    public int secondCounter = 0;
    /**
     * Name of the lane chosen by updateActiveLane, cleared when no lane matches.
     */
    public String activeLaneName = "";
    /**
     * detectedName and detectedDetails are the stop name and previous stop id passed to
     * onBeaconDetected.
     */
    public String detectedName = "";
    public String detectedDetails = "";
    public String lastAlarmMessage = "";
    public String intersectionName = "";
    /**
     * True while a zone beacon is in effect. processBeacons() sets it false at the start of each
     * call and true when a beacon qualifies.
     */
    public boolean enabled = false;
    /**
     * alarmTriggered is set while the user is inside a stop or speed zone. alarmActive is set once
     * the matching alarm has been emitted, so the alarm is not repeated until alarmActive is
     * cleared.
     */
    public boolean alarmTriggered = false;
    public boolean alarmActive = false;
    public long lastAlertTime2 = System.currentTimeMillis() / 1000L;
    public boolean alertPending = false;
    public boolean beaconPending = false;
    public boolean beaconFlag = false;
    public boolean alarmSent = false;
    public boolean emergencyActive = false;
    public boolean flagU = false;
    /**
     * Stays "NA" until the compass reports a heading while CompassEnable is 1.
     */
    public String compassDirection = "NA";
    public int stopAreaCounter = 0;
    /**
     * Last SPaT result from either parser.
     */
    public SpatData currentSpat;
    public MapParser mapParser;
    public final String logTag = TsManager.class.getSimpleName();
    // per-signal countdowns; when one reaches zero a green alert is shown
    public final int[] greenAlertCounters = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public String currentText = "";
    /**
     * Status bytes passed to getSignalLabel for the three groups; a label is produced only when
     * the value is above 0.
     */
    public byte ped = 0;
    public byte overlap = 0;
    public byte overlapPed = 0;

    /**
     * Builds all helpers and inner objects, then starts the tick, so every field the tick reads
     * must be set before the final post. settings comes first because the very next step writes to
     * it and everything after reads it.
     */
    public TsManager(Activity activity, TsManagerListener listener) {
        this.activity = activity;
        this.listener = listener;
        settings = PrefsHelper.initialize(activity);
        // A link left from an earlier start is gone; applyMode connects only from state 0.
        settings.putInt("ts_ra_state", 0);
        alerts = new TsAlerts();
        alertSender = new AlertSender();
        packetEncoder = new PacketEncoder();
        locationData = new PacketData();
        movementAnalyzer = new MovementAnalyzer(activity);
        alertEvaluator = new AlertEvaluator(activity);
        mapParser = new MapParser();
        // Both queues hold at most 100 messages. onSpatReceived uses put, which blocks while the
        // SPaT queue is full until the tick drains it.
        spatQueue = new ArrayBlockingQueue<>(100);
        beaconQueue = new ArrayBlockingQueue<>(100);
        processor = new SpatProcessor();
        mapLoader = new MapLoader();
        beaconLaneTracker = new BeaconLaneTracker();
        callback = new LaneMatcher();
        // ModeTracker and ServiceAreaLocator receive this manager as their listener.
        modeTracker = new ModeTracker(activity, this);
        serviceAreaLocator = new ServiceAreaLocator(activity, this, this);
        timerHandler = new Handler(Looper.getMainLooper());
        // The next tick is posted 100 ms after the current one ends, so the period is 100 ms plus
        // however long oneTickTimer takes. timerHandler.post queues the first tick on the main
        // looper right away.
        timerRunnable = () -> {
            oneTickTimer();
            timerHandler.postDelayed(timerRunnable, 100L);
        };
        timerHandler.post(timerRunnable);
    }

    private void stopCompass() {
        // Unregisters the current sensor object from both sensors; the object is kept until
        // startCompass replaces it.
        if (compassSensor != null) {
            compassSensor.sensorManager.unregisterListener(compassSensor);
        }
    }

    public final void startCompass() {
        // Stopping first unregisters any previous sensor object before a new one registers, so
        // only one receives updates.
        stopCompass();
        compassSensor = new CompassSensor(activity);
        compassSensor.headingListener = getCompassCallback();
        // Accelerometer and magnetometer both feed the same listener at UI rate.
        compassSensor.sensorManager.registerListener(compassSensor, compassSensor.accelerometer, SensorManager.SENSOR_DELAY_UI);
        compassSensor.sensorManager.registerListener(compassSensor, compassSensor.magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    public final void resetState() {
        // Clears the six manager latches in one chained assignment, then the evaluator's alarm
        // state.
        alarmActive = alertPending = beaconPending = beaconFlag = alarmSent = emergencyActive = false;
        alertEvaluator.resetAlarmState();
    }

    public final void onActiveLanesChanged() {
        listener.activeLane(activeLaneName);
    }

    public static boolean setLeftTurnAlerted(TsManager receiver, boolean value) {
        receiver.leftTurnAlerted = value;
        return value;
    }

    /**
     * Whether the user stands inside the zone drawn by the first nodeCount points of the given
     * lane: within the zone radius, or within the lane width (at least 10 m) of one of its points.
     */
    public static boolean checkAlarmZone(TsManager manager, int deviceId, int nodeCount, BeaconSpatData beacon, MapData mapData,
                                         Location user, int lane) {
        // Only the given lane's node points are read. The zone is made of the first nodeCount
        // points, each with its stored lane width when one exists.
        MapData.MapNodePointStruct points = mapData.getMapNodePointStructList().get(lane);
        for (int i = 0; i < nodeCount && i < points.latitudes.size(); i++) {
            Location point = SyriVo.getInstance().createLocation("zone", points.latitudes.get(i), points.longitudes.get(i));
            // A point without a stored width counts as 0, so the 10 m floor applies to it.
            int width = i < points.laneWidths.size() ? points.laneWidths.get(i) : 0;
            // A positive map radius replaces every point's width. Example: radius 0 and width 4
            // give max(4, 10) = 10 m; radius 30 gives 30 m around each point.
            if (user.distanceTo(point) <= Math.max(mapData.getRadius() > 0 ? mapData.getRadius() : width, 10)) {
                return true;
            }
        }
        return false;
    }

    public long lastSpatTime = 0;
    public Object production;

    /**
     * Loads map files into MapData and attaches them to mapDataList entries, using the outer
     * activity, mapParser and movementAnalyzer.
     */
    public class MapLoader {
        // level 1 runs the stored map through three processing passes; level 2 fills in the bearing
        // and distance between each pair of consecutive node points
        public final MapData loadMapData(String mapId, int level) {
            // An empty MapData is returned when no file exists or the file is empty. Any level
            // other than 1 or 2 returns the parsed map unchanged.
            MapData data = new MapData();
            if (SyriVo.getInstance().checkIfMapFileExist(mapId, activity)) {
                File deviceFile = SyriVo.getInstance().getDeviceFile(mapId, activity);
                String json = SyriVo.getInstance().readDataFromFile(deviceFile);
                if (!json.equals("")) {
                    data = mapParser.parse(json);
                }
                // Level 1, used for SPaT intersections, runs geometry passes 1 to 3 in order, each
                // on the result of the previous pass.
                if (level == 1) {
                    MapData firstPass = movementAnalyzer.computeMapNodeGeometry(1, data);
                    MapData secondPass = movementAnalyzer.computeMapNodeGeometry(2, firstPass);
                    data = movementAnalyzer.computeMapNodeGeometry(3, secondPass);
                } else if (level == 2) {
                    try {
                        // Level 2, used for beacon maps, writes into the node lists: for nodes j
                        // and j+1 it stores that segment's bearing and length at index j, so
                        // distances in these maps are segment lengths. Example: three nodes fill
                        // indexes 0 and 1, and the last node keeps its parsed values.
                        for (int i = 0; i < data.getMapNodePointStructList().size(); i++) {
                            int size;
                            try {
                                size = ((MapData.MapNodePointStruct) data.getMapNodePointStructList().get(i)).nodes.size();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A lane whose node list cannot be read is treated as having no
                                // nodes and is skipped.
                                size = 0;
                            }
                            if (size > 1) {
                                for (int j = 0; j <= size - 2; j++) {
                                    try {
                                        MapData.MapNodePointStruct node =
                                                (MapData.MapNodePointStruct) data.getMapNodePointStructList().get(i);
                                        Location start = SyriVo.getInstance()
                                                .createLocation("0", node.latitudes.get(j), node.longitudes.get(j));
                                        Location end = SyriVo.getInstance()
                                                .createLocation("1", node.latitudes.get(j + 1), node.longitudes.get(j + 1));
                                        float bearingTo = start.bearingTo(end);
                                        float distanceTo = start.distanceTo(end);
                                        // Casting truncates, so a 12.9 m segment is stored as 12.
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

        /**
         * Loads a device's map into its mapDataList entry. With compareTimeStamp, a stored file
         * whose time stamp differs from the server's starts a new download instead; a file that
         * cannot be read as JSON skips that check and is loaded as is. Only an entry without
         * MapData yet is filled, at level 1 or 2 according to isLevel1, and its status becomes 1.
         */
        public void checkAndLoadMap(long deviceId, long timeStamp, boolean compareTimeStamp, boolean countTry) {
            try {
                if (compareTimeStamp) {
                    File deviceFile = SyriVo.getInstance().getDeviceFile("" + deviceId, activity);
                    String json = SyriVo.getInstance().readDataFromFile(deviceFile);
                    try {
                        // a stored map with another time stamp is out of date and is requested again
                        if (new JSONObject(json).getJSONObject("ConnectedVehicles").getLong("TimeStamp") != timeStamp) {
                            MAP(String.valueOf(deviceId));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // When no entry exists, for example because the device was pruned in the meantime,
                // nothing is loaded, though the file stays on disk.
                int findIndex = SyriVo.getInstance().findIndex(0, mapDataList, deviceId);
                if (findIndex != -1 && mapDataList.get(findIndex).mapData == null) {
                    MapData data = mapDataList.get(findIndex).isLevel1
                            ? mapLoader.loadMapData(String.valueOf(deviceId), 1)
                            : mapLoader.loadMapData(String.valueOf(deviceId), 2);
                    mapDataList.get(findIndex).mapData = data;
                    mapDataList.get(findIndex).status = 1;
                    if (countTry) {
                        MapFileStatus mapFileStatus = mapDataList.get(findIndex);
                        if (mapFileStatus.tries <= mapFileStatus.totalTries) {
                            mapFileStatus.tries = mapFileStatus.tries + 1;
                        }
                        // fileTimeStatus 4 marks a counted try; preLoadMapData only re-requests a
                        // loaded map whose entry carries 4.
                        mapFileStatus.fileTimeStatus = 4;
                    } else {
                        // A load without a counted try marks fileTimeStatus 3, which
                        // preLoadMapData never requests again.
                        mapDataList.get(findIndex).fileTimeStatus = 3;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the signal state of the active lane and does the SPaT work: parsing, counting down,
     * filtering, lane choice, arrow drawing and the signal alerts. Its three SignalGroupState
     * fields are filled by updateActiveLane, or by the demo path in processQueue, and read by
     * updateArrows, the alert checks and showDebugCounterData.
     */
    public class SpatProcessor {
        public MapData mapData = new MapData();
        public final short[] pc = new short[16];
        public final short[] oc = new short[16];
        public final short[] pcw = new short[16];
        /**
         * The three signal groups of the active lane, chosen by each signal's groupType 1, 2 or 3.
         * Phase -1 marks a group that is not in use.
         */
        public final SignalGroupState firstGroup = new SignalGroupState();
        public final SignalGroupState groupState2 = new SignalGroupState();
        public final SignalGroupState groupState3 = new SignalGroupState();
        /**
         * Counted down once a second by filterSpatArray; reaching 0 clears alertShownToolTip and
         * alertHoldDistance.
         */
        public int alertHoldCount = 0;
        public float alertHoldDistance = 0.0F;
        public int currentBestMatchRouteIndex = -1;
        /**
         * Index into spatDataList of the entry the lane and alerts refer to, or -1 when there is
         * none. Most readers check it against the list size, because the list can shrink or be
         * reordered in between.
         */
        public int spatIndex = -1;
        public int mapDeviceID = -1;
        public boolean alertShownToolTip = false;
        public boolean isEnable = false;
        public MapLaneConnectionData mapLaneConnectionData = null;

        /**
         * Shows the counter labels of the three groups when at least one label is non-blank. It
         * takes the processor as an argument because it is static.
         */
        public static void showDebugCounterData(SpatProcessor processor) {
            try {
                int index = processor.spatIndex;
                if (index >= 0 && index < processor.outer().spatDataList.size()) {
                    SpatData spatData = processor.outer().spatDataList.get(index);
                    String countTextPhase = processor.getSignalLabel(spatData, processor.firstGroup,
                            processor.outer().ped);
                    String countTextOverlap = processor.getSignalLabel(spatData, processor.groupState2,
                            processor.outer().overlap);
                    String countTextPed = processor.getSignalLabel(spatData, processor.groupState3,
                            processor.outer().overlapPed);
                    if (countTextPhase.trim().length() > 0 || countTextOverlap.trim().length() > 0
                            || countTextPed.trim().length() > 0) {
                        processor.outer().listener
                                .showCounter(new String[]{countTextPhase, countTextOverlap, countTextPed});
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Makes sure a device has a mapDataList entry and that its map is on the way. A new entry
         * goes to status 0, then either the stored file's time stamp is checked (MAPTime) or the
         * file is downloaded (MAP). A waiting entry (status 0, no map) is left alone, which keeps
         * the call made for every incoming message from sending duplicate requests. z picks level
         * 1 for SPaT and level 2 for beacons.
         */
        public void preLoadMapData(final int deviceId, final boolean z) {
            try {
                if (mapDataList.size() == 0) {
                    MapFileStatus mapFileStatus = new MapFileStatus();
                    mapFileStatus.status = 2;
                    mapFileStatus.deviceID = deviceId;
                    mapFileStatus.isLevel1 = z;
                    mapFileStatus.mapData = null;
                    mapDataList.add(mapFileStatus);
                    if (SyriVo.getInstance().checkIfMapFileExist(String.valueOf(deviceId), activity)) {
                        mapFileStatus.status = 0;
                        MAPTime(String.valueOf(deviceId));
                        return;
                    }
                    mapFileStatus.status = 0;
                    MAP(String.valueOf(deviceId));
                } else {
                    int findIndex = SyriVo.getInstance().findIndex(0, mapDataList, deviceId);
                    if (findIndex == -1) {
                        MapFileStatus mapFileStatus2 = new MapFileStatus();
                        mapFileStatus2.status = 2;
                        mapFileStatus2.deviceID = deviceId;
                        mapFileStatus2.isLevel1 = z;
                        mapFileStatus2.mapData = null;
                        mapDataList.add(mapFileStatus2);
                        if (SyriVo.getInstance().checkIfMapFileExist(String.valueOf(deviceId), activity)) {
                            mapFileStatus2.status = 0;
                            MAPTime(String.valueOf(deviceId));
                            return;
                        }
                        mapFileStatus2.status = 0;
                        MAP(String.valueOf(deviceId));
                    } else if (mapDataList.get(findIndex).mapData != null) {
                        // A loaded map marked 4 is checked again, through MAPTime, while tries is
                        // at most totalTries and its status is not 0.
                        if (mapDataList.get(findIndex).fileTimeStatus == 4 && mapDataList.get(findIndex).status != 0 && mapDataList.get(findIndex).tries <= mapDataList.get(findIndex).totalTries) {
                            MAPTime(String.valueOf(deviceId));
                        }
                    } else if (mapDataList.get(findIndex).status == 2 && mapDataList.get(findIndex).tries <= mapDataList.get(findIndex).totalTries) {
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

        /**
         * Runs every tick. While spatDataList is empty nothing happens, including the green
         * countdowns below.
         */
        public void updateCounters() {
            try {
                if (spatDataList.size() > 0) {
                    for (int i = 0; i < spatDataList.size(); i++) {
                        SpatData spatData = spatDataList.get(i);
                        // only the counters whose running bit is set are counted down
                        if (spatData.getPhaseCounter() != null && spatData.getPhaseCounter().length > 0) {
                            for (int j = 0; j < spatData.getPhaseCounter().length; j++) {
                                if (spatData.getPhaseCounter()[j] > 0) {
                                    // Bit j of the running mask gates counter j; a mask of 5, for
                                    // example, lets counters 0 and 2 drop by one and leaves the
                                    // rest alone.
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
                        spatDataList.set(i, spatData);
                    }
                    // A positive green countdown drops by one per tick. The tick that brings it to
                    // 0 shows the green alert once; after that it stays at 0.
                    for (int i = 0; i < 16; i++) {
                        if (greenAlertCounters[i] > 0) {
                            greenAlertCounters[i]--;
                            if (greenAlertCounters[i] == 0) {
                                alerts.set(3, activity.getString(R.string.green));
                                listener.showAlertOrAlarm(alerts);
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

        /**
         * Once-a-second SPaT upkeep: ages the alert hold, annotates entries for the debug view,
         * takes the demo shortcut, prunes one stale entry, sorts by distance, and finally updates
         * the lane view or, in modes 1 and 8, the pedestrian view.
         */
        public void filterSpatArray() {
            try {
                if (alertHoldCount > 0) {
                    alertHoldCount--;
                    if (alertHoldCount == 0) {
                        alertShownToolTip = false;
                        alertHoldDistance = 0.0F;
                    }
                }
                // Debug distances are measured from the stored ts_lat and ts_lng rather than from
                // location.
                if (settings.getBoolean("DebugEnabled")) {
                    Location location = SyriVo.getInstance()
                            .createLocation("my_loc", settings.getFloat("ts_lat"), settings.getFloat("ts_lng"));
                    if (beaconList.size() > 0) {
                        // Each beacon gets the status and fileTimeStatus of its map entry (0 and 0
                        // when there is none) and its distance from the user, before the whole
                        // list goes to the listener.
                        for (int i = 0; i < beaconList.size(); i++) {
                            float distanceTo = location.distanceTo(SyriVo.getInstance()
                                    .createLocation("beacon_loc", beaconList.get(i).getBeaconLatitude(),
                                    beaconList.get(i).getBeaconLongitude()));
                            int fileStatus = 0;
                            int fileTimeStatus = 0;
                            for (int j = 0; j < mapDataList.size(); j++) {
                                if (mapDataList.get(j).deviceID == beaconList.get(i).getBeaconDeviceID()) {
                                    fileStatus = mapDataList.get(j).status;
                                    fileTimeStatus = mapDataList.get(j).fileTimeStatus;
                                    break;
                                }
                            }
                            BeaconSpatData beaconSpatData = beaconList.get(i);
                            beaconSpatData.setFileStatus(fileStatus);
                            beaconSpatData.setFileTimeStatus(fileTimeStatus);
                            beaconSpatData.setMyDistanceFromBeacon(distanceTo);
                            beaconList.set(i, beaconSpatData);
                        }
                        listener.onBeaconSpatArrayReceived(beaconList);
                    }
                    if (spatDataList.size() > 0) {
                        // SPaT entries are annotated the same way, with their device's map status
                        // and distance.
                        for (int i = 0; i < spatDataList.size(); i++) {
                            float distanceTo = location.distanceTo(SyriVo.getInstance()
                                    .createLocation("spat_loc", spatDataList.get(i).getSpatLatitude(),
                                    spatDataList.get(i).getSpatLongitude()));
                            int fileStatus = 0;
                            int fileTimeStatus = 0;
                            for (int j = 0; j < mapDataList.size(); j++) {
                                if (mapDataList.get(j).deviceID == spatDataList.get(i).getSpatDeviceID()) {
                                    fileStatus = mapDataList.get(j).status;
                                    fileTimeStatus = mapDataList.get(j).fileTimeStatus;
                                    break;
                                }
                            }
                            SpatData spatData = spatDataList.get(i);
                            spatData.setFileStatus(fileStatus);
                            spatData.setFileTimeStatus(fileTimeStatus);
                            spatData.setMyDistanceFromDevice(distanceTo);
                            spatDataList.set(i, spatData);
                        }
                        listener.onSpatArrayReceived(spatDataList);
                    }
                }
                // While demo mode is on and an entry with one of the listed device IDs exists,
                // that entry becomes active and the method returns early, skipping stale pruning,
                // sorting and lane or pedestrian updates. With no match, spatIndex is
                // reset to -1 and processing continues.
                if (settings.getBoolean("DemoEnabled")) {
                    int demoIndex = -1;
                    for (int i = 0; i < spatDataList.size(); i++) {
                        if (settings.getBoolean("DemoEnabled") && (spatDataList.get(i).getSpatDeviceID() == 1086
                                || spatDataList.get(i).getSpatDeviceID() == 63)) {
                            demoIndex = i;
                            break;
                        }
                    }
                    spatIndex = demoIndex;
                    if (demoIndex != -1) {
                        checkGreenPrompt(6);
                        return;
                    }
                }

                //Remove old Spat data after approx 2 min
                long timestampNow = System.currentTimeMillis() - 120000L;
                // At most one stale entry is removed per call, together with its map entry, and
                // the loop stops right after. This keeps the index-based removal from disturbing
                // the iterator. Example: three entries older than 2 minutes take three calls,
                // about three seconds, to clear.
                if (spatDataList.size() > 0) {
                    int i = 0;
                    Iterator<SpatData> iterator = spatDataList.iterator();
                    while (iterator.hasNext()) {
                        if (spatDataList.get(i).getTimeInMilliSeconds() < timestampNow) {
                            // Delete entry from map File array
                            try {
                                if (mapDataList.size() > 0) {
                                    for (int j = 0; j < mapDataList.size(); j++) {
                                        if (mapDataList.get(j).deviceID == spatDataList.get(i).getSpatDeviceID()) {
                                            mapDataList.remove(j);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(logTag, "filterSpatArray traverse mapFileStatusArrayList Error: " + e.toString());
                            }

                            spatDataList.remove(i);
                            break;
                        }

                        iterator.next();
                        i++;
                    }
                }
                if (spatDataList.size() > 1) {
                    // Sorted nearest first by getDistance, so findNearestSpat and updateActiveLane
                    // see the closest intersections first.
                    Collections.sort(spatDataList, (a, b) -> Double.compare(a.getDistance(), b.getDistance()));
                }

                // Modes 1 and 8 get the pedestrian view and lose the lanes debug data; every other
                // mode updates the active lane.
                if (settings.getInt("selected_mode_type") != 1 && settings.getInt("selected_mode_type") != 8) {
                    updateActiveLane();
                } else {
                    listener.clearLanesDebugData();
                    updatePedestrianStatus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns {index, device id} of the first entry in list order that is under 500 m away, or
         * {-1, -1}. After filterSpatArray's sort, that entry is the nearest.
         */
        public final int[] findNearestSpat() {
            if (spatDataList.size() < 1) {
                return new int[]{-1, -1};
            }
            for (int i = 0; i < spatDataList.size(); i++) {
                SpatData spatData = spatDataList.get(i);
                if (spatData.getDistance() < 500.0) {
                    return new int[]{i, spatData.getSpatDeviceID()};
                }
            }
            return new int[]{-1, -1};
        }
        /**
         * Counter copies from the previous checkGreenPrompt call, used to detect when a red
         * counter crosses a whole second.
         */
        public final short[] phaseCounters = new short[16];
        public final short[] overlapCounters = new short[16];
        public final short[] pedCounters = new short[16];
        /**
         * changeCount is set to 6 when the bearing lock in updateActiveLane engages.
         */
        public int changeCount = 0;
        /**
         * activePhase from the previous updateActiveLane call; arrows are redrawn only when it
         * changes.
         */
        public int lastIndex = -1;

        /**
         * Id of the connecting lane chosen by updateActiveLane, or -1 when none. processQueue
         * skips drawing arrows while it is -1.
         */
        public int activeLaneId = -1;

        /**
         * Refreshes the nearest intersection's name, the debug pedestrian counters and the walk
         * countdown, and raises the 30-second and stop alerts. Any exception, including one from
         * an empty counter label, is printed and ends the update early. A bucket label such as
         * "20+" counts as its number.
         */
        public final void updatePedestrianStatus() {
            try {
                movementAnalyzer.updateMovementStates(spatDataList);
                // Without an entry under 500 m, the debug text is cleared and nothing else
                // changes.
                int index = findNearestSpat()[0];
                if (index < 0) {
                    listener.updatePedStatus("", settings.getBoolean("DebugEnabled"));
                    return;
                }
                // The nearest device's map must be loaded; until it is, the update stops here
                // without clearing anything.
                MapData nearestMapData = findMapData(findNearestSpat()[1]);
                if (nearestMapData == null) {
                    return;
                }
                // Stores the map's pedestrian stop area as JSON for other readers of
                // ped_stop_json.
                settings.putString("ped_stop_json", nearestMapData.getPedStopArea());
                if (settings.getBoolean("DemoEnabled")) {
                    intersectionName = activity.getString(R.string.demo_mode);
                    intersectionName = intersectionName.toUpperCase();
                } else {
                    intersectionName = nearestMapData.getMapIntersectionName();
                }
                listener.activeIntersection(intersectionName);
                String pedData = "";
                short[] ped = spatDataList.get(index).getPedCounter();
                // Full messages carry 16 pedestrian counters and show P2, P4, P6 and P8; the
                // compact format carries 4 and shows P1 to P4.
                if (ped.length == 16) {
                    pedData = "P2:" + ped[1] + ",P4:" + ped[3] + ",P6:" + ped[5] + ",P8:" + ped[7];
                } else {
                    pedData = "P1:" + ped[0] + ",P2:" + ped[1] + ",P3:" + ped[2] + ",P4:" + ped[3];
                }
                listener.updatePedStatus(pedData, settings.getBoolean("DebugEnabled"));
                int fontSize = activity.getResources().getDimensionPixelSize(R.dimen.textSizeXLarge_28);
                // The walk counter is shown only in modes 1 and 8, with the compass on and
                // PedPhase set. PedPhase picks the signal whose counter label is shown.
                if (settings.getInt("selected_mode_type") == 1 || settings.getInt("selected_mode_type") == 8) {
                    if (settings.getInt("CompassEnable") == 1) {
                        if (settings.getInt("PedPhase") != 0) {
                            String counterLabel = getCounterLabel(spatDataList.get(index), settings.getInt("PedPhase"));
                            Spannable spannableText = new SpannableString(counterLabel);
                            spannableText.setSpan(new AbsoluteSizeSpan(fontSize), 0, counterLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (counterLabel.equalsIgnoreCase("")) {
                                listener.updatePedCounter(View.VISIBLE, "");
                            } else {
                                listener.updatePedCounter(View.VISIBLE, counterLabel);
                            }
                            // The alerts and the counter apply only while the stored crossing
                            // direction equals the current compass direction.
                            if (settings.getString("direction").equals(compassDirection)) {
                                // Each alert fires only on the message where the counter label
                                // changes from previousCounterLabel. The
                                // 30-second alert fires when the counter reaches 30. The stop
                                // alert fires when the counter falls from 10 or more into 1 to 9,
                                // e.g. from 10 to 9 but not from 9 to 8.
                                if (labelSeconds(counterLabel) == 30 && labelSeconds(previousCounterLabel) != labelSeconds(counterLabel)) {
                                    alerts.set(3, counterLabel + " seconds remaining to walk");
                                    listener.showAlertOrAlarm(alerts);
                                    settings.putBoolean("isAlarmSent", true);
                                    settings.putInt("alarm_type", 3);
                                }
                                if (labelSeconds(counterLabel) > 0 && labelSeconds(counterLabel) < 10 && labelSeconds(previousCounterLabel) != labelSeconds(counterLabel) && labelSeconds(previousCounterLabel) >= 10) {
                                    alerts.set(3, settings.getString("PedStopMessage"));
                                    listener.showAlertOrAlarm(alerts);
                                    settings.putBoolean("isAlarmSent", true);
                                    settings.putInt("alarm_type", 3);
                                }
                            } else {
                                listener.updatePedCounter(View.GONE, "");
                            }
                            // When the direction matches, an empty label makes labelSeconds above
                            // throw, so the previous value is kept.
                            previousCounterLabel = counterLabel;
                        } else {
                            listener.updatePedCounter(View.GONE, "");
                        }
                    } else {
                        listener.updatePedCounter(View.GONE, "");
                    }
                } else {
                    listener.updatePedCounter(View.GONE, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Draws the arrows for the three groups of the active lane from the entry at spatIndex. A
         * dark intersection (no red bit and a 261-byte message) or one in flash (status value 4 or
         * 128) gets a banner instead, and every group is marked inactive. Otherwise each group's
         * light is looked up by its phase, matched against the colors the group cares about, and
         * turned into an arrow code.
         */
        public void updateArrows() {
            if (activeLaneIndex > -1) {
                try {
                    int index = spatIndex;
                    if (index >= 0) {
                        if (spatDataList.size() >= 1) {
                            if (index < spatDataList.size()) {
                                SpatData data = spatDataList.get(index);
                                boolean isDark = false;
                                boolean isFlash = false;
                                if (data.getSpatPhaseStatusRed() == 0 && data.getSpatLength() == 261) {
                                    isDark = true;
                                }

                                if (data.getIntersectionStatus() > 0) {
                                    // Flash is status bit value 4 or 128. The compact format
                                    // always stores status 0, so it never reaches this.
                                    isFlash = (data.getIntersectionStatus() & 4) == 4;
                                    if ((data.getIntersectionStatus() & 128) == 128) {
                                        isFlash = true;
                                    }
                                }

                                if (!isDark && !isFlash) {
                                    listener.setIntersectionInDarkFlash(View.GONE, "");
                                    boolean[] isMyLight = new boolean[]{false, false, false};
                                    byte[] arrowCodes = new byte[]{0, 0, 0};
                                    int[] arrowTypes = new int[]{0, 0, 0};
                                    int phase = -1;
                                    int myCounter = 0;
                                    int mySignalGroup = 0;
                                    int mySignalRYG = 0;
                                    // index of the group whose signal group is 2
                                    int signalGroup2Index = -1;
                                    int myTurnFlag = 0;
                                    int redLight;
                                    int yellowLight;
                                    int greenLight;
                                    int phaseVal;
                                    short mask;
                                    int i;
                                    // Copies one group's fields into locals so the three groups
                                    // share the code below.
                                    for (int groupIndex = 0; groupIndex < 3; ++groupIndex) {
                                        switch (groupIndex) {
                                            case 0:
                                                phase = firstGroup.phase;
                                                mySignalGroup = firstGroup.signalGroup;
                                                mySignalRYG = firstGroup.signalRYG;
                                                myCounter = firstGroup.counter;
                                                myTurnFlag = firstGroup.turnFlag;
                                                break;
                                            case 1:
                                                phase = groupState2.phase;
                                                mySignalGroup = groupState2.signalGroup;
                                                mySignalRYG = groupState2.signalRYG;
                                                myCounter = groupState2.counter;
                                                myTurnFlag = groupState2.turnFlag;
                                                break;
                                            case 2:
                                                phase = groupState3.phase;
                                                mySignalGroup = groupState3.signalGroup;
                                                mySignalRYG = groupState3.signalRYG;
                                                myCounter = groupState3.counter;
                                                myTurnFlag = groupState3.turnFlag;
                                        }

                                        if (phase >= 1) {
                                            i = 0;

                                            // Releases the walk latch of every phase whose walk
                                            // bit is off. Full messages read walk status from one
                                            // byte and compact ones from four bits, so phases 9 to
                                            // 16 (5 to 16 for compact) are always released.
                                            for (mask = 1; i < 16; ++i) {
                                                if ((mask & data.getPedStatusWalks()) == 0) {
                                                    laneIndexes[i] = -1;
                                                }

                                                mask = (short) (mask << 1);
                                            }

                                            if (isWithin(phase, 1, 16)) {
                                                // signal phase status
                                                phaseVal = phase - 1;
                                                // Phases 1 to 16 read the phase status masks at bit
                                                // phase-1; phase 6, for example, uses bit 5, mask
                                                // 32.
                                                mask = (short) (1 << phaseVal);
                                                redLight = data.getSpatPhaseStatusRed() & mask;
                                                yellowLight = data.getSpatPhaseStatusYellow() & mask;
                                                greenLight = data.getSpatPhaseStatusGreen() & mask;
                                                // The first green with a positive counter and walk
                                                // on latches the counter in laneIndexes, re-sends
                                                // the alerts object as it stands and stores
                                                // alarm_type 3. While the latch is positive, the
                                                // light is drawn red instead of green.
                                                if (greenLight > 0 && myCounter > 0 && (mask & data.getPedStatusWalks()) > 0) {
                                                    if (laneIndexes[phaseVal] == -1) {
                                                        laneIndexes[phaseVal] = myCounter;
                                                        listener.showAlertOrAlarm(alerts);
                                                        settings.putBoolean("isAlarmSent", true);
                                                        settings.putInt("alarm_type", 3);
                                                    }
                                                    if (laneIndexes[phaseVal] > 0) {
                                                        redLight = mask;
                                                        greenLight = 0;
                                                    }
                                                }
                                            } else if (isWithin(phase, 17, 32)) {
                                                // overlap status
                                                if (phase - 16 <= data.getOverlapCounter().length) {
                                                    mask = (short) (1 << phase - 17);
                                                } else {
                                                    continue;
                                                }
                                                redLight = data.getOverlapStatusRed() & mask;
                                                yellowLight = data.getOverlapStatusYellow() & mask;
                                                greenLight = data.getOverlapStatusGreen() & mask;
                                                resetFlags();
                                            } else if (isWithin(phase, 33, 36)) {
                                                // pedestrian status
                                                mask = (short) (1 << phase - 33);
                                                redLight = data.getPedStatusDontWalk() & mask;
                                                yellowLight = data.getPedStatusPedClear() & mask;
                                                greenLight = data.getPedStatusWalks() & mask;
                                                resetFlags();
                                            } else {
                                                resetFlags();
                                                // Any other phase skips the group without changing
                                                // its arrow.
                                                continue;
                                            }

                                            String debugSt = ", Phase: " + phase + ", mySignalGroup: " + mySignalGroup + ", mySignalRYG: " + mySignalRYG + ", RedLight: " + redLight + ", yellowLight: " + yellowLight + ", greenLight: " + greenLight;
                                            Log.e("DeviceId" + data.getSpatDeviceID(), debugSt);
                                            // signalRYG selects which lit colors belong to this
                                            // group: bit value 1 red, 2 yellow, 4 green. Example:
                                            // 7 accepts any color, 4 only green.
                                            if ((mySignalRYG & 1) == 1 && redLight > 0) {
                                                isMyLight[groupIndex] = true;
                                            }

                                            if ((mySignalRYG & 2) == 2 && yellowLight > 0) {
                                                isMyLight[groupIndex] = true;
                                            }

                                            if ((mySignalRYG & 4) == 4 && greenLight > 0) {
                                                isMyLight[groupIndex] = true;
                                            }

                                            if (isMyLight[groupIndex]) {
                                                i = 0;
                                                // A turnFlag with bit 0 set picks the alternate
                                                // arrow code, which in most cases is the plain code
                                                // plus one.
                                                if ((myTurnFlag & 1) == 1 || (myTurnFlag & 3) == 3) {
                                                    phaseVal = 1;
                                                } else {
                                                    phaseVal = 0;
                                                }

                                                // Arrow codes per signal group and color are the
                                                // values showArrows receives. Groups 1, 2, 4 and 6
                                                // share codes for some colors, and group 4 also
                                                // records arrowType 1, 3 or 2 for red, yellow or
                                                // green.
                                                switch (mySignalGroup) {
                                                    case 1:
                                                        if (redLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 4 : 3);
                                                        } else if (yellowLight > 0) {
                                                            if (phaseVal != 0) {
                                                                i = 6;
                                                            } else {
                                                                i = 5;
                                                            }

                                                            arrowCodes[groupIndex] = (byte) i;
                                                        } else if (greenLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 20 : 19);
                                                        }
                                                        break;
                                                    case 2:
                                                        if (redLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 4 : 3);
                                                        } else if (yellowLight > 0) {
                                                            if (phaseVal != 0) {
                                                                i = 6;
                                                            } else {
                                                                i = 5;
                                                            }

                                                            arrowCodes[groupIndex] = (byte) i;
                                                        } else if (greenLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 2 : 1);
                                                        }
                                                        // Remembers which slot holds a signal-group-2 light,
                                                        // whatever its color, for the override further
                                                        // below.
                                                        signalGroup2Index = groupIndex;
                                                        break;
                                                    case 3:
                                                        if (redLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 16 : 15);
                                                        } else if (yellowLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 18 : 17);
                                                        } else if (greenLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 14 : 13);
                                                        }
                                                        break;
                                                    case 4:
                                                        if (redLight > 0) {
                                                            arrowTypes[groupIndex] = 1;
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 22 : 21);
                                                        } else if (yellowLight > 0) {
                                                            arrowTypes[groupIndex] = 3;
                                                            if (phaseVal != 0) {
                                                                i = 6;
                                                            } else {
                                                                i = 5;
                                                            }

                                                            arrowCodes[groupIndex] = (byte) i;
                                                        } else if (greenLight > 0) {
                                                            arrowTypes[groupIndex] = 2;
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 20 : 19);
                                                        }
                                                        break;
                                                    case 5:
                                                        if (redLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 10 : 9);
                                                        } else if (yellowLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 12 : 11);
                                                        } else if (greenLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 8 : 7);
                                                        }
                                                        break;
                                                    case 6:
                                                        if (redLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 4 : 3);
                                                        } else if (yellowLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 20 : 19);
                                                        } else if (greenLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 2 : 1);
                                                        }
                                                }
                                            }
                                            // Groups with phase 1 or more go on to the next group
                                            // here, so only groups whose phase is below 1 reach
                                            // the hide step.
                                            continue;
                                        }

                                        // A group without a phase has its stored arrow code
                                        // cleared and its arrow hidden: slot 0 hides arrow 2, slot
                                        // 1 arrow 1, slot 2 arrow 3.
                                        switch (groupIndex) {
                                            case 0:
                                                arrowCode1 = 0;
                                                listener.hideArrows(2);
                                                break;
                                            case 1:
                                                arrowCode2 = 0;
                                                listener.hideArrows(1);
                                                break;
                                            case 2:
                                                arrowCode3 = 0;
                                                listener.hideArrows(3);
                                        }

                                        resetFlags();
                                    }

                                    // When slot 1 shows code 1 or 2 with its own light, slot 0 is
                                    // blanked.
                                    if ((arrowCodes[1] == 1 || arrowCodes[1] == 2) && isMyLight[1]) {
                                        arrowCodes[0] = 0;
                                        isMyLight[0] = false;
                                    }

                                    if (isMyLight[0]) {
                                        // When slot 0 shows code 19 or 20, a later slot holding a
                                        // signal-group-2 light is blanked.
                                        if ((arrowCodes[0] == 20 || arrowCodes[0] == 19) && signalGroup2Index > 0) {
                                            arrowCodes[signalGroup2Index] = 0;
                                            isMyLight[signalGroup2Index] = false;
                                        }
                                    }

                                    // Results are written back, so getSignalLabel only labels
                                    // groups whose own light is lit.
                                    firstGroup.isActive = isMyLight[0];
                                    firstGroup.arrowType = arrowTypes[0];
                                    groupState2.isActive = isMyLight[1];
                                    groupState2.arrowType = arrowTypes[1];
                                    groupState3.isActive = isMyLight[2];
                                    groupState3.arrowType = arrowTypes[2];
                                    data.getSpatDeviceID();
                                    arrowCode1 = arrowCodes[0];
                                    arrowCode2 = arrowCodes[1];
                                    arrowCode3 = arrowCodes[2];
                                    listener.showArrows(arrowCodes);
                                    // Preemption is checked only on this drawing path, never while
                                    // the intersection is dark or in flash.
                                    handleIntersectionInPreempt(data);
                                } else {
                                    firstGroup.isActive = false;
                                    groupState2.isActive = false;
                                    groupState3.isActive = false;
                                    // Dark takes precedence over flash when both hold.
                                    if (isDark) {
                                        listener.clearArrows();
                                        listener.setIntersectionInDarkFlash(View.VISIBLE, activity.getString(R.string.intersection_in_dark));
                                    } else {
                                        listener.clearArrows();
                                        listener.setIntersectionInDarkFlash(View.VISIBLE, activity.getString(R.string.intersection_in_flash));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Drains every queued SPaT message on each tick. Each message makes sure its map is
         * requested, replaces the device's existing entry or is appended, and updates the message
         * and missed-packet counts. Outside modes 1 and 8, the active lane is then chosen and
         * arrows drawn; in modes 1 and 8 the pedestrian view is refreshed instead. A null message
         * or device id -1 ends the drain and leaves the rest queued.
         */
        public static void processQueue(SpatProcessor process) {
            SpatData data = null;
            try {
                while (process.outer().spatQueue.size() > 0) {
                    try {
                        data = process.outer().spatQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (data == null || data.getSpatDeviceID() == -1) {
                        break;
                    }

                    // true requests level 1 geometry for SPaT maps.
                    process.preLoadMapData(data.getSpatDeviceID(), true);
                    if (process.outer().spatDataList.size() > 0) {
                        int index = SyriVo.getInstance().findIndex(1, process.outer().spatDataList, data.getSpatDeviceID());
                        if (index != -1) {
                            TsManager manager = process.outer();
                            int difference = data.getSpatMsgCounterInt() - process.outer().spatDataList.get(index).getSpatMsgCounterInt();
                            // the message counter wraps around at 256
                            if (difference < 0) {
                                difference += 256;
                            }
                            try {
                                // Counts only messages that replace an existing entry, so a
                                // device's first message is not counted.
                                int messageCount = ++manager.lastAlertType;
                                // Example: previous counter 250 and new 3 give -247+256 = 9, so 8
                                // are counted as missed. A gap of 1, or between 127 and 129, adds
                                // nothing; a gap above 129 adds its excess over 129, so 200 adds
                                // 71.
                                if (difference < 127 && difference > 1) {
                                    manager.missedPacketCount += (short) (difference - 1);
                                } else if (difference > 129) {
                                    manager.missedPacketCount += (short) (difference - 129);
                                }

                                manager.listener.onMessageCountUpdate(messageCount);
                                manager.listener.onMissedPacketCountUpdate(manager.missedPacketCount);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The new message takes over the previous entry's movement state
                            // before replacing it in the list.
                            data.setMovementState(process.outer().spatDataList.get(index).getMovementState());
                            process.outer().spatDataList.set(index, data);
                        } else {
                            process.outer().spatDataList.add(data);
                        }
                    } else {
                        process.outer().spatDataList.add(data);
                    }

                    if (process.outer().settings.getInt("selected_mode_type") != 1 && process.outer().settings.getInt("selected_mode_type") != 8) {
                        // In demo mode a listed demo device overrides lane matching. Its groups
                        // are fixed: group 1 is phase 1 on signal group 2, group 2 is unused,
                        // group 3 is phase 6 on signal group 3, and all colors are accepted.
                        // activeLaneIndex becomes 6 and spatIndex points at that entry.
                        if (process.outer().settings.getBoolean("DemoEnabled")) {
                            // look for one of the demo intersections
                            int demoIndex = 0;
                            while (true) {
                                if (demoIndex >= process.outer().spatDataList.size()) {
                                    demoIndex = -1;
                                    break;
                                }
                                if (process.outer().settings.getBoolean("DemoEnabled") && (process.outer().spatDataList.get(demoIndex).getSpatDeviceID()
                                        == 1086 || process.outer().spatDataList.get(demoIndex).getSpatDeviceID() == 63)) {
                                    break;
                                }
                                demoIndex++;
                            }
                            if (demoIndex <= -1) {
                                process.updateActiveLane();
                                // Without an active lane the message is done; arrows are drawn
                                // only once a lane is known.
                                if (process.activeLaneId <= -1)
                                    continue;
                            } else {
                                TsManager manager = process.outer();
                                manager.activeLaneIndex = 6;
                                SignalGroupState first = process.firstGroup;
                                first.phase = 1;
                                first.signalGroup = 2;
                                first.signalRYG = 7;
                                SignalGroupState second = process.groupState2;
                                second.phase = -1;
                                second.signalGroup = -1;
                                second.signalRYG = -1;
                                SignalGroupState third = process.groupState3;
                                third.phase = 6;
                                third.signalGroup = 3;
                                third.signalRYG = 7;
                                process.spatIndex = demoIndex;
                                manager.onActiveLanesChanged();
                            }
                        } else {
                            process.updateActiveLane();
                            if (process.activeLaneId <= -1)
                                continue;
                        }
                        process.updateArrows();
                        continue;
                    }
                    // Modes 1 and 8 hide the lane debug data and the preempt banner before the
                    // pedestrian update.
                    process.outer().listener.clearLanesDebugData();
                    process.outer().listener.setIntersectionInPreempt(View.GONE, "");
                    process.updatePedestrianStatus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        /**
         * Map of the intersection updateActiveLane is working on. It is reloaded, and the bearing
         * tracking reset, whenever the chosen entry's device differs.
         */
        public MapData map = new MapData();

        public final short[] phaseStatusGreen = new short[16];
        public final short[] overlapStatusGreen = new short[16];
        public final short[] phaseStatusYellow = new short[16];
        /**
         * averageBearing holds the previous bearing to the intersection. bearingFixed locks lane
         * matching for the intersection once that bearing swings by more than 120 degrees.
         */
        public float averageBearing = 0.0F;
        public boolean bearingFixed = false;
        /**
         * Lane kept between calls so that a close runner-up does not flip the choice; dropped when
         * the intersection changes.
         */
        public LaneCandidate lastLaneMatch = null;

        /**
         * Raises the red-light alarm for one group; lane here is the group's phase number. It
         * returns early, clearing alarmActive, in modes 1 and 8, when the mode's red-light switch
         * is off, below the speed threshold, when an index is out of range, or when the heading is
         * more than 20 degrees off the lane. It then needs the stop distance to exceed the
         * distance to node 0, the speed to pass a kph limit, and the phase to be red with more
         * than 10 counter units left.
         */
        public void checkRedLight(MapData data, int nodeIndex, int lane) {
            try {
                int modeType = settings.getInt("selected_mode_type");
                boolean redLightAlarm = false;
                if (modeType == 1 || settings.getInt("selected_mode_type") == 8) {
                    TsManager.setAlarmActive(TsManager.this, false);
                    return;
                }
                if ((settings.getInt("selected_mode_type") == 10 || settings.getInt("selected_mode_type") == 3)
                        && settings.getInt("RedLightM") == 0) {
                    TsManager.setAlarmActive(TsManager.this, false);
                    return;
                }
                if ((settings.getInt("selected_mode_type") == 9 || settings.getInt("selected_mode_type") == 2)
                        && settings.getInt("RedLightC") == 0) {
                    TsManager.setAlarmActive(TsManager.this, false);
                    return;
                }
                // The higher threshold applies when the red light mode of the current cyclist or motorist mode is on
                double targetSpeed = (settings.getInt("selected_mode_type") != 9
                        && settings.getInt("selected_mode_type") != 2
                        || settings.getInt("CyclistRedLightMode") != 1)
                        && (settings.getInt("selected_mode_type") != 10
                        && settings.getInt("selected_mode_type") != 3
                        || settings.getInt("MotoristRedLightMode") != 1) ? 8.8 : 13.0;
                if (settings.getFloat("ts_speed") < targetSpeed) {
                    TsManager.setAlarmActive(TsManager.this, false);
                    return;
                }
                if (nodeIndex >= data.getMapNodePointStructList().size()) {
                    TsManager.setAlarmActive(TsManager.this, false);
                    return;
                }
                int spatIndex = this.spatIndex;
                if (spatIndex < 0 || spatIndex >= spatDataList.size()) {
                    TsManager.setAlarmActive(TsManager.this, false);
                    return;
                }
                if (lane < 1 || lane > 24) {
                    TsManager.setAlarmActive(TsManager.this, false);
                    return;
                }
                // Node 1's bearing is taken as the lane direction, so the lane needs at least two
                // nodes. With fewer, the exception is caught and alarmActive keeps its value.
                float headingDelta = angleDifference(settings.getFloat("ts_bearing"),
                        ((MapData.MapNodePointStruct) data.getMapNodePointStructList().get(nodeIndex)).bearings.get(1).floatValue());
                if (headingDelta > 20.0F) {
                    TsManager.setAlarmActive(TsManager.this, false);
                    return;
                }
                // One second of travel plus a braking distance estimate
                double approachSpeedMps = settings.getFloat("ts_speed") * 1.0;
                // Example: ts_speed 10 gives 10 + 100/3.924 = 35.48, truncated to 35. A node 0
                // that is 30 m away passes, because 35 is greater than 30.
                double distanceToApproach = settings.getFloat("ts_speed") * settings.getFloat("ts_speed") / 3.924;
                float actualDistance = SyriVo.getInstance()
                        .createLocation("l1",
                        ((MapData.MapNodePointStruct) data.getMapNodePointStructList().get(nodeIndex)).latitudes.get(0).doubleValue(),
                        ((MapData.MapNodePointStruct) data.getMapNodePointStructList().get(nodeIndex)).longitudes.get(0).doubleValue())
                        .distanceTo(SyriVo.getInstance()
                        .createLocation("l2", settings.getFloat("ts_lat"), settings.getFloat("ts_lng")));
                if ((int) (approachSpeedMps + distanceToApproach) > actualDistance) {
                    // Same switch test as the threshold above. Example with the lower limit: 40
                    // kph passes 32, while 30 kph does not.
                    double speedLimitKph = (settings.getInt("selected_mode_type") != 9
                            && settings.getInt("selected_mode_type") != 2
                            || settings.getInt("CyclistRedLightMode") != 1)
                            && (settings.getInt("selected_mode_type") != 10
                            && settings.getInt("selected_mode_type") != 3
                            || settings.getInt("MotoristRedLightMode") != 1) ? 32.0 : 48.0;
                    if (settings.getFloat("ts_speed_kph") > speedLimitKph) {
                        SpatData spatData = spatDataList.get(this.spatIndex);
                        int bitIndex;
                        int mask;
                        int redStatus;
                        short[] counter;
                        // Lanes 1 to 16 test phase bit lane-1. The rest test overlap bit lane-17,
                        // so lane 18 tests overlap bit 1. Since lane is capped at 24 above, only
                        // overlap bits 0 to 7 are reached. The same bitIndex indexes the phase
                        // or overlap counter.
                        if (isWithin(lane, 1, 16)) {
                            bitIndex = lane - 1;
                            mask = 1 << bitIndex;
                            redStatus = spatData.getSpatPhaseStatusRed();
                            counter = spatData.getPhaseCounter();
                        } else {
                            if (!isWithin(lane, 17, 32)) {
                                TsManager.setAlarmActive(TsManager.this, false);
                                return;
                            }
                            bitIndex = lane - 17;
                            mask = 1 << bitIndex;
                            redStatus = spatData.getOverlapStatusRed();
                            counter = spatData.getOverlapCounter();
                        }
                        if ((mask & redStatus) > 0) {
                            // Red must also have a counter above 10 before it counts.
                            if (counter[bitIndex] > 10) {
                                redLightAlarm = true;
                            }
                        } else {
                            TsManager.setAlarmActive(TsManager.this, false);
                        }
                    } else {
                        TsManager.setAlarmActive(TsManager.this, false);
                    }
                } else {
                    TsManager.setAlarmActive(TsManager.this, false);
                }
                if (redLightAlarm) {
                    long now = System.currentTimeMillis() / 1000L;
                    // At most one alarm per 5 s. The time is refreshed on every qualifying pass,
                    // even when alarmSent holds the alert back.
                    if (now - lastAlertTime > 5L) {
                        // alarmSent is a latch cleared by resetState; while it is true no new
                        // red-light alert is shown.
                        if (!alarmSent) {
                            TsManager.setAlarmActive(TsManager.this, true);
                            int redLight = R.string.red_light;
                            alerts.set(3, activity.getString(redLight));
                            listener.showAlertOrAlarm(alerts);
                            settings.putBoolean("isAlarmSent", true);
                            settings.putInt("alarm_type", 3);
                            settings.putBoolean("isAlarm", true);
                            settings.putString("alarm_message", activity.getString(redLight));
                        }
                        lastAlertTime = System.currentTimeMillis() / 1000L;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Chooses the SPaT entry, lane and node the user is on, fills the three signal groups from
         * that lane's connecting lane, and runs the green, crosswalk, red-light and left-turn
         * checks. Entries are taken in list order, and the first within 5000 m whose movement
         * state is 1 or 4 is used. If its map has the distance-conflict flag and no lane matched,
         * the next entry is tried instead. When nothing is chosen, spatIndex becomes -1 and the
         * lane state is cleared.
         */
        public final void updateActiveLane() {
            // A selected SPaT id of 0 means no entry was chosen. It leads to the rail-road and
            // reversible-lane callbacks with View.GONE and to a cleared state.
            int[] missTriple = new int[]{0, -1, -1};
            movementAnalyzer.updateMovementStates(spatDataList);
            int selectedSpatId = missTriple[0];
            int selectedRingIndex = missTriple[1];
            int selectedSubIndex = missTriple[2];

            if (spatDataList.size() >= 1) {
                int s = 0;
                while (true) {
                    if (s >= spatDataList.size()) {
                        s = -1;
                        break;
                    }
                    SpatData spatData = spatDataList.get(s);
                    if (spatData.getDistance() < 5000.0) {
                        // OnDesk and demo mode treat every entry as movement state 1.
                        int movement = !settings.getBoolean("OnDesk") && !settings.getBoolean("DemoEnabled") ? spatData.getMovementState() : 1;
                        if (movement == 1 || movement == 4) {

                            MapData mapData = findMapData(spatData.getSpatDeviceID());
                            int spatDeviceID = spatData.getSpatDeviceID();
                            int[] missIndices = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
                            int[] missResult = new int[]{-1, -1};
                            DecimalFormat formatter = new DecimalFormat("0.00");
                            ArrayList<LaneCandidate> candidateList = new ArrayList<>();
                            // The cached map is refreshed only when the intersection changes,
                            // which also restarts the bearing tracking.
                            if (map == null || map.getMapIntersectionID() != spatDeviceID) {
                                map = findMapData(spatDeviceID);
                                bearingFixed = false;
                                averageBearing = 0.0F;
                            }

                            laneSearch:
                            {
                                // A map with intersection id 0 counts as not loaded, and both
                                // detectors are hidden.
                                if (map != null && map.getMapIntersectionID() != 0) {
                                    if (lastLaneMatch != null && lastLaneMatch.intersectionId != spatDeviceID) {
                                        lastLaneMatch = null;
                                    }

                                    Location mapLocation = SyriVo.getInstance().createLocation("mapIntersection_loc", map.getMapIntersectionLatitude(), map.getMapIntersectionLongitude());
                                    Location myLocation = SyriVo.getInstance().createLocation("my_loc", settings.getFloat("ts_lat"), settings.getFloat("ts_lng"));
                                    float absDistanceToIntersection = myLocation.distanceTo(mapLocation);
                                    float absBearingToIntersection = myLocation.bearingTo(mapLocation);

                                    boolean justFound = false;
                                    try {
                                        // A map without path entries yields no lane for this
                                        // entry.
                                        if (map.getMapPathEntryList().size() < 1) {
                                            break laneSearch;
                                        }

                                        // Find for each lane the farthest node whose distance range holds the current distance
                                        for (int lane = 9; lane >= 0; --lane) {
                                            // Example: with distances 20, 45 and 70 and the user
                                            // 50 m away, node 2 is written; node 1 fails because
                                            // 50 is not below 45, and node 0 fails too, so 2 is
                                            // kept.
                                            for (int lp = 0; lp < map.getMapNodePointStructList().size(); ++lp) {
                                                if (lane < ((MapData.MapNodePointStruct) map.getMapNodePointStructList().get(lp)).latitudes.size()
                                                        && absDistanceToIntersection > ((MapData.MapNodePointStruct) map.getMapNodePointStructList().get(lp)).distances.get(0).intValue() - 10
                                                        && absDistanceToIntersection < ((MapData.MapNodePointStruct) map.getMapNodePointStructList().get(lp)).distances.get(lane).intValue()) {
                                                    missIndices[lp] = lane;
                                                    justFound = true;
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // Runs only while the lock is off. If the bearing to the
                                    // intersection jumps by more than 120 degrees from the
                                    // previous call, the lock engages, and lane matching for this
                                    // intersection stops until the map is reloaded. Example: 10
                                    // degrees then 150 degrees differ by 140, so the lock engages.
                                    // A previous bearing of 0 or below never triggers it.
                                    if (justFound && !bearingFixed) {
                                        if (averageBearing > 0.0F && angleDifference(absBearingToIntersection, averageBearing) > 120.0F) {
                                            bearingFixed = true;
                                            changeCount = 6;
                                        }

                                        averageBearing = absBearingToIntersection;

                                        try {
                                            StringBuilder debugLog = new StringBuilder();

                                            for (int lp = 0; lp < map.getMapNodePointStructList().size(); ++lp) {
                                                if (missIndices[lp] >= 0) {
                                                    Location lanePreviousPoint = SyriVo.getInstance().createLocation("coordPointBehind",
                                                            ((MapData.MapNodePointStruct) map.getMapNodePointStructList().get(lp)).latitudes.get(missIndices[lp]).doubleValue(),
                                                            ((MapData.MapNodePointStruct) map.getMapNodePointStructList().get(lp)).longitudes.get(missIndices[lp]).doubleValue());
                                                    // The node must lie on the user's approach, with its
                                                    // bearing to the intersection within 45 degrees of
                                                    // the user's, except in OnDesk testing.
                                                    if (!(angleDifference(absBearingToIntersection, lanePreviousPoint.bearingTo(mapLocation)) > 45.0F) || settings.getBoolean("OnDesk")) {
                                                        float headingToPrevious = angleDifference(lanePreviousPoint.bearingTo(myLocation),
                                                                ((MapData.MapNodePointStruct) map.getMapNodePointStructList().get(lp)).bearings.get(missIndices[lp]).floatValue());
                                                        float angularError = angleDifference(settings.getFloat("ts_bearing"),
                                                                ((MapData.MapNodePointStruct) map.getMapNodePointStructList().get(lp)).bearings.get(missIndices[lp]).floatValue());
                                                        // The user's heading must be within 15 degrees of
                                                        // the lane. The check is skipped in OnDesk or demo
                                                        // mode, when speed truncates to 0, or when the
                                                        // bearing is exactly 0 or 180.
                                                        if ((angularError <= 15.0F && angularError >= -15.0F) || settings.getBoolean("OnDesk") || settings.getBoolean("DemoEnabled") || (int) settings.getFloat("ts_speed") == 0 || settings.getFloat("ts_bearing") == 0.0F || settings.getFloat("ts_bearing") == 180.0F) {
                                                            // Lateral offset of the current position from the lane
                                                            double angleInRadians = Math.toRadians(headingToPrevious);
                                                            float diagonalDistance = myLocation.distanceTo(lanePreviousPoint);
                                                            // Sideways offset from the lane line, rounded to two
                                                            // decimals; only lanes within 25 m become
                                                            // candidates.
                                                            double lateralOffset = Double.parseDouble(formatter.format(Math.sin(angleInRadians) * diagonalDistance));
                                                            if (lateralOffset < 25.0) {
                                                                LaneCandidate laneMatch = new LaneCandidate();
                                                                laneMatch.laneIndex = lp;
                                                                laneMatch.nodeIndex = missIndices[lp];
                                                                laneMatch.distance = lateralOffset;
                                                                laneMatch.intersectionId = spatDeviceID;
                                                                debugLog.append("\n");
                                                                debugLog.append(((MapData.MapLanesStruct) map.getMapLanesStructList().get(lp)).name).append(" : ").append(lateralOffset);
                                                                candidateList.add(laneMatch);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            if (candidateList.size() > 0) {
                                                // Sorted by LaneCandidate's natural order, and the
                                                // first is then taken as the best. The debug text
                                                // lists every candidate with its offset.
                                                Collections.sort(candidateList);
                                                listener.showLaneMissdistance(debugLog.toString().trim());
                                                // Switch lanes only when the best candidate wins by the configured margin
                                                if (lastLaneMatch != null && candidateList.size() != 1) {
                                                    LaneCandidate first = candidateList.get(0);
                                                    LaneCandidate second = candidateList.get(1);
                                                    // Example: with MissDistanceMargin 2, offsets 3.0
                                                    // and 4.5 differ by 1.5, so the previous lane is
                                                    // kept; offsets 3.0 and 6.0 switch to the first. A
                                                    // single candidate, or no previous lane, is taken at
                                                    // once.
                                                    if (second.distance - first.distance > (double) settings.getFloat("MissDistanceMargin")) {
                                                        lastLaneMatch = candidateList.get(0);
                                                    }
                                                } else {
                                                    lastLaneMatch = candidateList.get(0);
                                                }

                                                missResult[0] = lastLaneMatch.laneIndex;
                                                missResult[1] = lastLaneMatch.nodeIndex;
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        // No candidate clears the lane name at once.
                                        if (missResult[0] < 0) {
                                            activeLaneName = "";
                                            listener.activeLane("");
                                            missResult[0] = -1;
                                            missResult[1] = -1;
                                        }

                                        // A match on node 0 is dropped when the user is more than
                                        // 5 m nearer the intersection than that node; for example,
                                        // node distance 30 and user at 24.
                                        if (missResult[1] == 0 && ((MapData.MapNodePointStruct) map.getMapNodePointStructList().get(missResult[0])).distances.get(0).intValue() - absDistanceToIntersection > 5.0F) {
                                            missResult[0] = -1;
                                            missResult[1] = -1;
                                        }
                                    }
                                } else {

                                    listener.onRailRoadDetected(View.GONE);
                                    listener.onReversibleLaneDetected(View.GONE);
                                }
                            }

                            // For maps flagged with a distance conflict, an entry is taken only
                            // with a lane. Otherwise the first qualifying entry is taken even
                            // without a lane, and the search ends there.
                            if (mapData != null && mapData.isIDistanceConflict()) {
                                if (!(missResult[0] == -1 || missResult[1] == -1)) {
                                    selectedSpatId = spatData.getSpatDeviceID();
                                    selectedRingIndex = missResult[0];
                                    selectedSubIndex = missResult[1];
                                    break;
                                }
                            } else {
                                selectedSpatId = spatData.getSpatDeviceID();
                                selectedRingIndex = missResult[0];
                                selectedSubIndex = missResult[1];
                                break;
                            }
                        }
                    }
                    s++;
                }
                // s is -1 when the loop ran past the end of the list.
                spatIndex = s;
            }

            int activePhase;
            // Id 0 also covers an empty list and an entry whose device id is 0.
            if (selectedSpatId == 0) {
                listener.onRailRoadDetected(View.GONE);
                listener.onReversibleLaneDetected(View.GONE);
                activePhase = -1;
            } else if (selectedRingIndex != -1 && selectedSubIndex != -1) {
                // The lane id stored at the chosen node names the connecting lane whose signals
                // supply the phases. If no lane has that id, activePhase stays 0 and the view is
                // cleared below.
                int mapId = ((MapData.MapNodePointStruct) map.getMapNodePointStructList().get(selectedRingIndex)).laneIds.get(selectedSubIndex).intValue();
                activeLaneName = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(selectedRingIndex)).name;
                ArrayList<Integer> crossWalk1 = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(selectedRingIndex)).crosswalk1;
                ArrayList<Integer> crossWalk2 = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(selectedRingIndex)).crosswalk2;
                ArrayList<Integer> crossWalk3 = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(selectedRingIndex)).crosswalk3;

                int lane = 0;
                while (true) {
                    if (lane >= map.getMapLanesStructList().size()) {
                        activePhase = 0;
                        break;
                    }
                    if (((MapData.MapLanesStruct) map.getMapLanesStructList().get(lane)).id != mapId) {
                        lane++;
                        continue;
                    }
                    int l = 0;
                    int ringIndex = 0;
                    int ringOffset = 0;
                    int flags = 0;
                    activePhase = 0;
                    int countdown = 0;
                    // Fill the signal groups from up to three signals of the connecting lane
                    while (l < 3) {
                        int phaseValue;
                        // Each signal copies its flags into signalGroup, its startIndex into
                        // signalRYG and its speedLimit into the group's flags. A holdValue above
                        // -1 becomes the countdown and carries over to later signals that have
                        // none.
                        if (l < ((MapData.MapLanesStruct) map.getMapLanesStructList().get(lane)).signals.size()) {
                            phaseValue = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(lane)).signals.get(l).phaseIndex;
                            ringIndex = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(lane)).signals.get(l).flags;
                            ringOffset = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(lane)).signals.get(l).startIndex;
                            flags = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(lane)).signals.get(l).speedLimit;
                            if (((MapData.MapLanesStruct) map.getMapLanesStructList().get(lane)).signals.get(l).holdValue > -1) {
                                countdown = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(lane)).signals.get(l).holdValue;
                            }
                        } else {
                            phaseValue = -1;
                        }

                        int currentPhase;
                        // A signal without a positive phase leaves its group's phase at -1 and
                        // passes on the previous phase, so activePhase ends as the last positive
                        // phase. Example: phases 2, 6 and a missing third give 2, then 6, then 6.
                        if (phaseValue <= 0) {
                            phaseValue = activePhase;
                            currentPhase = -1;
                        } else {
                            currentPhase = phaseValue;
                        }

                        if (l < ((MapData.MapLanesStruct) map.getMapLanesStructList().get(lane)).signals.size()) {
                            int groupType = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(lane)).signals.get(l).groupType;
                            switch (groupType) {
                                case 1:
                                    firstGroup.phase = currentPhase;
                                    firstGroup.signalGroup = ringIndex;
                                    firstGroup.signalRYG = ringOffset;
                                    firstGroup.flags = flags;
                                    firstGroup.counter = countdown;
                                    break;
                                case 2:
                                    groupState2.phase = currentPhase;
                                    groupState2.signalGroup = ringIndex;
                                    groupState2.signalRYG = ringOffset;
                                    groupState2.flags = flags;
                                    groupState2.counter = countdown;
                                    break;
                                case 3:
                                    groupState3.phase = currentPhase;
                                    groupState3.signalGroup = ringIndex;
                                    groupState3.signalRYG = ringOffset;
                                    groupState3.flags = flags;
                                    groupState3.counter = countdown;
                            }
                        }
                        ++l;
                        activePhase = phaseValue;
                    }
                    break;
                }

                // The anonymous-id flag depends on the distance to the SPaT device's own position,
                // not the map's intersection point.
                activeLaneId = mapId;
                SpatData spatData = spatDataList.get(spatIndex);
                Location spatLocation = SyriVo.getInstance().createLocation("spatLoc", spatData.getSpatLatitude(), spatData.getSpatLongitude());
                float spatDistance = SyriVo.getInstance().createLocation("my_loc", settings.getFloat("ts_lat"), settings.getFloat("ts_lng"))
                        .distanceTo(spatLocation);
                // updateAnonymousId is set when the user is more than 350 m from the SPaT device.
                settings.putBoolean("updateAnonymousId", spatDistance > 350.0F || spatDistance < 0.0F);
                listener.activeLane(activeLaneName);
                int pedState = spatData.getPedInCrosswalk();
                final String[] pedStates = new String[]{
                        (pedState & 2) == 2 ? "P2:1" : "P2:0",
                        (pedState & 8) == 8 ? "P4:1" : "P4:0",
                        (pedState & 32) == 32 ? "P6:1" : "P6:0"
                };
                refreshState();
                intersectionName = map.getMapIntersectionName();
                listener.activeIntersection(intersectionName);
                // The checks run only for phases 1 to 36. Flag bit value 1 asks for green prompts
                // and 2 for red-light checks; a non-zero turnFlag asks for left-turn checks when
                // LeftTurnWarn is on.
                if (activePhase > 0 && activePhase < 37) {
                    if ((firstGroup.flags & 1) == 1) {
                        checkGreenPrompt(firstGroup.phase);
                    }

                    if ((groupState2.flags & 1) == 1) {
                        checkGreenPrompt(groupState2.phase);
                    }

                    if ((groupState3.flags & 1) == 1) {
                        checkGreenPrompt(groupState3.phase);
                    }

                    // Crosswalk lists are checked as direction 2, then 3, then 1, and a list
                    // containing 0 is skipped.
                    if (settings.getInt("PedestrianInXwalk") == 1) {
                        if (crossWalk2 != null && crossWalk2.size() > 0 && !crossWalk2.contains(0)) {
                            checkPedestrianAlerts(2, crossWalk2);
                        }

                        if (crossWalk3 != null && crossWalk3.size() > 0 && !crossWalk3.contains(0)) {
                            checkPedestrianAlerts(3, crossWalk3);
                        }

                        if (crossWalk1 != null && crossWalk1.size() > 0 && !crossWalk1.contains(0)) {
                            checkPedestrianAlerts(1, crossWalk1);
                        }
                    }

                    if ((firstGroup.flags & 2) == 2) {
                        checkRedLight(map, selectedRingIndex, firstGroup.phase);
                    }

                    if ((groupState2.flags & 2) == 2) {
                        checkRedLight(map, selectedRingIndex, groupState2.phase);
                    }

                    if ((groupState3.flags & 2) == 2) {
                        checkRedLight(map, selectedRingIndex, groupState3.phase);
                    }

                    if (settings.getInt("LeftTurnWarn") != 0) {
                        if (firstGroup.turnFlag != 0) {
                            checkLeftTurn(map, selectedRingIndex, firstGroup.phase);
                        }

                        if (groupState2.turnFlag != 0) {
                            checkLeftTurn(map, selectedRingIndex, groupState2.phase);
                        }

                        if (groupState3.turnFlag != 0) {
                            checkLeftTurn(map, selectedRingIndex, groupState3.phase);
                        }
                    }
                } else {
                    activePhase = -1;
                }
            } else {
                activePhase = -1;
            }

            // With no phase, the arrows, banners, lane id and the zone and crosswalk latches are
            // all cleared.
            if (activePhase < 0) {
                listener.clearArrows();
                listener.setIntersectionInDarkFlash(View.GONE, "");
                activeLaneId = -1;
                TsManager.setAlarmActive(TsManager.this, false);
                TsManager.setPendingFlag(TsManager.this, false);
                resetFlags();
                refreshState();
                settings.putBoolean("updateAnonymousId", true);
                refreshState();
                refreshState();
                listener.setIntersectionInPreempt(View.GONE, "");
            } else {
                // activeLaneIndex keeps the last positive phase and gates updateArrows and
                // checkPedestrianAlerts.
                activeLaneIndex = activePhase;
            }

            if (lastIndex != activePhase) {
                updateArrows();
            }

            lastIndex = activePhase;
        }

        public int countGain = 0;
        public int mapIndex = -1; // index of the current SpatData in spatDataList
        public int selectedIntersectionID = -1;
        /**
         * Latch so that the get-ready prompt is given once per red; cleared when the counter
         * leaves 11 to 49 during red.
         */
        public boolean greenReadyAlerted = false;

        /**
         * Prompts a stopped or slow user about an upcoming green, and then about the green itself,
         * for one phase. It returns early in modes 1 and 8, when the mode's green-prompt switch is
         * off, when LeftTurnWarn is 0, when an index is out of range, or when ts_speed is above
         * 4.44. Phases 1 to 16 use phase status and counters, 17 to 24 the overlap ones.
         */
        public void checkGreenPrompt(int phase) {
            try {
                switch (settings.getInt("selected_mode_type")) {
                    case 1:
                    case 8:
                        return;
                    case 2:
                    case 9:
                        if (settings.getInt("GreenPromptC") == 0) return;
                        break;
                    case 3:
                    case 10:
                        if (settings.getInt("GreenPromptM") == 0) return;
                        break;
                }
                if (settings.getInt("LeftTurnWarn") == 0) return;
                if (spatIndex < 0 || spatIndex >= spatDataList.size()) return;
                if (phase < 1 || phase > 24) return;

                if(settings.getFloat("ts_speed") > 4.44) return;

                final SpatData spatData = spatDataList.get(spatIndex);
                int p;
                int statusRed, statusGreen;
                int bit;
                short mask = 0;
                // This message's counters and the previous message's, of the phase or overlap
                short[] counter, previousCounter;

                // phases 1..16 are signal phases, 17..32 are overlaps
                if (isWithin(phase, 1, 16)) {
                    p = phase - 1;
                    bit = 1 << p;
                    mask = (short) bit;
                    statusRed = spatData.getSpatPhaseStatusRed() & mask;
                    statusGreen = spatData.getSpatPhaseStatusGreen() & mask;
                    counter = spatData.getPhaseCounter();
                    previousCounter = phaseCounters;
                } else if (isWithin(phase, 17, 32)) {
                    p = phase - 17;
                    bit = 1 << p;
                    mask = (short) bit;
                    statusRed = spatData.getOverlapStatusRed() & mask;
                    statusGreen = spatData.getOverlapStatusGreen() & mask;
                    counter = spatData.getOverlapCounter();
                    previousCounter = overlapCounters;
                } else return;

                // During red the phase is marked as seen red. With a counter of 11 to 49 units,
                // the prompt fires when the previous counter cut to tens equals the current one
                // rounded up to tens, and more than 4 s have passed since the last prompt.
                // Example: previous 30 and current 29 give 3 and 3, so it fires.
                if (statusRed > 0) {
                    alarmCounter |= bit;
                    if (counter[p] < 50 && counter[p] > 10) {
                        if (previousCounter[p]/10 == (counter[p]+ 9)/10) {
                            if (System.currentTimeMillis() / 1000L - lastGreenAlertTime > 4 && !greenReadyAlerted) {
                                greenReadyAlerted = true;
                                alertedPhaseMask |= bit;

                                alerts.set(3, activity.getString(R.string.get_ready_for_green));
                                listener.showAlertOrAlarm(alerts);
                                settings.putBoolean("isAlarmSent", true);
                                settings.putInt("alarm_type", 3);
                                lastGreenAlertTime = System.currentTimeMillis() / 1000L;
                            }
                        }
                    } else {
                        greenReadyAlerted = false;
                    }
                }

                // On green, a phase seen red but not yet prompted gets the green alert if more
                // than 5 s have passed. Either way both bits are cleared and the time refreshed,
                // so a phase that got the prompt gets no green alert.
                if (statusGreen > 0) {
                    if ((alarmCounter & bit) > 0 && (alertedPhaseMask & bit) == 0) {
                        if (System.currentTimeMillis() / 1000L - lastGreenAlertTime > 5) {
                            alerts.set(3, activity.getString(R.string.green));
                            listener.showAlertOrAlarm(alerts);
                            settings.putBoolean("isAlarmSent", true);
                            settings.putInt("alarm_type", 3);
                            lastGreenAlertTime = System.currentTimeMillis() / 1000L;
                        }
                    }
                    lastGreenAlertTime = System.currentTimeMillis() / 1000L;
                    alertedPhaseMask &= ~bit;
                    alarmCounter &= ~bit;
                }

                // These copies are shared by all phases and groups, and each call overwrites them.
                System.arraycopy(spatData.getPhaseCounter(), 0, phaseCounters, 0, spatData.getPhaseCounter().length);
                if (spatData.getOverlapCounter() != null) {
                    System.arraycopy(spatData.getOverlapCounter(), 0, overlapCounters, 0, spatData.getOverlapCounter().length);
                }
                if (spatData.getPedCounter() != null) {
                    System.arraycopy(spatData.getPedCounter(), 0, pedCounters, 0, spatData.getPedCounter().length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Warns of an unsafe left turn when the user is within 20 m of the lane's node 0 and
         * faster than 16 kph. Any failed gate clears leftTurnAlerted, the latch that lets the
         * alert show once until a gate fails again. Alerts come at most once per 3 s, and that
         * time is refreshed on every close pass.
         */
        public void checkLeftTurn(MapData currentMap, int signal_index, int phase) {
            try {
                if (settings.getInt("selected_mode_type") == 8
                || settings.getInt("selected_mode_type") == 1) {
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                    return;
                }
                if (settings.getInt("LeftTurnWarn") == 0) {
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                    return;
                }
                if (settings.getFloat("ts_speed") < 2.23) {
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                    return;
                }
                if (signal_index >= currentMap.getMapNodePointStructList().size()) {
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                    return;
                }
                if (spatIndex < 0 || spatIndex >= spatDataList.size()) {
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                    return;
                }
                if (phase < 1 || phase > 24) {
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                    return;
                }

                Location l1 = SyriVo.getInstance().createLocation("l1",
                        ((MapData.MapNodePointStruct) currentMap.getMapNodePointStructList().get(signal_index)).latitudes.get(0).doubleValue(),
                        ((MapData.MapNodePointStruct) currentMap.getMapNodePointStructList().get(signal_index)).longitudes.get(0).doubleValue());
                Location l2 = SyriVo.getInstance().createLocation("l2", settings.getFloat("ts_lat"), settings.getFloat("ts_lng"));
                boolean bFind = false;
                float fDistance = l1.distanceTo(l2);
                if (fDistance <= 20.0F && settings.getFloat("ts_speed_kph") > 16.0F) {
                    bFind = true;
                } else {
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                }

                if (bFind) {
                    if (System.currentTimeMillis() / 1000L - lastLeftTurnAlertTime > 3) {
                        if (!leftTurnAlerted) {
                            TsManager.setLeftTurnAlerted(TsManager.this, true);
                            alerts.set(4, activity.getString(R.string.unsafe_left_turn));
                            listener.showAlertOrAlarm(alerts);
                            settings.putBoolean("isAlarmSent", true);
                            settings.putInt("alarm_type", 4);
                            settings.putBoolean("isAlarm", false);
                            settings.putString("alarm_message", activity.getString(R.string.unsafe_left_turn));
                        }
                        lastLeftTurnAlertTime = System.currentTimeMillis() / 1000L;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Decodes a raw SPaT message into the parser's SpatData and keeps it as the current one
        public final SpatData parseSpat(byte[] spatComplete, boolean fromUBlox) {
            // Parses the full SPaT format, big-endian, reading each field at a fixed offset.
            // alertSender.spatData is replaced with a new object first, so results already queued
            // are not changed by this parse.
            AlertSender parser = alertSender;
            SpatData spatData = parser.spatData = new SpatData();
            SpatData result;
            try {
                spatData.setSpatLength(spatComplete.length);
                parser.spatData.setSpatComplete(spatComplete);
                ByteOrder order = ByteOrder.BIG_ENDIAN;
                // Byte 0 is the message id, bytes 1 to 4 the device id, 5 to 8 and 9 to 12
                // latitude and longitude in units of 1e-7 degrees, and byte 13 the message
                // counter, stored both signed and as 0 to 255.
                parser.spatData.setMsgID(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(spatComplete, 0, 1)).order(order).get()));
                parser.spatData.setSpatDeviceID(ByteBuffer.wrap(ByteCodec.getInstance().subArray(spatComplete, 1, 4)).order(order).getInt());
                // Example: a raw latitude of 401234567 becomes 40.1234567.
                parser.spatData.setSpatLatitude(ByteBuffer.wrap(ByteCodec.getInstance().subArray(spatComplete, 5, 4)).order(order).getInt() / 1E07);
                parser.spatData.setSpatLongitude(ByteBuffer.wrap(ByteCodec.getInstance().subArray(spatComplete, 9, 4)).order(order).getInt() / 1E07);
                parser.spatData.setSpatMsgCounter((short) ByteBuffer.wrap(ByteCodec.getInstance().subArray(spatComplete, 13, 1)).order(order).get());
                int msgCounter = ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(spatComplete, 13, 1)).order(order).get());
                parser.spatData.setSpatMsgCounterInt(msgCounter);
                parser.spatData.setPhaseCountersRunning(parser.readBitmask(spatComplete, 14, 15));
                parser.spatData.setPedCountersRunning(parser.readBitmask(spatComplete, 16, 17));
                parser.spatData.setOverlapCountersRunning(parser.readBitmask(spatComplete, 18, 19));
                parser.spatData.setSpatPhases(ByteBuffer.wrap(ByteCodec.getInstance().subArray(spatComplete, 21, 1)).order(order).get());
                // each of the 16 signal blocks is 13 bytes long
                short[] phaseCounter = new short[16];
                for (int i = 0; i < 16; i++) {
                    // Counter i of each kind sits at a fixed offset in block i: phase at 23+13i,
                    // pedestrian at 27+13i, overlap at 31+13i. Example: block 1 puts them at 36,
                    // 40 and 44.
                    phaseCounter[i] = ByteBuffer.wrap(ByteCodec.getInstance().subArray(spatComplete, i * 13 + 23, 2)).order(ByteOrder.BIG_ENDIAN).getShort();
                }
                parser.spatData.setPhaseCounter(phaseCounter);
                short[] pedCounter = new short[16];
                for (int i = 0; i < 16; i++) {
                    pedCounter[i] = ByteBuffer.wrap(ByteCodec.getInstance().subArray(spatComplete, i * 13 + 27, 2)).order(ByteOrder.BIG_ENDIAN).getShort();
                }
                parser.spatData.setPedCounter(pedCounter);
                short[] overlapCounter = new short[16];
                for (int i = 0; i < 16; i++) {
                    overlapCounter[i] = ByteBuffer.wrap(ByteCodec.getInstance().subArray(spatComplete, i * 13 + 31, 2)).order(ByteOrder.BIG_ENDIAN).getShort();
                }
                parser.spatData.setOverlapCounter(overlapCounter);
                // Status masks follow in byte pairs from 230. Pedestrian-in-crosswalk and walk
                // status are single unsigned bytes at 240 and 241.
                parser.spatData.setSpatPhaseStatusRed(parser.readBitmask(spatComplete, 230, 231));
                parser.spatData.setSpatPhaseStatusYellow(parser.readBitmask(spatComplete, 232, 233));
                parser.spatData.setSpatPhaseStatusGreen(parser.readBitmask(spatComplete, 234, 235));
                parser.spatData.setPedStatusDontWalk(parser.readBitmask(spatComplete, 236, 237));
                parser.spatData.setPedStatusPedClear(parser.readBitmask(spatComplete, 238, 239));
                parser.spatData.setPedInCrosswalk(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(spatComplete, 240, 1)).order(order).get()));
                parser.spatData.setPedStatusWalks(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(spatComplete, 241, 1)).order(order).get()));
                parser.spatData.setOverlapStatusRed(parser.readBitmask(spatComplete, 242, 243));
                parser.spatData.setOverlapStatusYellow(parser.readBitmask(spatComplete, 244, 245));
                parser.spatData.setOverlapStatusGreen(parser.readBitmask(spatComplete, 246, 247));
                parser.spatData.setFlashingOutputs(parser.readBitmask(spatComplete, 248, 249));
                parser.spatData.setFlashingOverlaps(parser.readBitmask(spatComplete, 250, 251));
                parser.spatData.setIntersectionStatus(ByteBuffer.wrap(ByteCodec.getInstance().subArray(spatComplete, 252, 1)).order(order).get());
                parser.spatData.setTimeInMilliSeconds(System.currentTimeMillis());
                // System time: bytes 256 to 258 are read as a signed big-endian integer of seconds
                // and bytes 259 to 260 as milliseconds, combined as seconds*1000+ms. For example,
                // 100 s and 250 ms give 100250.
                parser.spatData.setSystemSeconds(new BigInteger(ByteCodec.getInstance().subArray(spatComplete, 256, 3)).intValue());
                parser.spatData.setSystemMSeconds(new BigInteger(ByteCodec.getInstance().subArray(spatComplete, 259, 2)).intValue());
                SpatData parsed = parser.spatData;
                parsed.setSysTimeInMilliSeconds(parsed.getSystemSeconds() * 1000L + parser.spatData.getSystemMSeconds());
                parser.spatData.setFromUblox(fromUBlox);
                result = parser.spatData;
            } catch (Exception e) {
                e.printStackTrace();
                result = parser.spatData;
            }
            currentSpat = result;
            return currentSpat;
        }

        /**
         * Shows the preempt banner when status bit value 8 is set and the IntersectionInPreempt
         * switch is 1. The text is spoken only when the device differs from the one stored last,
         * so each device is announced once. Every other case hides the banner and resets the
         * stored id to 0, which lets the next preemption be announced again.
         */
        public final void handleIntersectionInPreempt(SpatData spatData) {
            if (spatData.getIntersectionStatus() > 0) {
                if ((spatData.getIntersectionStatus() & 8) == 8) {
                    if (settings.getInt("IntersectionInPreempt") == 1) {
                        listener.setIntersectionInPreempt(View.VISIBLE, activity.getString(R.string.intersection_in_Preempt));
                        if (settings.getInt("IntersectionInPreemptDeviceId") != spatData.getSpatDeviceID()) {
                            PrefsHelper.initialize(activity);
                            PrefsHelper.editor.putInt("IntersectionInPreemptDeviceId", spatData.getSpatDeviceID());
                            PrefsHelper.editor.apply();
                            listener.textToSpeech(activity.getString(R.string.intersection_in_Preempt));
                        }
                    } else {
                        listener.setIntersectionInPreempt(View.GONE, "");
                        PrefsHelper.initialize(activity);
                        PrefsHelper.editor.putInt("IntersectionInPreemptDeviceId", 0);
                        PrefsHelper.editor.apply();
                    }
                } else {
                    listener.setIntersectionInPreempt(View.GONE, "");
                    PrefsHelper.initialize(activity);
                    PrefsHelper.editor.putInt("IntersectionInPreemptDeviceId", 0);
                    PrefsHelper.editor.apply();
                }
            } else {
                listener.setIntersectionInPreempt(View.GONE, "");
                PrefsHelper.initialize(activity);
                PrefsHelper.editor.putInt("IntersectionInPreemptDeviceId", 0);
                PrefsHelper.editor.apply();
            }
        }

        /**
         * Returns the MapData of the first entry with the id. The result is null both when there
         * is no entry and when the map is not loaded yet.
         */
        public final MapData findMapData(int userDataID) {
            MapData mapData2;
            for (MapFileStatus mapEntry : mapDataList) {
                if (mapEntry.deviceID == userDataID) {
                    mapData2 = mapEntry.mapData;
                    return mapData2;
                }
            }
            mapData2 = null;
            return mapData2;
        }

        /**
         * Entry point for raw SPaT bytes. Byte 0 picks the compact (0xF1) or full (0x13) parser,
         * and any other value yields an empty SpatData. Messages with device id 0 are dropped.
         * Full messages with a system time are checked against the last one kept for the device.
         * The message is then queued for the tick unless an equal element is already queued.
         */
        public void onSpatReceived(byte[] data, boolean flag) {
            try {
                SpatData spat;
                switch (ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 0, 1)).order(ByteOrder.BIG_ENDIAN).get())) {
                    case 0xF1:
                        spat = parseSpatMessage(data);
                        break;
                    case 0x13:
                        spat = parseSpat(data, flag);
                        break;
                    default:
                        spat = new SpatData();
                        break;
                }
                int spatID = spat.getSpatDeviceID();
                if (spatID == 0) {
                    return;
                }

                // Only full messages carry a system time; for each device, the last accepted one
                // is kept in spatBackupList.
                if (spat.getMsgID() == 19 && spat.getSystemSeconds() > 0) {
                    // Store spat in spat receive list
                    if (spatBackupList.size() > 0) {
                        int backupIndex = -1;
                        // The loop keeps the last matching index.
                        for (int j = 0; j < spatBackupList.size(); j++) {
                            if (spatBackupList.get(j).getSpatDeviceID() == spatID) {
                                backupIndex = j;
                            }
                        }

                        if (backupIndex != -1) {
                            // A message more than 3000 ms older by system time than the stored one
                            // is dropped; anything newer, or only slightly older, replaces it.
                            // Example: with 10000 stored, a new 6500 is 3500 older and dropped,
                            // while a new 8000 is kept.
                            if (spat.getSysTimeInMilliSeconds() < spatBackupList.get(backupIndex).getSysTimeInMilliSeconds()) {
                                if ((spatBackupList.get(backupIndex).getSysTimeInMilliSeconds() - spat.getSysTimeInMilliSeconds()) > 3000) {
                                    return;
                                }
                            }
                            spatBackupList.set(backupIndex, spat);
                        } else {
                            spatBackupList.add(spat);
                        }
                    } else {
                        spatBackupList.add(spat);
                    }
                }

                try {
                    // contains uses equals, and put waits while the queue holds 100 messages.
                    if (!spatQueue.contains(spat)) {
                        spatQueue.put(spat);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same countdown as updateCounters() for a single object, which is then kept as lastSpat.
         * oneTickTimer passes lastSpat itself, so the grid copy keeps counting down every tick
         * between messages.
         */
        public void updateCounters(SpatData spatData) {
            // Count down only while the SPaT grid is enabled
            if (settings.getInt("SpatGrid") != 1) {
                return;
            }

            if (spatData != null) {
                if (spatData.getPhaseCounter() != null && spatData.getPhaseCounter().length > 0) {
                    for (int i = 0; i < spatData.getPhaseCounter().length; i++) {
                        if (spatData.getPhaseCounter()[i] > 0) {
                            int check2 = spatData.getPhaseCountersRunning() & (short) (1 << i);
                            if (check2 == (short) (1 << i)) {
                                spatData.getPhaseCounter()[i]--;
                            }
                        }
                    }
                }

                if (spatData.getOverlapCounter() != null && spatData.getOverlapCounter().length > 0) {
                    for (int i = 0; i < spatData.getOverlapCounter().length; i++) {
                        if (spatData.getOverlapCounter()[i] > 0) {
                            int check2 = spatData.getOverlapCountersRunning() & (short) (1 << i);
                            if (check2 == (short) (1 << i)) {
                                spatData.getOverlapCounter()[i]--;
                            }
                        }
                    }
                }

                if (spatData.getPedCounter() != null && spatData.getPedCounter().length > 0) {
                    for (int i = 0; i < spatData.getPedCounter().length; i++) {
                        if (spatData.getPedCounter()[i] > 0) {
                            int check2 = spatData.getPedCountersRunning() & (short) (1 << i);
                            if (check2 == (short) (1 << i)) {
                                spatData.getPedCounter()[i]--;
                            }
                        }
                    }
                }
                lastSpat = spatData;
            }
        }

        /**
         * Raises one of three crosswalk alerts for the active lane: direction 1 is a pedestrian in
         * the crosswalk (kind 3, alarm), 2 is watch left and 3 is watch right (kind 4, caution).
         * For each group with a phase from 1 to 16 on green or yellow, it tests the four crosswalk
         * bits against the approach's movements. Each direction has its own latch and its own 8 s
         * timer.
         */
        public final void checkPedestrianAlerts(int alertDirection, ArrayList<Integer> movementsForApproach) {
            try {
                int tsType = settings.getInt("selected_mode_type");
                // Only mode types 0 to 2 get past this check; 3 and the UI modes 8 to 10 clear the
                // latches and return.
                if (tsType > 2) {
                    resetFlags();
                    return;
                }

                if (activeLaneIndex > -1) {
                    if (spatIndex < 0) {
                        resetFlags();
                        return;
                    }
                    if (spatDataList.size() < 1) {
                        resetFlags();
                        return;
                    }
                    if (spatIndex >= spatDataList.size()) {
                        resetFlags();
                        return;
                    }
                    SpatData spatData = spatDataList.get(spatIndex);

                    boolean onGreenOrYellow;
                    SignalGroupState sg = null;
                    int groupIndex = 0;
                    int status = 0;
                    boolean alertState_1 = false;
                    boolean alertState_2 = false;
                    boolean alertState_3 = false;
                    for (int i = 0; i < 3; i++) {
                        switch (i) {
                            case 0: {
                                sg = firstGroup;
                                groupIndex = sg.phase;
                                break;
                            }
                            case 1: {
                                sg = groupState2;
                                groupIndex = sg.phase;
                                break;
                            }
                            case 2: {
                                sg = groupState3;
                                groupIndex = sg.phase;
                                break;
                            }
                        }

                        // A group without a phase from 1 to 16, or not on green or yellow, clears
                        // all three latches and moves on, which also clears a latch set by an
                        // earlier group.
                        if (groupIndex < 1 || !isWithin(groupIndex, 1, 16)) {
                            resetFlags();
                            continue;
                        } else {
                            short setMask = (short) (1 << (groupIndex - 1));
                            // are we green or yellow?
                            status = spatData.getSpatPhaseStatusYellow() & setMask;
                            int status1 = spatData.getSpatPhaseStatusGreen() & setMask;

                            if (status1 > 0 || status > 0) {
                                onGreenOrYellow = true;
                            } else {
                                onGreenOrYellow = false;
                            }
                            if (!onGreenOrYellow) {
                                resetFlags();
                                continue;
                            }
                        }

                        boolean[] peds = new boolean[4];
                        peds[0] = false;
                        peds[1] = false;
                        peds[2] = false;
                        peds[3] = false;

                        // Crosswalk bit values 2, 8, 32 and 128 are paired with movements 2, 4, 6
                        // and 8.
                        if ((spatData.getPedInCrosswalk() & 0x02) == 0x02) {
                            peds[0] = true;
                        }
                        if ((spatData.getPedInCrosswalk() & 0x08) == 0x08) {
                            peds[1] = true;
                        }
                        if ((spatData.getPedInCrosswalk() & 0x20) == 0x20) {
                            peds[2] = true;
                        }
                        if ((spatData.getPedInCrosswalk() & 0x80) == 0x80) {
                            peds[3] = true;
                        }
                        // No pedestrian in any crosswalk ends the whole check, including the
                        // remaining groups.
                        if (!peds[0] && !peds[1] && !peds[2] && !peds[3]) {
                            return;
                        }

                        if (movementsForApproach.size() > 0) {
                            if (alertDirection == 1) {
                                // Pedestrian in crosswalk
                                boolean[] sendAlert = new boolean[4];
                                sendAlert[0] = false;
                                sendAlert[1] = false;
                                sendAlert[2] = false;
                                sendAlert[3] = false;

                                if (movementsForApproach.contains(2)) {
                                    sendAlert[0] = true;
                                }
                                if (movementsForApproach.contains(4)) {
                                    sendAlert[1] = true;
                                }
                                if (movementsForApproach.contains(6)) {
                                    sendAlert[2] = true;
                                }
                                if (movementsForApproach.contains(8)) {
                                    sendAlert[3] = true;
                                }

                                for (int pedIndex = 0; pedIndex < 4; pedIndex++) {
                                    // The test also needs sendAlert true, so it holds only when a
                                    // pedestrian is in a crosswalk that the approach lists.
                                    if (peds[pedIndex] == sendAlert[pedIndex]) {
                                        if (sendAlert[pedIndex]) {
                                            alertState_1 = true;
                                            break;
                                        }
                                    }
                                }

                                if (alertState_1) {
                                    // The latch alertPending keeps this alert from repeating. Once
                                    // 8 s have passed, the time is refreshed on every match.
                                    if ((((System.currentTimeMillis() / 1000) - lastBeaconTime)) > 8) {
                                        if (!alertPending) {
                                            setPendingFlag(TsManager.this, true);

                                            alerts.set(3, activity.getString(R.string.pedestrian_in_crosswalk));

                                            listener.showAlertOrAlarm(alerts);

                                            settings.putBoolean("isAlarmSent", true);
                                            settings.putInt("alarm_type", 3);
                                            settings.putBoolean("isAlarm", true);
                                            settings.putString("alarm_message", activity.getString(R.string.pedestrian_in_crosswalk));
                                        }
                                        lastBeaconTime = System.currentTimeMillis() / 1000;
                                    }
                                }
                            } else if (alertDirection == 2) {
                                // Pedestrian alerts left
                                boolean[] sendAlert = new boolean[4];
                                sendAlert[0] = false;
                                sendAlert[1] = false;
                                sendAlert[2] = false;
                                sendAlert[3] = false;

                                if (movementsForApproach.contains(2)) {
                                    sendAlert[0] = true;
                                }
                                if (movementsForApproach.contains(4)) {
                                    sendAlert[1] = true;
                                }
                                if (movementsForApproach.contains(6)) {
                                    sendAlert[2] = true;
                                }
                                if (movementsForApproach.contains(8)) {
                                    sendAlert[3] = true;
                                }

                                for (int pedIndex = 0; pedIndex < 4; pedIndex++) {
                                    if (peds[pedIndex] == sendAlert[pedIndex]) {
                                        if (sendAlert[pedIndex]) {
                                            alertState_2 = true;
                                            break;
                                        }
                                    }
                                }

                                // Watch for pedestrians left
                                if (alertState_2) {
                                    // Same pattern, with beaconFlag as the latch and
                                    // lastLeftAlertTime as the timer.
                                    if ((((System.currentTimeMillis() / 1000) - lastLeftAlertTime)) > 8) {
                                        if (!beaconFlag) {
                                            setBeaconFlag(TsManager.this, true);

                                            alerts.set(4, activity.getString(R.string.watch_for_pedestrian_left));

                                            listener.showAlertOrAlarm(alerts);

                                            settings.putBoolean("isAlarmSent", true);
                                            settings.putInt("alarm_type", 4);
                                            settings.putBoolean("isAlarm", false);
                                            settings.putString("alarm_message", activity.getString(R.string.watch_for_pedestrian_left));
                                        }
                                        lastLeftAlertTime = System.currentTimeMillis() / 1000;
                                    }
                                }
                            } else if (alertDirection == 3) {
                                // Pedestrian alerts right
                                boolean[] sendAlert = new boolean[4];
                                sendAlert[0] = false;
                                sendAlert[1] = false;
                                sendAlert[2] = false;
                                sendAlert[3] = false;

                                if (movementsForApproach.contains(2)) {
                                    sendAlert[0] = true;
                                }
                                if (movementsForApproach.contains(4)) {
                                    sendAlert[1] = true;
                                }
                                if (movementsForApproach.contains(6)) {
                                    sendAlert[2] = true;
                                }
                                if (movementsForApproach.contains(8)) {
                                    sendAlert[3] = true;
                                }

                                for (int pedIndex = 0; pedIndex < 4; pedIndex++) {
                                    if (peds[pedIndex] == sendAlert[pedIndex]) {
                                        if (sendAlert[pedIndex]) {
                                            alertState_3 = true;
                                            break;
                                        }
                                    }
                                }

                                // Watch for pedestrians right
                                if (alertState_3) {
                                    // Same pattern, with beaconPending as the latch and
                                    // lastRightAlertTime as the timer.
                                    if ((((System.currentTimeMillis() / 1000) - lastRightAlertTime)) > 8) {
                                        if (!beaconPending) {
                                            setFlagQ(TsManager.this, true);

                                            alerts.set(4, activity.getString(R.string.watch_for_pedestrian_right));

                                            listener.showAlertOrAlarm(alerts);

                                            settings.putBoolean("isAlarmSent", true);
                                            settings.putInt("alarm_type", 4);
                                            settings.putBoolean("isAlarm", false);
                                            settings.putString("alarm_message", activity.getString(R.string.watch_for_pedestrian_right));
                                        }
                                        lastRightAlertTime = System.currentTimeMillis() / 1000;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    resetFlags();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Turns a signal's counter into a coarse label. signalID 1 to 16 reads phase counters, 17
         * to 32 overlap counters and 33 to 36 pedestrian counters; ids past the counter array or
         * out of range give "". The counter is divided by 10 into whole seconds, and with
         * DebugEnabled that number is returned as is.
         */
        public final String getCounterLabel(SpatData spatData, int signalID) {
            String value = "";
            int counter = 0;
            int setMask = 0;
            int outputMask = 0;
            int groupState = 0;
            if (signalID <= 36) {
                if (isWithin(signalID, 1, 16)) {
                    if (signalID > spatData.getPhaseCounter().length) {
                        return "";
                    }
                    counter = spatData.getPhaseCounter()[signalID - 1] / 10;
                    setMask = (short) (1 << (signalID - 1));
                    outputMask = spatData.getSpatPhaseStatusRed();
                } else if (isWithin(signalID, 17, 32)) {
                    int groupID = signalID - 16;
                    if (groupID > spatData.getOverlapCounter().length) {
                        return "";
                    }
                    counter = spatData.getOverlapCounter()[groupID - 1] / 10;
                    setMask = (short) (1 << (groupID - 1));
                    outputMask = spatData.getOverlapStatusRed();
                } else if (isWithin(signalID, 33, 36)) {
                    int groupID = signalID - 32;
                    if (groupID > spatData.getPedCounter().length) {
                        return "";
                    }
                    counter = spatData.getPedCounter()[groupID - 1] / 10;
                    setMask = (short) (1 << (groupID - 1));
                    // Pedestrian counters always count as red, so they are labelled whenever the
                    // id is valid.
                    outputMask = setMask;
                } else {
                    return "";
                }

                if (settings.getBoolean("DebugEnabled")) {
                    return String.format(Locale.US, "%d", counter);
                }

                groupState = outputMask & setMask;

                // Round the remaining time down to a coarse label
                if (groupState > 0) {
                    // 0 to 4 seconds give "", 5 to 10 give "5+", and from 11 up the label is
                    // ((n-1)/10)*10 followed by "+", up to "250+" for 251 to 255. Example: 253
                    // units are 25 s and give "20+". More than 255 s, or a negative value, gives
                    // "".
                    if (counter >= 0 && counter <= 4) {
                        value = "";
                    } else if (counter >= 5 && counter <= 10) {
                        value = "5+";
                    } else if (counter >= 11 && counter <= 20) {
                        value = "10+";
                    } else if (counter >= 21 && counter <= 30) {
                        value = "20+";
                    } else if (counter >= 31 && counter <= 40) {
                        value = "30+";
                    } else if (counter >= 41 && counter <= 50) {
                        value = "40+";
                    } else if (counter >= 51 && counter <= 60) {
                        value = "50+";
                    } else if (counter >= 61 && counter <= 70) {
                        value = "60+";
                    } else if (counter >= 71 && counter <= 80) {
                        value = "70+";
                    } else if (counter >= 81 && counter <= 90) {
                        value = "80+";
                    } else if (counter >= 91 && counter <= 100) {
                        value = "90+";
                    } else if (counter >= 101 && counter <= 110) {
                        value = "100+";
                    } else if (counter >= 111 && counter <= 120) {
                        value = "110+";
                    } else if (counter >= 121 && counter <= 130) {
                        value = "120+";
                    } else if (counter >= 131 && counter <= 140) {
                        value = "130+";
                    } else if (counter >= 141 && counter <= 150) {
                        value = "140+";
                    } else if (counter >= 151 && counter <= 160) {
                        value = "150+";
                    } else if (counter >= 161 && counter <= 170) {
                        value = "160+";
                    } else if (counter >= 171 && counter <= 180) {
                        value = "170+";
                    } else if (counter >= 181 && counter <= 190) {
                        value = "180+";
                    } else if (counter >= 191 && counter <= 200) {
                        value = "190+";
                    } else if (counter >= 201 && counter <= 210) {
                        value = "200+";
                    } else if (counter >= 211 && counter <= 220) {
                        value = "210+";
                    } else if (counter >= 221 && counter <= 230) {
                        value = "220+";
                    } else if (counter >= 231 && counter <= 240) {
                        value = "230+";
                    } else if (counter >= 241 && counter <= 250) {
                        value = "240+";
                    } else if (counter >= 251 && counter <= 255) {
                        value = "250+";
                    }
                } else {
                    value = "";
                }
            }
            return value;
        }

        /**
         * Builds the label for one group. There is nothing unless the group has a phase, is active
         * (as set by updateArrows), and status is positive. arrowType 0 shows the counter label,
         * followed by secondsToGreenSpan while the signal is red; arrowType 1 shows flashing red
         * and 2 flashing yellow; updateArrows' type 3 gives no label.
         */
        public final String getSignalLabel(SpatData spatData, SignalGroupState signalGroup, byte status) {
            String value = "";
            if (signalGroup.phase != -1 && signalGroup.isActive) {
                if (status > 0) {
                    if (signalGroup.arrowType == 0) {
                        // Show counters.
                        String number = getCounterLabel(spatData, signalGroup.phase);
                        SpannableString sb = new SpannableString(number);
                        sb.setSpan(
                                new AbsoluteSizeSpan(largeTextSize), 0, number.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (!number.equalsIgnoreCase("")) {
                            int setMask = 0;
                            int outputMask = 0;
                            int groupState = 0;

                            // With DebugEnabled the plain number is shown without the suffix.
                            if (signalGroup.phase <= 36 && !settings.getBoolean("DebugEnabled")) {
                                // Append the seconds-to-green text while the signal is red
                                if (isWithin(signalGroup.phase, 1, 16)) {
                                    if (signalGroup.phase > spatData.getPhaseCounter().length) {
                                        groupState = 0;
                                    } else {
                                        setMask = (short) (1 << (signalGroup.phase - 1));
                                        outputMask = spatData.getSpatPhaseStatusRed();
                                        groupState = outputMask & setMask;

                                        if (groupState > 0) {
                                            groupState = 1;
                                        } else {
                                            groupState = 0;
                                        }
                                    }
                                } else if (isWithin(signalGroup.phase, 17, 32)) {
                                    int groupID = signalGroup.phase - 16;
                                    if (groupID > spatData.getOverlapCounter().length) {
                                        groupState = 0;
                                    } else {
                                        setMask = (short) (1 << (groupID - 1));
                                        outputMask = spatData.getOverlapStatusRed();
                                        groupState = outputMask & setMask;

                                        if (groupState > 0) {
                                            groupState = 1;
                                        } else {
                                            groupState = 0;
                                        }
                                    }
                                } else if (isWithin(signalGroup.phase, 33, 36)) {
                                    int groupID = signalGroup.phase - 32;
                                    if (groupID > spatData.getPedCounter().length) {
                                        groupState = 0;
                                    } else {
                                        setMask = (short) (1 << (groupID - 1));
                                        // Pedestrian phases always count as red here, as in
                                        // getCounterLabel.
                                        groupState = setMask;
                                        if (groupState > 0) {
                                            groupState = 1;
                                        } else {
                                            groupState = 0;
                                        }
                                    }
                                }
                            }

                            if (groupState > 0) {
                                // TextUtils.concat followed by toString yields plain text.
                                value = TextUtils.concat(sb, " ", secondsToGreenSpan).toString();
                            } else {
                                value = sb.toString();
                            }
                        }
                    } else if (signalGroup.arrowType == 1) {
                        // Show Flash Red.
                        SpannableString sb = new SpannableString(activity.getResources().getString(R.string.flashing_red));
                        sb.setSpan(
                                new AbsoluteSizeSpan(flashTextSize), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        value = sb.toString();
                    } else if (signalGroup.arrowType == 2) {
                        // Show Flash Yellow.
                        SpannableString sb = new SpannableString(activity.getResources().getString(R.string.flashing_yellow));
                        sb.setSpan(
                                new AbsoluteSizeSpan(flashTextSize), 0, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        value = sb.toString();
                    }
                }
            }
            return value;
        }

        /**
         * Inclusive at both ends: isWithin(16, 1, 16) is true.
         */
        private boolean isWithin(int value, int start, int end) {
            return value >= start && value <= end;
        }

        /**
         * Strips "+" and parses, so "20+" gives 20 and "5+" gives 5; an empty label throws
         * NumberFormatException.
         */
        private int labelSeconds(String label) {
            return Integer.parseInt(label.replace("+", ""));
        }


        /**
         * Parses the compact format: one-byte phase masks for 8 phases, 4-bit overlap and
         * pedestrian masks, and one-byte counters. The intersection status is always 0 and no
         * system time is read, so flash and preemption never apply and the backup check in
         * onSpatReceived is skipped.
         */
        public final SpatData parseSpatMessage(byte[] data) {
            TsManager manager = TsManager.this;
            AlertSender parser = manager.alertSender;
            SpatData spat = parser.spatData = new SpatData();
            SpatData result;
            try {
                spat.setSpatComplete(data);
                ByteOrder order = ByteOrder.BIG_ENDIAN;
                parser.spatData.setMsgID(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 0, 1)).order(order).get()));
                parser.spatData.setSpatDeviceID(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 1, 4)).order(order).getInt());
                parser.spatData.setSpatLatitude(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 5, 4)).order(order).getInt() / 1E07);
                parser.spatData.setSpatLongitude(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 9, 4)).order(order).getInt() / 1E07);
                parser.spatData.setSpatMsgCounter((short) ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 13, 1)).order(order).get());
                parser.spatData.setSpatMsgCounterInt(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 13, 1)).order(order).get()));
                parser.spatData.setSpatPhaseStatusRed(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 14, 1)).order(order).get()));
                parser.spatData.setSpatPhaseStatusYellow(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 15, 1)).order(order).get()));
                parser.spatData.setSpatPhaseStatusGreen(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 16, 1)).order(order).get()));

                // the following bytes each carry two 4-bit values
                byte overlapRedYellow = ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 17, 1)).order(order).get();
                parser.spatData.setOverlapStatusRed((overlapRedYellow & 0xff) >> 4);
                parser.spatData.setOverlapStatusYellow(overlapRedYellow & 0xf);
                byte overlapGreenDontWalk = ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 18, 1)).order(order).get();
                parser.spatData.setOverlapStatusGreen((overlapGreenDontWalk & 0xff) >> 4);
                parser.spatData.setPedStatusDontWalk(overlapGreenDontWalk & 0xf);
                byte pedClearWalks = ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 19, 1)).order(order).get();
                parser.spatData.setPedStatusPedClear((pedClearWalks & 0xff) >> 4);
                parser.spatData.setPedStatusWalks(pedClearWalks & 0xf);

                // counter bytes are scaled by 5
                short[] phaseCounter = new short[8];
                for (int i = 0; i < 8; i++) {
                    phaseCounter[i] = (short) ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, i + 20, 1)).order(ByteOrder.BIG_ENDIAN).get();
                    // Example: a byte of 12 becomes 60 units, which getCounterLabel reads as 6 s
                    // and labels "5+"; a byte of 200 becomes 1000 units.
                    phaseCounter[i] = (short) (ByteCodec.getInstance().toUnsignedInt((byte) phaseCounter[i]) * 5);
                }
                parser.spatData.setPhaseCounter(phaseCounter);
                short[] overlapCounter = new short[4];
                for (int i = 0; i < 4; i++) {
                    overlapCounter[i] = (short) ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, i + 28, 1)).order(ByteOrder.BIG_ENDIAN).get();
                    overlapCounter[i] = (short) (ByteCodec.getInstance().toUnsignedInt((byte) overlapCounter[i]) * 5);
                }
                parser.spatData.setOverlapCounter(overlapCounter);
                short[] pedCounter = new short[4];
                for (int i = 0; i < 4; i++) {
                    pedCounter[i] = (short) ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, i + 32, 1)).order(ByteOrder.BIG_ENDIAN).get();
                    pedCounter[i] = (short) (ByteCodec.getInstance().toUnsignedInt((byte) pedCounter[i]) * 5);
                }
                parser.spatData.setPedCounter(pedCounter);

                parser.spatData.setFlashingOutputs(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 36, 1)).order(order).get()));
                parser.spatData.setFlashingOverlaps(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 37, 1)).order(order).get()));
                // Byte 38 is the phase running mask; byte 39 packs the pedestrian running mask in
                // its high nibble and the overlap one in its low nibble.
                parser.spatData.setPhaseCountersRunning(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 38, 1)).order(order).get()));
                byte countersRunning = ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 39, 1)).order(order).get();
                parser.spatData.setPedCountersRunning((countersRunning & 0xff) >> 4);
                parser.spatData.setOverlapCountersRunning(countersRunning & 0xf);
                parser.spatData.setTimeInMilliSeconds(System.currentTimeMillis());
                parser.spatData.setIntersectionStatus((byte) 0);
                result = parser.spatData;
            } catch (Exception ex) {
                ex.printStackTrace();
                result = parser.spatData;
            }
            manager.currentSpat = result;
            return TsManager.this.currentSpat;
        }


        /**
         * Smallest angle between two bearings, from 0 to 180, rounded to two decimals. Example:
         * 350 and 10 give 340 and -340; the second becomes 20, so 20 is returned. Negative
         * bearings work the same way: -170 and 170 also give 20.
         */
        public float angleDifference(float angle, float decAngle) {
            DecimalFormat df = new DecimalFormat("0.00");
            float ac = angle - decAngle, ca = decAngle - angle;
            return Float.parseFloat(df.format(Math.min((ac < 0) ? ac + 360 : ac, (ca < 0) ? ca + 360 : ca)));
        }

        /**
         * Clears the three crosswalk latches: alertPending, beaconPending and beaconFlag.
         */
        public final void resetFlags() {

            TsManager.setPendingFlag(TsManager.this, false);
            TsManager.setFlagQ(TsManager.this, false);
            TsManager.setBeaconFlag(TsManager.this, false);
        }

        private TsManager outer() {
            return TsManager.this;
        }
    }
    /**
     * Filled by onSpatReceived and drained on each tick by processQueue.
     */
    public ArrayBlockingQueue<SpatData> spatQueue;
    /**
     * Count of SPaT messages that replaced an existing entry, reported as the message count.
     */
    public int lastAlertType = 0;
    public int missedPacketCount = 0;
    /**
     * Last positive phase from updateActiveLane, or 6 in demo mode. updateArrows and
     * checkPedestrianAlerts do nothing while it is -1.
     */
    public int activeLaneIndex = -1;
    /**
     * Starts as "0" so that labelSeconds can parse it on the first comparison.
     */
    public String previousCounterLabel = "0";
    /**
     * Arrow codes last shown in the three slots.
     */
    public byte arrowCode1 = 0;
    public byte arrowCode2 = 0;
    public byte arrowCode3 = 0;
    /**
     * Time in seconds of the last red-light alarm pass, used for its 5 s spacing.
     */
    public long lastAlertTime = System.currentTimeMillis() / 1000L;

    // bit masks per signal: phases seen red, and phases already prompted with "get ready for green"
    public int alarmCounter = 0;
    public int alertedPhaseMask = 0;

    // left turn alert variables
    public long lastLeftTurnAlertTime = System.currentTimeMillis() / 1000L;
    // time of the last green prompt, in seconds
    public long lastGreenAlertTime = System.currentTimeMillis() / 1000L;
    public boolean leftTurnAlerted = false;

    /**
     * Last accepted full SPaT message per device, used for the 3000 ms age check.
     */
    public final List<SpatData> spatBackupList = new ArrayList<>();

    /**
     * Times in seconds of the last crosswalk, watch-left and watch-right alerts, used for their 8
     * s spacing.
     */
    public long lastBeaconTime = System.currentTimeMillis() / 1000;
    public long lastLeftAlertTime = System.currentTimeMillis() / 1000;
    public long lastRightAlertTime = System.currentTimeMillis() / 1000;
    /**
     * Appended after a red counter label in getSignalLabel.
     */
    public SpannableString secondsToGreenSpan;

    public String flashText;
    public int flashTextSize;

    public int largeTextSize;

    public final ArrayList<SignalItem> signalItems = new ArrayList<>();
    public final int[] phaseSlots = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Beacons waiting for the tick. processBeacons(BeaconLaneTracker) drains it once a second
     * outside modes 1 and 8.
     */
    public ArrayBlockingQueue<BeaconSpatData> beaconQueue;


    // Beacon Lane Tracker
    public class BeaconLaneTracker {
        /**
         * Gives the static helpers access to the enclosing manager.
         */
        private TsManager outer() {
            return TsManager.this;
        }


        /**
         * Map of the intersection findLaneMatches works on; processBeacons() also overwrites it
         * with each evaluated beacon's map.
         */
        public MapData mapData = new MapData();
        /**
         * Bearing lock for findLaneMatches: set when the bearing to the intersection swings by
         * more than 120 degrees, cleared when the intersection changes.
         */
        public boolean enabled = false;
        public float lastBearing = 0;
        /**
         * Lane kept between findLaneMatches calls, dropped when the intersection changes.
         */
        public LaneCandidate handler = null;
        private int laneIntersectionId = -1;

        // Drains the beacon queue into the beacon list, requesting map data for every beacon taken
        public static void processBeacons(BeaconLaneTracker tracker) {
            // A null message, message id 0 or device id -1 stops the drain and leaves the rest for
            // the next call. Passing false to preLoadMapData asks for level 2 geometry.
            BeaconSpatData beaconData = null;
            try {
                while (tracker.outer().beaconQueue.size() > 0) {

                    try {
                        beaconData = tracker.outer().beaconQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (beaconData != null && (beaconData.getBeaconMsgId()!= 0 && beaconData.getBeaconDeviceID()!=-1)) {

                        // request lanes
                        tracker.outer().processor.preLoadMapData(beaconData.getBeaconDeviceID(), false);
                        // A negative id other than -1 still triggers a map request but is not
                        // stored.
                        if (beaconData.getBeaconDeviceID() >= 0) {

                            if (tracker.outer().beaconList.size() > 0) {
                                // The entry found by findIndex with kind 2 is replaced by the
                                // newest message; when none is found, the message is appended.
                                int index = SyriVo.getInstance().findIndex(2, tracker.outer().beaconList, beaconData.getBeaconDeviceID());
                                if (index != -1) {
                                    tracker.outer().beaconList.set(index, beaconData);
                                } else {
                                    tracker.outer().beaconList.add(beaconData);
                                }
                            } else {
                                tracker.outer().beaconList.add(beaconData);
                            }
                        }

                    } else break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs every tick. It removes at most one beacon older than 190 s together with its map
         * entry, sorts the rest nearest first, evaluates zones in processBeacons(), and clears the
         * beacon text when no zone is in effect.
         */
        public void pruneBeaconList() {
            try {
                long currentTime = System.currentTimeMillis();

                if (beaconList.size() > 0) {
                    for (BeaconSpatData spatData : beaconList) {
                        if ((currentTime - spatData.getTimeInMilliseconds()) > 190000L) {
                            int deviceID = spatData.getBeaconDeviceID();
                            // Removing and then breaking at once keeps the for-each loop from
                            // continuing over the changed list.
                            beaconList.remove(spatData);
                            try {
                                if (mapDataList.size() > 0) {
                                    for (int i = 0; i < mapDataList.size(); i++) {
                                        if (mapDataList.get(i).deviceID == deviceID) {
                                            mapDataList.remove(i);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }

                if (beaconList.size() > 1)
                    Collections.sort(beaconList, (c1, c2) -> Double.compare(c1.getDistance(), c2.getDistance()));

                processBeacons();

                // enabled false means processBeacons() found no qualifying beacon, so the alarm
                // latch and stop text are cleared and the view is told.
                if (!TsManager.this.enabled) {
                    TsManager.setAlarmActive(TsManager.this, false);
                    detectedName = "";detectedDetails = "";
                    listener.onBeaconDetected("", "", "", 0, "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Parses beacon bytes, big-endian. Id 240 carries a counter, the device id at bytes 2 to
         * 5, latitude and longitude at 8 to 15 in units of 1e-7 degrees, and a state byte at 18.
         * Id 242 has the same header, forces the state to 1, and carries a sign message whose
         * length is at byte 18.
         */
        public BeaconSpatData parseBeaconMessage(byte[] data) {
            AlertSender parser = alertSender;
            try {
                ByteOrder order = ByteOrder.BIG_ENDIAN;
                int msgId = ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 0, 1)).order(order).get());
                if (msgId == 240) {
                    (parser.beaconData = new BeaconSpatData()).setSpatComplete(data);
                    parser.beaconData.setBeaconMsgId(msgId);
                    parser.beaconData.setBeaconMsgCounter((short) ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 1, 1)).order(order).get());
                    parser.beaconData.setBeaconDeviceID(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 2, 4)).order(order).getInt());
                    parser.beaconData.setBeaconLatitude(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 8, 4)).order(order).getInt() / 1E07);
                    parser.beaconData.setBeaconLongitude(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 12, 4)).order(order).getInt() / 1E07);
                    parser.beaconData.setBeaconState((short) ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 18, 1)).order(order).get());
                    parser.beaconData.setTimeInMilliseconds(System.currentTimeMillis());
                    return parser.beaconData;
                }
                if (msgId == 242) {
                    (parser.beaconData = new BeaconSpatData()).setSpatComplete(data);
                    parser.beaconData.setBeaconMsgId(msgId);
                    parser.beaconData.setBeaconState((short) 1);
                    parser.beaconData.setTimeInMilliseconds(System.currentTimeMillis());
                    parser.beaconData.setBeaconMsgCounter((short) ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 1, 1)).order(order).get());
                    parser.beaconData.setBeaconDeviceID(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 2, 4)).order(order).getInt());
                    parser.beaconData.setBeaconLatitude(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 8, 4)).order(order).getInt() / 1E07);
                    parser.beaconData.setBeaconLongitude(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 12, 4)).order(order).getInt() / 1E07);
                    // message length at byte 18; a zero length means the length follows at byte 19
                    int msgLength = ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 18, 1)).order(order).get() & 0xff;
                    int msgStart = 19;
                    // Example: a 0 at byte 18 followed by bytes 0x01 0x2C gives length 300,
                    // starting at byte 21.
                    if (msgLength == 0 && data.length > 20) {
                        // the extended length is a big-endian 16-bit value at bytes 19 and 20
                        msgLength = ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 19, 2)).order(order).getShort() & 0xffff;
                        msgStart = 21;
                    }
                    if (msgLength > 0) {
                        // The text is decoded with the platform default charset, formatted by
                        // formatDmsMessage, and stored both with and without commas.
                        // setDmsReadBool(true) lets processBeacons() show it.
                        String dmsMsg = parser.formatDmsMessage(new String(data, msgStart, msgLength));
                        parser.beaconData.setDmsMsg(dmsMsg);
                        parser.beaconData.setDmsDisplayMsg(dmsMsg.replace(",", ""));
                        parser.beaconData.setDmsReadBool(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return parser.beaconData;
        }

        /**
         * Same calculation as SpatProcessor.angleDifference.
         */
        public float angleDifference(float angle, float decAngle) {
            DecimalFormat df = new DecimalFormat("0.00");
            float ac= angle-decAngle, ca  = decAngle-angle;
            return Float.parseFloat(df.format(Math.min((ac<0)? ac+360 : ac, (ca<0)? ca+360 : ca)));
        }

        /**
         * Finds the lane and node the user is on at a beacon intersection. It uses the same
         * node-band, approach, heading and sideways-offset tests as updateActiveLane, but over
         * lanes 0 to 7 only, and returns {lane, node} or {-1, -1}. A heading more than 15 degrees
         * off the lane is accepted only in testing or without a usable heading, and then only
         * within 10 m of the lane.
         */
        public final int[] findLaneMatches(int intersectionId) {


            int[] laneNodeIndexes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
            int[] firstNodePoint = {-1, -1}, matchedNodeIndex;
            DecimalFormat df = new DecimalFormat("0.00");


            List<LaneCandidate> laneCandidateList = new ArrayList<>();

            // The cached map is refreshed when the intersection changes; a device without an entry
            // leaves it null.
            if (mapData == null || mapData.getMapIntersectionID() != intersectionId) {
                MapData matchedMap = null;
                for (MapFileStatus mapEntry : mapDataList) {
                    if (mapEntry.deviceID == intersectionId) {
                        matchedMap = mapEntry.mapData;
                        break;
                    }
                }
                mapData = matchedMap;
            }

            if (handler != null && handler.intersectionId != intersectionId)
                handler = null;

            // A new intersection resets the bearing lock.
            if (laneIntersectionId != intersectionId) {
                laneIntersectionId = intersectionId;
                enabled = false;
                lastBearing = 0;
            }

            Location mapIntersection_Loc = SyriVo.getInstance().createLocation("mapIntersection_loc",
                    mapData.getMapIntersectionLatitude(),
                    mapData.getMapIntersectionLongitude());

            Location ts_Loc = SyriVo.getInstance().createLocation("my_loc",
                    settings.getFloat("ts_lat"),
                    settings.getFloat("ts_lng"));


            // Distance to the intersection, truncated to whole metres before the band test.
            int distanceFromNode0 = (int) ts_Loc.distanceTo(mapIntersection_Loc);
            float ts_bearing = ts_Loc.bearingTo(mapIntersection_Loc);
            boolean tsIsBehindNode = false;

            try {
                if (mapData.getMapPathEntryList().size() < 1)
                    return firstNodePoint;

                // Same band rule as updateActiveLane: the smallest node index whose distance
                // exceeds the user's, provided the user is farther out than distances[0] minus 10.
                for (int i = 9; i >= 0; i--) {
                    for (int n = 0; n < mapData.getMapNodePointStructList().size(); n++) {

                        if (i < mapData.getMapNodePointStructList().get(n).latitudes.size() && (distanceFromNode0 > (mapData.getMapNodePointStructList().get(n).distances.get(0) - 10) && distanceFromNode0 < mapData.getMapNodePointStructList().get(n).distances.get(i))) {
                            laneNodeIndexes[n] = i;
                            tsIsBehindNode = true;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!tsIsBehindNode)
                return firstNodePoint;

            // Once enabled is true, later calls for the same intersection return {-1,-1}. It is set when the bearing
            // to the intersection swings by more than 120° between two calls and the previous
            // bearing was positive. lastBearing is updated only while enabled is still false.
            if (enabled)
                return firstNodePoint;

            else if (lastBearing > 0 && angleDifference(ts_bearing, lastBearing)> 120) {
                enabled = true;
            }
            lastBearing = ts_bearing;

            try {
                
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 8; i++) {
                    if (laneNodeIndexes[i] >= 0) {
                        verifyLane:
                        {
                            Location myBusBehindLoc = SyriVo.getInstance().createLocation("coordPointBehind",
                                    mapData.getMapNodePointStructList().get(i).latitudes.get(laneNodeIndexes[i]),
                                    mapData.getMapNodePointStructList().get(i).longitudes.get(laneNodeIndexes[i]));


                            float tsBusTo_Node0 = myBusBehindLoc.bearingTo(ts_Loc);
                            float tsNodeBehind_Node0 = myBusBehindLoc.bearingTo(mapIntersection_Loc);
                            float tsMap_diff = angleDifference(ts_bearing, tsNodeBehind_Node0);


                            // The node must lie on the user's approach, within 45 degrees, unless
                            // in OnDesk testing.
                            if ((tsMap_diff<=45) || settings.getBoolean("OnDesk") ) {
                                float tsVertex_Node0_diff1 = angleDifference(tsBusTo_Node0, mapData.getMapNodePointStructList().get(i).bearings.get(laneNodeIndexes[i]));

                                // perpendicular distance of the device from the lane line
                                float distance = ts_Loc.distanceTo(myBusBehindLoc);
                                double beamLeft = Math.toRadians(tsVertex_Node0_diff1);
                                // Sideways offset from the lane line, rounded to two decimals.
                                double verticalDistance1 = Double.parseDouble(df.format(Math.sin(beamLeft) * distance));

                                float headingLaneDiff = angleDifference(settings.getFloat("ts_bearing"), mapData.getMapNodePointStructList().get(i).bearings.get(laneNodeIndexes[i]));

                                if ((headingLaneDiff > 15 || headingLaneDiff < -15)) {
                                    if (!settings.getBoolean("OnDesk") && !settings.getBoolean("DemoEnabled") && (int) settings.getFloat("ts_speed") != 0 && settings.getFloat("ts_bearing") != 0 && settings.getFloat("ts_bearing") != 180) {
                                        break verifyLane;
                                    }
                                    if (verticalDistance1 > 10) {
                                        break verifyLane;
                                    }
                                }

                                // Candidates need an offset under 25 m.
                                if (verticalDistance1 < 25) {
                                    LaneCandidate candidate = new LaneCandidate();
                                    candidate.laneIndex = i;
                                    candidate.nodeIndex = laneNodeIndexes[i];
                                    candidate.distance = verticalDistance1;
                                    candidate.intersectionId = intersectionId;

                                    sb.append("\n");
                                    sb.append(mapData.getMapLanesStructList().get(i).name).append(" : ").append(verticalDistance1);
                                    laneCandidateList.add(candidate);
                                }
                            }
                        }
                    }
                }

                if (laneCandidateList.size() > 0) {
                    Collections.sort(laneCandidateList);
                    listener.showLaneMissdistance(sb.toString().trim());
                    // Same hysteresis as updateActiveLane: switching needs the best candidate to
                    // beat the second by more than MissDistanceMargin.
                    if (handler == null || laneCandidateList.size() == 1)
                        handler = laneCandidateList.get(0);

                    else if ((laneCandidateList.get(1).distance - laneCandidateList.get(0).distance) > settings.getFloat("MissDistanceMargin"))
                        handler = laneCandidateList.get(0);

                    firstNodePoint[0] = handler.laneIndex;
                    firstNodePoint[1] = handler.nodeIndex;
                    Log.e("Lane number and Node: ", intersectionId + " -- " + firstNodePoint[0] + " -- " + firstNodePoint[1]);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (firstNodePoint[0] < 0)
                firstNodePoint = new int[]{-1, -1};

            // A node-0 match more than 5 m inside that node's distance is dropped.
            if (firstNodePoint[1] == 0 && (mapData.getMapNodePointStructList().get(firstNodePoint[0]).distances.get(0) - distanceFromNode0) > 5) {
                firstNodePoint = new int[]{-1, -1};
            }
            matchedNodeIndex = firstNodePoint;
            return matchedNodeIndex;

        }

		/**
		 * Evaluates every stored beacon against its loaded map on each tick and decides which zone
		 * is in effect. It first clears enabled, the stop name, alarmTriggered and isAlarm and
		 * marks all entries inactive. Per beacon, it then sets these again by message id and map
		 * type and emits a zone alarm when one is triggered. Finally it drops entries that stayed
		 * inactive and reports the entry with the largest data id.
		 */
		public final void processBeacons() {

			try {
                int index = 0;

                TsManager.setEnabled(TsManager.this, false);
                TsManager.setStopName(TsManager.this, "");
                TsManager.setStopAreaActive(TsManager.this, false);
                TsManager.getPreferences(TsManager.this).putBoolean("isAlarm", false);

                // With no beacons, entries are neither marked nor removed and nothing is reported.
                if (TsManager.getBeaconList(TsManager.this).size() < 1) {
                    return;
                }

                if (TsManager.getBusStopList(TsManager.this).size() > 0) {
                    for (int i = 0; i < TsManager.getBusStopList(TsManager.this).size(); i++) {
                        ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(i)).setStillActive(false);
                    }
                }

                for (int j = 0; j < TsManager.getBeaconList(TsManager.this).size(); j++) {
                    BeaconSpatData bData = (BeaconSpatData) TsManager.getBeaconList(TsManager.this).get(j);
                    Location LL1 = SyriVo.getInstance().createLocation("my_loc",
                            TsManager.getPreferences(TsManager.this).getFloat("ts_lat"),
                            TsManager.getPreferences(TsManager.this).getFloat("ts_lng"));

                    int beaconDeviceId = bData.getBeaconDeviceID();
                    // A beacon whose device has no map entry is skipped
                    int index1 = -1;
                    for (int i = 0; i < TsManager.getEntryList(TsManager.this).size(); i++) {
                        if (((MapFileStatus) TsManager.getEntryList(TsManager.this).get(i)).deviceID == beaconDeviceId) {
                            index1 = i;
                            break;
                        }
                    }
                    // Only beacons whose map entry is loaded (status 1) with an intersection id
                    // above 0 are evaluated; the others are skipped.
                    if (index1 != -1 && ((MapFileStatus) TsManager.getEntryList(TsManager.this).get(index1)).status == 1) {
                        MapData md = ((MapFileStatus) TsManager.getEntryList(TsManager.this).get(index1)).mapData;
                        mapData = md;
                        if (md == null) {
                            continue;
                        } else if (!(md.getMapIntersectionID() > 0)) {
                            continue;
                        }
                        List<MapData.MapNodePointStruct> mapNodePointStructList = md.getMapNodePointStructList();
                        Location second = SyriVo.getInstance().createLocation("coordinate",
                                md.getMapIntersectionLatitude(),
                                md.getMapIntersectionLongitude());
                        switch (bData.getBeaconMsgId()) {
                            case 240: {
                                // Type 136 with a radius is a radius zone. Inside the radius,
                                // while the movement state is 2 or 3, the entry is kept; with
                                // WorkZone on, exceeding the map speed by more than 8 kph triggers
                                // the speeding alarm. Example: a limit of 40 triggers above 48.
                                if (md.getType() == 136 && md.getRadius() > 0) {

                                    bData = TsManager.getMovementAnalyzer(TsManager.this).updateBeaconMovement(bData, second, LL1);
                                    TsManager.getBeaconList(TsManager.this).set(j, bData);
                                    if ((bData.getMovementState() == 2 || bData.getMovementState() == 3)
                                            && second.distanceTo(LL1) <= md.getRadius()) {

                                        boolean localFlag = false;
                                        int cnt = 0;
                                        while (cnt < TsManager.getBusStopList(TsManager.this).size()) {
                                            if (((AlertEntry) TsManager.getBusStopList(TsManager.this).get(cnt)).getDeviceId() == beaconDeviceId) {
                                                localFlag = true;
                                                ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(cnt)).setStillActive(true);
                                                break;
                                            }
                                            cnt++;
                                        }
                                        if (!localFlag)
                                            TsManager.getBusStopList(TsManager.this).add(new AlertEntry(beaconDeviceId, md.getType(), md.getSpeed(),
                                                    bData.getDmsMsg(),
                                                    md.getMapIntersectionName(),
                                                    md.isMetric(),
                                                    bData.getBeaconState()));

                                        if (TsManager.getPreferences(TsManager.this).getInt("WorkZone") == 1) {
                                            TsManager.setEnabled(TsManager.this, true);
                                            float speed = TsManager.getPreferences(TsManager.this).getFloat("ts_speed_kph");
                                            if (speed > (md.getSpeed() + 8.0)) {
                                                TsManager.setStopAreaActive(TsManager.this, true);
                                                TsManager.getPreferences(TsManager.this).putBoolean("isAlarm", true);
                                                TsManager.getPreferences(TsManager.this).putString("alarm_message",
                                                        TsManager.getActivity(TsManager.this).getString(R.string.speeding_in_school_zone));
                                            }
                                        }
                                    }
                                } else if (md.getType() != 137 && md.getType() != 133) {
                                    // All other types except 137 and 133 are lane zones. The
                                    // movement state must be 2 or 3, and for type 1 single lanes
                                    // and for multi-lane maps the end-point state must also be 1
                                    // or 4 before the zone check.
                                    int NumberOfLanes = mapNodePointStructList.size();

                                    if (NumberOfLanes < 1) // Number of lanes
                                        break;
                                    else if (NumberOfLanes == 1) {
                                        MapData.MapNodePointStruct nodePoint = mapNodePointStructList.get(0);
                                        if (md.getType() == 1) {
                                            int NumberOfNodes = nodePoint.nodes.size();
                                            if (NumberOfNodes < 2)
                                                break;

                                            int pointIndex = -1;
                                            int zeroIndex = NumberOfNodes - 1;

                                            // First node numbered 1
                                            for (int L1 = 0; L1 < NumberOfNodes - 1; L1++) {
                                                if (((Integer) nodePoint.nodes.get(L1)).intValue() == 1) {
                                                    pointIndex = L1;
                                                    break;
                                                }
                                            }

                                            // Last node numbered with the node count
                                            for (int L1 = NumberOfNodes - 1; L1 >= 0; L1--) {
                                                if (((Integer) nodePoint.nodes.get(L1)).intValue() == NumberOfNodes) {
                                                    zeroIndex = L1;
                                                    break;
                                                }
                                            }

                                            if (pointIndex == -1)
                                                break;

                                            second = SyriVo.getInstance().createLocation("coordinate",
                                                    (Double) nodePoint.latitudes.get(pointIndex),
                                                    (Double) nodePoint.longitudes.get(pointIndex));
                                            Location second2 = SyriVo.getInstance().createLocation("coordinateEnd",
                                                    (Double) nodePoint.latitudes.get(zeroIndex),
                                                    (Double) nodePoint.longitudes.get(zeroIndex));
                                            bData = TsManager.getMovementAnalyzer(TsManager.this).updateBeaconMovement(bData, second, LL1);
                                            TsManager.getBeaconList(TsManager.this).set(j, bData);
                                            bData = TsManager.getMovementAnalyzer(TsManager.this).updateBeaconState(bData, second2, LL1);
                                            TsManager.getBeaconList(TsManager.this).set(j, bData);
                                            if (bData.getMovementState() == 2 || bData.getMovementState() == 3) {
                                                if (bData.getmovementStateLastLanePoint() == 1 || bData.getmovementStateLastLanePoint() == 4) {
                                                    TsManager.setPrevStopId(TsManager.this, md.getMapIntersectionName());
                                                    TsManager.setStopAreaIndex(TsManager.this,
                                                            ((MapData.MapLanesStruct) md.getMapLanesStructList().get(0)).id);
                                                    TsManager.setStopAreaActive(TsManager.this,
                                                            TsManager.checkAlarmZone(TsManager.this, beaconDeviceId, NumberOfNodes, bData, md, LL1, 0));
                                                }
                                            }
                                        } else {//Bus Stop
                                            // Other single-lane types only need movement state 2
                                            // or 3 and at least two lane widths before the zone
                                            // check.
                                            bData = TsManager.getMovementAnalyzer(TsManager.this).updateBeaconMovement(bData, second, LL1);
                                            TsManager.getBeaconList(TsManager.this).set(j, bData);
                                            if ((bData.getMovementState() == 2 || bData.getMovementState() == 3)) {
                                                int NumberOfNodes = nodePoint.laneWidths.size();
                                                if (NumberOfNodes < 2) // There should be two points to do any calculation
                                                    break;
                                                TsManager.setStopAreaActive(TsManager.this,
                                                        TsManager.checkAlarmZone(TsManager.this, beaconDeviceId, NumberOfNodes, bData, md, LL1, 0));
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < NumberOfLanes; ++i) // Check each lane
                                        {
                                            int NumberOfNodes = mapNodePointStructList.get(i).nodes.size();
                                            if (NumberOfNodes < 2) // There should be two points to do any calculation
                                                continue;
                                            int pointindex = -1;
                                            int zeroindex = NumberOfNodes - 1;
                                            for (int L1 = 0; L1 < NumberOfNodes - 1; L1++) {
                                                if (((Integer) mapNodePointStructList.get(i).nodes.get(L1)).intValue() == 1) {
                                                    pointindex = L1;
                                                    break;
                                                }
                                            }
                                            for (int L1 = NumberOfNodes - 1; L1 >= 0; L1--) {
                                                if (((Integer) mapNodePointStructList.get(i).nodes.get(L1)).intValue() == NumberOfNodes) {
                                                    zeroindex = L1;
                                                    break;
                                                }
                                            }
                                            if (pointindex != -1) {
                                                second = SyriVo.getInstance().createLocation("coordinate",
                                                        (Double) mapNodePointStructList.get(i).latitudes.get(pointindex),
                                                        (Double) mapNodePointStructList.get(i).longitudes.get(pointindex));
                                                Location second2 = SyriVo.getInstance().createLocation("coordinateEnd",
                                                        (Double) mapNodePointStructList.get(i).latitudes.get(zeroindex),
                                                        (Double) mapNodePointStructList.get(i).longitudes.get(zeroindex));
                                                bData = TsManager.getMovementAnalyzer(TsManager.this).updateBeaconMovement(bData, second, LL1);
                                                TsManager.getBeaconList(TsManager.this).set(j, bData);
                                                bData = TsManager.getMovementAnalyzer(TsManager.this).updateBeaconState(bData, second2, LL1);
                                                TsManager.getBeaconList(TsManager.this).set(j, bData);
                                                if (bData.getMovementState() == 2 || bData.getMovementState() == 3) {
                                                    if (bData.getmovementStateLastLanePoint() == 1 || bData.getmovementStateLastLanePoint() == 4) {
                                                        TsManager.setPrevStopId(TsManager.this, md.getMapIntersectionName());
                                                        TsManager.setStopAreaIndex(TsManager.this,
                                                                ((MapData.MapLanesStruct) md.getMapLanesStructList().get(i)).id);
                                                        TsManager.setStopAreaActive(TsManager.this,
                                                                TsManager.checkAlarmZone(TsManager.this, beaconDeviceId, NumberOfNodes, bData, md, LL1, i));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Types 137 and 133 check every lane with two or more nodes
                                    // when PcssEnabled or Stopsign is on and the movement state is
                                    // 1 or 4; OnDesk and demo force state 1. The last lane checked
                                    // decides alarmTriggered.
                                    bData = TsManager.getMovementAnalyzer(TsManager.this).updateBeaconMovement(bData, second, LL1);
                                    TsManager.getBeaconList(TsManager.this).set(j, bData);
                                    if (TsManager.getPreferences(TsManager.this).getBoolean("OnDesk")
                                            || TsManager.getPreferences(TsManager.this).getBoolean("DemoEnabled")) {
                                        bData.setMovementState(1);
                                    }
                                    if ((TsManager.getPreferences(TsManager.this).getInt("PcssEnabled") == 1
                                            || TsManager.getPreferences(TsManager.this).getInt("Stopsign") == 1)) {
                                        if ((bData.getMovementState() == 1 || bData.getMovementState() == 4)) {
                                            int NumberOfLanes = mapNodePointStructList.size();
                                            if (NumberOfLanes < 1)  // Number of lanes
                                                break;

                                            for (int i = 0; i < NumberOfLanes; ++i) // Check for each lane that we have
                                            {
                                                int NumberOfNodes = mapNodePointStructList.get(i).nodes.size();
                                                if (NumberOfNodes < 2) // There should be two points to do any calculation
                                                    continue;

                                                TsManager.setPrevStopId(TsManager.this, md.getMapIntersectionName());
                                                TsManager.setStopAreaIndex(TsManager.this,
                                                        ((MapData.MapLanesStruct) md.getMapLanesStructList().get(i)).id);
                                                TsManager.setStopAreaActive(TsManager.this,
                                                        TsManager.checkAlarmZone(TsManager.this, beaconDeviceId, NumberOfNodes, bData, md, LL1, i));
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            case 242: {
                                // Message 242 carries a sign message; OnDesk and demo again force
                                // movement state 1.
                                bData = TsManager.getMovementAnalyzer(TsManager.this).updateBeaconMovement(bData, second, LL1);
                                TsManager.getBeaconList(TsManager.this).set(j, bData);
                                if (TsManager.getPreferences(TsManager.this).getBoolean("OnDesk")
                                        || TsManager.getPreferences(TsManager.this).getBoolean("DemoEnabled")) {
                                    bData.setMovementState(1);
                                }

                                if ((bData.getMovementState() == 1 || bData.getMovementState() == 4)) {

                                    int dId = bData.getBeaconDeviceID();
                                    if (dId < 0)
                                        break;
                                    // Type 135: within the radius around the beacon's own
                                    // position, the entry is kept with the latest text, and the
                                    // sign message is shown as kind 1 whenever its read flag is
                                    // set.
                                    if (md.getType() == 135 && md.getRadius() >= 0) {
                                        second.setLatitude(bData.getBeaconLatitude());
                                        second.setLongitude(bData.getBeaconLongitude());
                                        boolean localFlag = false;
                                        if (second.distanceTo(LL1) <= md.getRadius()) {
                                            TsManager.setEnabled(TsManager.this, true);
                                            int cnt = 0;
                                            while (cnt < TsManager.getBusStopList(TsManager.this).size()) {
                                                if (((AlertEntry) TsManager.getBusStopList(TsManager.this).get(cnt)).getDeviceId() == dId) {
                                                    localFlag = true;
                                                    ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(cnt)).setStillActive(true);
                                                    ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(cnt)).setDisplayMessage(bData.getDmsDisplayMsg());
                                                    break;
                                                }
                                                cnt++;
                                            }
                                            if (!localFlag) {
                                                TsManager.getBusStopList(TsManager.this).add(new AlertEntry(dId, md.getType(), md.getSpeed(), bData.getDmsDisplayMsg(),
                                                        md.getMapIntersectionName(),
                                                        md.isMetric(),
                                                        bData.getBeaconState()));
                                            }

                                            if (bData.getDmsReadBool()) {

                                                TsManager.getAlerts(TsManager.this).set(1, bData.getDmsMsg());
                                                TsManager.getListener(TsManager.this).showAlertOrAlarm(TsManager.getAlerts(TsManager.this));

                                                TsManager.getPreferences(TsManager.this).putBoolean("isAlarmSent", true);
                                                TsManager.getPreferences(TsManager.this).putInt("alarm_type", 1);
                                            }
                                        }
                                    } else if (md.getType() == 134) {
                                        // Type 134 needs a lane match. Without one, processBeacons
                                        // returns at once, so later beacons, the removal of
                                        // inactive entries and the report are all skipped this
                                        // tick.
                                        int[] retVal = findLaneMatches(md.getMapIntersectionID());
                                        if (retVal[0] == -1
                                                || retVal[1] == -1)
                                            return;

                                        TsManager.setEnabled(TsManager.this, true);
                                        int cnt = 0;
                                        boolean exist = false;
                                        while (cnt < TsManager.getBusStopList(TsManager.this).size()) {
                                            if (((AlertEntry) TsManager.getBusStopList(TsManager.this).get(cnt)).getDeviceId() == dId) {
                                                exist = true;
                                                ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(cnt)).setStillActive(true);
                                                ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(cnt)).setDisplayMessage(bData.getDmsDisplayMsg());
                                                break;
                                            }
                                            cnt++;
                                        }
                                        if (!exist) {
                                            TsManager.getBusStopList(TsManager.this).add(new AlertEntry(dId, md.getType(), md.getSpeed(), bData.getDmsDisplayMsg(),
                                                    md.getMapIntersectionName(),
                                                    md.isMetric(),
                                                    bData.getBeaconState()));
                                        }

                                        if (bData.getDmsReadBool()) {
                                            // The sign message is shown at most twice per device:
                                            // the counter restarts when another device shows one,
                                            // and the read flag is cleared after each showing.
                                            if (bData.getBeaconDeviceID() != TsManager.getStopAreaIndex(TsManager.this)) {
                                                TsManager.setStopAreaCounter(TsManager.this, 0);
                                            }
                                            // At most two warnings per device
                                            if (TsManager.getStopAreaCounter(TsManager.this) < 2) {
                                                TsManager.setStopAreaIndex(TsManager.this, bData.getBeaconDeviceID());
                                                TsManager.nextStopAreaCount(TsManager.this);
                                                TsManager.getAlerts(TsManager.this).set(1, bData.getDmsMsg());
                                                TsManager.getListener(TsManager.this).showAlertOrAlarm(TsManager.getAlerts(TsManager.this));

                                                TsManager.getPreferences(TsManager.this).putBoolean("isAlarmSent", true);
                                                TsManager.getPreferences(TsManager.this).putInt("alarm_type", 1);
                                                bData.setDmsReadBool(false);
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }

                        // A beacon that triggered nothing clears alarmActive and is done.
                        if (!TsManager.isStopAreaActive(TsManager.this)) {
                            TsManager.setAlarmActive(TsManager.this, false);
                            continue;
                        }
                        // While alarmActive is true, no zone alarm is emitted again. It is cleared
                        // by a beacon that triggers nothing, or by pruneBeaconList when enabled is
                        // false.
                        if (!TsManager.isStopAreaPending(TsManager.this)) {
                            TsManager.setAlarmActive(TsManager.this, true);

                            long nowTimeStamp = System.currentTimeMillis() / 1000;

                            // The same message is repeated only after more than 3 seconds
                            if (TsManager.getPrevName(TsManager.this).equalsIgnoreCase(TsManager.getPreferences(TsManager.this).getString("alarm_message"))) {
                                if (nowTimeStamp - TsManager.getTimestamp(TsManager.this) > 3) {
                                    boolean isAlarm = TsManager.getPreferences(TsManager.this).getBoolean("isAlarm");
                                    // isAlarm picks kind 2 for an alarm and 1 for a caution.
                                    TsManager.getAlerts(TsManager.this).set(isAlarm ? 2 : 1, TsManager.getPreferences(TsManager.this).getString("alarm_message"));
                                    TsManager.getListener(TsManager.this).showAlertOrAlarm(TsManager.getAlerts(TsManager.this));

                                    TsManager.getPreferences(TsManager.this).putBoolean("isAlarmSent", true);
                                    TsManager.getPreferences(TsManager.this).putInt("alarm_type", isAlarm ? 2 : 1);
                                }
                            } else {
                                boolean isAlarm = TsManager.getPreferences(TsManager.this).getBoolean("isAlarm");
                                TsManager.getAlerts(TsManager.this).set(isAlarm ? 2 : 1, TsManager.getPreferences(TsManager.this).getString("alarm_message"));
                                TsManager.getListener(TsManager.this).showAlertOrAlarm(TsManager.getAlerts(TsManager.this));

                                TsManager.getPreferences(TsManager.this).putBoolean("isAlarmSent", true);
                                TsManager.getPreferences(TsManager.this).putInt("alarm_type", isAlarm ? 2 : 1);
                            }
                            TsManager.setTimestamp(TsManager.this, nowTimeStamp);
                            TsManager.setPrevName(TsManager.this, TsManager.getPreferences(TsManager.this).getString("alarm_message"));
                        }
                    }
                }

				// Entries not re-activated during this call are removed through the iterator.
				Iterator<AlertEntry> it = TsManager.getBusStopList(TsManager.this).iterator();
				while (it.hasNext()) {
					AlertEntry entry = it.next();
					if (!entry.isStillActive()) {
						it.remove();
					}
				}

				index = -1;
				long maxDmsId = 0;
				// The entry with the largest data id is reported; entries with a data id of 0 or
				// less are never chosen.
				for (int i = 0; i < TsManager.getBusStopList(TsManager.this).size(); i++) {
					if (((AlertEntry) TsManager.getBusStopList(TsManager.this).get(i)).getDataId() > maxDmsId) {
						maxDmsId = ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(i)).getDataId();
						index = i;
					}
				}

				if (index > -1) {
					// Type -1 is reported as 134.
					if (((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).getType() == -1) {
						((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).setType(134);
					}

					String speedSuffix;
					int speedLimit;
					if (((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).isMetric()) {
						speedLimit = ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).getSpeedLimit();
						speedSuffix = "kph";
					} else {
						// Non-metric limits are divided by 1.6 and truncated, so 40 gives 25 mph.
						speedLimit = (int) ((float) ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).getSpeedLimit() / 1.6);
						speedSuffix = "mph";
					}
					TsManager.setPrevStopId(TsManager.this, ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).getMessage());
					String zoneName;
					// The zone name follows the entry's type. 134 and 135 use the intersection
					// name, 137 names a crossing only when the beacon state is 0, and unknown
					// types also clear the previous stop id.
					switch (((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).getType()) {
						case 1:
							zoneName = TsManager.getActivity(TsManager.this).getString(R.string.school_zone_speed_limit);
							break;
						case 128:
							zoneName = TsManager.getActivity(TsManager.this).getString(R.string.curve_ahead_speed_limit);
							break;
						case 129:
							zoneName = TsManager.getActivity(TsManager.this).getString(R.string.slow_speed_zone_speed_limit);
							break;
						case 130:
							zoneName = TsManager.getActivity(TsManager.this).getString(R.string.work_zone_speed_limit);
							break;
						case 131:
							zoneName = TsManager.getActivity(TsManager.this).getString(R.string.wrong_way_zone);
							break;
						case 132:
							zoneName = TsManager.getActivity(TsManager.this).getString(R.string.railroad_zone);
							break;
						case 133:
							zoneName = TsManager.getActivity(TsManager.this).getString(R.string.stop_sign_zone);
							break;
						case 134:
						case 135:
							zoneName = ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).getIntersectionName();
							break;
						case 137:
							if (((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).getBeaconState() == 0) {
								zoneName = TsManager.getActivity(TsManager.this).getString(R.string.pedestrian_crossing);
							} else {
								zoneName = "";
							}
							break;
						default:
							TsManager.setPrevStopId(TsManager.this, "");
							zoneName = "";
							break;
					}

					// Without a zone in effect, the stop name and id are cleared and an empty
					// detection is reported.
					if (TsManager.isEnabled(TsManager.this)) {
						TsManager.getListener(TsManager.this).onBeaconDetected(TsManager.getPrevStopId(TsManager.this),
								TsManager.getStopName(TsManager.this), zoneName, speedLimit, speedSuffix);
					} else {
						TsManager.setStopName(TsManager.this, "");
						TsManager.setPrevStopId(TsManager.this, "");
						TsManager.getListener(TsManager.this).onBeaconDetected(TsManager.getPrevStopId(TsManager.this),
								TsManager.getStopName(TsManager.this), "", 0, "");
					}
					// Reports intersectionName, which getDeviceRef returns, as the active
					// intersection.
					TsManager.getListener(TsManager.this).activeIntersection(TsManager.getDeviceRef(TsManager.this));
				}
            }catch (Exception e) {
                e.printStackTrace();
            }
		}

    }

    /**
     * Upkeep for PSM data and for the shared alarm display.
     */
    public class LaneMatcher {

        /**
         * Hides every alarm and alert only when all six manager latches and every evaluator flag
         * are false. PSM alerts (types 5 and 6) also stay until more than 2 s after psm_bsm_time,
         * so an alarm stored at 100 is hidden at 103 at the earliest.
         */
        public void hideAlarmsIfIdle() {

            if (!alertPending && !beaconFlag && !beaconPending && !alarmActive && !alarmSent && !emergencyActive &&
                    !alertEvaluator.pedestrianProximity && !alertEvaluator.cyclistProximity && !alertEvaluator.motoristProximity && !alertEvaluator.evProximity &&
                    !alertEvaluator.speedingCarAlarm && !alertEvaluator.speedingCarAlert && !alertEvaluator.evAlarm && !alertEvaluator.evAlarmLeft &&
                    !alertEvaluator.evAlarmRight && !alertEvaluator.evAlarmFront && !alertEvaluator.evAlarmRear && !alertEvaluator.cyclistAheadAlarm &&
                    !alertEvaluator.cyclistAheadAlert && !alertEvaluator.pedestrianAheadAlarm && !alertEvaluator.pedestrianAheadAlert &&
                    !alertEvaluator.schoolBusAlert && !alertEvaluator.rearEndCollisionAlarm) {

                if ((settings.getInt("alarm_type") != 5 && settings.getInt("alarm_type") != 6) ||
                        (System.currentTimeMillis() / 1000 - settings.getLong("psm_bsm_time") > 2)) {

                    listener.hideAllAlarmAndAlerts();
                    settings.putBoolean("isAlarmSent", false);
                }
            }
        }

        /**
         * Removes at most the first PSM entry older than 10 s per call, then sorts the rest
         * nearest first.
         */
        public void prunePsmData() {
            try {
                long currentTime = System.currentTimeMillis() - 10000L;

                if (psmBsmSpatList.size() > 0) {
                    for (int i = 0; i < psmBsmSpatList.size(); i++) {
                        if (psmBsmSpatList.get(i).getTime_inmills() < currentTime) {
                            psmBsmSpatList.remove(i);
                            break;
                        }
                    }
                } else
                    refreshState();

                if (psmBsmSpatList.size() > 1) {
                    Collections.sort(psmBsmSpatList, (c1, c2) -> Double.compare(c1.getDistance(), c2.getDistance()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the routing agent socket on a background thread and relays incoming bytes one at a
     * time. The connection is stored on the manager before connecting, so applyMode and onDestroy
     * can close it. State 1 is reported while connecting, with a 1 s timeout timer running; state
     * 2 once connected; and state 0 when the stream ends or an error occurs.
     */
    public class RoutingAgentTask implements Callable {

        @Override
        public Object call()
        {
            TsManager manager = TsManager.this;
            MessageHandler messageHandler;
            // Host and port come from preferences; a non-numeric port makes parseInt throw before
            // the connection object exists.
            SocketConnection connection = new SocketConnection(manager.settings.getString("RoutingAgentUrl"),
                    Integer.parseInt(manager.settings.getString("RoutingAgentPort")),
                    messageHandler = new MessageHandler(manager));
            manager.routingAgentConnection = connection;
            try {
                // connected is set before the socket opens so that the read loop runs once it
                // does.
                connection.connected = true;
                messageHandler.onRaStateChanged(1);
                (connection.timeoutTimer = new Timer()).scheduleAtFixedRate(new TimeoutTask(connection), 1000L, 1000L);
                (connection.socket = new Socket(connection.host, connection.port)).setTcpNoDelay(true);
                connection.stopTimeoutTimer();
                connection.callback.onRaStateChanged(2);
                connection.rawOut = connection.socket.getOutputStream();
                connection.dataOut = new DataOutputStream(connection.rawOut);
                connection.rawIn = connection.socket.getInputStream();
                connection.dataIn = new DataInputStream(connection.rawIn);
                // Forward each received byte until the stream ends or the connection is stopped
                while (connection.connected) {
                    int read = connection.dataIn.read();
                    // read returns -1 at end of stream; the connection is then closed and state 0
                    // reported.
                    if (read <= -1) {
                        connection.disconnect();
                        connection.callback.onRaStateChanged(0);
                        return null;
                    }
                    connection.callback.onByteReceived((byte) read);
                }
            } catch (Exception e) {
                connection.disconnect();
                connection.callback.onRaStateChanged(0);
            }
            return null;
        }
    }
}
