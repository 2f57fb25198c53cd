/*
 * Works out how the device moves relative to nearby points and stores the result on the data
 * objects passed in. The device's latitude, longitude, speed and heading come from preferences
 * (ts_lat, ts_lng, ts_speed, ts_bearing), and an absent value reads as 0. The update methods
 * compare a fresh distance with the one the previous call saved on the same object, so the first
 * call on an object only records a distance. State ids are 1 towards, 2 away, 3 stopped after
 * away, 4 stopped after towards and 0 not known. The OnDesk and DemoEnabled flags force fixed
 * states, and computeMapNodeGeometry fills per-point bearings and distances for map lanes.
 */
package app.alerts;

import android.content.Context;
import android.location.Location;

import com.calvebex.syrivo.lib.R;
import com.calvebex.syrivo.lib.models.BeaconSpatData;
import com.calvebex.syrivo.lib.models.MapData;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.utils.SyriVo;

import java.util.List;
import java.util.Locale;

import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.toRadians;

public class MovementAnalyzer {
    public final Context context;
    public PrefsHelper prefsHelper;

    /**
     * The shared preferences are initialized before the instance is taken, because every getter on
     * it reads the static prefs that initialize sets.
     */
    public MovementAnalyzer(Context ctx) {
        this.context = ctx;
        PrefsHelper.initialize(ctx);
        prefsHelper = PrefsHelper.instance;
    }


