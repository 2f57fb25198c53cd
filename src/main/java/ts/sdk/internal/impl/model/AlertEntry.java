/*
 * Holds one alert entry whose type, message and stillActive flag can change while the rest stay
 * fixed. Each instance takes the next number from a static counter as its dataId, so an entry
 * created later always has a higher id.
 */
package ts.sdk.internal.impl.model;

/** A zone or DMS beacon the user is in; the newest entry (highest data id) is the one shown. */
public class AlertEntry {
    /**
     * Shared by every instance and never reset in this class, so ids keep rising for as long as
     * the class is loaded.
     */
    private static long lastDataId = 0;
    private final int deviceId;
    private int type;
    private final int speedLimit;
    private String message;
    private final String intersectionName;
    private final boolean metric;
    private final short beaconState;
    /**
     * Assigned during construction in creation order, so the first entry gets 1 and the second
     * gets 2.
     */
    private final long dataId = ++lastDataId;
    private boolean stillActive = true;

    public AlertEntry(int deviceId, int type, int speedLimit, String message, String intersectionName, boolean metric,
                      short beaconState) {
        this.deviceId = deviceId;
        this.type = type;
        this.speedLimit = speedLimit;
        this.message = message;
        this.intersectionName = intersectionName;
        this.metric = metric;
        this.beaconState = beaconState;
    }

    public int getDeviceId() { return deviceId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSpeedLimit() { return speedLimit; }
    public boolean isMetric() { return metric; }
    public String getMessage() { return message; }
    /**
     * Replaces only the text that getMessage returns, and leaves dataId and the other fields as
     * they were.
     */
    public void setDisplayMessage(String message) { this.message = message; }
    public String getIntersectionName() { return intersectionName; }
    public short getBeaconState() { return beaconState; }
    public long getDataId() { return dataId; }
    public boolean isStillActive() { return stillActive; }
    public void setStillActive(boolean stillActive) { this.stillActive = stillActive; }
}
