/*
 * Holds one weather forecast point as decoded by Gson: an id, time, text, city, coordinates and
 * linked camera views, plus two client-side overlap flags. Only the coordinates accept a
 * lower-case key. Under Gson's default naming, all other keys must match the field names'
 * capitalization, so the id key here is "Id", not "ID".
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherForecast
{
    private String              Id;
    /**
     * A primitive long, so an absent key reads as 0.
     */
    private long                TimeStamp;
    private String              Description;
    @SerializedName(alternate = { "latitude" }, value = "Latitude")
    private double              Latitude;
    @SerializedName(alternate = { "longitude" }, value = "Longitude")
    private double              Longitude;
    private String              City;
    /**
     * Null when absent. The getter returns this same list rather than a copy, so edits made
     * through it change the forecast.
     */
    private ArrayList<CameraOnEventView> Views;
    /**
     * Both flags start false. They are not transient, so Gson also reads and writes them.
     */
    private boolean             isOverLapped = false;
    private boolean             isVisibleByOverLapped = false;
    
    public String getCity()
    {
        return City;
    }
    public String getDescription()
    {
        return Description;
    }
    public String getId()
    {
        return Id;
    }
    public double getLatitude()
    {
        return Latitude;
    }
    public double getLongitude()
    {
        return Longitude;
    }
    public long getTimeStamp()
    {
        return TimeStamp;
    }
    public ArrayList<CameraOnEventView> getViews()
    {
        return Views;
    }
    public boolean isOverLapped()
    {
        return isOverLapped;
    }
    public boolean isVisibleByOverLapped()
    {
        return isVisibleByOverLapped;
    }
    public void setCity(String city)
    {
        City = city;
    }
    public void setDescription(String description)
    {
        Description = description;
    }
    public void setId(String id)
    {
        Id = id;
    }
    public void setLatitude(double latitude)
    {
        Latitude = latitude;
    }
    public void setLongitude(double longitude)
    {
        Longitude = longitude;
    }
    public void setOverLapped(boolean isOverLapped)
    {
        this.isOverLapped = isOverLapped;
    }
    public void setTimeStamp(long timeStamp)
    {
        TimeStamp = timeStamp;
    }
    public void setViews(ArrayList<CameraOnEventView> views)
    {
        Views = views;
    }
    public void setVisibleByOverLapped(boolean isVisibleByOverLapped)
    {
        this.isVisibleByOverLapped = isVisibleByOverLapped;
    }
}
