/*
 * Holds one road event record read from JSON by Gson. Its fields match Closure's, except that it
 * has no Cause, Event511Type, EventSubType or Recurrence and adds an OnMainRoadNetwork string.
 * More keys take two spellings here: besides ID, Latitude and Longitude, every detour and encoded
 * polyline, color and width field also accepts a lowercase-first key. The four trailing flags
 * start false or 0 and change only through setters or matching JSON keys. Every method is a direct
 * get or set.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Congestion{

	private String ClosureType;

	private String Comment;

	private String DataSource;

	/**
	 * A primitive, so it is false when the JSON has no AutoTTSPlay key.
	 */
	private boolean AutoTTSPlay ;

	public boolean isAutoTTSPlay() {
		return AutoTTSPlay;
	}

	public void setAutoTTSPlay(boolean aAutoTTSPlay) {
		this.AutoTTSPlay = aAutoTTSPlay;
	}

	private String Description;

	/**
	 * Reads "DetourColor" or "detourColor" and writes the capitalised form. The same two spellings
	 * apply to each detour and encoded field below.
	 */
	@SerializedName(alternate={"detourColor"}, value="DetourColor")
	private String DetourColor;

	@SerializedName(alternate={"detourInstructions"}, value="DetourInstructions")
	private String DetourInstructions;

	@SerializedName(alternate={"detourPolyline"}, value="DetourPolyline")
	private String DetourPolyline;

	/**
	 * Missing width keys give 0, since DetourWidth and EncodedWidth are primitive ints.
	 */
	@SerializedName(alternate={"detourWidth"}, value="DetourWidth")
	private int DetourWidth;

	private String DirectionOfTravel;

	@SerializedName(alternate={"encodedColor"}, value="EncodedColor")
	private String EncodedColor;

	@SerializedName(alternate={"encodedPolyline"}, value="EncodedPolyline")
	private String EncodedPolyline;

	@SerializedName(alternate={"encodedWidth"}, value="EncodedWidth")
	private int EncodedWidth;

	private String EventType;

	/**
	 * Read from an "ID" or "Id" key and written back as "ID". The SuppressWarnings only affects
	 * the IDE spell checker.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	@SerializedName(alternate={"Id"}, value="ID")
	private String ID;

	/**
	 * Exposed through isFullClosure and setFullClosure. As a primitive, a missing key means false.
	 */
	private boolean IsFullClosure;

	/**
	 * LastUpdated and PlannedEndDate are boxed Long and stay null when absent. Reported and
	 * StartDate are primitive and default to 0.
	 */
	private Long LastUpdated;

	/**
	 * Accepts "Latitude" or "latitude", as Longitude below accepts either case. A missing key
	 * gives 0.0.
	 */
	@SerializedName(alternate={"latitude"}, value="Latitude")
	private double Latitude;

	/**
	 * The secondary coordinates match only their exact names and are 0.0 when absent.
	 */
	private double LatitudeSecondary;

	private String LinkId;

	@SerializedName(alternate={"longitude"}, value="Longitude")
	private double Longitude;

	private double LongitudeSecondary;

	private String Member;

	/**
	 * Held as a String, so the getter returns the JSON value as text, or null when the key is
	 * absent. It is never converted to a boolean.
	 */
	private String OnMainRoadNetwork;

	private String Organization;

	private Long PlannedEndDate;

	/**
	 * Region and Severity here match only their exact capitalised key, unlike in Closure.
	 */
	private String Region;

	private long Reported;

	private String RoadwayName;

	private String Severity;

	private long StartDate;

	/**
	 * Null when the JSON lacks a Views key.
	 */
	private ArrayList<CameraOnEventView> Views;

	/**
	 * Congestion has only the implicit no-arg constructor, so these start false and 0 whether it
	 * is created by new or by Gson.
	 */
	private boolean isPlayed = false;

	private long playedTimestamp = 0;

	private boolean isOverLapped = false;

	private boolean isVisibleByOverLapped = false;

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

	public String getEventType()
	{
		return EventType;
	}

	public String getID()
	{
		return ID;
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

	public String getOnMainRoadNetwork() {
		return OnMainRoadNetwork;
	}

	public String getOrganization()
	{
		return Organization;
	}

	public Long getPlannedEndDate()
	{
		return PlannedEndDate;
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
	 * Returns the stored list, not a copy, so changes made through it alter this object's views.
	 */
	public ArrayList<CameraOnEventView> getViews()
	{
		return Views;
	}

	public boolean isFullClosure()
	{
		return IsFullClosure;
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

	public void setOnMainRoadNetwork(String OnMainRoadNetwork) {
		this.OnMainRoadNetwork = OnMainRoadNetwork;
	}

	public void setOrganization(String Organization)
	{
		this.Organization = Organization;
	}

	public void setPlannedEndDate(Long PlannedEndDate)
	{
		this.PlannedEndDate = PlannedEndDate;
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
	 * Keeps the caller's list reference, so later edits to that list are seen by getViews.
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
