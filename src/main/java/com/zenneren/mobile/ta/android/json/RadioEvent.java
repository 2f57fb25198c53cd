/*
 * Holds one radio event as read from or written to JSON with Gson, plus flags for overlap and
 * playback kept on the client. Every field is reached only through its own getter and setter, and
 * no method checks values or ties them together, so a caller that marks an event played must set
 * isPlayed and playedTimestamp separately. Boxed fields (ID and the Long times) stay null when
 * their key is absent. Primitive fields fall back to 0, 0.0 or false instead, so a missing
 * Latitude reads as 0.0 rather than failing.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RadioEvent {
    private String AppName;
    private Integer ID;
    private int AppID;
    /**
     * Three Long fields share one declaration; each is boxed, so null means the key was absent,
     * and unboxing it into a long throws NullPointerException.
     */
    private Long CreatedTime,StartDateTime,EndDateTime;
    private String IncidentAddress;
    private Long LastUpdatedTime;
    /**
     * Reads either "Latitude" or "latitude" from JSON but always writes "Latitude"; Longitude
     * below follows the same rule.
     */
    @SerializedName(value="Latitude", alternate ="latitude")
    private double Latitude;
    @SerializedName(value="Longitude", alternate ="longitude")
    private double Longitude;
    private String Name;
    private String Status;
    private String TextMessage;
    private int Type;
    private String Direction;
    private String AudioClipId;
    private String AudioClipUri;
    private int HotZoneRadius;
    /**
     * Stored and returned as the same list reference, so changes made through getStretches alter
     * this event.
     */
    private ArrayList<String> Stretches;
    private String StreetName;
    private Long TerminatedTime;

    /**
     * These four fields are not transient, so Gson writes them out and reads them back when
     * present; when absent they keep the initial values given here.
     */
    private boolean isOverLapped = false;
    private boolean isPlayed = false;
    /**
     * Zero means no play time has been recorded; nothing here checks it against isPlayed.
     */
    private long playedTimestamp = 0;
    private boolean isVisibleByOverLapped = false;

    /**
     * Gson can build instances through this no-arg constructor, which keeps the field initializers
     * for keys missing from the JSON.
     */
    public RadioEvent() {
    }

    public int getAppID() {
        return AppID;
    }

    public String getAppName() {
        return AppName;
    }

    public String getAudioClipId() {
        return AudioClipId;
    }

    public String getAudioClipUri() {
        return AudioClipUri;
    }

    public Long getCreatedTime() {
        return CreatedTime;
    }

    public String getDirection() {
        return Direction;
    }

    public Long getEndDateTime() {
        return EndDateTime;
    }

    public int getHotZoneRadius() {
        return HotZoneRadius;
    }

    /**
     * Returns null when the JSON carried no ID, unlike getAppID, which returns 0.
     */
    public Integer getID() {
        return ID;
    }

    public String getIncidentAddress() {
        return IncidentAddress;
    }

    public Long getLastUpdatedTime() {
        return LastUpdatedTime;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getName() {
        return Name;
    }

    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    public Long getStartDateTime() {
        return StartDateTime;
    }

    public String getStatus() {
        return Status;
    }

    public String getStreetName() {
        return StreetName;
    }

    public ArrayList<String> getStretches() {
        return Stretches;
    }

    public Long getTerminatedTime() {
        return TerminatedTime;
    }

    public String getTextMessage() {
        return TextMessage;
    }

    public int getType() {
        return Type;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setAppID(int appID) {
        AppID = appID;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setAudioClipId(String audioClipId) {
        AudioClipId = audioClipId;
    }

    public void setAudioClipUri(String audioClipUri) {
        AudioClipUri = audioClipUri;
    }

    public void setCreatedTime(Long createdTime) {
        CreatedTime = createdTime;
    }

    public void setDirection(String direction) {
        Direction = direction;
    }

    public void setEndDateTime(Long endDateTime) {
        EndDateTime = endDateTime;
    }

    public void setHotZoneRadius(int hotZoneRadius) {
        HotZoneRadius = hotZoneRadius;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setIncidentAddress(String incidentAddress) {
        IncidentAddress = incidentAddress;
    }

    public void setLastUpdatedTime(Long lastUpdatedTime) {
        LastUpdatedTime = lastUpdatedTime;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    /**
     * Only flips the flag; playedTimestamp is left unchanged.
     */
    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }

    public void setStartDateTime(Long startDateTime) {
        StartDateTime = startDateTime;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setStreetName(String streetName) {
        StreetName = streetName;
    }

    public void setStretches(ArrayList<String> stretches) {
        Stretches = stretches;
    }

    public void setTerminatedTime(Long terminatedTime) {
        TerminatedTime = terminatedTime;
    }

    public void setTextMessage(String textMessage) {
        TextMessage = textMessage;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }
}
