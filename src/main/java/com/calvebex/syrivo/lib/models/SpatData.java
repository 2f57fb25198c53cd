/*
 * Mutable record of one SPaT message. It holds the header and position, the raw bytes, and the
 * per-phase, pedestrian and overlap counters and status values. It also keeps flashing and
 * intersection status, several time stamps, and distance, speed and file status slots. Nothing
 * here decodes or computes; it only stores. Equality is by device id and the int counter, which
 * lets queues of DeviceRecord spot the same message arriving twice.
 */
package com.calvebex.syrivo.lib.models;

import app.syrivo.sdk.core.models.DeviceRecord;
import java.util.Objects;

/** A decoded SPaT message (signal phase and timing) of one intersection. */
public class SpatData implements DeviceRecord {
    private int msgID;
    private int spatDeviceID;
    private double spatLatitude;
    private double spatLongitude;
    /**
     * Nothing ties spatLength to spatComplete.length; each is set on its own.
     */
    private int spatLength;
    /**
     * Stores and returns the caller's array itself, so later changes to that array show in this
     * record.
     */
    private byte[] spatComplete;
    private short spatMsgCounter;
    /**
     * There are two counters. The short spatMsgCounter has only a setter, while the int
     * spatMsgCounterInt is the one that equals and hashCode use. A record whose int counter was
     * never set compares on 0.
     */
    private int spatMsgCounterInt;
    /**
     * Signed byte, so a value above 127 reads back negative unless masked with & 0xFF.
     */
    private byte spatPhases;
    /**
     * The counter arrays stay null until set and are kept by reference, not copied, so a caller
     * must check for null before indexing.
     */
    private short[] phaseCounter;
    private short[] pedCounter;
    private short[] overlapCounter;
    /**
     * Running and status values are plain ints, wide enough for an unsigned 16-bit mask such as
     * AlertSender.readBitmask returns (0 to 65535).
     */
    private int phaseCountersRunning;
    private int pedCountersRunning;
    private int overlapCountersRunning;
    private int spatPhaseStatusRed;
    private int spatPhaseStatusYellow;
    private int spatPhaseStatusGreen;
    private int pedStatusDontWalk;
    private int pedStatusPedClear;
    private int pedStatusWalks;
    private int pedInCrosswalk;
    private int overlapStatusRed;
    private int overlapStatusYellow;
    private int overlapStatusGreen;
    private int flashingOutputs;
    private int flashingOverlaps;
    /**
     * Signed byte like spatPhases, so status values of 128 to 255 read back as negative numbers.
     */
    private byte intersectionStatus;
    /**
     * Several time fields are kept side by side. Each setter is independent, and none of these
     * values is derived from another here.
     */
    private long timeInMilliSeconds;
    private int systemSeconds;
    private int systemMSeconds;
    private long sysTimeInMilliSeconds;
    /**
     * Setter only; no getter reads it back.
     */
    private boolean fromUblox;
    private int movementState;
    /**
     * Boxed Double starting at 0.0. setDistance and setPrevDistance accept null, after which
     * unboxing the getter's result throws NullPointerException. The previous value is not copied
     * on set, so callers move it themselves.
     */
    private Double distance = 0.0;
    private Double prevDistance = 0.0;
    private int speedCount;
    private int fileStatus;
    private int fileTimeStatus;
    private float myDistanceFromDevice;

