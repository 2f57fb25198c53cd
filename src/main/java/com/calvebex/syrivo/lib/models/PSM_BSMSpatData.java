/*
 * Mutable record of one other road user's PSM or BSM. AlertSender fills the decoded part: id,
 * vehicle id, position, speed, heading and decode time, plus VRU and mode type for a PSM or
 * extended type for a BSM. Distance, movement state, miss distance and the alarm and alert flags
 * start at zero, null or false for other code to set. Unlike SpatData and BeaconSpatData, it
 * overrides neither equals nor hashCode, so two records match only when they are the same object.
 */
package com.calvebex.syrivo.lib.models;

/** A PSM or BSM of another road user, with the alerts it raised. */
public class PSM_BSMSpatData {
    /**
     * The message id from byte 0, for example 20 for a BSM.
     */
    private int msgID;
    private int vehicleID;
    /**
     * Latitude and longitude in degrees, converted from the packets' 1e-7 degree integers, so
     * 405000000 becomes 40.5.
     */
    private double dblat;
    private double dbLng;
    /**
     * For a PSM this is the VRU type, except that values above 40 become 1; activeVRU keeps the
     * raw VRU.
     */
    private int mode_type;
    /**
     * Taken from byte 26 of a BSM, or 0 when the packet is shorter than 27 bytes. A PSM leaves it
     * 0.
     */
    private int extended_type;
    /**
     * The raw IEEE float from the packet, with no unit conversion.
     */
    private float speed;
    /**
     * Filled from a signed 16-bit heading, so a raw 0xFFFF arrives as -1 and anything over 32767
     * turns negative.
     */
    private int bearing;
    private float distance;
    /**
     * Decode time on this device from System.currentTimeMillis, not a time carried in the packet.
     */
    private long time_inmills;
    /**
     * movementState holds text and movementStateID a number. Their setters are independent, so
     * both must be set to keep them in step.
     */
    private String movementState;
    private int movementStateID;
    private int speedCount;
    private float missDistance;
    private int activeVRU;
    private boolean speedingCarAlarm;
    private boolean speedingCarAlert;
    /**
     * evAlarm and the four side flags are independent booleans; nothing here sets evAlarm from
     * them or them from it.
     */
    private boolean evAlarm;
    private boolean evAlarmLeft;
    private boolean evAlarmRight;
    private boolean evAlarmFront;
    private boolean evAlarmRear;
    /**
     * Each alarm and alert pair is two separate flags, so both can be true at once.
     */
    private boolean cyclistAheadAlarm;
    private boolean cyclistAheadAlert;
    private boolean pedestrianAheadAlarm;
    private boolean pedestrianAheadAlert;
    private boolean rearEndCollisionAlarm;
    private boolean schoolBusAlert;
    /**
     * The stopped-bus flags have setters but no getters.
     */
    private boolean stoppedBusAlarm;
    private boolean stoppedBusAlert;
    private boolean proximityAlertPedestrian;
    private boolean proximityAlertCyclist;
    private boolean proximityAlertMotorist;
    private boolean proximityAlertEV;

