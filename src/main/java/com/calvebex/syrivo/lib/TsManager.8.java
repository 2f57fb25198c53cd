package com.calvebex.syrivo.lib;

import app.location.BusStopLocator;
import app.location.ServiceAreaLocator;
import sdk.engine.core.internal.locator.StopAreaListener;
import sdk.engine.core.internal.listener.SpatListener;
import sdk.engine.core.internal.model.LaneCandidate;
import sdk.engine.core.internal.model.LaneInfo;
import sdk.engine.core.internal.model.MapEntry;
import sdk.engine.core.internal.model.SignalGroup;
import app.alerts.AlertEvaluator;
import sdk.engine.core.internal.helper.AlertSender;
import app.alerts.ByteCodec;
import app.alerts.ModeTracker;
import app.alerts.MovementAnalyzer;
import app.alerts.PrefsHelper;

import android.app.Activity;
import android.location.Location;
import android.util.Log;
import com.calvebex.syrivo.lib.interfaces.TsManagerListener;
import com.calvebex.syrivo.lib.models.BeaconSpatData;
import com.calvebex.syrivo.lib.models.MapData;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.models.TsAlerts;
import com.calvebex.syrivo.lib.utils.SyriVo;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class TsManager
        implements SpatListener, ModeTracker.ModeListener, ServiceAreaLocator.ServiceAreaListener, BusStopLocator.BusStopListener, StopAreaListener {

    public final String logTag = TsManager.class.getSimpleName();

    public TsManagerListener listener;
    public Activity activity;
    public PSM_BSMSpatData psmSpatData;
    public AlertSender alertSender;
    public SpatProcessor processor;
    public SpatData currentSpat;
    public MovementAnalyzer activityHelper;
    public MapLoader intersectionTracker;
    public ArrayBlockingQueue<BeaconSpatData> beaconQueue;
    public Location location;

    public PrefsHelper settings;
    public ServiceAreaLocator alertDisplay;
    public TsAlerts alerts;
    public AlertEvaluator alarmSender;
    public final ArrayList<LaneInfo> listeners = new ArrayList<>();
    public final int[] laneIndexes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,-1,-1};
    public int alarmCounter = 0, lastAlertType = 0;
    public String activeLaneName = "",detectedName="",detectedDetails = "", lastStatus = "";
    public String intersectionName = "";
    public boolean enabled = false, alarmTriggered = false;
    public boolean alarmActive = false, alertPending = false, beaconPending = false, beaconFlag = false, alarmSent = false, emergencyActive = false;

    public final List<PSM_BSMSpatData> psmBsmSpatList = new ArrayList<>();
    public final List<BeaconSpatData> beaconList = new ArrayList<>();
    public final List<MapEntry> mapDataList = new ArrayList<>();


    // Beacon Lane Tracker
    public class BeaconLaneTracker {

        public MapData mapData = new MapData();
        public boolean enabled = false;
        public float lastBearing = 0;
        public LaneCandidate handler = null;

        // Drains the beacon queue into the beacon list, requesting map data for every beacon taken
        public static void processBeacons(BeaconLaneTracker tracker) {
            BeaconSpatData beaconData = null;
            try {
                // Processing stops at the first beacon with id 0 or device -1, and any beacons
                // behind it stay queued.
                while (tracker.outer().beaconQueue.size() > 0) {

                    try {
                        beaconData = tracker.outer().beaconQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (beaconData != null && (beaconData.getBeaconMsgId()!= 0 && beaconData.getBeaconDeviceID()!=-1)) {

                        // request lanes
                        tracker.outer().processor.requestMap(beaconData.getBeaconDeviceID(), false);
                        if (beaconData.getBeaconDeviceID() >= 0) {

                            // beaconList holds one entry per device id. A newer beacon replaces
                            // the older one in place.
                            if (tracker.outer().beaconList.size() > 0) {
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

        public void pruneBeaconList() {
            try {
                long currentTime = System.currentTimeMillis();

                if (beaconList.size() > 0) {
                    for (BeaconSpatData spatData : beaconList) {
                        // An entry older than 190000 ms (190 s) is stale. At most one is removed
                        // per call, and the break right after the removal ends the for-each over
                        // the list that was just changed.
                        if ((currentTime - spatData.getTimeInMilliseconds()) > 190000L) {
                            int deviceID = spatData.getBeaconDeviceID();
                            beaconList.remove(spatData);
                            try {
                                // The map cached for the dropped device is removed with it, so it
                                // is fetched again on its next beacon.
                                if (mapDataList.size() > 0) {
                                    for (int i = 0; i < mapDataList.size(); i++) {
                                        if (mapDataList.get(i).intersectionId == deviceID) {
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

                // Nearest beacon first.
                if (beaconList.size() > 1)
                    Collections.sort(beaconList, (c1, c2) -> Double.compare(c1.getDistance(), c2.getDistance()));

                refreshBeacons();

                // With the manager disabled, the alarm and the beacon display are cleared on every
                // prune.
                if (!TsManager.this.enabled) {
                    TsManager.setAlarmActive(TsManager.this, false);
                    detectedName = "";detectedDetails = "";
                    listener.onBeaconDetected("", "", "", 0, "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public BeaconSpatData parseBeaconMessage(byte[] data) {
            AlertSender parser = alertSender;
            try {
                ByteOrder order = ByteOrder.BIG_ENDIAN;
                int msgId = ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 0, 1)).order(order).get());
                // Layout: byte 0 is the id, byte 1 the counter, bytes 2 to 5 the device id, bytes
                // 8 to 11 and 12 to 15 the latitude and longitude, and byte 18 the state. All
                // fields are big-endian. A raw latitude of 407123456 becomes 40.7123456.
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
                // This layout shares offsets 0 to 15 with the one above. The state is fixed at 1,
                // and byte 18 gives the text length.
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
                    if (msgLength == 0 && data.length > 20) {
                        // get() reads only the first of the two bytes, so the extended length is
                        // still 0 to 255. With byte 18 = 0 and byte 19 = 0x40, 64 bytes of text
                        // are read from offset 21.
                        msgLength = ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 19, 2)).order(order).get() & 0xff;
                        msgStart = 21;
                    }
                    if (msgLength > 0) {
                        String dmsMsg = parser.formatDmsMessage(new String(data, msgStart, msgLength));
                        parser.beaconData.setDmsMsg(dmsMsg);
                        // The display copy drops all commas; the stored message keeps them.
                        parser.beaconData.setDmsDisplayMsg(dmsMsg.replace(",", ""));
                        parser.beaconData.setDmsReadBool(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any other message id returns the AlertSender's current beaconData unchanged, which
            // may come from an earlier message.
            return parser.beaconData;
        }

        /**
         * Gives the smaller angle between two bearings, from 0 to 180, rounded to two decimals.
         * Bearings of -170 and 170 give 20. The result is never negative.
         */
        public float angleDifference(float angle, float decAngle) {
            DecimalFormat df = new DecimalFormat("0.00");
            float ac= angle-decAngle, ca  = decAngle-angle;
            return Float.parseFloat(df.format(Math.min((ac<0)? ac+360 : ac, (ca<0)? ca+360 : ca)));
        }

        /**
         * Returns {lane index, node index} for the lane the device is on, or {-1,-1} when there is
         * no match.
         */
        public final int[] findLaneMatches(int intersectionId) {


            int[] laneNodeIndexes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
            int[] firstNodePoint = {-1, -1}, matchedNodeIndex;
            DecimalFormat df = new DecimalFormat("0.00");


            List<LaneCandidate> laneCandidateList = new ArrayList<>();

            // The cached map is replaced only when the intersection differs. It becomes null when
            // mapDataList has no entry for that id.
            if (mapData == null || mapData.getMapIntersectionID() != intersectionId) {
                MapData matchedMap = null;
                for (MapEntry mapEntry : mapDataList) {
                    if (mapEntry.intersectionId == intersectionId) {
                        matchedMap = mapEntry.mapData;
                        break;
                    }
                }
                mapData = matchedMap;
            }

            // A lane chosen for another intersection must not act as the previous choice in the
            // hysteresis below.
            if (handler != null && handler.intersectionId != intersectionId)
                handler = null;

            Location mapIntersection_Loc = SyriVo.getInstance().createLocation("mapIntersection_loc",
                    mapData.getMapIntersectionLatitude(),
                    mapData.getMapIntersectionLongitude());

            Location ts_Loc = SyriVo.getInstance().createLocation("my_loc",
                    settings.getFloat("ts_lat"),
                    settings.getFloat("ts_lng"));


            int distanceFromNode0 = (int) ts_Loc.distanceTo(mapIntersection_Loc);
            float ts_bearing = ts_Loc.bearingTo(mapIntersection_Loc);
            boolean tsIsBehindNode = false;

            try {
                if (mapData.getMapPathEntryList().size() < 1)
                    return firstNodePoint;

                // Because i runs from 9 down to 0, a smaller i overwrites a larger one. Each lane
                // therefore keeps the first node whose distance is greater than the device's
                // distance from the intersection. With node distances {20, 50, 90} and the device
                // 60 m out, the lane gets node 2; at 40 m it gets node 1.
                for (int i = 9; i >= 0; i--) {
                    for (int n = 0; n < mapData.getMapNodePointStructList().size(); n++) {

                        // Nodes past the end of a shorter lane are skipped by the size test. A
                        // lane qualifies only when the device is more than 10 m short of that
                        // lane's node 0 distance.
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

            // Once enabled is true, every later call returns {-1,-1}. It is set when the bearing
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
                // Only lanes 0 to 7 are tested, although laneNodeIndexes holds 12 entries.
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


                            // Unless OnDesk is set, the lane's node must lie within 45° of the
                            // device's bearing to the intersection.
                            if ((tsMap_diff<=45) || settings.getBoolean("OnDesk") ) {
                                float tsVertex_Node0_diff1 = angleDifference(tsBusTo_Node0, mapData.getMapNodePointStructList().get(i).bearings.get(laneNodeIndexes[i]));

                                // perpendicular distance of the device from the lane line
                                float distance = ts_Loc.distanceTo(myBusBehindLoc);
                                double beamLeft = Math.toRadians(tsVertex_Node0_diff1);
                                // Offset from the lane line is sin(angle) × distance. For 20 m at
                                // 30° this gives 10.00 m.
                                double verticalDistance1 = Double.parseDouble(df.format(Math.sin(beamLeft) * distance));

                                float headingLaneDiff = angleDifference(settings.getFloat("ts_bearing"), mapData.getMapNodePointStructList().get(i).bearings.get(laneNodeIndexes[i]));

                                // A heading more than 15° off the lane bearing drops the lane
                                // while moving outside desk and demo mode. A speed of 0, or a
                                // heading of exactly 0 or 180, does not trigger that drop. In
                                // those cases the lane is kept only if its offset is 10 m or less.
                                if ((headingLaneDiff > 15 || headingLaneDiff < -15)) {
                                    if (!settings.getBoolean("OnDesk") && !settings.getBoolean("DemoEnabled") && (int) settings.getFloat("ts_speed") != 0 && settings.getFloat("ts_bearing") != 0 && settings.getFloat("ts_bearing") != 180) {
                                        break verifyLane;
                                    }
                                    if (verticalDistance1 > 10) {
                                        break verifyLane;
                                    }
                                }

                                // Only lanes whose offset is under 25 m become candidates.
                                if (verticalDistance1 < 25) {
                                    LaneCandidate candidate = new LaneCandidate();
                                    candidate.laneIndex = i;
                                    candidate.nodeIndex = laneNodeIndexes[i];
                                    candidate.distance = verticalDistance1;
                                    candidate.intersectionId = intersectionId;

                                    sb.append("\n");
                                    sb.append(mapData.getMapLanesStructList().get(i).laneName).append(" : ").append(verticalDistance1);
                                    laneCandidateList.add(candidate);
                                }
                            }
                        }
                    }
                }

                if (laneCandidateList.size() > 0) {
                    Collections.sort(laneCandidateList);
                    listener.showLaneMissdistance(sb.toString().trim());
                    // The chosen lane changes only when there is no previous choice, when there is
                    // a single candidate, or when the best two differ by more than
                    // MissDistanceMargin. With a margin of 3 and distances 4.0 and 5.5, the gap of
                    // 1.5 keeps the previous handler.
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

            // The reset to {-1,-1} makes firstNodePoint[1] equal -1 whenever no lane was found, so
            // the node 0 check below never indexes lane -1.
            if (firstNodePoint[0] < 0)
                firstNodePoint = new int[]{-1, -1};

            // A match on node 0 is discarded when the device is more than 5 m short of that node's
            // distance.
            if (firstNodePoint[1] == 0 && (mapData.getMapNodePointStructList().get(firstNodePoint[0]).distances.get(0) - distanceFromNode0) > 5) {
                firstNodePoint = new int[]{-1, -1};
            }
            matchedNodeIndex = firstNodePoint;
            return matchedNodeIndex;

        }

    }

    public class LaneMatcher {

        public void hideAlarmsIfIdle() {

            // Alerts are hidden only when no local flag and no AlertEvaluator proximity or alarm
            // flag is set.
            if (!alertPending && !beaconFlag && !beaconPending && !alarmActive && !alarmSent && !emergencyActive &&
                    !alarmSender.pedestrianProximity && !alarmSender.cyclistProximity && !alarmSender.motoristProximity && !alarmSender.evProximity &&
                    !alarmSender.speedingCarAlarm && !alarmSender.speedingCarAlert && !alarmSender.evAlarm && !alarmSender.evAlarmLeft &&
                    !alarmSender.evAlarmRight && !alarmSender.evAlarmFront && !alarmSender.evAlarmRear && !alarmSender.cyclistAheadAlarm &&
                    !alarmSender.cyclistAheadAlert && !alarmSender.pedestrianAheadAlarm && !alarmSender.pedestrianAheadAlert &&
                    !alarmSender.schoolBusAlert && !alarmSender.rearEndCollisionAlarm) {

                // For alarm_type 5 or 6, hiding also waits until psm_bsm_time is more than 2 s
                // old. With now = 1000 s and psm_bsm_time = 999, nothing is hidden.
                if ((settings.getInt("alarm_type") != 5 && settings.getInt("alarm_type") != 6) ||
                        (System.currentTimeMillis() / 1000 - settings.getLong("psm_bsm_time") > 2)) {

                    listener.hideAllAlarmAndAlerts();
                    settings.putBoolean("isAlarmSent", false);
                }
            }
        }

        public void prunePsmData() {
            try {
                // Entries older than 10 s are stale. At most one is removed per call.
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
                    // Nearest entry first.
                    Collections.sort(psmBsmSpatList, (c1, c2) -> Double.compare(c1.getDistance(), c2.getDistance()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class SpatProcessor {

        public final short[] phaseCounters = new short[16];
        public final short[] overlapCounters = new short[16];
        public final short[] pedCounters = new short[16];
        public final SignalGroup groupState2 = new SignalGroup();
        public final SignalGroup groupState3 = new SignalGroup();
        public int changeCount = 0, lastIndex = -1;
        public int activeMapId = -1;

        /**
         * Both ends are inclusive, so isWithin(5, 5, 9) is true.
         */
        public boolean isWithin(int inBetween, int num1, int num2) {
            return (num1 <= inBetween) && (inBetween <= num2);
        }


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
                // The same counter byte is kept twice: 0xFF is stored as -1 in the short and as
                // 255 in the int.
                parser.spatData.setSpatMsgCounterInt(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 13, 1)).order(order).get()));
                parser.spatData.setSpatPhaseStatusRed(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 14, 1)).order(order).get()));
                parser.spatData.setSpatPhaseStatusYellow(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 15, 1)).order(order).get()));
                parser.spatData.setSpatPhaseStatusGreen(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 16, 1)).order(order).get()));

                // the following bytes each carry two 4-bit values
                byte overlapRedYellow = ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 17, 1)).order(order).get();
                parser.spatData.setOverlapStatusRed(overlapRedYellow >> 4);
                // The low four bits form the second value; 0x23 gives 2 and 3.
                parser.spatData.setOverlapStatusYellow(overlapRedYellow & 0xf);
                byte overlapGreenDontWalk = ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 18, 1)).order(order).get();
                parser.spatData.setOverlapStatusGreen(overlapGreenDontWalk >> 4);
                parser.spatData.setPedStatusDontWalk(overlapGreenDontWalk & 0xf);
                byte pedClearWalks = ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 19, 1)).order(order).get();
                parser.spatData.setPedStatusPedClear(pedClearWalks >> 4);
                parser.spatData.setPedStatusWalks(pedClearWalks & 0xf);

                // counter bytes are scaled by 5
                short[] phaseCounter = new short[8];
                for (int i = 0; i < 8; i++) {
                    phaseCounter[i] = (short) ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, i + 20, 1)).order(ByteOrder.BIG_ENDIAN).get();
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

                // Fields are read up to offset 39.
                parser.spatData.setFlashingOutputs(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 36, 1)).order(order).get()));
                parser.spatData.setFlashingOverlaps(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 37, 1)).order(order).get()));
                parser.spatData.setPhaseCountersRunning(ByteCodec.getInstance().toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 38, 1)).order(order).get()));
                byte countersRunning = ByteBuffer.wrap(ByteCodec.getInstance().subArray(data, 39, 1)).order(order).get();
                parser.spatData.setPedCountersRunning(countersRunning >> 4);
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
         * Gives the smaller angle between two bearings, from 0 to 180, rounded to two decimals.
         * For 350 and 10 the result is 20.
         */
        public float angleDifference(float angle, float decAngle) {
            DecimalFormat df = new DecimalFormat("0.00");
            float ac = angle - decAngle, ca = decAngle - angle;
            return Float.parseFloat(df.format(Math.min((ac < 0) ? ac + 360 : ac, (ca < 0) ? ca + 360 : ca)));
        }

        public final void resetFlags() {

            TsManager.setPendingFlag(TsManager.this, false);
            TsManager.setStateFlag(TsManager.this, false);
            TsManager.setBeaconFlag(TsManager.this, false);
        }

        private TsManager outer() {
            return TsManager.this;
        }

    }




}