    public int getMsgID() { return msgID; }
    public void setMsgID(int msgID) { this.msgID = msgID; }
    public int getSpatDeviceID() { return spatDeviceID; }
    public void setSpatDeviceID(int spatDeviceID) { this.spatDeviceID = spatDeviceID; }
    public double getSpatLatitude() { return spatLatitude; }
    public void setSpatLatitude(double spatLatitude) { this.spatLatitude = spatLatitude; }
    public double getSpatLongitude() { return spatLongitude; }
    public void setSpatLongitude(double spatLongitude) { this.spatLongitude = spatLongitude; }
    public int getSpatLength() { return spatLength; }
    public void setSpatLength(int spatLength) { this.spatLength = spatLength; }
    public byte[] getSpatComplete() { return spatComplete; }
    public void setSpatComplete(byte[] spatComplete) { this.spatComplete = spatComplete; }
    public void setSpatMsgCounter(short spatMsgCounter) { this.spatMsgCounter = spatMsgCounter; }
    public int getSpatMsgCounterInt() { return spatMsgCounterInt; }
    public void setSpatMsgCounterInt(int spatMsgCounterInt) { this.spatMsgCounterInt = spatMsgCounterInt; }
    public void setSpatPhases(byte spatPhases) { this.spatPhases = spatPhases; }
    public short[] getPhaseCounter() { return phaseCounter; }
    public void setPhaseCounter(short[] phaseCounter) { this.phaseCounter = phaseCounter; }
    public short[] getPedCounter() { return pedCounter; }
    public void setPedCounter(short[] pedCounter) { this.pedCounter = pedCounter; }
    public short[] getOverlapCounter() { return overlapCounter; }
    public void setOverlapCounter(short[] overlapCounter) { this.overlapCounter = overlapCounter; }
    public int getPhaseCountersRunning() { return phaseCountersRunning; }
    public void setPhaseCountersRunning(int phaseCountersRunning) { this.phaseCountersRunning = phaseCountersRunning; }
    public int getPedCountersRunning() { return pedCountersRunning; }
    public void setPedCountersRunning(int pedCountersRunning) { this.pedCountersRunning = pedCountersRunning; }
    public int getOverlapCountersRunning() { return overlapCountersRunning; }
    public void setOverlapCountersRunning(int overlapCountersRunning) { this.overlapCountersRunning = overlapCountersRunning; }
    public int getSpatPhaseStatusRed() { return spatPhaseStatusRed; }
    public void setSpatPhaseStatusRed(int spatPhaseStatusRed) { this.spatPhaseStatusRed = spatPhaseStatusRed; }
    public int getSpatPhaseStatusYellow() { return spatPhaseStatusYellow; }
    public void setSpatPhaseStatusYellow(int spatPhaseStatusYellow) { this.spatPhaseStatusYellow = spatPhaseStatusYellow; }
    public int getSpatPhaseStatusGreen() { return spatPhaseStatusGreen; }
    public void setSpatPhaseStatusGreen(int spatPhaseStatusGreen) { this.spatPhaseStatusGreen = spatPhaseStatusGreen; }
    public int getPedStatusDontWalk() { return pedStatusDontWalk; }
    public void setPedStatusDontWalk(int pedStatusDontWalk) { this.pedStatusDontWalk = pedStatusDontWalk; }
    public int getPedStatusPedClear() { return pedStatusPedClear; }
    public void setPedStatusPedClear(int pedStatusPedClear) { this.pedStatusPedClear = pedStatusPedClear; }
    public int getPedStatusWalks() { return pedStatusWalks; }
    public void setPedStatusWalks(int pedStatusWalks) { this.pedStatusWalks = pedStatusWalks; }
    public int getPedInCrosswalk() { return pedInCrosswalk; }
    public void setPedInCrosswalk(int pedInCrosswalk) { this.pedInCrosswalk = pedInCrosswalk; }
    public int getOverlapStatusRed() { return overlapStatusRed; }
    public void setOverlapStatusRed(int overlapStatusRed) { this.overlapStatusRed = overlapStatusRed; }
    public int getOverlapStatusYellow() { return overlapStatusYellow; }
    public void setOverlapStatusYellow(int overlapStatusYellow) { this.overlapStatusYellow = overlapStatusYellow; }
    public int getOverlapStatusGreen() { return overlapStatusGreen; }
    public void setOverlapStatusGreen(int overlapStatusGreen) { this.overlapStatusGreen = overlapStatusGreen; }
    public void setFlashingOutputs(int flashingOutputs) { this.flashingOutputs = flashingOutputs; }
    public void setFlashingOverlaps(int flashingOverlaps) { this.flashingOverlaps = flashingOverlaps; }
    public byte getIntersectionStatus() { return intersectionStatus; }
    public void setIntersectionStatus(byte intersectionStatus) { this.intersectionStatus = intersectionStatus; }
    public long getTimeInMilliSeconds() { return timeInMilliSeconds; }
    public void setTimeInMilliSeconds(long timeInMilliSeconds) { this.timeInMilliSeconds = timeInMilliSeconds; }
    public int getSystemSeconds() { return systemSeconds; }
    public void setSystemSeconds(int systemSeconds) { this.systemSeconds = systemSeconds; }
    public int getSystemMSeconds() { return systemMSeconds; }
    public void setSystemMSeconds(int systemMSeconds) { this.systemMSeconds = systemMSeconds; }
    public long getSysTimeInMilliSeconds() { return sysTimeInMilliSeconds; }
    public void setSysTimeInMilliSeconds(long sysTimeInMilliSeconds) { this.sysTimeInMilliSeconds = sysTimeInMilliSeconds; }
    public void setFromUblox(boolean fromUblox) { this.fromUblox = fromUblox; }
    public int getMovementState() { return movementState; }
    public void setMovementState(int movementState) { this.movementState = movementState; }
    public Double getDistance() { return distance; }
    public void setDistance(Double distance) { this.distance = distance; }
    public Double getPrevDistance() { return prevDistance; }
    public void setPrevDistance(Double prevDistance) { this.prevDistance = prevDistance; }
    public int getSpeedCount() { return speedCount; }
    public void setSpeedCount(int speedCount) { this.speedCount = speedCount; }
    public int getFileStatus() { return fileStatus; }
    public void setFileStatus(int fileStatus) { this.fileStatus = fileStatus; }
    public int getFileTimeStatus() { return fileTimeStatus; }
    public void setFileTimeStatus(int fileTimeStatus) { this.fileTimeStatus = fileTimeStatus; }
    public void setMyDistanceFromDevice(float myDistanceFromDevice) { this.myDistanceFromDevice = myDistanceFromDevice; }

    /** Queued messages are the same when they come from the same device with the same counter. */
    @Override
    public boolean equals(Object o) {
        // Only the device id and the int counter count. Two records with the same pair are equal
        // even if their phases, times or distances differ, and null is never equal.
        return o instanceof SpatData && ((SpatData) o).spatDeviceID == spatDeviceID && ((SpatData) o).spatMsgCounterInt == spatMsgCounterInt;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal records land in the same
        // bucket of a HashSet or HashMap. Objects.hash boxes both ints on every call.
        return Objects.hash(spatDeviceID, spatMsgCounterInt);
    }
}
