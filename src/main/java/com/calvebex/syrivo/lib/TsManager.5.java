package com.calvebex.syrivo.lib;

import app.alerts.AlertEvaluator;
import app.syrivo.alerts.AlertSender;
import app.alerts.CompassSensor;
import app.alerts.ModeTracker;
import app.alerts.MovementAnalyzer;
import app.alerts.PrefsHelper;
import app.alerts.SocketConnection;
import app.syrivo.common.SpatEventHandler;
import app.location.BusStopLocator;
import app.syrivo.location.LocationListener;
import app.location.ServiceAreaLocator;
import app.syrivo.spat.GroupState;
import app.syrivo.spat.LaneMatch;
import app.syrivo.spat.TsListener;

import android.app.Activity;
import android.location.Location;
import com.calvebex.syrivo.lib.interfaces.TsManagerListener;
import com.calvebex.syrivo.lib.models.MapData;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.models.TsAlerts;
import com.calvebex.syrivo.lib.utils.SyriVo;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ties SPaT, map and location events to lane selection and alert checks. Its state is shared
 * through public fields.
 */
public class TsManager implements SpatEventHandler, ModeTracker.ModeListener, ServiceAreaLocator.ServiceAreaListener, BusStopLocator.BusStopListener, LocationListener {
    public Location location;
    public Activity activity;
    public PrefsHelper settings;
    public TsAlerts alerts;
    public SpatData currentSpatData;
    public AlertSender alertSender;
    public SpatProcessor spatProcessor;
    public SocketConnection connection;
    public TsManagerListener listener;
    public AlertEvaluator alarmEvaluator;
    public LaneMatcher laneMatcher;
    public MovementAnalyzer activityHelper;
    public CompassSensor compassSensor;
    public final String logTag = TsManager.class.getSimpleName();
    public final ArrayList<TsListener> listeners = new ArrayList<>();
    public final int[] laneIndexes = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public String activeLaneName = "";
    public String intersectionName = "";
    /**
     * This starts at construction, so no red-light alarm can fire in the first 6 whole seconds.
     */
    public long lastAlertTime = System.currentTimeMillis() / 1000L;
    public boolean alarmSent = false;
    public int activeLaneIndex = -1;
    public final List<SpatData> spatDataList = new ArrayList<>();

    /**
     * Holds the lane-match state across calls, so results depend on earlier updates.
     */
    public class SpatProcessor {
        public MapData map = new MapData();

        public final short[] phaseStatusGreen = new short[16];
        public final short[] overlapStatusGreen = new short[16];
        public final short[] phaseStatusYellow = new short[16];

        public final GroupState group1 = new GroupState();
        public final GroupState group2 = new GroupState();
        public final GroupState group3 = new GroupState();

        public int changeCount = 0;
        public float averageBearing = 0.0F;

        public int lastIndex = -1;
        public int spatIndex = -1;
        public int activeLaneId = -1;
        public boolean bearingFixed = false;
        public LaneMatch lastLaneMatch = null;

