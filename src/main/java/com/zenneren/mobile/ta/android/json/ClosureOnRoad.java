/*
 * Holds a smaller, Serializable form of a road event read from JSON: text fields, detour and event
 * polylines with colors and widths, one coordinate pair, timing values and four flags that start
 * false or 0. Gson matches JSON keys to field names, and ID, Latitude and Longitude also accept an
 * alternate key. Serializable lets Java serialization write the whole object, flags included. All
 * methods are plain getters and setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Unlike Closure and Congestion, it has no Views list, no secondary coordinates and no AutoTTSPlay
 * field. Region and Severity take no lowercase alternate key here.
 */
public class ClosureOnRoad implements Serializable {

	private String Comment;

	private String Description;

	private String DetourColor;

	private String DetourPolyline;

	private int DetourWidth;

	private String DirectionOfTravel;

	private String EncodedColor;

	private String EncodedPolyline;

	private int EncodedWidth;

	private String EventType;

	/**
	 * Read from an "ID" or "Id" key and written back as "ID".
	 */
	@SuppressWarnings("SpellCheckingInspection")
	@SerializedName(alternate={"Id"}, value="ID")
	private String ID;

	/**
	 * A Boolean rather than a boolean, so a missing key leaves it null. getFullClosure can
	 * therefore return null, and unboxing that result without a check throws NullPointerException.
	 */
	private Boolean IsFullClosure;

	/**
	 * A primitive long here, unlike the Long in Closure and Congestion, so a missing key gives 0
	 * instead of null.
	 */
	private long LastUpdated;

	/**
	 * Accepts "Latitude" or "latitude". A missing key yields 0.0, and the same holds for Longitude
	 * below.
	 */
	@SerializedName(alternate={"latitude"}, value="Latitude")
	private double Latitude;

	@SerializedName(alternate={"longitude"}, value="Longitude")
	private double Longitude;

	private String Member;

	private String Organization;

	/**
	 * The only boxed timestamp in this class, so it is null when absent, while Reported and
	 * StartDate default to 0.
	 */
	private Long PlannedEndDate;

	private String Recurrence;

	private String Region;

	private long Reported;

	private String Severity;

	private long StartDate;

	/**
	 * ClosureOnRoad has only the implicit no-arg constructor. These flags start false and 0 both
	 * when built with new and when Gson builds the object through it.
	 */
	private boolean isPlayed = false;

	private long playedTimestamp = 0;

    private boolean isOverLapped = false;

    private boolean isVisibleByOverLapped = false;

	public String getComment()
	{
		return Comment;
	}

	public String getDescription()
	{
		return Description;
	}

	public String getDetourColor()
	{
		return DetourColor;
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

	public String getEventType()
	{
		return EventType;
	}

	public Boolean getFullClosure()
	{
		return IsFullClosure;
	}

	public String getID()
	{
		return ID;
	}

	public long getLastUpdated()
	{
		return LastUpdated;
	}

	public double getLatitude()
	{
		return Latitude;
	}

	public double getLongitude()
	{
		return Longitude;
	}

	public String getMember()
	{
		return Member;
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

	public String getRegion()
	{
		return Region;
	}

	public long getReported()
	{
		return Reported;
	}

	public String getSeverity()
	{
		return Severity;
	}

	public long getStartDate()
	{
		return StartDate;
	}
	
	public boolean isPlayed()
	{
		return isPlayed;
	}
	
	public long getPlayedTimestamp()
	{
		return playedTimestamp;
	}

	public void setComment(String Comment)
	{
		this.Comment = Comment;
	}

	public void setDescription(String Description)
	{
		this.Description = Description;
	}

	public void setDetourColor(String DetourColor)
	{
		this.DetourColor = DetourColor;
	}

	public void setDetourPolyline(String DetourPolyline)
	{
		this.DetourPolyline = DetourPolyline;
	}

	public void setDetourWidth(int DetourWidth)
	{
		this.DetourWidth = DetourWidth;
	}

	public void setDirectionOfTravel(String DirectionOfTravel)
	{
		this.DirectionOfTravel = DirectionOfTravel;
	}

	public void setEncodedColor(String EncodedColor)
	{
		this.EncodedColor = EncodedColor;
	}

	public void setEncodedPolyline(String EncodedPolyline)
	{
		this.EncodedPolyline = EncodedPolyline;
	}

	public void setEncodedWidth(int EncodedWidth)
	{
		this.EncodedWidth = EncodedWidth;
	}

	public void setEventType(String EventType)
	{
		this.EventType = EventType;
	}

	public void setFullClosure(Boolean IsFullClosure)
	{
		this.IsFullClosure = IsFullClosure;
	}

	public void setID(String ID)
	{
		this.ID = ID;
	}

	public void setLastUpdated(long LastUpdated)
	{
		this.LastUpdated = LastUpdated;
	}

	public void setLatitude(double Latitude)
	{
		this.Latitude = Latitude;
	}

	public void setLongitude(double Longitude)
	{
		this.Longitude = Longitude;
	}

	public void setMember(String Member)
	{
		this.Member = Member;
	}

	public void setOrganization(String Organization)
	{
		this.Organization = Organization;
	}

	public void setPlannedEndDate(Long PlannedEndDate)
	{
		this.PlannedEndDate = PlannedEndDate;
	}

	public void setRecurrence(String Recurrence)
	{
		this.Recurrence = Recurrence;
	}

	public void setRegion(String Region)
	{
		this.Region = Region;
	}

	public void setReported(long Reported)
	{
		this.Reported = Reported;
	}

	public void setSeverity(String Severity)
	{
		this.Severity = Severity;
	}

	public void setStartDate(long StartDate)
	{
		this.StartDate = StartDate;
	}
	
	public void setPlayed(boolean aIsPlayed)
	{
		this.isPlayed = aIsPlayed;
	}

	public void setPlayedTimestamp(long aPlayedTime)
	{
		this.playedTimestamp = aPlayedTime;
	}

	public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean aIsOverLapped) {
        this.isOverLapped = aIsOverLapped;
    }

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean aIsVisibleByOverLapped) {
        this.isVisibleByOverLapped = aIsVisibleByOverLapped;
    }
}
