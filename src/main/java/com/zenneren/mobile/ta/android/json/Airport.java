/*
 * Gson-mapped airport record with identifiers, coordinates, name, notice, owner, status and
 * website, plus two overlap flags that start false. No @SerializedName is used, so under Gson's
 * default naming each JSON key must match its field name exactly, capitalization included.
 */
package com.zenneren.mobile.ta.android.json;

public class Airport {

    private String FAAID;
    /**
     * A String here, unlike the int Id in Aerodromes.
     */
    private String Id;
    /**
     * With no alternate names, a lowercase "latitude" key leaves this at 0.0 under default naming.
     */
    private double Latitude;
    private double Longitude;
    private String Name;
    private String Notice;
    private String Owner;
    private String Status;
    private String Website;
    /**
     * Starts false and changes only through setOverLapped.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    public String getFAAID() {
        return FAAID;
    }
    public String getId() {
        return Id;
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
    public String getNotice() {
        return Notice;
    }
    public String getOwner() {
        return Owner;
    }
    public String getStatus() {
        return Status;
    }
    public String getWebsite() {
        return Website;
    }
    public boolean isOverLapped() {
        return isOverLapped;
    }
    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }
    public void setFAAID(String FAAID) {
        this.FAAID = FAAID;
    }
    public void setId(String id) {
        Id = id;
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
    public void setNotice(String notice) {
        Notice = notice;
    }
    public void setOverLapped(boolean isOverLapped) {
        this.isOverLapped = isOverLapped;
    }
    public void setOwner(String owner) {
        Owner = owner;
    }
    public void setStatus(String status) {
        Status = status;
    }
    public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
        this.isVisibleByOverLapped = isVisibleByOverLapped;
    }
    public void setWebsite(String website) {
        Website = website;
    }


}