        /**
         * Decides whether to raise the red-light alarm for one signal lane. Every rejecting branch
         * clears the alarm, and only a red phase with a counter above 10, at speed and in range,
         * sets it. nodeIndex indexes the map's node structs, and lane is a 1-based phase or
         * overlap number.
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
                // The node needs at least two bearings and one latitude and longitude, since index
                // 1 and index 0 are read.
                float headingDelta = angleDifference(settings.getFloat("ts_bearing"),
                        ((MapData.MapNodePointStruct) data.getMapNodePointStructList().get(nodeIndex)).bearings.get(1).floatValue());
                if (headingDelta > 20.0F) {
                    TsManager.setAlarmActive(TsManager.this, false);
                    return;
                }
                // One second of travel plus a braking distance estimate
                double approachSpeedMps = settings.getFloat("ts_speed") * 1.0;
                double distanceToApproach = settings.getFloat("ts_speed") * settings.getFloat("ts_speed") / 3.924;
                float actualDistance = SyriVo.getInstance()
                        .createLocation("l1",
                        ((MapData.MapNodePointStruct) data.getMapNodePointStructList().get(nodeIndex)).latitudes.get(0).doubleValue(),
                        ((MapData.MapNodePointStruct) data.getMapNodePointStructList().get(nodeIndex)).longitudes.get(0).doubleValue())
                        .distanceTo(SyriVo.getInstance()
                        .createLocation("l2", settings.getFloat("ts_lat"), settings.getFloat("ts_lng")));
                // A worked case: at ts_speed 10, 10 + 100 / 3.924 = 35.48, truncated to 35. The
                // signal is then checked only when the node lies closer than 35 m.
                if ((int) (approachSpeedMps + distanceToApproach) > actualDistance) {
                    // Same mode test as targetSpeed, giving 48 instead of 32 when the red light
                    // mode is on.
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
                        // Lanes 1 to 16 test phase bit lane-1. The rest test overlap bit lane-17,
                        // so lane 18 tests overlap bit 1. Since lane is capped at 24 above, only
                        // overlap bits 0 to 7 are reached. The same bitIndex indexes the phase
                        // counter in both cases.
                        if (isWithin(lane, 1, 16)) {
                            bitIndex = lane - 1;
                            mask = 1 << bitIndex;
                            redStatus = spatData.getSpatPhaseStatusRed();
                        } else {
                            if (!isWithin(lane, 17, 32)) {
                                TsManager.setAlarmActive(TsManager.this, false);
                                return;
                            }
                            bitIndex = lane - 17;
                            mask = 1 << bitIndex;
                            redStatus = spatData.getOverlapStatusRed();
                        }
                        if ((mask & redStatus) > 0) {
                            // Red must also have a phase counter above 10 before it counts.
                            if (spatData.getPhaseCounter()[bitIndex] > 10) {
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
                    // Alarms are spaced more than 5 whole seconds apart. The window restarts even
                    // when an alarm was already sent, so a repeat waits another full window.
                    if (now - lastAlertTime > 5L) {
                        if (!alarmSent) {
                            TsManager.setAlarmActive(TsManager.this, true);
                            int redLight = R.string.red_light;
                            // Slot 3 matches alarm_type 3 saved below.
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

        public final void updateActiveLane() {
            // A selected SPaT id of 0 means no entry was chosen. It leads to the rail-road and
            // reversible-lane callbacks with 8 and to a cleared state.
            int[] missTriple = new int[]{0, -1, -1};
            activityHelper.updateMovementStates(spatDataList);
            int selectedSpatId = missTriple[0];
            int selectedRingIndex = missTriple[1];
            int selectedSubIndex = missTriple[2];

            // The loop picks the first entry within 5000 whose movement state is 1 or 4 and leaves
            // its index in spatIndex, or -1 if none is picked. With an empty list, spatIndex keeps
            // its previous value.
            if (spatDataList.size() >= 1) {
                int s = 0;
                while (true) {
                    if (s >= spatDataList.size()) {
                        s = -1;
                        break;
                    }
                    SpatData spatData = spatDataList.get(s);
                    if (spatData.getDistance() < 5000.0) {
                        // On desk or in demo, every entry counts as movement 1, so only distance
                        // filters entries.
                        int movement = !settings.getBoolean("OnDesk") && !settings.getBoolean("DemoEnabled") ? spatData.getMovementState() : 1;
                        if (movement == 1 || movement == 4) {

                            MapData mapData = findMapData(spatData.getSpatDeviceID());
                            int spatDeviceID = spatData.getSpatDeviceID();
                            int[] missIndices = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
                            int[] missResult = new int[]{-1, -1};
                            DecimalFormat formatter = new DecimalFormat("0.00");
                            ArrayList<LaneMatch> candidateList = new ArrayList<>();
                            // The cached map is reused while the intersection id still matches,
                            // avoiding a lookup on each call.
                            if (map == null || map.getMapIntersectionID() != spatDeviceID) {
                                map = findMapData(spatDeviceID);
                            }

                            laneSearch:
                            {
                                if (map != null && map.getMapIntersectionID() != 0) {
                                    // A previous match from another intersection is dropped so the
                                    // margin rule does not hold a stale lane.
                                    if (lastLaneMatch != null && lastLaneMatch.spatDeviceId != spatDeviceID) {
                                        lastLaneMatch = null;
                                    }

                                    Location mapLocation = SyriVo.getInstance().createLocation("mapIntersection_loc", map.getMapIntersectionLatitude(), map.getMapIntersectionLongitude());
                                    Location myLocation = SyriVo.getInstance().createLocation("my_loc", settings.getFloat("ts_lat"), settings.getFloat("ts_lng"));
                                    float absDistanceToIntersection = myLocation.distanceTo(mapLocation);
                                    float absBearingToIntersection = myLocation.bearingTo(mapLocation);

                                    boolean justFound = false;
                                    try {
                                        if (map.getMapPathEntryList().size() < 1) {
                                            break laneSearch;
                                        }

                                        // Find for each lane the farthest node whose distance range holds the current distance
                                        for (int lane = 9; lane >= 0; --lane) {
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

                                    // bearingFixed latches once the bearing to the intersection
                                    // swings by more than 120 degrees between calls, as when the
                                    // user passes the center. While it stays set, no new lane
                                    // match is made here. averageBearing holds only the last
                                    // bearing, not an average. A zero or negative bearing
                                    // (bearingTo returns -180 to 180) skips the swing test on the
                                    // next call.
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
                                                    // The lane's node must lie on the user's side: its
                                                    // bearing to the center must be within 45 degrees of
                                                    // the user's own bearing to the center. OnDesk skips
                                                    // this test.
                                                    if (!(angleDifference(absBearingToIntersection, lanePreviousPoint.bearingTo(mapLocation)) > 45.0F) || settings.getBoolean("OnDesk")) {
                                                        float headingToPrevious = angleDifference(lanePreviousPoint.bearingTo(myLocation),
                                                                ((MapData.MapNodePointStruct) map.getMapNodePointStructList().get(lp)).bearings.get(missIndices[lp]).floatValue());
                                                        float angularError = angleDifference(settings.getFloat("ts_bearing"),
                                                                ((MapData.MapNodePointStruct) map.getMapNodePointStructList().get(lp)).bearings.get(missIndices[lp]).floatValue());
                                                        // Heading must be within 15 degrees of the lane
                                                        // bearing. The test is bypassed on desk or in demo,
                                                        // when speed truncates to 0, or when the bearing is
                                                        // exactly 0 or 180.
                                                        if ((angularError <= 15.0F && angularError >= -15.0F) || settings.getBoolean("OnDesk") || settings.getBoolean("DemoEnabled") || (int) settings.getFloat("ts_speed") == 0 || settings.getFloat("ts_bearing") == 0.0F || settings.getFloat("ts_bearing") == 180.0F) {
                                                            // Lateral offset of the current position from the lane
                                                            double angleInRadians = Math.toRadians(headingToPrevious);
                                                            float diagonalDistance = myLocation.distanceTo(lanePreviousPoint);
                                                            // The offset is sin(heading to previous point) times
                                                            // the distance to that point, rounded to two
                                                            // decimals through the formatter. For example, 30
                                                            // degrees and 40 m give 20.00, which passes the 25 m
                                                            // limit.
                                                            double lateralOffset = Double.parseDouble(formatter.format(Math.sin(angleInRadians) * diagonalDistance));
                                                            if (lateralOffset < 25.0) {
                                                                LaneMatch laneMatch = new LaneMatch();
                                                                laneMatch.laneIndex = lp;
                                                                laneMatch.nodeIndex = missIndices[lp];
                                                                laneMatch.distance = lateralOffset;
                                                                laneMatch.spatDeviceId = spatDeviceID;
                                                                debugLog.append("\n");
                                                                debugLog.append(((MapData.MapLanesStruct) map.getMapLanesStructList().get(lp)).name).append(" : ").append(lateralOffset);
                                                                candidateList.add(laneMatch);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            if (candidateList.size() > 0) {
                                                Collections.sort(candidateList);
                                                listener.showLaneMissdistance(debugLog.toString().trim());
                                                // Switch lanes only when the best candidate wins by the configured margin
                                                if (lastLaneMatch != null && candidateList.size() != 1) {
                                                    LaneMatch first = candidateList.get(0);
                                                    LaneMatch second = candidateList.get(1);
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

                                        // With no candidate, the displayed lane name is cleared.
                                        if (missResult[0] < 0) {
                                            activeLaneName = "";
                                            listener.activeLane("");
                                            missResult[0] = -1;
                                            missResult[1] = -1;
                                        }

                                        // A match at node 0 is dropped when the position is more
                                        // than 5 m nearer the center than that node's first
                                        // distance. For example, with distances[0] of 30 and a
                                        // current distance of 24, the gap is 6 and the match is
                                        // dropped. Testing missResult[1] first keeps get(-1) from
                                        // running when no match exists.
                                        if (missResult[1] == 0 && ((MapData.MapNodePointStruct) map.getMapNodePointStructList().get(missResult[0])).distances.get(0).intValue() - absDistanceToIntersection > 5.0F) {
                                            missResult[0] = -1;
                                            missResult[1] = -1;
                                        }
                                    }
                                } else {

                                    // With no usable map, the rail-road and reversible-lane
                                    // indicators are sent 8.
                                    listener.onRailRoadDetected(8);
                                    listener.onReversibleLaneDetected(8);
                                }
                            }

                            // When the map flags a distance conflict, a SPaT entry without a lane
                            // match is passed over and the next entry tried. Otherwise the first
                            // nearby entry is taken even when no lane matched.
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
                spatIndex = s;
            }

            int activePhase;
            if (selectedSpatId == 0) {
                listener.onRailRoadDetected(8);
                listener.onReversibleLaneDetected(8);
                activePhase = -1;
            } else if (selectedRingIndex != -1 && selectedSubIndex != -1) {
                // By this point map holds the chosen entry's map, because the loop breaks right
                // after loading it.
                int mapId = ((MapData.MapNodePointStruct) map.getMapNodePointStructList().get(selectedRingIndex)).laneIds.get(selectedSubIndex).intValue();
                activeLaneName = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(selectedRingIndex)).name;
                ArrayList<Integer> crossWalk1 = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(selectedRingIndex)).crosswalk1;
                ArrayList<Integer> crossWalk2 = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(selectedRingIndex)).crosswalk2;
                ArrayList<Integer> crossWalk3 = ((MapData.MapLanesStruct) map.getMapLanesStructList().get(selectedRingIndex)).crosswalk3;

                int lane = 0;
                while (true) {
                    // If no lane carries mapId, activePhase stays 0 and is later treated as
                    // inactive.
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
                                    group1.laneIndex = currentPhase;
                                    group1.ringIndex = ringIndex;
                                    group1.ringOffset = ringOffset;
                                    group1.flags = flags;
                                    group1.countdown = countdown;
                                    break;
                                case 2:
                                    group2.laneIndex = currentPhase;
                                    group2.ringIndex = ringIndex;
                                    group2.ringOffset = ringOffset;
                                    group2.flags = flags;
                                    group2.countdown = countdown;
                                    break;
                                case 3:
                                    group3.laneIndex = currentPhase;
                                    group3.ringIndex = ringIndex;
                                    group3.ringOffset = ringOffset;
                                    group3.flags = flags;
                                    group3.countdown = countdown;
                            }
                        }
                        ++l;
                        activePhase = phaseValue;
                    }
                    break;
                }

                activeLaneId = mapId;
                SpatData spatData = spatDataList.get(spatIndex);
                Location spatLocation = SyriVo.getInstance().createLocation("spatLoc", spatData.getSpatLatitude(), spatData.getSpatLongitude());
                float spatDistance = location.distanceTo(spatLocation);
                // The flag is set when the user is more than 350 m from the signal's position.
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
                // Alerts run only for a phase from 1 to 36. Flag bit 1 asks for a green prompt,
                // and flag bit 2 asks for a red-light check.
                if (activePhase > 0 && activePhase < 37) {
                    if ((group1.flags & 1) == 1) {
                        checkGreenPrompt(group1.laneIndex);
                    }

                    if ((group2.flags & 1) == 1) {
                        checkGreenPrompt(group2.laneIndex);
                    }

                    if ((group3.flags & 1) == 1) {
                        checkGreenPrompt(group3.laneIndex);
                    }

                    // A crosswalk list holding 0 is skipped. Lists are checked in the order 2, 3,
                    // 1.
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

                    if ((group1.flags & 2) == 2) {
                        checkRedLight(map, selectedRingIndex, group1.laneIndex);
                    }

                    if ((group2.flags & 2) == 2) {
                        checkRedLight(map, selectedRingIndex, group2.laneIndex);
                    }

                    if ((group3.flags & 2) == 2) {
                        checkRedLight(map, selectedRingIndex, group3.laneIndex);
                    }

                    if (settings.getInt("LeftTurnWarn") != 0) {
                        if (group1.leftTurn != 0) {
                            checkLeftTurn(map, selectedRingIndex, group1.laneIndex);
                        }

                        if (group2.leftTurn != 0) {
                            checkLeftTurn(map, selectedRingIndex, group2.laneIndex);
                        }

                        if (group3.leftTurn != 0) {
                            checkLeftTurn(map, selectedRingIndex, group3.laneIndex);
                        }
                    }
                } else {
                    activePhase = -1;
                }
            } else {
                activePhase = -1;
            }

            // Any inactive result clears the arrows, alarm, alert and flags, and marks the id for
            // update.
            if (activePhase < 0) {
                listener.clearArrows();
                listener.setIntersectionInDarkFlash(8, "");
                activeLaneId = -1;
                TsManager.setAlarmActive(TsManager.this, false);
                TsManager.setAlertActive(TsManager.this, false);
                resetFlags();
                refreshState();
                settings.putBoolean("updateAnonymousId", true);
                refreshState();
                refreshState();
                listener.setIntersectionInPreempt(8, "");
            } else {
                activeLaneIndex = activePhase;
            }

            // Arrows are redrawn only when the phase differs from the previous call.
            if (lastIndex != activePhase) {
                updateArrows();
            }

            lastIndex = activePhase;
        }
    }
}
