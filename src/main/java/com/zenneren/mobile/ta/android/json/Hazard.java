/*
 * Holds one road-event record as Gson reads and writes it: each field maps to a JSON key of the
 * same name unless a @SerializedName annotation gives other keys. The getters and setters only
 * read and store fields, with no checks and no copies. Besides the server data, four fields (the
 * played flag, its timestamp and two overlap flags) hold state that callers set and read later.
 * Nothing here ties these four to each other or to the server fields, so callers must keep them
 * consistent.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Has only the implicit no-argument constructor, so Gson builds instances through it and the field
 * initializers below run before any JSON values are applied.
 */
public class Hazard {
	/**
	 * Primitive flags and numbers take false or 0 when their key is missing from the JSON, so a
	 * missing value cannot be told apart from a real false or 0.
	 */
	private boolean AutoTTSPlay;
	private String Cause;
	private String ClosureType;
	private String Comment;
	private String County;
	private String DataSource;
	private String Description;
	private String Details;
	private String DetourColor;
	private String DetourInstructions;
	private String DetourPolyline;
	private int DetourWidth;
	private String DirectionOfTravel;
	private String EncodedColor;
	private String EncodedPolyline;
	private int EncodedWidth;
	private String Event511Type;
	private String EventCategory;
	private String EventPolygone;
	private String EventSubType;
	private String EventType;
	/**
	 * Reads either "ID" or "Id" from the JSON. When the object is written back out, the key is
	 * "ID".
	 */
	@SerializedName(value = "ID", alternate = { "Id" })
	private String ID;
	private boolean IsFullClosure;
	private String LanesAffected;
	/**
	 * Like Reported and StartDate, this is a primitive long and becomes 0, not null, when the key
	 * is missing. Compare PlannedEndDate.
	 */
	private long LastUpdated;
	/**
	 * Accepts "Latitude" or "latitude". A missing key leaves 0.0, which is also a valid
	 * coordinate, so a missing position cannot be detected from this value alone.
	 */
	@SerializedName(value = "Latitude", alternate = { "latitude" })
	private double Latitude;
	/**
	 * The secondary coordinates have no alternate keys, so only their exact field names are read.
	 */
	private double LatitudeSecondary;
	private String LinkId;
	private String Location;
	@SerializedName(value = "Longitude", alternate = { "longitude" })
	private double Longitude;
	private double LongitudeSecondary;
	/**
	 * Declared as Object, so Gson picks the Java type from the JSON value itself. Callers must
	 * check the runtime type before casting.
	 */
	private Object MPEnd;
	private Object MPStart;
	private String Member;
	private String OnMainRoadNetwork;
	private String Organization;
	/**
	 * A boxed Long, so it is null when the key is missing, unlike the primitive dates around it.
	 */
	private Long PlannedEndDate;
	private String Recurrence;
	/**
	 * Region and Severity, like the coordinates, accept either a capitalized or a lowercase key.
	 */
	@SerializedName(value = "Region", alternate = { "region" })
	private String Region;
	private long Reported;
	private String Restrictions;
	private String RoadwayName;
	@SerializedName(value = "Severity", alternate = { "severity" })
	private String Severity;
	private long StartDate;
	/**
	 * Stays null when the JSON has no Views key.
	 */
	private ArrayList<CameraOnEventView> Views;
	/**
	 * Not marked transient, so Gson also writes these app-side fields out, and it reads them back
	 * if a JSON source carries the same keys.
	 */
	private boolean isPlayed = false;
	private long playedTimestamp = 0;

	/**
	 * Both overlap flags start false and change only through their setters. This class does not
	 * work out overlap or visibility itself.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;

	/**
	 * @return the cause
	 */
	public String getCause() {
		return Cause;
	}

	public String getClosureType() {
		return ClosureType;
	}

	public String getComment() {
		return Comment;
	}

	/**
	 * @return the county
	 */
	public String getCounty() {
		return County;
	}

	/**
	 * @return the dataSource
	 */
	public String getDataSource() {
		return DataSource;
	}

	public String getDescription() {
		return Description;
	}

	/**
	 * @return the details
	 */
	public String getDetails() {
		return Details;
	}

	public String getDetourColor() {
		return DetourColor;
	}

