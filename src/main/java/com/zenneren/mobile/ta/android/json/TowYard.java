package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class TowYard implements Serializable {
    private String Id;
    private String Name;
    private double Latitude;
    private double Longitude;
    private boolean isOverLapped;
    private boolean isVisibleByOverLapped;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setOverLapped(boolean isOverLapped) {
        this.isOverLapped = isOverLapped;
    }

    public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
        this.isVisibleByOverLapped = isVisibleByOverLapped;
    }
}
