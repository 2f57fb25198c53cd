/*
 * Holds one truck restriction event as decoded by Gson, covering its timing, location, affected
 * limits, drawing data and detour, plus two client-side overlap flags. Under Gson's default
 * naming, each field without @SerializedName maps to a key spelled exactly like the field, so keys
 * such as IsFullClosure and Event511Type must match case. The timestamps and two switches use
 * wrapper types, so a missing key yields null. The int widths and double coordinates fall back to
 * zero instead. Getters and setters pass values through with no validation or conversion.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class TruckRestriction
{
    private String Organization;
    /**
     * StartDate, PlannedEndDate, LastUpdated and Reported are Long rather than long, so they are
     * null when absent. Unboxing one, for example in a subtraction, then throws
     * NullPointerException, and this class does not fix their unit.
     */
    private Long   StartDate;
    private Long   PlannedEndDate;
    private String EventType;
    /**
     * DetourWidth and EncodedWidth are primitive ints, so an absent key reads as 0 rather than
     * null. A width of 0 can therefore mean either a missing key or an explicit zero.
     */
    private int    DetourWidth;
    private String County;
    private String Roadway;
    /**
     * The four restriction limits are kept as raw text, so any unit or number parsing is left to
     * the caller.
     */
    private String RestrictionsSpeed;
    private String RestrictionsWidth;
    private String RestrictionsHeight;
    private String RestrictionsWeight;
    /**
     * Both polylines are stored as the received string, and nothing here decodes them.
     */
    private String EncodedColor;
    private String Comment;
    private String ClosureType;
    /**
     * ID is a String whose key is the upper-case "ID". Unlike WeatherAlert's ID, it has no
     * alternate spelling.
     */
    private String ID;
    /**
     * Accepts "Latitude" or "latitude", and if both occur the key read later wins. Serialization
     * writes "Latitude".
     */
    @SerializedName(alternate = { "latitude" }, value = "Latitude")
    private double Latitude;
    @SerializedName(alternate = { "longitude" }, value = "Longitude")
    private double Longitude;
    private int    EncodedWidth;
    private String Location;
    private String DetourPolyline;
    /**
     * LastUpdated and Reported are null when absent, so code that orders events by them must
     * handle null first.
     */
    private Long   LastUpdated;
    private Long   Reported;
    private String RoadwayName;
    private String Description;
    private String Event511Type;
    /**
     * AutoTTSPlay and IsFullClosure are Boolean wrappers, so an absent key leaves null. Using
     * either one directly as an if condition then throws NullPointerException.
     */
    private Boolean AutoTTSPlay;
    private String EncodedPolyline;
    private String Recurrence;
    private String DirectionOfTravel;
    private String DetourColor;
    private String DetourInstructions;
    private String LanesAffected;
    private Boolean IsFullClosure;
    /**
     * Client-side flags that stay false until a setter runs. They are not transient, so they also
     * travel through Gson.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    public Boolean getAutoTTSPlay()
    {
        return AutoTTSPlay;
    }
    public String getClosureType()
    {
        return ClosureType;
    }
    public String getComment()
    {
        return Comment;
    }
    public String getCounty()
    {
        return County;
    }
    public String getDescription()
    {
        return Description;
    }
    public String getDetourColor()
    {
        return DetourColor;
    }
    public String getDetourInstructions()
    {
        return DetourInstructions;
    }
    public String getDetourPolyline()
    {
        return DetourPolyline;
    }
    public int getDetourWidth()
    {
        return DetourWidth;
    }
    public String getDirectionOfTravel()
    {
        return DirectionOfTravel;
    }
    public String getEncodedColor()
    {
        return EncodedColor;
    }
    public String getEncodedPolyline()
    {
        return EncodedPolyline;
    }
    public int getEncodedWidth()
    {
        return EncodedWidth;
    }
    public String getEvent511Type()
    {
        return Event511Type;
    }
    public String getEventType()
    {
        return EventType;
    }
    /**
     * Returns IsFullClosure. The getter drops the Is prefix, but the JSON key is still
     * "IsFullClosure".
     */
    public Boolean getFullClosure()
    {
        return IsFullClosure;
    }
    public String getID()
    {
        return ID;
    }
    public String getLanesAffected()
    {
        return LanesAffected;
    }
    public Long getLastUpdated()
    {
        return LastUpdated;
    }
    public double getLatitude()
    {
        return Latitude;
    }
    public String getLocation()
    {
        return Location;
    }
    public double getLongitude()
    {
        return Longitude;
    }
    public String getOrganization()
    {
        return Organization;
    }
    public Long getPlannedEndDate()
    {
        return PlannedEndDate;
    }
    public String getRecurrence()
    {
        return Recurrence;
    }
    public Long getReported()
    {
        return Reported;
    }
    public String getRestrictionsHeight()
    {
        return RestrictionsHeight;
    }
    public String getRestrictionsSpeed()
    {
        return RestrictionsSpeed;
    }
    public String getRestrictionsWeight()
    {
        return RestrictionsWeight;
    }
    public String getRestrictionsWidth()
    {
        return RestrictionsWidth;
    }
    public String getRoadway()
    {
        return Roadway;
    }
    public String getRoadwayName()
    {
        return RoadwayName;
    }
    public Long getStartDate()
    {
        return StartDate;
    }
    /**
     * Accepts null, which puts the field back into the same state as an absent key.
     */
    public void setAutoTTSPlay(Boolean autoTTSPlay)
    {
        AutoTTSPlay = autoTTSPlay;
    }
    public void setClosureType(String closureType)
    {
        ClosureType = closureType;
    }
    public void setComment(String comment)
    {
        Comment = comment;
    }
    public void setCounty(String county)
    {
        County = county;
    }
    public void setDescription(String description)
    {
        Description = description;
    }
    public void setDetourColor(String detourColor)
    {
        DetourColor = detourColor;
    }
    public void setDetourInstructions(String detourInstructions)
    {
        DetourInstructions = detourInstructions;
    }
    public void setDetourPolyline(String detourPolyline)
    {
        DetourPolyline = detourPolyline;
    }
    public void setDetourWidth(int detourWidth)
    {
        DetourWidth = detourWidth;
    }
    public void setDirectionOfTravel(String directionOfTravel)
    {
        DirectionOfTravel = directionOfTravel;
    }
    public void setEncodedColor(String encodedColor)
    {
        EncodedColor = encodedColor;
    }
    public void setEncodedPolyline(String encodedPolyline)
    {
        EncodedPolyline = encodedPolyline;
    }
    public void setEncodedWidth(int encodedWidth)
    {
        EncodedWidth = encodedWidth;
    }
    public void setEvent511Type(String event511Type)
    {
        Event511Type = event511Type;
    }
    public void setEventType(String eventType)
    {
        EventType = eventType;
    }
    /**
     * Stores into IsFullClosure, and a null argument is kept as null.
     */
    public void setFullClosure(Boolean fullClosure)
    {
        IsFullClosure = fullClosure;
    }
    /**
     * Stores the identifier as given, including null or empty strings.
     */
    public void setID(String iD)
    {
        ID = iD;
    }
    public void setLanesAffected(String lanesAffected)
    {
        LanesAffected = lanesAffected;
    }
    public void setLastUpdated(Long lastUpdated)
    {
        LastUpdated = lastUpdated;
    }
    public void setLatitude(double latitude)
    {
        Latitude = latitude;
    }
    public void setLocation(String location)
    {
        Location = location;
    }
    public void setLongitude(double longitude)
    {
        Longitude = longitude;
    }
    public void setOrganization(String organization)
    {
        Organization = organization;
    }
    /**
     * Null is allowed and clears the planned end, and there is no check that the value comes after
     * StartDate.
     */
    public void setPlannedEndDate(Long plannedEndDate)
    {
        PlannedEndDate = plannedEndDate;
    }
    public void setRecurrence(String recurrence)
    {
        Recurrence = recurrence;
    }
    public void setReported(Long reported)
    {
        Reported = reported;
    }
    public void setRestrictionsHeight(String restrictionsHeight)
    {
        RestrictionsHeight = restrictionsHeight;
    }
    public void setRestrictionsSpeed(String restrictionsSpeed)
    {
        RestrictionsSpeed = restrictionsSpeed;
    }
    public void setRestrictionsWeight(String restrictionsWeight)
    {
        RestrictionsWeight = restrictionsWeight;
    }
    public void setRestrictionsWidth(String restrictionsWidth)
    {
        RestrictionsWidth = restrictionsWidth;
    }
    public void setRoadway(String roadway)
    {
        Roadway = roadway;
    }
    public void setRoadwayName(String roadwayName)
    {
        RoadwayName = roadwayName;
    }
    public void setStartDate(Long startDate)
    {
        StartDate = startDate;
    }
	/**
	 * Reads the overlap flag that was set through setOverLapped or through the matching JSON key.
	 */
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