	/**
	 * @return the detourInstructions
	 */
	public String getDetourInstructions() {
		return DetourInstructions;
	}

	/**
	 * @return the detourPolyline
	 */
	public String getDetourPolyline() {
		return DetourPolyline;
	}

	/**
	 * @return the detourWidth
	 */
	public int getDetourWidth() {
		return DetourWidth;
	}

	/**
	 * @return the directionOfTravel
	 */
	public String getDirectionOfTravel() {
		return DirectionOfTravel;
	}

	public String getEncodedColor() {
		return EncodedColor;
	}

	public String getEncodedPolyline() {
		return EncodedPolyline;
	}

	public int getEncodedWidth() {
		return EncodedWidth;
	}

	public String getEvent511Type() {
		return Event511Type;
	}

	public String getEventCategory() {
		return EventCategory;
	}

	public String getEventPolygone() {
		return EventPolygone;
	}

	/**
	 * @return the eventSubType
	 */
	public String getEventSubType() {
		return EventSubType;
	}

	/**
	 * @return the eventType
	 */
	public String getEventType() {
		return EventType;
	}

	/**
	 * @return the id
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @return the lanesAffected
	 */
	public String getLanesAffected() {
		return LanesAffected;
	}

	/**
	 * @return the lastUpdated
	 */
	public long getLastUpdated() {
		return LastUpdated;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLatitudeSecondary() {
		return LatitudeSecondary;
	}

	public String getLinkId() {
		return LinkId;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return Location;
	}

	public double getLongitude() {
		return Longitude;
	}

	public double getLongitudeSecondary() {
		return LongitudeSecondary;
	}

	/**
	 * Returns whatever object Gson built for this key, without any cast.
	 */
	public Object getMPEnd() {
		return MPEnd;
	}

	public Object getMPStart() {
		return MPStart;
	}

	public String getMember() {
		return Member;
	}

	public String getOnMainRoadNetwork() {
		return OnMainRoadNetwork;
	}

	/**
	 * @return the organization
	 */
	public String getOrganization() {
		return Organization;
	}

	/**
	 * @return the reported
	 */
	public long getReported() {
		return Reported;
	}

	public Long getPlannedEndDate() {
		return PlannedEndDate;
	}

	/**
	 * Returns 0 until setPlayedTimestamp is called, because nothing else here changes the field.
	 */
	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	public String getRecurrence() {
		return Recurrence;
	}

	public String getRegion() {
		return Region;
	}

	public String getRestrictions() {
		return Restrictions;
	}

	/**
	 * @return the roadwayName
	 */
	public String getRoadwayName() {
		return RoadwayName;
	}

	/**
	 * @return the severity
	 */
	public String getSeverity() {
		return Severity;
	}

	/**
	 * @return the startDate
	 */
	public long getStartDate() {
		return StartDate;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter this hazard, and it may
	 * be null.
	 */
	public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}

	public boolean isAutoTTSPlay() {
		return AutoTTSPlay;
	}

	/**
	 * @return the isFullClosure
	 */
	public boolean isFullClosure() {

		// Reads the field filled from the "IsFullClosure" key. The getter and setter names drop
		// the Is prefix while the JSON key keeps it.
		return IsFullClosure;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public boolean isPlayed() {
		return isPlayed;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setAutoTTSPlay(boolean autoTTSPlay) {
		AutoTTSPlay = autoTTSPlay;
	}

	/**
	 * @param cause
	 *            the cause to set
	 */
	public void setCause(String cause) {
		Cause = cause;
	}

	public void setClosureType(String closureType) {
		ClosureType = closureType;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	/**
	 * @param county
	 *            the county to set
	 */
	public void setCounty(String county) {
		County = county;
	}

	/**
	 * @param dataSource
	 *            the dataSource to set
	 */
	public void setDataSource(String dataSource) {
		DataSource = dataSource;
	}

	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * @param details
	 *            the details to set
	 */
	public void setDetails(String details) {
		Details = details;
	}

	public void setDetourColor(String detourColor) {
		DetourColor = detourColor;
	}

	/**
	 * @param detourInstructions
	 *            the detourInstructions to set
	 */
	public void setDetourInstructions(String detourInstructions) {
		DetourInstructions = detourInstructions;
	}

	/**
	 * @param detourPolyline
	 *            the detourPolyline to set
	 */
	public void setDetourPolyline(String detourPolyline) {
		DetourPolyline = detourPolyline;
	}

	/**
	 * @param detourWidth
	 *            the detourWidth to set
	 */
	public void setDetourWidth(int detourWidth) {
		DetourWidth = detourWidth;
	}

	/**
	 * @param directionOfTravel
	 *            the directionOfTravel to set
	 */
	public void setDirectionOfTravel(String directionOfTravel) {
		DirectionOfTravel = directionOfTravel;
	}

	public void setEncodedColor(String encodedColor) {
		EncodedColor = encodedColor;
	}

	public void setEncodedPolyline(String encodedPolyline) {
		EncodedPolyline = encodedPolyline;
	}

	public void setEncodedWidth(int encodedWidth) {
		EncodedWidth = encodedWidth;
	}

	public void setEvent511Type(String event511Type) {
		Event511Type = event511Type;
	}

	public void setEventCategory(String eventCategory) {
		EventCategory = eventCategory;
	}

	public void setEventPolygone(String eventPolygone) {
		EventPolygone = eventPolygone;
	}

	/**
	 * @param eventSubType
	 *            the eventSubType to set
	 */
	public void setEventSubType(String eventSubType) {
		EventSubType = eventSubType;
	}

	/**
	 * @param eventType
	 *            the eventType to set
	 */
	public void setEventType(String eventType) {
		EventType = eventType;
	}

	/**
	 * @param isFullClosure
	 *            the isFullClosure to set
	 */
	public void setFullClosure(boolean isFullClosure) {
		IsFullClosure = isFullClosure;
	}

	/**
	 * @param iD
	 *            the id to set
	 */
	public void setID(String iD) {
		// Sets the value that serializes under "ID", whichever of the two keys it was read from.
		ID = iD;
	}

	/**
	 * @param lanesAffected
	 *            the lanesAffected to set
	 */
	public void setLanesAffected(String lanesAffected) {
		LanesAffected = lanesAffected;
	}

	/**
	 * @param lastUpdated
	 *            the lastUpdated to set
	 */
	public void setLastUpdated(long lastUpdated) {
		LastUpdated = lastUpdated;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLatitudeSecondary(double latitudeSecondary) {
		LatitudeSecondary = latitudeSecondary;
	}

	public void setLinkId(String linkId) {
		LinkId = linkId;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(String location) {
		Location = location;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setLongitudeSecondary(double longitudeSecondary) {
		LongitudeSecondary = longitudeSecondary;
	}

	public void setMPEnd(Object mPEnd) {
		MPEnd = mPEnd;
	}

	public void setMPStart(Object mPStart) {
		MPStart = mPStart;
	}

	public void setMember(String member) {
		Member = member;
	}

	public void setOnMainRoadNetwork(String onMainRoadNetwork) {
		OnMainRoadNetwork = onMainRoadNetwork;
	}

	/**
	 * @param organization
	 *            the organization to set
	 */
	public void setOrganization(String organization) {
		Organization = organization;
	}

	/**
	 * Changes only this flag. isVisibleByOverLapped keeps its previous value until its own setter
	 * is called.
	 */
	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setPlannedEndDate(Long plannedEndDate) {
		PlannedEndDate = plannedEndDate;
	}

	/**
	 * Does not touch playedTimestamp. Callers that need both to match must also call
	 * setPlayedTimestamp.
	 */
	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	public void setRecurrence(String recurrence) {
		Recurrence = recurrence;
	}

	public void setRegion(String region) {
		Region = region;
	}

	/**
	 * @param reported
	 *            the reported to set
	 */
	public void setReported(long reported) {
		Reported = reported;
	}

	public void setRestrictions(String restrictions) {
		Restrictions = restrictions;
	}

	/**
	 * @param roadwayName
	 *            the roadwayName to set
	 */
	public void setRoadwayName(String roadwayName) {
		RoadwayName = roadwayName;
	}

	/**
	 * @param severity
	 *            the severity to set
	 */
	public void setSeverity(String severity) {
		Severity = severity;
	}

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(long startDate) {
		StartDate = startDate;
	}

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

}
