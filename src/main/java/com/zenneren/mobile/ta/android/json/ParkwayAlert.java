/*
 * Holds one parkway alert with its announcement text, bearing and position, plus a played flag and
 * timestamp kept beside the feed data. Only ID, Latitude and Longitude accept alternate keys;
 * AnnouncementText, Bearing and ParkwayName must arrive spelled exactly as the fields.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class ParkwayAlert {

    private String AnnouncementText;
    /**
     * Bearing is a primitive double, so a missing key leaves it at 0.0.
     */
    private double Bearing;
    @SerializedName(value = "ID", alternate = "Id")
    private String ID;
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;
    private String ParkwayName;
    /**
     * isPlayed and playedTimestamp start false and 0 and are changed by separate setters; since
     * they are not transient, Gson writes them out along with the feed fields.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;

    public String getAnnouncementText() {
        return AnnouncementText;
    }

    public double getBearing() {
        return Bearing;
    }

    public String getID() {
        return ID;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getParkwayName() {
        return ParkwayName;
    }

    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setAnnouncementText(String announcementText) {
        AnnouncementText = announcementText;
    }

    public void setBearing(double bearing) {
        Bearing = bearing;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setParkwayName(String parkwayName) {
        ParkwayName = parkwayName;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }
}