    /**
     * Writes bearings and distances into each node's lists in place, at the same index as the
     * matching coordinate, and returns the same mapData.
     */
    public MapData computeMapNodeGeometry(int mapnodeType, MapData mapData) {
        try {
            Location loc_mapIntersection = SyriVo.getInstance().createLocation("mapIntersection_loc", mapData.getMapIntersectionLatitude(), mapData.getMapIntersectionLongitude());

            List<MapData.MapNodePointStruct> mapNodePointStructs;
            // Type 1 selects the node point list, 2 the REV list, and any other value the RR list.
            switch (mapnodeType){
                case 1:
                    mapNodePointStructs =mapData.getMapNodePointStructList();
                    break;
                case 2:
                    mapNodePointStructs =mapData.getMapREVNodePointStructList();
                    break;
                default:
                    mapNodePointStructs =mapData.getMapRRNodePointStructList();
            }

            // Only indices 0 to 9 are visited, so points past the tenth keep their old values;
            // each slot is computed from raw coordinates alone, so the visiting order does not
            // change the result.
            for (int lanePointIndex = 9; lanePointIndex >= 0; lanePointIndex--) {
                for (int nodeIndex = 0; nodeIndex < mapNodePointStructs.size(); nodeIndex++) {
                    // The bearings and distances lists need at least as many entries as latitudes,
                    // because set replaces an element and throws on a missing slot; the outer
                    // catch then stops the whole fill.
                    if(lanePointIndex < mapNodePointStructs.get(nodeIndex).latitudes.size()){
                        Location loc_base = SyriVo.getInstance().createLocation("0", mapNodePointStructs.get(nodeIndex).latitudes.get(lanePointIndex), mapNodePointStructs.get(nodeIndex).longitudes.get(lanePointIndex));

                        Location loc_backOne;

                        if (lanePointIndex > 0) {
                            loc_backOne = SyriVo.getInstance().createLocation("1", mapNodePointStructs.get(nodeIndex).latitudes.get(lanePointIndex - 1), mapNodePointStructs.get(nodeIndex).longitudes.get(lanePointIndex - 1));
                        } else {
                            // if this is the intersection then use the intersection point
                            loc_backOne = SyriVo.getInstance().createLocation("mapIntersection_loc", mapData.getMapIntersectionLatitude(), mapData.getMapIntersectionLongitude());
                        }
                        // Bearing in degrees, in (-180, 180], from this point to the previous one,
                        // or to the intersection for index 0; the int cast truncates toward zero,
                        // so -12.9 becomes -12.
                        float bearing = loc_base.bearingTo(loc_backOne);
                        mapNodePointStructs.get(nodeIndex).bearings.set(lanePointIndex, (int) bearing);

                        // Meters from the intersection, truncated, so 37.8 becomes 37.
                        float distance = loc_mapIntersection.distanceTo(SyriVo.getInstance().createLocation("2", mapNodePointStructs.get(nodeIndex).latitudes.get(lanePointIndex), mapNodePointStructs.get(nodeIndex).longitudes.get(lanePointIndex)));
                        mapNodePointStructs.get(nodeIndex).distances.set(lanePointIndex, (int) distance);

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapData;
    }

    // Calculate distance between two Location objects
    public final double distanceBetween(Location loc3, Location loc4) {
        // The distance is rounded to two decimals through text; Locale.US keeps a dot as separator
        // so parseFloat accepts it: 12.3456 becomes 12.35, and widening to double returns
        // 12.350000381469727.
        float distance = loc4.distanceTo(loc3);
        try {
            distance = Float.parseFloat(String.format(Locale.US, "%.2f", distance));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return distance;
    }

    // Calculate distance from current location to V2X location from spat data
    public final double distanceFromCurrent(SpatData sdata) {
        float distance = 0;
        try {
            // An absent preference reads as 0, which places the device at latitude 0, longitude 0.
            Location current = SyriVo.getInstance().createLocation("Current", prefsHelper.getFloat("ts_lat"), prefsHelper.getFloat("ts_lng"));
            Location location = SyriVo.getInstance().createLocation("location_received", sdata.getSpatLatitude(), sdata.getSpatLongitude());
            distance = current.distanceTo(location);
            try {
                distance = Float.parseFloat(String.format(Locale.US, "%.2f", distance));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On failure this returns 0; updateMovementStates then leaves the state alone and
            // saves 0 as the previous distance, so the next call counts as a first reading.
            return 0;
        }
        return distance;
    }

    /**
     * Adds the components of both speeds along the line of sight from device to the other party.
     * Example: own speed 10 heading 0, other speed 3 heading 180, line of sight 0 gives 10·cos 0 −
     * 3·cos(−180°) = 13.
     */
    public float closingSpeed(PSM_BSMSpatData spatData) {

        float closingSpeed =0;
        Location pedLoc = SyriVo.getInstance().createLocation("A", spatData.getDblat(), spatData.getDbLng());
        Location current = SyriVo.getInstance().createLocation("Current", prefsHelper.getFloat("ts_lat"), prefsHelper.getFloat("ts_lng"));
        // Bearing of current to ped_bsm
        float bearingFromCurrentTo_ped_bsm = current.bearingTo(pedLoc);

        float bearingDifferenceRadians_current_to_pedbsm = (bearingFromCurrentTo_ped_bsm - prefsHelper.getFloat("ts_bearing"));
        bearingDifferenceRadians_current_to_pedbsm = (float) toRadians(bearingDifferenceRadians_current_to_pedbsm);
        float bearingDifferenceRadians_pedbsm_to_pedbsm = (bearingFromCurrentTo_ped_bsm - spatData.getBearing());
        bearingDifferenceRadians_pedbsm_to_pedbsm = (float) toRadians(bearingDifferenceRadians_pedbsm_to_pedbsm);

        // Add the component of current velocity towards the pedBsm together with the component of pedbsm velocity towards the current.
        // Therefore, considering both their speed and their bearing as a vector.
        closingSpeed = (float) (prefsHelper.getFloat("ts_speed") * cos(bearingDifferenceRadians_current_to_pedbsm) - spatData.getSpeed() * cos(bearingDifferenceRadians_pedbsm_to_pedbsm));
        // The sign is dropped, so closing and separating at the same rate return the same value.
        return Math.abs(closingSpeed);
    }

    /**
     * Perpendicular offset: shortestDistance times the sine of the gap between the given bearing
     * and the line of sight. Bearing 30, line of sight 0 and 100 m give 50 m; any failure returns
     * 0.
     */
    public float crossTrackDistance(PSM_BSMSpatData spatData, float shortestDistance, float bearing) {

        float crossTrack = 0;
        try{
           Location pedLoc = SyriVo.getInstance().createLocation("A", spatData.getDblat(), spatData.getDbLng());
            Location current = SyriVo.getInstance().createLocation("Current", prefsHelper.getFloat("ts_lat"), prefsHelper.getFloat("ts_lng"));
            float brngFromBSMcurrent ;
            // Bearing of current to ped_bsm
            brngFromBSMcurrent = current.bearingTo(pedLoc);
            float brngRadFromPedBSM = (float)toRadians(brngFromBSMcurrent);
            float brngRadBSM = (float)toRadians(bearing);
            // sin of the difference between the given bearing and the bearing from current to ped_bsm, times the shortest distance
            crossTrack = (float) sin(Math.abs( brngRadBSM - brngRadFromPedBSM)) * shortestDistance;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Math.abs(crossTrack);
    }

    /**
     * The current state is returned unchanged on a first reading (previous distance 0) or when the
     * distance is not positive.
     */
    public final int resolveMovementState(int currentMovementState, double distanceEndPt, double prevDistanceEndPt, float speed, int speedCounter) {
        int updatedMovementState = currentMovementState;
        if (prevDistanceEndPt == 0)// first reading, nothing to compare against yet
        {
            return updatedMovementState;
        }

        if (distanceEndPt > 0) {
            // When moving, the state changes only after a distance change of at least 1 m: 50 to
            // 48.5 gives 1 (towards), while 50 to 50.6 keeps the old state.
            if (speed >= 2) {
                try {
                    if (Math.abs(distanceEndPt - prevDistanceEndPt) >= 1) {
                        updatedMovementState =(distanceEndPt > prevDistanceEndPt) ?  2 : 1; // if getting further away then we are away else towards
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (speed < 2 && speedCounter > 3) {
                switch (updatedMovementState) {
                    case 1:
                    case 4:
                        updatedMovementState = 4;
                        break;
                    case 2:
                    case 3:
                        updatedMovementState = 3;
                        break;
                    default:
                        updatedMovementState=0;


                }
            }
        }
        return updatedMovementState;
    }

    public BeaconSpatData updateBeaconState(BeaconSpatData beaconSpatData, Location beaconLocation, Location endPoint) {
        try {
            float speed = prefsHelper.getFloat("ts_speed");
            int speedCounter;
            if (prefsHelper.getBoolean("OnDesk")) {
                // Make movement state and speed always towards in demo mode
                speed = 6;
            }

            // The distance is stored before resolving and copied to previous afterwards, so the
            // next call compares against this one.
            double distanceEndPt = distanceBetween(beaconLocation, endPoint);
            beaconSpatData.setDistanceEndPt(distanceEndPt);

            // A speed of exactly 2 neither resets nor counts, yet resolveMovementState treats it
            // as moving because it tests speed >= 2.
            if (speed > 2) {
                beaconSpatData.setSpeedCounter(0);
            } else if (speed < 2) {
                speedCounter = beaconSpatData.getSpeedCounter();
                // The counter stops at 5, which is enough for the greater-than-3 test.
                if(speedCounter < 5){
                    speedCounter++;
                    beaconSpatData.setSpeedCounter(speedCounter);
                }
            }
            int mslp;
            // Demo flags force towards (1) without looking at distance; the counter and distances
            // are still updated.
            if (prefsHelper.getBoolean("OnDesk") || prefsHelper.getBoolean("DemoEnabled")) {
                // Make movement state and speed always towards in demo mode
                mslp = 1; // TOWARDS
            }
            else{
                mslp = resolveMovementState(beaconSpatData.getmovementStateLastLanePoint(), beaconSpatData.getDistanceEndPt(), beaconSpatData.getPrevDistanceEndPt(), speed, beaconSpatData.getSpeedCounter());
            }
            beaconSpatData.setmovementStateLastLanePoint(mslp);
            beaconSpatData.setPrevDistanceEndPt(beaconSpatData.getDistanceEndPt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beaconSpatData;
    }



    // Calculate movement state based on distance as user moves towards or away from the intersection
    // Fields 'distance' and 'movementState' in spatData object are updated.
    public PSM_BSMSpatData updateMovementState(float distanceFromCurrent, PSM_BSMSpatData spatData) {
        float distanceFromPrevious;
        float speedDiff;
        int speedIndex;
        // OnDesk forces towards but still saves the distance at the end, so the previous distance
        // stays current.
        if (prefsHelper.getBoolean("OnDesk")) {
            // Make movement state always towards in demo mode
            spatData.setMovementState(context.getString(R.string.TOWARDS_));
            spatData.setMovementStateID(1);
        } else {
            distanceFromPrevious = spatData.getDistance();
            // A saved distance of 0 means there is no earlier reading, so the direction is not
            // known.
            if (distanceFromPrevious == 0) {
                spatData.setMovementState(context.getString(R.string.NOT_KNOWN));
                spatData.setMovementStateID(0);
            } else {
                // Only speed magnitudes are compared: parties at 10 and 9 count as a small
                // difference even when heading apart.
                speedDiff = Math.abs(prefsHelper.getFloat("ts_speed") - spatData.getSpeed());
                // A distance of 0 or less leaves both the state and the counter as they are.
                if (distanceFromCurrent > 0) {  // If distance from current is not zero
                    if (speedDiff >= 2) {
                        spatData.setSpeedCount(0);
                        if (Math.abs(distanceFromCurrent - distanceFromPrevious) >= 1) {
                            spatData.setMovementState(distanceFromCurrent > distanceFromPrevious ? context.getString(R.string.AWAY) : context.getString(R.string.TOWARDS_));
                            spatData.setMovementStateID(distanceFromCurrent > distanceFromPrevious ? 2 : 1);
                        }
                    } else {
                        // Counts readings with similar speeds, capped at 5; starting from 0, the
                        // fourth such reading in a row converts the state.
                        speedIndex = spatData.getSpeedCount();
                        if (speedIndex < 5) {
                            speedIndex++;
                            spatData.setSpeedCount(speedIndex);
                        }
                        if (speedIndex > 3) {
                            int movementStateId = 0;
                            boolean awayBool = false;
                            boolean towardsBool = false;
                            // States are matched on their localized text, case-insensitively, so
                            // the stored text must come from these same resources.
                            awayBool = spatData.getMovementState().equalsIgnoreCase(context.getString(R.string.AWAY)) || spatData.getMovementState().equalsIgnoreCase(context.getString(R.string.STOPPED_AWAY));
                            towardsBool = spatData.getMovementState().equalsIgnoreCase(context.getString(R.string.TOWARDS_)) || spatData.getMovementState().equalsIgnoreCase(context.getString(R.string.STOPPED_TOWARDS));
                            String newvalue = !awayBool ? (towardsBool ? context.getString(R.string.STOPPED_TOWARDS) : context.getString(R.string.NOT_KNOWN)) : context.getString(R.string.STOPPED_AWAY);
                            spatData.setMovementState(newvalue);
                            // The ids follow the text: 3 stopped away, 4 stopped towards, 0 not
                            // known.
                            movementStateId = !awayBool ? (towardsBool ? 4 : 0) : 3;
                            spatData.setMovementStateID(movementStateId);
                        }
                    }
                }
            }
        }
        // Saved on every path, this becomes the previous distance for the next call.
        spatData.setDistance(distanceFromCurrent);
        return spatData;
    }

    /**
     * Updates each item in place against that item's own previous distance.
     */
    public void updateMovementStates(List<SpatData> spatDataList) {
        int speedIndex = 0;
        double distance = 0;
        boolean awayBool = false;
        boolean towardsBool = false;
        SpatData sdata = null;
        // One device speed serves all items; OnDesk overwrites it with 6 inside the loop, so later
        // items also see 6.
        float speed_ts = prefsHelper.getFloat("ts_speed");

        if (spatDataList.size() > 0) {
            // A single try covers the whole loop, so an exception leaves the remaining items
            // unprocessed.
            try {
                for (int i = 0; i < spatDataList.size(); i++) {
                    sdata = spatDataList.get(i);
                    distance = distanceFromCurrent(sdata);  // Get distance between current location and the spat location
                    sdata.setDistance(distance);
                    // First reading: only the previous distance is stored, and the state is left
                    // untouched.
                    if (sdata.getPrevDistance() == 0) {
                        sdata.setPrevDistance(sdata.getDistance());
                        continue;
                    }
                    int currentmovementState = sdata.getMovementState();
                    // OnDesk sets a moving speed and a towards starting state, so a change under 1
                    // m keeps it towards.
                    if (prefsHelper.getBoolean("OnDesk")) {
                        // Make movement state and speed always towards in demo mode
                        speed_ts = 6;
                        currentmovementState = 1;
                    }
                    int newmovementState = 0;
                    if (sdata.getDistance() > 0) {  // If distance from current is not zero
                        if (speed_ts > 2) {  // If the current speed is above the stopped threshold
                            if (Math.abs(sdata.getDistance().doubleValue() - sdata.getPrevDistance().doubleValue()) >= 1) {
                                newmovementState = sdata.getDistance() > sdata.getPrevDistance() ? 2 : 1;
                            } else {
                                newmovementState = currentmovementState;
                            }
                            sdata.setSpeedCount(0);
                            currentmovementState = newmovementState;
                        } else if (speed_ts < 2) {
                            speedIndex = sdata.getSpeedCount();
                            if (speedIndex < 5) {
                                speedIndex++;
                                sdata.setSpeedCount(speedIndex);
                            }
                            // The same stopped conversion as resolveMovementState: 2 or 3 become
                            // 3, 1 or 4 become 4, anything else becomes 0.
                            if (speedIndex > 3) {
                                awayBool = currentmovementState == 3 || currentmovementState == 2;
                                towardsBool = currentmovementState == 1 || currentmovementState == 4;
                                if (awayBool) {
                                    newmovementState = 3;
                                } else if (towardsBool) {
                                    newmovementState = 4;
                                } else {
                                    newmovementState = 0;
                                }
                                currentmovementState = newmovementState;
                            }
                        }
                    }
                    sdata.setMovementState(currentmovementState);
                    sdata.setPrevDistance(sdata.getDistance());
                    spatDataList.set(i, sdata);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same steps as updateBeaconState, but uses the distance, previous distance and
     * movement state fields, measures from startPoint, and demo mode forces away (2) instead of
     * towards.
     */
    public BeaconSpatData updateBeaconMovement(BeaconSpatData beacondata, Location startPoint, Location endPoint) {

        float speed_ts = 0;
        double distanceEndPt = 0;
        int speedCount = 0;
        try {

            speed_ts = prefsHelper.getFloat("ts_speed");
            if (prefsHelper.getBoolean("OnDesk")) {
                // Make movement state and speed always towards in demo mode
                speed_ts = 6;
            }
            distanceEndPt = distanceBetween(startPoint, endPoint);

            beacondata.setDistance(distanceEndPt);

            if (speed_ts > 2) {
                beacondata.setSpeedCounter(0);
            } else if (speed_ts < 2) {
                speedCount = beacondata.getSpeedCounter();
                if(speedCount < 5){
                    speedCount++;
                    beacondata.setSpeedCounter(speedCount);
                }
            }
            int mslpDist = 0;
            if (!prefsHelper.getBoolean("OnDesk") && !prefsHelper.getBoolean("DemoEnabled")) {
                mslpDist = resolveMovementState(beacondata.getMovementState(), beacondata.getDistance(), beacondata.getPrevDistance(), speed_ts, beacondata.getSpeedCounter());
            } else {
                // Movement state is always away in demo mode
                mslpDist = 2; // Away
            }
            beacondata.setMovementState(mslpDist);

            beacondata.setPrevDistance(beacondata.getDistance());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return beacondata;
    }
}