    public int getMsgID() { return msgID; }
    public void setMsgID(int msgID) { this.msgID = msgID; }
    public int getVehicleID() { return vehicleID; }
    public void setVehicleID(int vehicleID) { this.vehicleID = vehicleID; }
    public double getDblat() { return dblat; }
    public void setDblat(double dblat) { this.dblat = dblat; }
    public double getDbLng() { return dbLng; }
    public void setDbLng(double dbLng) { this.dbLng = dbLng; }
    public int getMode_type() { return mode_type; }
    public void setMode_type(int mode_type) { this.mode_type = mode_type; }
    public int getExtended_type() { return extended_type; }
    public void setExtended_type(int extended_type) { this.extended_type = extended_type; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public int getBearing() { return bearing; }
    public void setBearing(int bearing) { this.bearing = bearing; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public long getTime_inmills() { return time_inmills; }
    public void setTime_inmills(long time_inmills) { this.time_inmills = time_inmills; }
    public String getMovementState() { return movementState; }
    public void setMovementState(String movementState) { this.movementState = movementState; }
    public int getMovementStateID() { return movementStateID; }
    public void setMovementStateID(int movementStateID) { this.movementStateID = movementStateID; }
    public int getSpeedCount() { return speedCount; }
    public void setSpeedCount(int speedCount) { this.speedCount = speedCount; }
    public float getMissDistance() { return missDistance; }
    public void setMissDistance(float missDistance) { this.missDistance = missDistance; }
    public int getActiveVRU() { return activeVRU; }
    public void setActiveVRU(int activeVRU) { this.activeVRU = activeVRU; }
    public boolean getSpeedingCarAlarm() { return speedingCarAlarm; }
    public void setSpeedingCarAlarm(boolean speedingCarAlarm) { this.speedingCarAlarm = speedingCarAlarm; }
    public boolean getSpeedingCarAlert() { return speedingCarAlert; }
    public void setSpeedingCarAlert(boolean speedingCarAlert) { this.speedingCarAlert = speedingCarAlert; }
    public boolean getEvAlarm() { return evAlarm; }
    public void setEvAlarm(boolean evAlarm) { this.evAlarm = evAlarm; }
    public boolean getEvAlarmLeft() { return evAlarmLeft; }
    public void setEvAlarmLeft(boolean evAlarmLeft) { this.evAlarmLeft = evAlarmLeft; }
    public boolean getEvAlarmRight() { return evAlarmRight; }
    public void setEvAlarmRight(boolean evAlarmRight) { this.evAlarmRight = evAlarmRight; }
    public boolean getEvAlarmFront() { return evAlarmFront; }
    public void setEvAlarmFront(boolean evAlarmFront) { this.evAlarmFront = evAlarmFront; }
    public boolean getEvAlarmRear() { return evAlarmRear; }
    public void setEvAlarmRear(boolean evAlarmRear) { this.evAlarmRear = evAlarmRear; }
    public boolean getCyclistAheadAlarm() { return cyclistAheadAlarm; }
    public void setCyclistAheadAlarm(boolean cyclistAheadAlarm) { this.cyclistAheadAlarm = cyclistAheadAlarm; }
    public boolean getCyclistAheadAlert() { return cyclistAheadAlert; }
    public void setCyclistAheadAlert(boolean cyclistAheadAlert) { this.cyclistAheadAlert = cyclistAheadAlert; }
    public boolean getPedestrianAheadAlarm() { return pedestrianAheadAlarm; }
    public void setPedestrianAheadAlarm(boolean pedestrianAheadAlarm) { this.pedestrianAheadAlarm = pedestrianAheadAlarm; }
    public boolean getPedestrianAheadAlert() { return pedestrianAheadAlert; }
    public void setPedestrianAheadAlert(boolean pedestrianAheadAlert) { this.pedestrianAheadAlert = pedestrianAheadAlert; }
    public boolean getRearEndCollisionAlarm() { return rearEndCollisionAlarm; }
    public void setRearEndCollisionAlarm(boolean rearEndCollisionAlarm) { this.rearEndCollisionAlarm = rearEndCollisionAlarm; }
    public boolean getSchoolBusAlert() { return schoolBusAlert; }
    public void setSchoolBusAlert(boolean schoolBusAlert) { this.schoolBusAlert = schoolBusAlert; }
    public void setStoppedBusAlarm(boolean stoppedBusAlarm) { this.stoppedBusAlarm = stoppedBusAlarm; }
    public void setStoppedBusAlert(boolean stoppedBusAlert) { this.stoppedBusAlert = stoppedBusAlert; }
    public boolean getProximityAlertPedestrian() { return proximityAlertPedestrian; }
    public void setProximityAlertPedestrian(boolean proximityAlertPedestrian) { this.proximityAlertPedestrian = proximityAlertPedestrian; }
    public boolean getProximityAlertCyclist() { return proximityAlertCyclist; }
    public void setProximityAlertCyclist(boolean proximityAlertCyclist) { this.proximityAlertCyclist = proximityAlertCyclist; }
    public boolean getProximityAlertMotorist() { return proximityAlertMotorist; }
    public void setProximityAlertMotorist(boolean proximityAlertMotorist) { this.proximityAlertMotorist = proximityAlertMotorist; }
    public boolean getProximityAlertEV() { return proximityAlertEV; }
    public void setProximityAlertEV(boolean proximityAlertEV) { this.proximityAlertEV = proximityAlertEV; }
}
