/*
 * Mutable record of one beacon, zone or DMS message. It holds the decoded header and position, the
 * raw bytes, the DMS text and read flag, and distance, movement, speed and file status slots that
 * nothing here computes. It is one of the DeviceRecord types. Its equality is by device and
 * counter, so a queue can spot a repeat of the same message.
 */
package com.calvebex.syrivo.lib.models;

import app.syrivo.sdk.core.models.DeviceRecord;
import java.util.Objects;

/** A decoded beacon, zone or DMS message (ids 240/242). */
public class BeaconSpatData implements DeviceRecord {
    private int beaconMsgId;
    /**
     * A short, so equals compares the counter as a signed 16-bit value. It has a setter but no
     * getter.
     */
    private short beaconMsgCounter;
    private int beaconDeviceID;
    private double beaconLatitude;
    private double beaconLongitude;
    private short beaconState;
    /**
     * Stores and returns the caller's array itself, so changing that array afterwards also changes
     * this record's bytes.
     */
    private byte[] spatComplete;
    private long timeInMilliseconds;
    private String dmsMsg;
    private String dmsDisplayMsg;
    private boolean dmsReadBool;
    private int movementState;
    private int movementStateLastLanePoint;
    /**
     * Distance and end-point distance each have a current and a previous slot, and their setters
     * are independent. A caller that wants the prior value kept must copy it into the prev slot
     * before writing the new one.
     */
    private double distance;
    private double prevDistance;
    private double distanceEndPt;
    private double prevDistanceEndPt;
    private int speedCounter;
    private int fileStatus;
    private int fileTimeStatus;
    private float myDistanceFromBeacon;

    public int getBeaconMsgId() { return beaconMsgId; }
    public void setBeaconMsgId(int beaconMsgId) { this.beaconMsgId = beaconMsgId; }
    public void setBeaconMsgCounter(short beaconMsgCounter) { this.beaconMsgCounter = beaconMsgCounter; }
    public int getBeaconDeviceID() { return beaconDeviceID; }
    public void setBeaconDeviceID(int beaconDeviceID) { this.beaconDeviceID = beaconDeviceID; }
    public double getBeaconLatitude() { return beaconLatitude; }
    public void setBeaconLatitude(double beaconLatitude) { this.beaconLatitude = beaconLatitude; }
    public double getBeaconLongitude() { return beaconLongitude; }
    public void setBeaconLongitude(double beaconLongitude) { this.beaconLongitude = beaconLongitude; }
    public short getBeaconState() { return beaconState; }
    public void setBeaconState(short beaconState) { this.beaconState = beaconState; }
    public byte[] getSpatComplete() { return spatComplete; }
    public void setSpatComplete(byte[] spatComplete) { this.spatComplete = spatComplete; }
    public long getTimeInMilliseconds() { return timeInMilliseconds; }
    public void setTimeInMilliseconds(long timeInMilliseconds) { this.timeInMilliseconds = timeInMilliseconds; }
    public String getDmsMsg() { return dmsMsg; }
    public void setDmsMsg(String dmsMsg) { this.dmsMsg = dmsMsg; }
    public String getDmsDisplayMsg() { return dmsDisplayMsg; }
    public void setDmsDisplayMsg(String dmsDisplayMsg) { this.dmsDisplayMsg = dmsDisplayMsg; }
    public boolean getDmsReadBool() { return dmsReadBool; }
    public void setDmsReadBool(boolean dmsReadBool) { this.dmsReadBool = dmsReadBool; }
    public int getMovementState() { return movementState; }
    public void setMovementState(int movementState) { this.movementState = movementState; }
    /**
     * These getter and setter names start in lowercase, and callers must use them exactly as
     * written.
     */
    public int getmovementStateLastLanePoint() { return movementStateLastLanePoint; }
    public void setmovementStateLastLanePoint(int movementStateLastLanePoint) { this.movementStateLastLanePoint = movementStateLastLanePoint; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public double getPrevDistance() { return prevDistance; }
    public void setPrevDistance(double prevDistance) { this.prevDistance = prevDistance; }
    public double getDistanceEndPt() { return distanceEndPt; }
    public void setDistanceEndPt(double distanceEndPt) { this.distanceEndPt = distanceEndPt; }
    public double getPrevDistanceEndPt() { return prevDistanceEndPt; }
    public void setPrevDistanceEndPt(double prevDistanceEndPt) { this.prevDistanceEndPt = prevDistanceEndPt; }
    public int getSpeedCounter() { return speedCounter; }
    public void setSpeedCounter(int speedCounter) { this.speedCounter = speedCounter; }
    public int getFileStatus() { return fileStatus; }
    public void setFileStatus(int fileStatus) { this.fileStatus = fileStatus; }
    public int getFileTimeStatus() { return fileTimeStatus; }
    public void setFileTimeStatus(int fileTimeStatus) { this.fileTimeStatus = fileTimeStatus; }
    public void setMyDistanceFromBeacon(float myDistanceFromBeacon) { this.myDistanceFromBeacon = myDistanceFromBeacon; }

    /** Queued messages are the same when they come from the same device with the same counter. */
    @Override
    public boolean equals(Object o) {
        // Equality ignores everything else, including position, text and time. Two records from
        // the same device with the same counter are equal even when their content differs, and
        // instanceof makes null unequal.
        return o instanceof BeaconSpatData && ((BeaconSpatData) o).beaconDeviceID == beaconDeviceID && ((BeaconSpatData) o).beaconMsgCounter == beaconMsgCounter;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal records land in the same
        // bucket of a HashSet or HashMap.
        return Objects.hash(beaconDeviceID, beaconMsgCounter);
    }
}
