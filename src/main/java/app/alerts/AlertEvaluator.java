/*
 * Decides, for one surrounding road user at a time, which collision, speeding, school bus and
 * emergency vehicle warnings to raise, writing them as flags onto the passed data object and
 * returning that object. Each check compares the object's speed, movement state and bearing with
 * the host values kept in the shared preferences helper (ts_speed, ts_bearing, ts_lat, ts_lng),
 * and asks MovementAnalyzer for closing speed and cross-track miss distance. When DebugEnabled is
 * set and a check raises nothing, the object goes on to the distance-based proximity alerts, whose
 * trigger and clear distances are requested from the service while no threshold timestamp is
 * stored. updateState clears this instance's public flags and then copies into them the flags of
 * the most urgent object.
 */
package app.alerts;

import static java.lang.Boolean.FALSE;
import static java.lang.System.currentTimeMillis;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import app.auth.FileUploader;
import app.upload.FileParam;
import app.request.ServiceRequest;

import com.calvebex.syrivo.lib.enums.ModeType;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.utils.SyriVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlertEvaluator {

    /**
     * These public flags mirror the most urgent object's alert flags: each is cleared by
     * resetAlarmState and set by updateState, and schoolBusAlert is also written by
     * applyMotoristAlerts for school bus objects.
     */
    public  boolean pedestrianProximity = false;
    /**
     * Each time field starts as whole seconds since the epoch at construction, from milliseconds
     * divided by 1000, so 12,345,678 ms gives 12,345.
     */
    public  long pedestrianProximityTime = currentTimeMillis() / 1000;
    public  boolean cyclistProximity = false;
    public  long cyclistProximityTime = currentTimeMillis() / 1000;
    public  boolean motoristProximity = false;
    public  long motoristProximityTime = currentTimeMillis() / 1000;
    public  boolean speedingCarAlarm = false;
    public  long speedingCarAlarmTime = currentTimeMillis() / 1000;
    public  boolean speedingCarAlert = false;
    public  long speedingCarAlertTime = currentTimeMillis() / 1000;
    public  boolean evProximity = false;
    public  long evProximityTime = currentTimeMillis() / 1000;
    public  boolean cyclistAheadAlarm = false;
    public  long cyclistAheadAlarmTime = currentTimeMillis() / 1000;
    public  boolean cyclistAheadAlert = false;
    public  long cyclistAheadAlertTime = currentTimeMillis() / 1000;
    public  boolean pedestrianAheadAlarm = false;
    public  long pedestrianAheadAlarmTime = currentTimeMillis() / 1000;
    public  boolean pedestrianAheadAlert = false;
    public  long pedestrianAheadAlertTime = currentTimeMillis() / 1000;
    public  boolean rearEndCollisionAlarm = false;
    public  long rearEndCollisionAlarmTime = currentTimeMillis() / 1000;
    public  boolean schoolBusAlert = false;
    public  long schoolBusAlertTime = currentTimeMillis() / 1000;
    public  boolean evAlarm = false;
    public  long evAlarmTime = currentTimeMillis() / 1000;
    /**
     * updateEvAlarms sets at most one of evAlarm and the four directional EV flags on an object,
     * and updateState copies all five as a group.
     */
    public  boolean evAlarmLeft = false;
    public  boolean evAlarmRight = false;
    public  boolean evAlarmRear = false;
    public  boolean evAlarmFront = false;
    
    public final Context context;
    /**
     * Supplies closingSpeed and crossTrackDistance to the alert checks below.
     */
    public final MovementAnalyzer geometry;
    public final PrefsHelper settings;
    public long lastUpdateTime = currentTimeMillis() / 1000;

    public AlertEvaluator(Context context) {
        this.context = context;
        geometry = new MovementAnalyzer(context);
        // The shared instance is read only after initialize has been called with this context.
        PrefsHelper.initialize(context);
        settings = PrefsHelper.instance;
    }

    /**
     * Evaluates the ahead, rear end, school bus and EV alerts depending on the
     * mode type of the surrounding object.
     */
    public PSM_BSMSpatData applyMotoristAlerts(PSM_BSMSpatData spatData, float distance) {

        PSM_BSMSpatData result = spatData;
        // The switch keys on the mode id; every case mutates spatData itself, and result starts as
        // that same reference.
        ModeType modeType = new ModeType(spatData.getMode_type());
        // Defaults hold only until a case computes its own values.
        float closingRate = 0;
        float timeUntilClose = 0;
        float br;

        switch (modeType.id) {
            case 2:
                // Both cyclist flags are cleared first, so an object that stops meeting the
                // conditions loses an earlier warning.
                spatData.setCyclistAheadAlarm(FALSE);
                spatData.setCyclistAheadAlert(FALSE);

                // Checked only when the setting is on, the host is faster than the cyclist and the
                // movement state is 1 or 4.
                if ((settings.getInt("CyclistAhead") == 1) && (settings.getFloat("ts_speed") > spatData.getSpeed()) &&
                        (spatData.getMovementStateID() == 1 || spatData.getMovementStateID() == 4)) {

                    br = spatData.getBearing();

                    closingRate = geometry.closingSpeed(spatData);

                    if (closingRate > 0) {
                        // For example, a gap of 52 closing at 6.5 gives 8 seconds; a closing speed
                        // of zero or less gives 999, which fails every "under 13" test below.
                        timeUntilClose = distance / closingRate;
                    } else {
                        timeUntilClose = 999;
                    }
                    // The miss distance stays -1 when the bearing is 0, and -1 passes both the
                    // "under 4" and the "under 8" tests.
                    spatData.setMissDistance(-1);
                    if (br != 0) {
                        spatData.setMissDistance(geometry.crossTrackDistance(spatData, distance, br));
                    }

                    // For example, closing 7, miss 3 and 8 seconds raise the alarm, while closing
                    // 5, miss 6 and 10 seconds raise only the alert; the alarm test runs first, so
                    // both flags are never set together.
                    if ((closingRate >= 6.7) && (spatData.getMissDistance() < 4) &&
                            (timeUntilClose < 13)) {
                        spatData.setCyclistAheadAlarm(true);
                        spatData.setCyclistAheadAlert(FALSE);
                    } else if ((closingRate >= 4.4) && (spatData.getMissDistance() < 8) &&
                            (timeUntilClose < 13)) {
                        spatData.setCyclistAheadAlarm(FALSE);
                        spatData.setCyclistAheadAlert(true);
                    }
                }
                // In debug mode, a cyclist with neither flag set falls back to the distance-based
                // proximity check.
                if (settings.getBoolean("DebugEnabled") && !spatData.getCyclistAheadAlarm() &&
                        !spatData.getCyclistAheadAlert()) {
                    return updateProximityAlerts(spatData, distance);
                }
                return result;

            case 3:
                // The alarm is cleared first, then considered again only when the host is not
                // slower than the car ahead.
                if (settings.getInt("RearEndCollision") == 1) {
                    spatData.setRearEndCollisionAlarm(FALSE);
                    if (spatData.getMode_type() == 3 && !(settings.getFloat("ts_speed") < spatData.getSpeed())) {
                        closingRate = geometry.closingSpeed(spatData);
                        // the stopping distance at the closing speed is longer than the gap
                        if (!(closingRate < 9) &&
                                (float) (1.0F * closingRate + closingRate * closingRate / 3.924) > distance &&
                                settings.getFloat("ts_speed") - spatData.getSpeed() > 8.9) {
                            // For example, closing 10 gives 10 + 100 / 3.924 ≈ 35.5, so a gap
                            // under about 35.5 with the host more than 8.9 faster raises the
                            // alarm; a closing speed below 9 never does.
                            spatData.setRearEndCollisionAlarm(true);
                        }
                    }
                }
                // In debug mode a raised rear-end alarm is returned unchanged; otherwise the
                // object goes on to the proximity check.
                if (settings.getBoolean("DebugEnabled")) {
                    if (spatData.getRearEndCollisionAlarm()) {
                        return spatData;
                    }
                    result = updateProximityAlerts(spatData, distance);
                }
                return result;

            case 5:
                if (settings.getInt("Schoolbus") == 1) {
                    // Both this instance's field and the object's flag are cleared before the
                    // check, and this case has no debug fallback.
                    schoolBusAlert = false;
                    spatData.setSchoolBusAlert(FALSE);
                    // The host must be moving at 4.4 or more, and the bus must be in movement
                    // state 1.
                    if (settings.getInt("Schoolbus") != 0 && !(settings.getFloat("ts_speed") < 4.4) &&
                            spatData.getMovementStateID() == 1) {
                        br = spatData.getBearing();
                        closingRate = geometry.closingSpeed(spatData);
                        spatData.setMissDistance(-1);
                        if (br != 0) {
                            spatData.setMissDistance(geometry.crossTrackDistance(spatData, distance, br));
                        }
                        // A closing speed of 4.4 or more within a miss distance of 25 raises the
                        // alert; a bearing of 0 leaves the miss at -1, which passes.
                        if ((closingRate >= 4.4) && (spatData.getMissDistance() < 25)) {
                            schoolBusAlert = true;
                            spatData.setSchoolBusAlert(true);
                        }
                    }
                }
                return spatData;

            case 7:
                // Extended type 1 skips this block and falls through into the emergency vehicle
                // case.
                int extendedType = spatData.getExtended_type();
                if (extendedType != 1) {
                    if ((extendedType == 3 || extendedType == 5) && settings.getInt("Schoolbus") == 1) {
                        spatData.setStoppedBusAlert(FALSE);
                        spatData.setStoppedBusAlarm(FALSE);
                        // Speed times 50 must not exceed 4.4, so 0.05 passes (2.5) while 0.1 fails
                        // (5.0).
                        if (settings.getInt("Schoolbus") != 0 && !(settings.getFloat("ts_speed") < 4.4) &&
                                !(spatData.getSpeed() * 50.0F > 4.4) && spatData.getMovementStateID() == 1) {
                            br = spatData.getBearing();
                            closingRate = geometry.closingSpeed(spatData);
                            spatData.setMissDistance(-1);
                            if (br != 0) {
                                spatData.setMissDistance(geometry.crossTrackDistance(spatData, distance, br));
                            }
                            // Under the same gate, extended type 3 raises the alert and type 5
                            // raises the alarm.
                            if ((closingRate < 10) && (spatData.getMissDistance() < 25)) {
                                if (spatData.getExtended_type() == 3) {
                                    spatData.setStoppedBusAlarm(FALSE);
                                    spatData.setStoppedBusAlert(true);
                                } else if (spatData.getExtended_type() == 5) {
                                    spatData.setStoppedBusAlarm(true);
                                    spatData.setStoppedBusAlert(FALSE);
                                }
                            }
                        }
                    }
                    // Other extended types, or a switched-off setting, return the object after at
                    // most the flags were cleared.
                    return spatData;
                }
                // extended type 1 is handled like an emergency vehicle
            case 6:
                // With the setting off, result is still spatData and keeps whatever EV flags it
                // already had.
                if (settings.getInt("MEmergencyVehicle") == 1) {
                    result = updateEvAlarms(spatData);
                }
                // The proximity fallback runs only when none of the five EV flags is set.
                if (settings.getBoolean("DebugEnabled") && !result.getEvAlarm() && !result.getEvAlarmFront() &&
                        !result.getEvAlarmLeft() && !result.getEvAlarmRear() && !result.getEvAlarmRight()) {
                    return updateProximityAlerts(result, distance);
                }
                return result;

            case 1:
            case 41:
            case 42:
            case 43:
                // Pedestrian and the 41–43 mode ids share this path; activeVRU is reset to 0 along
                // with both flags.
                spatData.setPedestrianAheadAlarm(FALSE);
                spatData.setPedestrianAheadAlert(FALSE);
                spatData.setActiveVRU(0);

                if ((settings.getInt("PedestrianAhead") == 1) && (settings.getFloat("ts_speed") > spatData.getSpeed()) &&
                        (spatData.getMovementStateID() == 1 || spatData.getMovementStateID() == 4)) {

                    // Unlike the cyclist case, the miss distance uses the host's stored heading
                    // rather than the object's bearing.
                    br = settings.getFloat("ts_bearing");

                    closingRate = geometry.closingSpeed(spatData);

                    if (closingRate > 0) {
                        timeUntilClose = distance / closingRate;
                    } else {
                        timeUntilClose = 999;
                    }
                    spatData.setMissDistance(-1);
                    if (br != 0) {
                        spatData.setMissDistance(geometry.crossTrackDistance(spatData, distance, br));
                    }

                    if ((closingRate >= 6.7) && (spatData.getMissDistance() < 4) &&
                            (timeUntilClose < 13)) {
                        spatData.setPedestrianAheadAlarm(true);
                        spatData.setPedestrianAheadAlert(FALSE);
                        // activeVRU records which mode raised the warning, for example 42.
                        spatData.setActiveVRU(modeType.id);
                    } else if ((closingRate >= 4.4) && (spatData.getMissDistance() < 8) &&
                            (timeUntilClose < 13)) {
                        spatData.setPedestrianAheadAlarm(FALSE);
                        spatData.setPedestrianAheadAlert(true);
                        spatData.setActiveVRU(modeType.id);
                    }
                }
                if (settings.getBoolean("DebugEnabled") && !spatData.getPedestrianAheadAlarm() &&
                        !spatData.getPedestrianAheadAlert()) {
                    return updateProximityAlerts(spatData, distance);
                }
                return result;

            default:
                // Any other mode id is returned untouched.
                return spatData;
        }
    }

    // ******** EV Alerts ********//


    /**
     * Sets the directional EV alarm (front, right, rear, left or undirected)
     * when the emergency vehicle is less than 30 seconds away.
     */
    public final PSM_BSMSpatData updateEvAlarms(PSM_BSMSpatData si) {

        // Clears the EV proximity flag and all EV alarm flags, then divides the object's stored
        // distance, not a passed one, by the closing speed: 300 at 15 gives 20, which is under the
        // 30 limit.
        float closingRate;
        float timeUntilClose = 0;

        si.setProximityAlertEV(FALSE);
        si.setEvAlarm(FALSE);
        si.setEvAlarmLeft(FALSE);
        si.setEvAlarmRight(FALSE);
        si.setEvAlarmRear(FALSE);
        si.setEvAlarmFront(FALSE);


        closingRate = geometry.closingSpeed(si);
        timeUntilClose = si.getDistance() / closingRate;

        if ((timeUntilClose < 30) && (si.getMovementStateID() == 1)) {
            // One location is built for the EV and one for the stored ts_lat/ts_lng position, and
            // the bearing is taken from the stored position toward the EV.
            Location b = SyriVo.getInstance().createLocation("A", si.getDblat(),
                    si.getDbLng());
            Location a = SyriVo.getInstance().createLocation("Current", settings.getFloat("ts_lat"),
                    settings.getFloat("ts_lng"));

            // Location.bearingTo returns degrees east of true north, from -180 to 180.
            float br = a.bearingTo(b);
            float heading = settings.getFloat("ts_bearing");
            float deltab = 0;


            // The difference is made relative to the heading: heading 350 with bearing 20 gives
            // 360 - 330 = 30, which is front; heading 0 with bearing -90 gives 270, which is left.
            if (br > heading) {
                deltab = br - heading;
            }

            if (br < heading) {
                deltab = 360 - (heading - br);
            }

            // b is ahead of a (me)
            if ((deltab > 315 && deltab <= 360) || (deltab > 0 && deltab <= 45)) {
                si.setEvAlarmFront(true);
            }

            // b is to the right of a (me)
            else if ((deltab > 45 && deltab <= 135)) {
                si.setEvAlarmRight(true);
            }

            // b is behind a (me)
            else if ((deltab > 135 && deltab <= 225)) {
                si.setEvAlarmRear(true);
            }

            // b is to the left of a (me)
            else if ((deltab > 225 && deltab <= 315)) {
                si.setEvAlarmLeft(true);
            } else {
                si.setEvAlarm(true);
            }

        }

        return si;
    }

    /**
     * Clears every boolean flag; the time fields are left as they are.
     */
    public void resetAlarmState() {
        pedestrianProximity = false;
        cyclistProximity = false;
        motoristProximity = false;
        speedingCarAlarm = false;
        speedingCarAlert = false;
        evProximity = false;
        evAlarm = false;
        evAlarmLeft = false;
        evAlarmRight = false;
        evAlarmFront = false;
        evAlarmRear = false;
        cyclistAheadAlarm = false;
        cyclistAheadAlert = false;
        pedestrianAheadAlarm = false;
        pedestrianAheadAlert = false;
        rearEndCollisionAlarm = false;
        schoolBusAlert = false;
    }

    public void updateState(PSM_BSMSpatData mostUrgent, List<PSM_BSMSpatData> surroundingObjects) {
        // Clearing first means an empty list or a null most-urgent object leaves every flag false.
        resetAlarmState();
        // The list is used only for its size; only the most urgent object supplies flag values.
        if (surroundingObjects.size() <= 0) return;

        if (mostUrgent != null) {
            pedestrianProximity = mostUrgent.getProximityAlertPedestrian();
            cyclistProximity = mostUrgent.getProximityAlertCyclist();
            motoristProximity = mostUrgent.getProximityAlertMotorist();
            evProximity = mostUrgent.getProximityAlertEV();

            speedingCarAlert = mostUrgent.getSpeedingCarAlert();
            speedingCarAlarm = mostUrgent.getSpeedingCarAlarm();

            evAlarm = mostUrgent.getEvAlarm();
            evAlarmLeft = mostUrgent.getEvAlarmLeft();
            evAlarmRight = mostUrgent.getEvAlarmRight();
            evAlarmFront = mostUrgent.getEvAlarmFront();
            evAlarmRear = mostUrgent.getEvAlarmRear();

            cyclistAheadAlarm = mostUrgent.getCyclistAheadAlarm();
            cyclistAheadAlert = mostUrgent.getCyclistAheadAlert();

            pedestrianAheadAlarm = mostUrgent.getPedestrianAheadAlarm();
            pedestrianAheadAlert = mostUrgent.getPedestrianAheadAlert();

            rearEndCollisionAlarm = mostUrgent.getRearEndCollisionAlarm();

            schoolBusAlert = mostUrgent.getSchoolBusAlert();
        }


    }


    public final PSM_BSMSpatData updateProximityAlerts(PSM_BSMSpatData spatData, float distance) {
        // An alarmtime of 0 sends a threshold request, and every call sends another until a
        // timestamp has been stored.
        if (settings.getLong("alarmtime") == 0) {

            ArrayList<FileParam> files = new ArrayList<>();
            // The request names the alarm threshold file and its xml extension.
            FileParam alarmthresholds = new FileParam("FileName", ServiceRequest.AlarmThresholds.toString());
            files.add(alarmthresholds);
            FileParam alarmthresholdsext = new FileParam("FileExtension", "xml");
            files.add(alarmthresholdsext);
            FileUploader av = new FileUploader();
            // The token comes from preferences, and the ToDev setting selects the service URL.
            av.sendRequest(settings.getString("Token"), files,
                    SyriVo.getInstance().getURL(settings.getInt("ToDev")),
                    ServiceRequest.AlarmThresholds, new FileUploader.UploadCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                JSONObject alarmthresholds1 = response.getJSONObject("alarmthresholds");
                                // Storing the timestamp first means later calls skip the request
                                // even if the entry below is missing.
                                settings.putLong("alarmtime", alarmthresholds1.getLong("TimeStamp"));
                                // The distances are read only when the entry is a single JSON
                                // object; otherwise the stored distances stay unchanged.
                                if (alarmthresholds1.has("AlarmThresholdEntry") && alarmthresholds1.get
                                        ("AlarmThresholdEntry") instanceof JSONObject) {
                                    settings.putLong("TriggerDistance",
                                            alarmthresholds1.getJSONObject("AlarmThresholdEntry").getLong("TriggerDistance"));
                                    settings.putLong("ClearDistance",
                                            alarmthresholds1.getJSONObject("AlarmThresholdEntry").getLong("ClearDistance"));
                                }

                            } catch (Exception ex) {
                                // A failure before the timestamp is stored, such as a missing
                                // alarmthresholds object, leaves alarmtime at 0, so the next call
                                // requests again.
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String failReason) {
                            // The failure is logged; alarmtime is unchanged, so the next call
                            // retries.
                            Log.e(ServiceRequest.AlarmThresholds.toString(), failReason);
                        }

                    });

        }
        // The thresholds are whatever preferences hold when they are read here, and the long is
        // widened to float.
        float triggerDistance = settings.getLong("TriggerDistance");
        Boolean trig = false;
        // There are two thresholds: with trigger 30 and clear 50, a distance of 20 sets the flag,
        // 60 clears it and 40 leaves the earlier value in place.
        if (distance < triggerDistance) {
            switch (spatData.getMode_type()) {
                case 1:
                    // The flag takes the setting's value, so a switched-off setting writes false
                    // even inside the trigger distance.
                    trig = settings.getInt("ProximityAlerts") == 1;
                    spatData.setProximityAlertPedestrian(trig);
                    break;
                case 2:
                    trig = settings.getInt("CProximityAlerts") == 1;
                    spatData.setProximityAlertCyclist(trig);
                    break;
                case 3:
                    trig = settings.getInt("MProximityAlerts") == 1;
                    spatData.setProximityAlertMotorist(trig);
                    break;
                case 6:
                    // Emergency vehicles are governed by the motorist proximity setting.
                    trig = settings.getInt("MProximityAlerts") == 1;
                    spatData.setProximityAlertEV(trig);
                    break;


                // Other mode ids, including 7 and 41–43, are not changed by proximity.
                default:
                    break;
            }
        } else if (distance > settings.getLong("ClearDistance")) {
            switch (spatData.getMode_type()) {
                case 1:
                    spatData.setProximityAlertPedestrian(FALSE);
                    break;
                case 2:
                    spatData.setProximityAlertCyclist(FALSE);
                    break;
                case 3:
                    spatData.setProximityAlertMotorist(FALSE);
                    break;
                case 6:
                    spatData.setProximityAlertEV(FALSE);
                    break;

                default:
                    break;
            }
        }

        return spatData;
    }


    /**
     * Raises the speeding-car alarm or alert for objects that are not emergency vehicles; mode 6,
     * and mode 7 with extended type 1, get the EV alarms instead when PEmergencyVehicle is 1.
     */
    public PSM_BSMSpatData applySpeedingAlerts(PSM_BSMSpatData spatData, float distance) {

        float closingRate = 0;
        float timeUntilClose = 0;

        if (spatData.getMode_type() != 6 &&
                (spatData.getMode_type() != 7 || spatData.getExtended_type() != 1)) {

            if (settings.getInt("SpeedingCar") == 1) {

                // Both flags are cleared before the check, so a car that no longer qualifies loses
                // an earlier warning.
                spatData.setSpeedingCarAlarm(FALSE);
                spatData.setSpeedingCarAlert(FALSE);

                // The object must be moving at 4.4 or more, be faster than the host and be in
                // movement state 1.
                if ((spatData.getSpeed() >= 4.4) && (spatData.getSpeed() > settings.getFloat("ts_speed")) &&
                        (spatData.getMovementStateID() == 1)) {

                    float br = spatData.getBearing();

                    closingRate = geometry.closingSpeed(spatData);

                    if (closingRate > 0) {
                        timeUntilClose = distance / closingRate;
                    } else {
                        timeUntilClose = 999;
                    }

                    spatData.setMissDistance(-1);

                    if (br != 0) {
                        spatData.setMissDistance(geometry.crossTrackDistance(spatData, distance, br));
                    }

                    // The window is 6 seconds: a gap of 40 closing at 8 gives 5 seconds and, with
                    // a miss of 3, the alarm; a gap of 60 gives 7.5 seconds and neither flag.
                    if ((closingRate >= 6.7) && (spatData.getMissDistance() < 4) &&
                            (timeUntilClose < 6)) {
                        spatData.setSpeedingCarAlarm(true);
                        spatData.setSpeedingCarAlert(FALSE);
                    } else if ((closingRate >= 4.4) && (spatData.getMissDistance() < 8) &&
                            (timeUntilClose < 6)) {
                        spatData.setSpeedingCarAlarm(FALSE);
                        spatData.setSpeedingCarAlert(true);
                    }
                }

            }
            // The debug proximity fallback applies only on the non-EV path.
            if (settings.getBoolean("DebugEnabled")) {
                if (!spatData.getSpeedingCarAlarm() && !spatData.getSpeedingCarAlert()) {
                    return updateProximityAlerts(spatData, distance);
                }
            }
        } else if (settings.getInt("PEmergencyVehicle") == 1) {
            spatData = updateEvAlarms(spatData);
        }


        return spatData;
    }

    /**
     * This function calculates if a Car vehicle is moving at a
     * higher speed then the host and sets the speeding car alert
     * or alarm; emergency vehicles get the EV alarms instead.
     */

    public PSM_BSMSpatData applyCarSpeedingAlerts(PSM_BSMSpatData spatData, float distance) {

        float closingRate = 0;
        float timeUntilClose = 0;

        // Emergency vehicles return straight after the EV check, with no debug proximity fallback.
        if ((spatData.getMode_type() == 6 ||
                (spatData.getMode_type() == 7 && spatData.getExtended_type() == 1))) {

            if (settings.getInt("CEmergencyVehicle") == 1) {
                spatData = updateEvAlarms(spatData);
            }

            return spatData;
        }


        // This variant follows the CSpeedingCar setting and, for EVs, CEmergencyVehicle rather
        // than the P-prefixed settings.
        if (settings.getInt("CSpeedingCar") == 1) {

            spatData.setSpeedingCarAlarm(FALSE);
            spatData.setSpeedingCarAlert(FALSE);

            // The speed must be strictly above 4.4, unlike the "4.4 or more" test in
            // applySpeedingAlerts.
            if ((spatData.getSpeed() > 4.4) && (spatData.getSpeed() >
                    settings.getFloat("ts_speed")) && (spatData.getMovementStateID() == 1)) {

                float br;

                // Mode 3 uses the object's own bearing for the miss distance, while every other
                // mode uses the host's stored heading.
                if (spatData.getMode_type() == 3) {
                    br = spatData.getBearing();
                } else {
                    br = settings.getFloat("ts_bearing");
                }

                closingRate = geometry.closingSpeed(spatData);

                if (closingRate > 0) {
                    timeUntilClose = distance / closingRate;
                } else {
                    timeUntilClose = 999;
                }
                spatData.setMissDistance(-1);
                if (br != 0) {
                    spatData.setMissDistance(geometry.crossTrackDistance(spatData, distance, br));
                }

                // The same tests as applySpeedingAlerts apply, but with a 10-second window: a gap
                // of 72 closing at 8 gives 9 seconds and still qualifies.
                if ((closingRate >= 6.7) && (spatData.getMissDistance() < 4) &&
                        (timeUntilClose < 10)) {
                    spatData.setSpeedingCarAlarm(true);
                    spatData.setSpeedingCarAlert(FALSE);
                } else if ((closingRate >= 4.4) && (spatData.getMissDistance() < 8) &&
                        (timeUntilClose < 10)) {
                    spatData.setSpeedingCarAlarm(FALSE);
                    spatData.setSpeedingCarAlert(true);
                }
            }
        }
        // Only objects with neither speeding flag set fall back to proximity in debug mode.
        if (settings.getBoolean("DebugEnabled")) {
            if (!spatData.getSpeedingCarAlert() && !spatData.getSpeedingCarAlarm()) {
                return updateProximityAlerts(spatData, distance);
            }
        }
        return spatData;
    }

}
