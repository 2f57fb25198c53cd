package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape.
 * Adding or removing a field makes previously serialized instances unreadable. Serializing a
 * non-empty Views list also requires CameraOnEventView to be Serializable.
 */
public class Incidents implements Serializable {

	private String Comment;
	private String DataSource;
	private String Description;
	private String DetourColor;
	private String DetourInstructions;
	private String DetourPolyline;
	/**
	 * DetourWidth and EncodedWidth are primitive ints and read 0 when absent.
	 */
	private int DetourWidth;
	private String DirectionOfTravel;
	private String EncodedColor;
	private String EncodedPolyline;
	private int EncodedWidth;
	private String EventType;

	/**
	 * Reads "ID" or "Id" and always writes "ID". With both present, the last one read wins.
	 */
	@SerializedName(value = "ID", alternate = { "Id" })
	private String ID;
	/**
	 * Boxed Boolean, unlike the primitive in Hazard. A missing key leaves it null, and using
	 * getFullClosure() directly in a condition throws NullPointerException.
	 */
	private Boolean IsFullClosure;
	/**
	 * LastUpdated, PlannedEndDate and Reported are boxed and stay null when absent. StartDate is
	 * primitive and reads 0 instead.
	 */
	private Long LastUpdated;

	/**
	 * Latitude and Longitude are primitive, so an absent coordinate reads 0.0, which is also a
	 * valid position.
	 */
	@SerializedName(value = "Latitude", alternate = { "latitude" })
	private double Latitude;
	/**
	 * String here but Object in Hazard. Gson accepts a JSON number into a String field as its
	 * text, so 12.5 arrives as "12.5". A JSON object or array fails the whole parse.
	 */
	private String MPEnd;
	private String MPStart;
	private String Member;
	@SerializedName(value = "Longitude", alternate = { "longitude" })
	private double Longitude;
	private String OnMainRoadNetwork;
	private String Organization;
	private Long PlannedEndDate;
	private String Recurrence;
	/**
	 * Only the exact key "Region" binds here, while Hazard also accepts "region". The same holds
	 * for Severity.
	 */
	private String Region;
	private Long Reported;
	private String Severity;
	private long StartDate;
	/**
	 * Null, not an empty list, when the key is absent.
	 */
	private ArrayList<CameraOnEventView> Views;

	/**
	 * Gson uses the implicit no-arg constructor, so each parsed instance starts unplayed with
	 * timestamp 0 unless the payload carries these keys.
	 */
	private boolean isPlayed = false;
	private long playedTimestamp = 0;

	/**
	 * Not transient, so Gson writes them into any JSON produced from this object, and Java
	 * serialization stores them too.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;

	/**
	 * @return the comment
	 */
	public String getComment() {
		return Comment;
	}

	/**
	 * @return the dataSource
	 */
	public String getDataSource() {
		return DataSource;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return Description;
	}

	/**
	 * @return the detourColor
	 */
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

	/**
	 * @return the encodedColor
	 */
	public String getEncodedColor() {
		return EncodedColor;
	}

	/**
	 * @return the encodedPolyline
	 */
	public String getEncodedPolyline() {
		return EncodedPolyline;
	}

	/**
	 * @return the encodedWidth
	 */
	public int getEncodedWidth() {
		return EncodedWidth;
	}

	/**
	 * @return the eventType
	 */
	public String getEventType() {
		return EventType;
	}

	/**
	 * @return the isFullClosure
	 */
	public Boolean getFullClosure() {
		return IsFullClosure;
	}

	/**
	 * @return the id
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @return the lastUpdated
	 */
	public Long getLastUpdated() {
		return LastUpdated;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return Latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return Longitude;
	}

	/**
	 * @return the mPEnd
	 */
	public String getMPEnd() {
		return MPEnd;
	}

	/**
	 * @return the mPStart
	 */
	public String getMPStart() {
		return MPStart;
	}

	/**
	 * @return the member
	 */
	public String getMember() {
		return Member;
	}

	/**
	 * @return the onMainRoadNetwork
	 */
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
	 * @return the plannedEndDate
	 */
	public Long getPlannedEndDate() {
		return PlannedEndDate;
	}

	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	/**
	 * @return the recurrence
	 */
	public String getRecurrence() {
		return Recurrence;
	}

	/**
	 * @return the region
	 */
	public String getRegion() {
		return Region;
	}

	/**
	 * @return the reported
	 */
	public Long getReported() {
		return Reported;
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
	 * @return the views
	 */
	public ArrayList<CameraOnEventView> getViews() {
		return Views;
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

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(String comment) {
		Comment = comment;
	}

	/**
	 * @param dataSource
	 *            the dataSource to set
	 */
	public void setDataSource(String dataSource) {
		DataSource = dataSource;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * @param detourColor
	 *            the detourColor to set
	 */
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

	/**
	 * @param encodedColor
	 *            the encodedColor to set
	 */
	public void setEncodedColor(String encodedColor) {
		EncodedColor = encodedColor;
	}

	/**
	 * @param encodedPolyline
	 *            the encodedPolyline to set
	 */
	public void setEncodedPolyline(String encodedPolyline) {
		EncodedPolyline = encodedPolyline;
	}

	/**
	 * @param encodedWidth
	 *            the encodedWidth to set
	 */
	public void setEncodedWidth(int encodedWidth) {
		EncodedWidth = encodedWidth;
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
	public void setFullClosure(Boolean isFullClosure) {
		IsFullClosure = isFullClosure;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setID(String id) {
		ID = id;
	}

	/**
	 * @param lastUpdated
	 *            the lastUpdated to set
	 */
	public void setLastUpdated(Long lastUpdated) {
		LastUpdated = lastUpdated;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	/**
	 * @param mPEnd
	 *            the mPEnd to set
	 */
	public void setMPEnd(String mPEnd) {
		MPEnd = mPEnd;
	}

	/**
	 * @param mPStart
	 *            the mPStart to set
	 */
	public void setMPStart(String mPStart) {
		MPStart = mPStart;
	}

	/**
	 * @param member
	 *            the member to set
	 */
	public void setMember(String member) {
		Member = member;
	}

	/**
	 * @param onMainRoadNetwork
	 *            the onMainRoadNetwork to set
	 */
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

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	/**
	 * @param plannedEndDate
	 *            the plannedEndDate to set
	 */
	public void setPlannedEndDate(Long plannedEndDate) {
		PlannedEndDate = plannedEndDate;
	}

	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	/**
	 * @param recurrence
	 *            the recurrence to set
	 */
	public void setRecurrence(String recurrence) {
		Recurrence = recurrence;
	}

	/**
	 * @param region
	 *            the region to set
	 */
	public void setRegion(String region) {
		Region = region;
	}

	/**
	 * @param reported
	 *            the reported to set
	 */
	public void setReported(Long reported) {
		Reported = reported;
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

	/**
	 * @param views
	 *            the views to set
	 */
	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

}
