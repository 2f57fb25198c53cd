/*
 * Holds one travel event: its road, main and secondary coordinates, timing values, descriptive
 * text, closure and detour details, polyline drawing data and a list of camera views. Gson
 * annotations give Latitude, Longitude, ID, Region and Severity an alternate JSON key; under
 * Gson's default naming every other field maps by its own name. Alongside the parsed data it keeps
 * client-side state (a played flag and timestamp, and two overlap flags). This state starts false
 * or zero and changes through its setters or through matching JSON keys.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TravelAdvice {
	/**
	 * These are declared as Object, so Gson fills them with whatever the JSON holds: a Double for
	 * a number, a String for text, or a map for an object. Callers must check the runtime type
	 * before using them.
	 */
	private Object MPStart;
	private Object MPEnd;
	private String RoadwayName;
	/**
	 * With no alternate name these need the exact keys. When absent they stay 0.0, which cannot be
	 * told apart from a real zero coordinate.
	 */
	private double LatitudeSecondary;
	private double LongitudeSecondary;
	/**
	 * Reads either "Latitude" or "latitude"; when writing, Gson uses only the first name,
	 * "Latitude".
	 */
	@SerializedName(value = "Latitude", alternate= {"latitude"})
	private double Latitude;
	@SerializedName(value = "Longitude", alternate= {"longitude"})
	private double Longitude;
	private String EventSubType;
	private String Comment;
	private String Location;
	/**
	 * Reported, StartDate and LastUpdated are primitive longs, so a missing value reads as 0.
	 */
	private long Reported;
	private String LinkId;
	private String Recurrence;
	private String Details;
	/**
	 * Unlike the other time values this is a boxed Long, so an absent value stays null; unboxing
	 * that null into a long throws NullPointerException.
	 */
	private Long PlannedEndDate;
	private String DataSource;
	private String Restrictions;
	private String Description;

	private String Cause;
	/**
	 * Accepts "ID" or "Id". A lowercase "id" key matches neither, because Gson matches names
	 * case-sensitively, and leaves the field null.
	 */
	@SerializedName(value = "ID", alternate= {"Id"})
	private String ID;
	@SerializedName(value = "Region", alternate= {"region"})
	private String Region;
	private long StartDate;

	private String County;
	private long LastUpdated;
	private String Organization;
	private String OnMainRoadNetwork;
	@SerializedName(value = "Severity", alternate= {"severity"})
	private String Severity;
	private String DetourInstructions;
	private String DirectionOfTravel;
	private String LanesAffected;
	private String DetourPolyline;
	private String ClosureType;

	/**
	 * Because the field name starts with Is, its JSON key is "IsFullClosure", while the accessors
	 * are named isFullClosure and setFullClosure.
	 */
	private boolean IsFullClosure;
	private String EventCategory;

	private String EventType;

	private String EventPolygone;
	private String Member;

	private String EncodedPolyline;
	/**
	 * EncodedWidth and DetourWidth are ints that stay 0 when absent, while the encoded and detour
	 * colours are kept as plain strings.
	 */
	private int EncodedWidth;
	private String EncodedColor;

	/**
	 * Null when the key is absent, not an empty list.
	 */
	private ArrayList<CameraOnEventView> Views;

	private int DetourWidth;
	private String DetourColor;
	private String Event511Type;

	private boolean AutoTTSPlay;

	
	/**
	 * These four client-state fields are neither transient nor static. Gson therefore also reads
	 * them when the JSON carries matching keys such as isPlayed, and writes them whenever the
	 * object is serialized.
	 */
	private boolean isPlayed = false;
	private long playedTimestamp = 0;
	
	/**
	 * use this to set map hydration status
	 */
	private boolean isOverLapped = false;
	
	/**
	 * use this to set map hydration visibility status
	 */
	private boolean isVisibleByOverLapped = false;

	public Object getMPStart() {
		return MPStart;
	}

	public Object getMPEnd() {
		return MPEnd;
	}

	public String getRoadwayName() {
		return RoadwayName;
	}

	public double getLatitudeSecondary() {
		return LatitudeSecondary;
	}

	public double getLongitudeSecondary() {
		return LongitudeSecondary;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getEventSubType() {
		return EventSubType;
	}

	public String getComment() {
		return Comment;
	}

	public String getLocation() {
		return Location;
	}

	public long getReported() {
		return Reported;
	}

	public String getLinkId() {
		return LinkId;
	}

	public String getRecurrence() {
		return Recurrence;
	}

	public String getDetails() {
		return Details;
	}

	/**
	 * Returns the boxed value, which is null when no planned end date was supplied.
	 */
	public Long getPlannedEndDate() {
		return PlannedEndDate;
	}

	public String getDataSource() {
		return DataSource;
	}

	public String getRestrictions() {
		return Restrictions;
	}

	public String getDescription() {
		return Description;
	}

	public String getCause() {
		return Cause;
	}

	public String getID() {
		return ID;
	}

	public String getRegion() {
		return Region;
	}

	public long getStartDate() {
		return this.StartDate;
	}

	public String getCounty() {
		return County;
	}

	public long getLastUpdated() {
		return LastUpdated;
	}

	public String getOrganization() {
		return Organization;
	}

	public String getOnMainRoadNetwork() {
		return OnMainRoadNetwork;
	}

	/**
	 * The value is kept as a String; either the "Severity" or the "severity" key fills it.
	 */
	public String getSeverity() {
		return Severity;
	}

	public void setMPStart(Object mPStart) {
		MPStart = mPStart;
	}

	public void setMPEnd(Object mPEnd) {
		MPEnd = mPEnd;
	}

	public void setRoadwayName(String roadwayName) {
		RoadwayName = roadwayName;
	}

	public void setLatitudeSecondary(double latitudeSecondary) {
		LatitudeSecondary = latitudeSecondary;
	}

	public void setLongitudeSecondary(double longitudeSecondary) {
		LongitudeSecondary = longitudeSecondary;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setEventSubType(String eventSubType) {
		EventSubType = eventSubType;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public void setReported(long reported) {
		Reported = reported;
	}

	public void setLinkId(String linkId) {
		LinkId = linkId;
	}

	public void setRecurrence(String recurrence) {
		Recurrence = recurrence;
	}

	public void setDetails(String details) {
		Details = details;
	}

	public void setPlannedEndDate(Long plannedEndDate) {
		PlannedEndDate = plannedEndDate;
	}

	public void setDataSource(String dataSource) {
		DataSource = dataSource;
	}

	public void setRestrictions(String restrictions) {
		Restrictions = restrictions;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setCause(String cause) {
		Cause = cause;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public void setStartDate(long startDate) {
		StartDate = startDate;
	}

	public void setCounty(String county) {
		County = county;
	}

	public void setLastUpdated(long lastUpdated) {
		LastUpdated = lastUpdated;
	}

	public void setOrganization(String organization) {
		Organization = organization;
	}

	public void setOnMainRoadNetwork(String onMainRoadNetwork) {
		OnMainRoadNetwork = onMainRoadNetwork;
	}

	public void setSeverity(String severity) {
		this.Severity = severity;
	}

	public String getEncodedPolyline() {
		return EncodedPolyline;
	}

	public void setEncodedPolyline(String encodedPolyline) {
		EncodedPolyline = encodedPolyline;
	}

	public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

	public String getEventType() {
		return EventType;
	}

	public void setEventType(String eventType) {
		EventType = eventType;
	}

	public String getEventCategory() {
		return EventCategory;
	}

	public void setEventCategory(String eventCategory) {
		EventCategory = eventCategory;
	}

	public String getEventPolygone() {
		return EventPolygone;
	}

	public void setEventPolygone(String eventPolygone) {
		EventPolygone = eventPolygone;
	}

	public String getMember() {
		return Member;
	}

	public void setMember(String member) {
		Member = member;
	}

	public void setEncodedWidth(int encodedWidth) {
		EncodedWidth = encodedWidth;
	}

	public int getEncodedWidth() {
		return EncodedWidth;
	}

	public void setEncodedColor(String encodedColor) {
		EncodedColor = encodedColor;
	}

	public String getEncodedColor() {
		return EncodedColor;
	}

	public String getDetourInstructions() {
		return DetourInstructions;
	}

	public String getDirectionOfTravel() {
		return DirectionOfTravel;
	}

	public String getLanesAffected() {
		return LanesAffected;
	}

	public String getDetourPolyline() {
		return DetourPolyline;
	}

	public int getDetourWidth() {
		return DetourWidth;
	}

	public String getDetourColor() {
		return DetourColor;
	}

	public void setDetourInstructions(String detourInstructions) {
		DetourInstructions = detourInstructions;
	}

	public void setDirectionOfTravel(String directionOfTravel) {
		DirectionOfTravel = directionOfTravel;
	}

	public void setLanesAffected(String lanesAffected) {
		LanesAffected = lanesAffected;
	}

	public void setDetourPolyline(String detourPolyline) {
		DetourPolyline = detourPolyline;
	}

	public void setDetourWidth(int detourWidth) {
		DetourWidth = detourWidth;
	}

	public void setDetourColor(String detourColor) {
		DetourColor = detourColor;
	}

	public String getEvent511Type() {
		return Event511Type;
	}

	public void setEvent511Type(String event511Type) {
		Event511Type = event511Type;
	}

	public boolean isAutoTTSPlay() {
		return AutoTTSPlay;
	}

	public void setAutoTTSPlay(boolean autoTTSPlay) {
		AutoTTSPlay = autoTTSPlay;
	}

	public String getClosureType() {
		return ClosureType;
	}

	/**
	 * Reads IsFullClosure, which defaults to false when the key is absent, so a missing value and
	 * an explicit false look the same.
	 */
	public boolean isFullClosure() {
		return IsFullClosure;
	}

	public void setClosureType(String closureType) {
		ClosureType = closureType;
	}

	public void setFullClosure(boolean isFullClosure) {
		this.IsFullClosure = isFullClosure;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	/**
	 * Changes only isOverLapped; isVisibleByOverLapped keeps its own value, and no code here links
	 * the two flags.
	 */
	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	public boolean isPlayed() {
		return isPlayed;
	}

	/**
	 * Setting isPlayed leaves playedTimestamp unchanged, so callers must set the two separately.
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

	
}
