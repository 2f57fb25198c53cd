/*
 * Holds one over-dimensional load event as decoded by Gson. It carries category and type strings,
 * location and coordinate, polygon and polyline strings with their widths and colors, road and
 * closure details, several Long values, the MPStart and MPEnd bounds, a list of camera views and
 * flags. Every member is a plain accessor with no validation or derived values. Anything read here
 * is exactly what the JSON held, or a default when a key was absent.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Over Dimensional Load
 *
 */
public class OverDimensionalLoad {
		/**
		 * Field names double as JSON keys under Gson's default naming, so renaming a field changes
		 * the key it reads. Only the coordinates have alternate names.
		 */
		private String ID;
		private String DirectionOfTravel;
		private String EventCategory;
		private String EventType;
		private String EventSubType;
		private String County;
		/**
		 * Either spelling of the key is accepted on input; missing coordinates read as 0.0.
		 */
		@SerializedName(alternate={"latitude"},value="Latitude")
		private double Latitude;
		@SerializedName(alternate={"longitude"},value="Longitude")
		private double Longitude;
		private String Location;
		/**
		 * Shape data arrives as strings and is stored unparsed; decoding it is left to callers.
		 */
		private String EventPolygone;
		private String DetourPolyline;
		/**
		 * Primitive width, so an absent key gives 0.0, while the matching color stays null.
		 */
		private double DetourWidth;
		private String DetourColor;
		private String EncodedPolyline;
		/**
		 * As with DetourWidth, a missing EncodedWidth reads as 0.0 and a missing EncodedColor as
		 * null.
		 */
		private double EncodedWidth;
		private String EncodedColor;
		private String Region;
		private String Organization;
		private String LanesAffected;
		private String Severity;
		private String RoadwayName;
		private String ClosureType;
		/**
		 * Boxed Long, so a missing StartDate is null, and code that unboxes it must check first.
		 */
		private Long StartDate;
		private String Description;
		private String DetourInstructions;
		/**
		 * Gson matches the JSON key "IsFullClosure", while the accessors drop the prefix as
		 * isFullClosure and setFullClosure.
		 */
		private boolean IsFullClosure;
		/**
		 * PlannedEndDate, Reported and LastUpdated are boxed Longs as well and are null when
		 * absent.
		 */
		private Long PlannedEndDate;
		private Long Reported;
		private Long LastUpdated;
		private String Comment;
		private String Details;
		private String Cause;
		private String Recurrence;
		private String Restrictions;
		private String Event511Type;
		/**
		 * MPStart and MPEnd are boxed Longs, null when missing, and the class does not compare
		 * them with each other.
		 */
		private Long MPStart;
		private Long MPEnd;
		/**
		 * A primitive boolean, false when the key is absent.
		 */
		private boolean AutoTTSPlay;
		/**
		 * Holds CameraOnEventView entries as parsed; the field is null rather than empty when the
		 * key is absent.
		 */
		private ArrayList<CameraOnEventView> Views;
		/**
		 * Both default to false and change only through their setters or matching JSON keys.
		 */
		private boolean isOverLapped=false;
		private boolean isVisibleByOverLapped=false;
		
