/*
 * Gson-mapped border crossing record with id, name, title, description, coordinates, an update
 * time and two delay values, plus two overlap flags that start false. lastUpdated and the
 * coordinates each accept two key spellings. The delay fields are typed Object, so their Java type
 * depends on what the JSON holds.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class BorderCrossing {

    /**
     * Declared as Object, so Gson chooses the type from the JSON: a number becomes a Double, text
     * a String, a JSON object a LinkedTreeMap and an array an ArrayList. Callers must check the
     * runtime type before casting; travellers_delay works the same way.
     */
    private Object commercial_delay;
    private String description;
    private String id;
    /**
     * Reads "lastUpdated" or "LastUpdated" and writes "lastUpdated".
     */
    @SerializedName(value="lastUpdated", alternate = {"LastUpdated"})
    private long lastUpdated;
    @SerializedName(value="Latitude", alternate = {"latitude"})
    private double latitude;
    @SerializedName(value="Longitude", alternate = {"longitude"})
    private double longitude;
    private String name;
    private String title;
    private Object travellers_delay;
    /**
     * Starts false and changes only through setOverLapped.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    public Object getCommercial_delay() {
        return commercial_delay;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Object getTravellers_delay() {
        return travellers_delay;
    }
    public boolean isOverLapped() {
        return isOverLapped;
    }

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }
    public void setCommercial_delay(Object commercial_delay) {
        this.commercial_delay = commercial_delay;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverLapped(boolean isOverLapped) {
        this.isOverLapped = isOverLapped;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTravellers_delay(Object travellers_delay) {
        this.travellers_delay = travellers_delay;
    }

    public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
        this.isVisibleByOverLapped = isVisibleByOverLapped;
    }

}
