/*
 * Holds one truck rest-area record as decoded by Gson, together with client-side state for
 * playback and map overlap. Every descriptive attribute, including Open and Accessible, is stored
 * as a string exactly as sent, so callers compare text rather than booleans. The coordinates
 * accept both capitalized and lower-case keys. Under Gson's default naming, all other keys must
 * match the field names' capitalization. The played and overlap fields default to false and zero,
 * and they change only through their setters or matching JSON keys.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class TruckRest
{
    /**
     * Open and Accessible are text, not booleans. An absent key leaves them null, and calling
     * equals on a null value throws NullPointerException.
     */
    private String Accessible;
    private String Open;
    private String Name;
    private String Comments;
    private String Status;
    private String Roadway;
    private String FoodServices;
    private String Lavatory;
    private String Type;
    /**
     * Accepts "Latitude" or "latitude" on input and writes "Latitude". A missing key leaves 0.0,
     * which cannot be told apart from a real zero coordinate.
     */
    @SerializedName(alternate = { "latitude" }, value = "Latitude")
    private double Latitude;
    @SerializedName(alternate = { "longitude" }, value = "Longitude")
    private double Longitude;
    private String Region;
    private String Fuel;
    private String Direction;
    private String TruckParking;
    private String Location;
    /**
     * isPlayed and playedTimestamp start as false and 0, so a timestamp of 0 means it was never
     * set. They are not transient, so Gson writes them out and reads them back when the keys are
     * present.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;
    /**
     * The two overlap flags are independent booleans, and nothing here keeps them consistent with
     * each other.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    public String getAccessible()
    {
        return Accessible;
    }

    public String getComments()
    {
        return Comments;
    }

    public String getDirection()
    {
        return Direction;
    }

    public String getFoodServices()
    {
        return FoodServices;
    }

    public String getFuel()
    {
        return Fuel;
    }

    public double getLatitude()
    {
        return Latitude;
    }

    public String getLavatory()
    {
        return Lavatory;
    }

    public String getLocation()
    {
        return Location;
    }

    public double getLongitude()
    {
        return Longitude;
    }

    public String getName()
    {
        return Name;
    }

    public String getOpen()
    {
        return Open;
    }

    public String getRegion()
    {
        return Region;
    }

    public String getRoadway()
    {
        return Roadway;
    }

    public String getStatus()
    {
        return Status;
    }

    public String getTruckParking()
    {
        return TruckParking;
    }

    public String getType()
    {
        return Type;
    }

    public void setAccessible(String accessible)
    {
        Accessible = accessible;
    }

    public void setComments(String comments)
    {
        Comments = comments;
    }

    public void setDirection(String direction)
    {
        Direction = direction;
    }

    public void setFoodServices(String foodServices)
    {
        FoodServices = foodServices;
    }

    public void setFuel(String fuel)
    {
        Fuel = fuel;
    }

    public void setLatitude(double latitude)
    {
        Latitude = latitude;
    }

    public void setLavatory(String lavatory)
    {
        Lavatory = lavatory;
    }

    public void setLocation(String location)
    {
        Location = location;
    }

    public void setLongitude(double longitude)
    {
        Longitude = longitude;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public void setOpen(String open)
    {
        Open = open;
    }

    public void setRegion(String region)
    {
        Region = region;
    }

    public void setRoadway(String roadway)
    {
        Roadway = roadway;
    }

    public void setStatus(String status)
    {
        Status = status;
    }

    public void setTruckParking(String truckParking)
    {
        TruckParking = truckParking;
    }

    public void setType(String type)
    {
        Type = type;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    /**
     * Only the flag changes. Callers that track when playback happened must also call
     * setPlayedTimestamp.
     */
    public void setPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
}
