/*
 * Holds one record of a JSON payload mapped by Gson. The no-argument constructor builds the
 * object, then Gson writes each field whose key is present, and the getters and setters give the
 * rest of the app plain access. Only Latitude and Longitude carry name annotations. Every other
 * field is matched by its own capitalised name under Gson's default naming, so a lowercase key
 * such as "color" would leave Color null. The two overlap flags sit beside the payload and change
 * only through their setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("serial")
public class SeasonalLoad {

		private String Color;
		private String Date;
		private String District;
		private String ID;
		/**
		 * Stays 0 when the key is absent, since a primitive has no null, so a missing timestamp
		 * can't be told apart from a real value of 0.
		 */
		private long LastUpdated;
		
		/**
		 * Gson writes this field under "Latitude" and reads either spelling. If both keys appear,
		 * each sets the same field, so the later one in the JSON wins.
		 */
		@SerializedName(value = "Latitude", alternate = "latitude" )
		private double Latitude;
		
		@SerializedName(value = "Longitude", alternate = "longitude" )
		private double Longitude;
		
		private String Polyline;
		private String Region;
		private String RouteDescription;
		private String RouteName;
		private String SegmentName;
		private String Station;
		private String Status;
		private String Type;
		private String WeightRestrictions;
		/**
		 * An int, so a fractional JSON number such as 2.5 makes the whole Gson parse fail instead
		 * of truncating to 2.
		 */
		private int Width;
		private boolean isOverLapped;
		private boolean isVisibleByOverLapped;
		/**
		 * Sets both flags to false, which is already Java's default for a boolean field. They
		 * aren't transient, so Gson would also read and write them under keys of the same names.
		 */
		public SeasonalLoad(){
			isOverLapped = false;
			isVisibleByOverLapped = false;
		}

		public String getColor() {
			return Color;
		}

		public String getDate() {
			return Date;
		}

		public String getDistrict() {
			return District;
		}

		public String getID() {
			return ID;
		}

		public long getLastUpdated() {
			return LastUpdated;
		}

		public double getLatitude() {
			return Latitude;
		}

		public double getLongitude() {
			return Longitude;
		}

		public String getPolyline() {
			return Polyline;
		}

		public String getRegion() {
			return Region;
		}

		public String getRouteDescription() {
			return RouteDescription;
		}

		public String getRouteName() {
			return RouteName;
		}

		public String getSegmentName() {
			return SegmentName;
		}

		public String getStation() {
			return Station;
		}

		public String getStatus() {
			return Status;
		}

		public String getType() {
			return Type;
		}

		

		public String getWeightRestrictions() {
			return WeightRestrictions;
		}

		public int getWidth() {
			return Width;
		}

		public boolean isOverLapped() {
			return isOverLapped;
		}

		public boolean isVisibleByOverLapped() {
			return isVisibleByOverLapped;
		}

		public void setColor(String color) {
			Color = color;
		}

		public void setDate(String date) {
			Date = date;
		}

		public void setDistrict(String district) {
			District = district;
		}

		public void setID(String id) {
			ID = id;
		}

		public void setLastUpdated(long lastUpdated) {
			LastUpdated = lastUpdated;
		}

		public void setLatitude(double latitude) {
			Latitude = latitude;
		}

		public void setLongitude(double longitude) {
			Longitude = longitude;
		}

		public void setOverLapped(boolean isOverLapped) {
			this.isOverLapped = isOverLapped;
		}

		public void setPolyline(String polyline) {
			Polyline = polyline;
		}

		public void setRegion(String region) {
			Region = region;
		}

		public void setRouteDescription(String routeDescription) {
			RouteDescription = routeDescription;
		}

		public void setRouteName(String routeName) {
			RouteName = routeName;
		}

		public void setSegmentName(String segmentName) {
			SegmentName = segmentName;
		}

		public void setStation(String station) {
			Station = station;
		}

		public void setStatus(String status) {
			Status = status;
		}

		public void setType(String type) {
			Type = type;
		}

		public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
			this.isVisibleByOverLapped = isVisibleByOverLapped;
		}

		public void setWeightRestrictions(String weightRestrictions) {
			WeightRestrictions = weightRestrictions;
		}

		public void setWidth(int width) {
			Width = width;
		}
}