		public String getCause() {
			return Cause;
		}
		public String getClosureType() {
			return ClosureType;
		}
		public String getComment() {
			return Comment;
		}
		public String getCounty() {
			return County;
		}
		public String getDescription() {
			return Description;
		}
		public String getDetails() {
			return Details;
		}
		public String getDetourColor() {
			return DetourColor;
		}
		public String getDetourInstructions() {
			return DetourInstructions;
		}
		public String getDetourPolyline() {
			return DetourPolyline;
		}
		public double getDetourWidth() {
			return DetourWidth;
		}
		public String getDirectionOfTravel() {
			return DirectionOfTravel;
		}
		public String getEncodedColor() {
			return EncodedColor;
		}
		public String getEncodedPolyline() {
			return EncodedPolyline;
		}
		public double getEncodedWidth() {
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
		public String getEventSubType() {
			return EventSubType;
		}
		public String getEventType() {
			return EventType;
		}
		
		public String getID() {
			return ID;
		}
		public String getLanesAffected() {
			return LanesAffected;
		}
		public Long getLastUpdated() {
			return LastUpdated;
		}
		public double getLatitude() {
			return Latitude;
		}
		public String getLocation() {
			return Location;
		}
		public double getLongitude() {
			return Longitude;
		}
		public Long getMPEnd() {
			return MPEnd;
		}
		public Long getMPStart() {
			return MPStart;
		}
		public String getOrganization() {
			return Organization;
		}
		public Long getPlannedEndDate() {
			return PlannedEndDate;
		}
		public String getRecurrence() {
			return Recurrence;
		}
		public String getRegion() {
			return Region;
		}
		public Long getReported() {
			return Reported;
		}
		public String getRestrictions() {
			return Restrictions;
		}
		public String getRoadwayName() {
			return RoadwayName;
		}
		public String getSeverity() {
			return Severity;
		}
		public Long getStartDate() {
			return StartDate;
		}
		/**
		 * Returns the stored list without copying, so edits by the caller change this event.
		 */
		public ArrayList<CameraOnEventView> getViews() {
			return Views;
		}
		
		public boolean isAutoTTSPlay() {
			return AutoTTSPlay;
		}
		/**
		 * Named without the Is prefix, so a bean-style lookup sees a property fullClosure while
		 * the JSON key stays IsFullClosure.
		 */
		public boolean isFullClosure() {
			return IsFullClosure;
		}
		public boolean isOverLapped() {
			return isOverLapped;
		}
		public boolean isVisibleByOverLapped() {
			return isVisibleByOverLapped;
		}
		
		public void setAutoTTSPlay(boolean autoTTSPlay) {
			AutoTTSPlay = autoTTSPlay;
		}
		public void setCause(String cause) {
			Cause = cause;
		}
		public void setClosureType(String closureType) {
			ClosureType = closureType;
		}
		public void setComment(String comment) {
			Comment = comment;
		}
		public void setCounty(String county) {
			County = county;
		}
		public void setDescription(String description) {
			Description = description;
		}
		public void setDetails(String details) {
			Details = details;
		}
		public void setDetourColor(String detourColor) {
			DetourColor = detourColor;
		}
		public void setDetourInstructions(String detourInstructions) {
			DetourInstructions = detourInstructions;
		}
		public void setDetourPolyline(String detourPolyline) {
			DetourPolyline = detourPolyline;
		}
		public void setDetourWidth(double detourWidth) {
			DetourWidth = detourWidth;
		}
		public void setDirectionOfTravel(String directionOfTravel) {
			DirectionOfTravel = directionOfTravel;
		}
		public void setEncodedColor(String encodedColor) {
			EncodedColor = encodedColor;
		}
		public void setEncodedPolyline(String encodedPolyline) {
			EncodedPolyline = encodedPolyline;
		}
		public void setEncodedWidth(double encodedWidth) {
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
		public void setEventSubType(String eventSubType) {
			EventSubType = eventSubType;
		}
		public void setEventType(String eventType) {
			EventType = eventType;
		}
		/**
		 * Writes IsFullClosure; the JSON key for this field keeps the Is prefix.
		 */
		public void setFullClosure(boolean fullClosure) {
			IsFullClosure = fullClosure;
		}
		public void setID(String id) {
			ID = id;
		}
		public void setLanesAffected(String lanesAffected) {
			LanesAffected = lanesAffected;
		}
		public void setLastUpdated(Long lastUpdated) {
			LastUpdated = lastUpdated;
		}
		public void setLatitude(double latitude) {
			Latitude = latitude;
		}
		public void setLocation(String location) {
			Location = location;
		}
		public void setLongitude(double longitude) {
			Longitude = longitude;
		}
		/**
		 * Takes a boxed value, so passing null clears MPEnd.
		 */
		public void setMPEnd(Long mpEnd) {
			MPEnd = mpEnd;
		}
		public void setMPStart(Long mpStart) {
			MPStart = mpStart;
		}
		public void setOrganization(String organization) {
			Organization = organization;
		}
		public void setOverLapped(boolean isOverLapped) {
			this.isOverLapped = isOverLapped;
		}
		public void setPlannedEndDate(Long plannedEndDate) {
			PlannedEndDate = plannedEndDate;
		}
		public void setRecurrence(String recurrence) {
			Recurrence = recurrence;
		}
		public void setRegion(String region) {
			Region = region;
		}
		public void setReported(Long reported) {
			Reported = reported;
		}
		public void setRestrictions(String restrictions) {
			Restrictions = restrictions;
		}
		public void setRoadwayName(String roadwayName) {
			RoadwayName = roadwayName;
		}
		public void setSeverity(String severity) {
			Severity = severity;
		}
		/**
		 * Null is accepted and stored as is.
		 */
		public void setStartDate(Long startDate) {
			StartDate = startDate;
		}
		public void setViews(ArrayList<CameraOnEventView> views) {
			Views = views;
		}
		public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
			this.isVisibleByOverLapped = isVisibleByOverLapped;
		}
	
		
		
		
	
}
