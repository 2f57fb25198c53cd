package com.calvebex.syrivo.lib;

import app.location.BusStopLocator;
import ts.sdk.internal.impl.geo.GpsListener;
import app.location.ServiceAreaLocator;
import ts.sdk.internal.impl.callback.ManagerCallback;
import ts.sdk.internal.impl.model.AlertEntry;
import ts.sdk.internal.impl.model.BeaconHandler;
import ts.sdk.internal.impl.model.MapEntry;
import app.alerts.AlertEvaluator;
import ts.sdk.internal.impl.logic.AlertSender;
import app.alerts.ModeTracker;
import app.alerts.MovementAnalyzer;

import android.app.Activity;
import android.location.Location;
import com.calvebex.syrivo.lib.models.BeaconSpatData;
import com.calvebex.syrivo.lib.models.MapData;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.models.TsAlerts;
import com.calvebex.syrivo.lib.utils.SyriVo;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TsManager implements ManagerCallback, ModeTracker.ModeListener, ServiceAreaLocator.ServiceAreaListener,
        BusStopLocator.BusStopListener, GpsListener{
	public final String logTag = TsManager.class.getSimpleName();

	public final ArrayList<AlertEntry> listeners = new ArrayList<AlertEntry>();

	public Location location;
	public Activity activity;
	public MovementAnalyzer activityHelper;
	public ServiceAreaLocator alertDisplay;
	public LaneMatcher callback;
	public ModeTracker modeHandler;
	public AlertEvaluator alarmSender;

    public AlertSender socket;
	public TsAlerts alerts;
	public final int[] laneIndexes = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

    // Spat & Map
	public PSM_BSMSpatData psmSpatData;
	public SpatData currentSpat;
	public SpatProcessor processor;


	/**
	 * Non-static, so it reaches the manager's state through TsManager.this. Each call of
	 * processBeacons is one pass over all beacons: reset, per-beacon zone checks, a sweep of stale
	 * entries, then one report of the entry with the highest data id.
	 */
	public class BeaconLaneTracker{
        //Bus Stop Suggestions
        public BeaconHandler BHandler = null;
        public float m_Bearing = 0.0f;
        public MapData mapData = new MapData();

        public boolean isEnabled = false;

		public final void processBeacons() {

			try {
                int index = 0;

                // Pass state is reset first. The stop-area counter and index, the previous name
                // and the repeat timestamp are not reset here and persist across passes.
                TsManager.setEnabled(TsManager.this, false);
                TsManager.setStopName(TsManager.this, "");
                TsManager.setStopAreaActive(TsManager.this, false);
                // Cleared each pass so that an alarm level from a previous pass does not leak into
                // this pass's messages.
                TsManager.getPreferences(TsManager.this).putBoolean("isAlarm", false);

                // With no beacons the pass ends here, after the reset above but before the sweep.
                // The bus stop list is left as it was and no listener is called.
                if (TsManager.getBeaconList(TsManager.this).size() < 1) {
                    return;
                }

                // Every entry starts the pass inactive. Only entries refreshed by a matching
                // beacon in this pass survive the removal at the end.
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
                    // Falls back to the first map entry when the device is unknown
                    int index1 = 0;
                    for (int i = 0; i < TsManager.getEntryList(TsManager.this).size(); i++) {
                        if (((MapEntry) TsManager.getEntryList(TsManager.this).get(i)).getDeviceId() == beaconDeviceId) {
                            index1 = i;
                            break;
                        }
                    }
                    // Everything below, including the alarm handling after the switch, runs only
                    // for map entries in state 1 with a positive intersection id. Other beacons
                    // are skipped entirely, so their list entries, already marked inactive, are
                    // swept at the end.
                    if (((MapEntry) TsManager.getEntryList(TsManager.this).get(index1)).getState() == 1) {
                        MapData md = ((MapEntry) TsManager.getEntryList(TsManager.this).get(index1)).getMapData();
                        // mapData is replaced before the null check, so it can be left null for
                        // the rest of the pass.
                        mapData = md;
                        if (md == null) {
                            continue;
                        } else if (!(md.getMapIntersectionID() > 0)) {
                            continue;
                        }
                        List<MapData.NodePoint> mapNodePointStructList = md.getMapNodePointStructList();
                        // This defaults to the intersection centre. The lane branches replace it
                        // with the lane's first node, and case 242 overwrites it with the beacon's
                        // own position. It is created anew for each beacon, so these changes never
                        // carry over to the next one.
                        Location second = SyriVo.getInstance().createLocation("coordinate",
                                md.getMapIntersectionLatitude(),
                                md.getMapIntersectionLongitude());
                        switch (bData.getBeaconMsgId()) {
                            case 240: {
                                if (md.getType() == 136 && md.getRadius() > 0) {

                                    bData = TsManager.getMapManager(TsManager.this).updateBeaconMovement(bData, second, LL1);
                                    TsManager.getBeaconList(TsManager.this).set(j, bData);
                                    // distanceTo returns metres, so the map radius is read as
                                    // metres.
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

                                        // Unless WorkZone is 1, the zone is kept in the list but
                                        // the pass stays disabled, so the listener gets blank
                                        // values.
                                        if (TsManager.getPreferences(TsManager.this).getInt("WorkZone") == 1) {
                                            TsManager.setEnabled(TsManager.this, true);
                                            float speed = TsManager.getPreferences(TsManager.this).getFloat("ts_speed_kph");
                                            // The alarm needs a speed more than 8 above the limit:
                                            // with a limit of 40, 48.5 raises it and 48 does not.
                                            if (speed > (md.getSpeed() + 8.0)) {
                                                TsManager.setStopAreaActive(TsManager.this, true);
                                                TsManager.getPreferences(TsManager.this).putBoolean("isAlarm", true);
                                                TsManager.getPreferences(TsManager.this).putString("alarm_message",
                                                        TsManager.getActivity(TsManager.this).getString(R.string.speeding_in_school_zone));
                                            }
                                        }
                                    }
                                } else if (md.getType() != 137 && md.getType() != 133) {
                                    int NumberOfLanes = mapNodePointStructList.size();

                                    // A break here leaves the switch, not the beacon loop, so the
                                    // alarm handling after the switch still runs for this beacon.
                                    if (NumberOfLanes < 1) // Number of lanes
                                        break;
                                    else if (NumberOfLanes == 1) {
                                        MapData.NodePoint nodePoint = mapNodePointStructList.get(0);
                                        if (md.getType() == 1) {
                                            int NumberOfNodes = nodePoint.getNodeNumbers().size();
                                            if (NumberOfNodes < 2)
                                                break;

                                            // The start search stops before the last node, so a
                                            // number 1 on the last node is ignored. With node
                                            // numbers [3, 1, 2], the start is index 1 and the end
                                            // is index 0.
                                            int pointIndex = -1;
                                            // If no node carries a number equal to the node count,
                                            // the end point falls back to the last node.
                                            int zeroIndex = NumberOfNodes - 1;

                                            // First node numbered 1
                                            for (int L1 = 0; L1 < NumberOfNodes - 1; L1++) {
                                                if (((Integer) nodePoint.getNodeNumbers().get(L1)).intValue() == 1) {
                                                    pointIndex = L1;
                                                    break;
                                                }
                                            }

                                            // Last node numbered with the node count
                                            for (int L1 = NumberOfNodes - 1; L1 >= 0; L1--) {
                                                if (((Integer) nodePoint.getNodeNumbers().get(L1)).intValue() == NumberOfNodes) {
                                                    zeroIndex = L1;
                                                    break;
                                                }
                                            }

                                            // Without a node numbered 1 there is no start point,
                                            // and this beacon gets no lane check.
                                            if (pointIndex == -1)
                                                break;

                                            second = SyriVo.getInstance().createLocation("coordinate",
                                                    (Double) nodePoint.getLatitudes().get(pointIndex),
                                                    (Double) nodePoint.getLongitudes().get(pointIndex));
                                            Location second2 = SyriVo.getInstance().createLocation("coordinateEnd",
                                                    (Double) nodePoint.getLatitudes().get(zeroIndex),
                                                    (Double) nodePoint.getLongitudes().get(zeroIndex));
                                            // Movement is measured against the start node and
                                            // state against the end node. Each result is written
                                            // back at once, so the beacon list always holds the
                                            // latest state.
                                            bData = TsManager.getMapManager(TsManager.this).updateBeaconMovement(bData, second, LL1);
                                            TsManager.getBeaconList(TsManager.this).set(j, bData);
                                            bData = TsManager.getMapManager(TsManager.this).updateBeaconState(bData, second2, LL1);
                                            TsManager.getBeaconList(TsManager.this).set(j, bData);
                                            if (bData.getMovementState() == 2 || bData.getMovementState() == 3) {
                                                if (bData.getmovementStateLastLanePoint() == 1 || bData.getmovementStateLastLanePoint() == 4) {
                                                    TsManager.setPrevStopId(TsManager.this, md.getMapIntersectionName());
                                                    TsManager.setStopAreaIndex(TsManager.this,
                                                            ((MapData.LaneStruct) md.getMapLanesStructList().get(0)).getLaneId());
                                                    TsManager.setStopAreaActive(TsManager.this,
                                                            TsManager.checkAlarmZone(TsManager.this, beaconDeviceId, NumberOfNodes, bData, md, LL1, 0));
                                                }
                                            }
                                        } else {//Bus Stop
                                            bData = TsManager.getMapManager(TsManager.this).updateBeaconMovement(bData, second, LL1);
                                            TsManager.getBeaconList(TsManager.this).set(j, bData);
                                            if ((bData.getMovementState() == 2 || bData.getMovementState() == 3)) {
                                                // The node count passed to checkAlarmZone here comes
                                                // from the lane widths, not from the node numbers.
                                                int NumberOfNodes = nodePoint.getLaneWidths().size();
                                                if (NumberOfNodes < 2) // There should be two points to do any calculation
                                                    break;
                                                TsManager.setStopAreaActive(TsManager.this,
                                                        TsManager.checkAlarmZone(TsManager.this, beaconDeviceId, NumberOfNodes, bData, md, LL1, 0));
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < NumberOfLanes; ++i) // Check each lane
                                        {
                                            int NumberOfNodes = mapNodePointStructList.get(i).getNodeNumbers().size();
                                            if (NumberOfNodes < 2) // There should be two points to do any calculation
                                                continue;
                                            int pointindex = -1;
                                            int zeroindex = NumberOfNodes - 1;
                                            for (int L1 = 0; L1 < NumberOfNodes - 1; L1++) {
                                                if (((Integer) mapNodePointStructList.get(i).getNodeNumbers().get(L1)).intValue() == 1) {
                                                    pointindex = L1;
                                                    break;
                                                }
                                            }
                                            for (int L1 = NumberOfNodes - 1; L1 >= 0; L1--) {
                                                if (((Integer) mapNodePointStructList.get(i).getNodeNumbers().get(L1)).intValue() == NumberOfNodes) {
                                                    zeroindex = L1;
                                                    break;
                                                }
                                            }
                                            if (pointindex != -1) {
                                                second = SyriVo.getInstance().createLocation("coordinate",
                                                        (Double) mapNodePointStructList.get(i).getLatitudes().get(pointindex),
                                                        (Double) mapNodePointStructList.get(i).getLongitudes().get(pointindex));
                                                Location second2 = SyriVo.getInstance().createLocation("coordinateEnd",
                                                        (Double) mapNodePointStructList.get(i).getLatitudes().get(zeroindex),
                                                        (Double) mapNodePointStructList.get(i).getLongitudes().get(zeroindex));
                                                bData = TsManager.getMapManager(TsManager.this).updateBeaconMovement(bData, second, LL1);
                                                TsManager.getBeaconList(TsManager.this).set(j, bData);
                                                bData = TsManager.getMapManager(TsManager.this).updateBeaconState(bData, second2, LL1);
                                                TsManager.getBeaconList(TsManager.this).set(j, bData);
                                                if (bData.getMovementState() == 2 || bData.getMovementState() == 3) {
                                                    if (bData.getmovementStateLastLanePoint() == 1 || bData.getmovementStateLastLanePoint() == 4) {
                                                        TsManager.setPrevStopId(TsManager.this, md.getMapIntersectionName());
                                                        TsManager.setStopAreaIndex(TsManager.this,
                                                                ((MapData.LaneStruct) md.getMapLanesStructList().get(i)).getLaneId());
                                                        // Each lane overwrites the stop id, lane index and
                                                        // stop-area flag, so the last lane that reaches
                                                        // checkAlarmZone decides them. A true from an
                                                        // earlier lane is lost if a later lane returns
                                                        // false.
                                                        TsManager.setStopAreaActive(TsManager.this,
                                                                TsManager.checkAlarmZone(TsManager.this, beaconDeviceId, NumberOfNodes, bData, md, LL1, i));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    bData = TsManager.getMapManager(TsManager.this).updateBeaconMovement(bData, second, LL1);
                                    TsManager.getBeaconList(TsManager.this).set(j, bData);
                                    // OnDesk or DemoEnabled forces movement state 1, so the lane
                                    // checks below run whatever the measured movement.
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
                                                int NumberOfNodes = mapNodePointStructList.get(i).getNodeNumbers().size();
                                                if (NumberOfNodes < 2) // There should be two points to do any calculation
                                                    continue;

                                                // The last lane with at least two nodes decides the
                                                // stop id, lane index and stop-area flag.
                                                TsManager.setPrevStopId(TsManager.this, md.getMapIntersectionName());
                                                TsManager.setStopAreaIndex(TsManager.this,
                                                        ((MapData.LaneStruct) md.getMapLanesStructList().get(i)).getLaneId());
                                                TsManager.setStopAreaActive(TsManager.this,
                                                        TsManager.checkAlarmZone(TsManager.this, beaconDeviceId, NumberOfNodes, bData, md, LL1, i));
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            case 242: {
                                bData = TsManager.getMapManager(TsManager.this).updateBeaconMovement(bData, second, LL1);
                                TsManager.getBeaconList(TsManager.this).set(j, bData);
                                if (TsManager.getPreferences(TsManager.this).getBoolean("OnDesk")
                                        || TsManager.getPreferences(TsManager.this).getBoolean("DemoEnabled")) {
                                    bData.setMovementState(1);
                                }

                                if ((bData.getMovementState() == 1 || bData.getMovementState() == 4)) {

                                    int dId = bData.getBeaconDeviceID();
                                    // A negative device id ends this case without touching the
                                    // list, so any entry for it is swept at the end of the pass.
                                    if (dId < 0)
                                        break;
                                    if (md.getType() == 135 && md.getRadius() >= 0) {
                                        // For this type the beacon's own coordinates are used
                                        // instead of the intersection centre.
                                        second.setLatitude(bData.getBeaconLatitude());
                                        second.setLongitude(bData.getBeaconLongitude());
                                        boolean localFlag = false;
                                        // A radius of 0 is accepted, so only a position exactly at
                                        // the beacon counts as in range.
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

                                            // This alert skips the 3-second repeat check below and
                                            // shows the raw DMS message at level 1, while the list
                                            // entry keeps the display message.
                                            if (bData.getDmsReadBool()) {

                                                TsManager.getAlerts(TsManager.this).set(1, bData.getDmsMsg());
                                                TsManager.getListener(TsManager.this).showAlertOrAlarm(TsManager.getAlerts(TsManager.this));

                                                TsManager.getPreferences(TsManager.this).putBoolean("isAlarmSent", true);
                                                TsManager.getPreferences(TsManager.this).putInt("alarm_type", 1);
                                            }
                                        }
                                    } else if (md.getType() == 134) {
                                        int[] retVal = checkRailOrLaneAlert(md.getMapIntersectionID());
                                        // This return leaves processBeacons at once. The remaining
                                        // beacons, the sweep of stale entries and the listener
                                        // calls below are all skipped for this pass.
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
                                            // stopAreaIndex also receives lane ids in case 240. A
                                            // lane match between two readings of the same device
                                            // makes the device look new and restarts its count.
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
                                                // The read flag is cleared only when an alert is
                                                // shown, so past the cap of two it stays set.
                                                bData.setDmsReadBool(false);
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }

                        // stopAreaActive is reset only at the top of the pass. A beacon that never
                        // sets it, such as case 242 or one that hits a break first, inherits the
                        // value left by an earlier beacon in the same pass.
                        if (!TsManager.isStopAreaActive(TsManager.this)) {
                            TsManager.setAlarmActive(TsManager.this, false);
                            continue;
                        }
                        if (!TsManager.isStopAreaPending(TsManager.this)) {
                            TsManager.setAlarmActive(TsManager.this, true);

                            long nowTimeStamp = System.currentTimeMillis() / 1000;

                            // The same message is repeated only after more than 3 seconds
                            if (TsManager.getPrevName(TsManager.this).equalsIgnoreCase(TsManager.getPreferences(TsManager.this).getString("alarm_message"))) {
                                if (nowTimeStamp - TsManager.getTimestamp(TsManager.this) > 3) {
                                    boolean isAlarm = TsManager.getPreferences(TsManager.this).getBoolean("isAlarm");
                                    // Level 2 is used when isAlarm is set and level 1 otherwise;
                                    // alarm_type stores the same level.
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
                            // The timestamp is refreshed on every pass that reaches here, whether
                            // or not a message was sent. A message repeated on passes less than 3
                            // seconds apart is therefore shown once and then held back: sent at
                            // 100, restamped at 102 and at 104, so nothing more goes out until two
                            // passes are more than 3 seconds apart.
                            TsManager.setTimestamp(TsManager.this, nowTimeStamp);
                            TsManager.setPrevName(TsManager.this, TsManager.getPreferences(TsManager.this).getString("alarm_message"));
                        }
                    }
                }

				// The iterator's remove is used because removing through the list while looping
				// over it would fail.
				Iterator<AlertEntry> it = TsManager.getBusStopList(TsManager.this).iterator();
				while (it.hasNext()) {
					AlertEntry entry = it.next();
					if (!entry.isStillActive()) {
						it.remove();
					}
				}

				index = -1;
				long maxDmsId = 0;
				// maxDmsId starts at 0, so entries with a data id of 0 or below are never chosen.
				// If none qualifies, index stays -1 and no listener is called.
				for (int i = 0; i < TsManager.getBusStopList(TsManager.this).size(); i++) {
					if (((AlertEntry) TsManager.getBusStopList(TsManager.this).get(i)).getDataId() > maxDmsId) {
						maxDmsId = ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(i)).getDataId();
						index = i;
					}
				}

				if (index > -1) {
					// A type of -1 is shown as 134, so the zone name falls back to the
					// intersection name.
					if (((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).getType() == -1) {
						((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).setType(134);
					}

					String speedSuffix;
					int speedLimit;
					if (((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).isMetric()) {
						speedLimit = ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).getSpeedLimit();
						speedSuffix = "kph";
					} else {
						// Non-metric entries are divided by 1.6 and truncated: 40 gives 25 mph, 50
						// gives 31.
						speedLimit = (int) ((float) ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).getSpeedLimit() / 1.6);
						speedSuffix = "mph";
					}
					TsManager.setPrevStopId(TsManager.this, ((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).getMessage());
					String zoneName;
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
							// Type 137 gets a zone name only while the beacon state is 0.
							if (((AlertEntry) TsManager.getBusStopList(TsManager.this).get(index)).getBeaconState() == 0) {
								zoneName = TsManager.getActivity(TsManager.this).getString(R.string.pedestrian_crossing);
							} else {
								zoneName = "";
							}
							break;
						default:
							// Unlisted types also clear the stop id set just above.
							TsManager.setPrevStopId(TsManager.this, "");
							zoneName = "";
							break;
					}

					// When no beacon enabled the pass, the listener is still called, but with
					// blank names and a limit of 0.
					if (TsManager.isEnabled(TsManager.this)) {
						TsManager.getListener(TsManager.this).onBeaconDetected(TsManager.getPrevStopId(TsManager.this),
								TsManager.getStopName(TsManager.this), zoneName, speedLimit, speedSuffix);
					} else {
						TsManager.setStopName(TsManager.this, "");
						TsManager.setPrevStopId(TsManager.this, "");
						TsManager.getListener(TsManager.this).onBeaconDetected(TsManager.getPrevStopId(TsManager.this),
								TsManager.getStopName(TsManager.this), "", 0, "");
					}
					// This is called whenever an entry was chosen, enabled or not.
					TsManager.getListener(TsManager.this).activeIntersection(TsManager.getDeviceRef(TsManager.this));
				}
            }catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
    //End Bus Stop Suggestions
}
