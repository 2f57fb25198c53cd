/*
 * Groups a titled, identified set of ForecastedDrivingPlacemark entries read from JSON.
 * getPlacemarks returns the stored list itself, which is null when the JSON has no Placemarks key.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class ForecastedDrivingCondition {
    private String Id;
    private ArrayList<ForecastedDrivingPlacemark> Placemarks;
    private String Title;

    public String getId() {
        return Id;
    }

    public ArrayList<ForecastedDrivingPlacemark> getPlacemarks() {
        return Placemarks;
    }

    public String getTitle() {
        return Title;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setPlacemarks(ArrayList<ForecastedDrivingPlacemark> placemarks) {
        Placemarks = placemarks;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
