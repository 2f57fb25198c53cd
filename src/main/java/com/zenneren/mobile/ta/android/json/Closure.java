/*
 * Holds one road event as read from JSON by Gson: text details, a detour polyline and an event
 * polyline with their colors and widths, a main and a secondary coordinate pair, timing values and
 * a list of camera views. Gson fills each field by matching a JSON key to the capitalised field
 * name. Fields marked with SerializedName also accept the alternate spelling given there. The four
 * private fields after Views start false or 0 and, like every field, change only through their
 * setters or through Gson. Each method is a plain get or set with no checks.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Closure{

	private String Cause;
	
	private String ClosureType;
	
	private String Comment;
	
	private String DataSource;

	/**
	 * AutoTTSPlay is a primitive, so a JSON object without that key leaves it false.
	 */
	private boolean AutoTTSPlay ;
	
	public boolean isAutoTTSPlay() {
		return AutoTTSPlay;
	}

	public void setAutoTTSPlay(boolean aAutoTTSPlay) {
		this.AutoTTSPlay = aAutoTTSPlay;
	}

	private String Description;
	
	private String DetourColor;
	
	private String DetourInstructions;
	
	private String DetourPolyline;
	
	private int DetourWidth;
	
	private String DirectionOfTravel;
	
	private String EncodedColor;
	
	private String EncodedPolyline;
	
	private int EncodedWidth;
	
	private String Event511Type;
	
	private String EventSubType;
	
	private String EventType;
	
	/**
	 * Gson reads this from either an "ID" or an "Id" key and writes it back as "ID". The
	 * SuppressWarnings only silences the IDE spell checker.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	@SerializedName(alternate={"Id"}, value="ID")
	private String ID;
	
	/**
	 * Exposed through isFullClosure and setFullClosure rather than a getter named after the field.
	 * Being a primitive, a missing key means false.
	 */
	private boolean IsFullClosure;
	
	private String LanesAffected;
	
	/**
	 * LastUpdated and PlannedEndDate are boxed Long, so they stay null when their key is missing.
	 * Reported and StartDate are primitive and fall back to 0. Callers that unbox the Long getters
	 * must check for null first.
	 */
	private Long LastUpdated;
	
	/**
	 * Accepts "Latitude" or "latitude". As a primitive double, a missing key gives 0.0, which
	 * cannot be told apart from a real zero coordinate.
	 */
	@SerializedName(alternate={"latitude"}, value="Latitude")
	private double Latitude;
	
	/**
	 * The secondary latitude and longitude have no alternate key, so only the exact field name is
	 * matched. They are 0.0 when absent.
	 */
	private double LatitudeSecondary;
	
	private String LinkId;
	
	@SerializedName(alternate={"longitude"}, value="Longitude")
	private double Longitude;
	
	private double LongitudeSecondary;
	
	private String Member;
		
	private String Organization;
	
	private Long PlannedEndDate;
	
	private String Recurrence;
	
	/**
	 * Region and Severity each accept a capitalised or a lowercase key. Most other string fields
	 * match only their own name and stay null otherwise.
	 */
	@SerializedName(alternate = {"region"}, value = "Region")
	private String Region;
	
	private long Reported;
	
	private String RoadwayName;
	
	@SerializedName(alternate = {"severity"}, value = "Severity")
	private String Severity;
	
	private long StartDate;
	
	/**
	 * Null when the JSON has no Views key; otherwise it holds the list of CameraOnEventView that
	 * Gson built.
	 */
	private ArrayList<CameraOnEventView> Views;
	
	/**
	 * Closure has only the implicit no-arg constructor. These flags therefore start false and 0
	 * both when built with new and when Gson creates the object through that constructor.
	 */
	private boolean isPlayed = false;
	
	/**
	 * Stays 0 until setPlayedTimestamp is called. Its value is whatever long the caller passes.
	 */
	private long playedTimestamp = 0;
	
	private boolean isOverLapped = false;
	
	private boolean isVisibleByOverLapped = false;
	
	public String getCause()
	{
		return Cause;
	}

	public String getClosureType()
	{
		return ClosureType;
	}

	public String getComment()
	{
		return Comment;
	}

	public String getDataSource()
	{
		return DataSource;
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

	public String getEventSubType()
	{
		return EventSubType;
	}

	public String getEventType()
	{
		return EventType;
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

	public double getLatitudeSecondary()
	{
		return LatitudeSecondary;
	}

	public String getLinkId()
	{
		return LinkId;
	}

	public double getLongitude()
	{
		return Longitude;
	}

	public double getLongitudeSecondary()
	{
		return LongitudeSecondary;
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

	public String getRoadwayName()
	{
		return RoadwayName;
	}

	public String getSeverity()
	{
		return Severity;
	}

	public long getStartDate()
	{
		return StartDate;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from it changes this
	 * Closure's views.
	 */
	public ArrayList<CameraOnEventView> getViews()
	{
		return Views;
	}

	public boolean isFullClosure()
	{
		return IsFullClosure;
	}
	
	public void setCause(String Cause)
	{
		this.Cause = Cause;
	}

	public void setClosureType(String ClosureType)
	{
		this.ClosureType = ClosureType;
	}

	public void setComment(String Comment)
	{
		this.Comment = Comment;
	}

	public void setDataSource(String DataSource)
	{
		this.DataSource = DataSource;
	}

	public void setDescription(String Description)
	{
		this.Description = Description;
	}

	public void setDetourColor(String DetourColor)
	{
		this.DetourColor = DetourColor;
	}

	public void setDetourInstructions(String DetourInstructions)
	{
		this.DetourInstructions = DetourInstructions;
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

	public void setEvent511Type(String Event511Type)
	{
		this.Event511Type = Event511Type;
	}

	public void setEventSubType(String EventSubType)
	{
		this.EventSubType = EventSubType;
	}

	public void setEventType(String EventType)
	{
		this.EventType = EventType;
	}

	public void setFullClosure(boolean IsFullClosure)
	{
		this.IsFullClosure = IsFullClosure;
	}

	public void setID(String ID)
	{
		this.ID = ID;
	}

	public void setLanesAffected(String LanesAffected)
	{
		this.LanesAffected = LanesAffected;
	}

	public void setLastUpdated(Long LastUpdated)
	{
		this.LastUpdated = LastUpdated;
	}

	public void setLatitude(double Latitude)
	{
		this.Latitude = Latitude;
	}

	public void setLatitudeSecondary(double LatitudeSecondary)
	{
		this.LatitudeSecondary = LatitudeSecondary;
	}

	public void setLinkId(String LinkId)
	{
		this.LinkId = LinkId;
	}

	public void setLongitude(double Longitude)
	{
		this.Longitude = Longitude;
	}

	public void setLongitudeSecondary(double LongitudeSecondary)
	{
		this.LongitudeSecondary = LongitudeSecondary;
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

	public void setRoadwayName(String RoadwayName)
	{
		this.RoadwayName = RoadwayName;
	}

	public void setSeverity(String Severity)
	{
		this.Severity = Severity;
	}

	public void setStartDate(long StartDate)
	{
		this.StartDate = StartDate;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getViews.
	 */
	public void setViews(ArrayList<CameraOnEventView> Views)
	{
		this.Views = Views;
	}

	public boolean isOverLapped()
	{
		return isOverLapped;
	}

	public void setOverLapped(boolean aIsOverLapped)
	{
		this.isOverLapped = aIsOverLapped;
	}

	public boolean isPlayed()
	{
		return isPlayed;
	}

	public void setPlayed(boolean aIsPlayed)
	{
		this.isPlayed = aIsPlayed;
	}
	
	public long getPlayedTimestamp()
	{
		return playedTimestamp;
	}

	public void setPlayedTimestamp(long aPlayedTime)
	{
		this.playedTimestamp = aPlayedTime;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean aIsVisibleByOverLapped) {
		this.isVisibleByOverLapped = aIsVisibleByOverLapped;
	}
}
