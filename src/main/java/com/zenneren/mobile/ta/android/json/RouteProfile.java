/*
 * Describes a saved route for a profile. It holds start and end positions both as Double
 * coordinates and as LatLng points, plus the addresses, name, favorite flag and route type. It
 * also stores a polyline, directions and distances lists, stored polylines, an optional ETA and
 * total distance, and device and app ids with timestamps. The int id is the key: equals compares
 * only ids, getProfile_id renders the id as text, and setProfile_id parses text back into it. Gson
 * SerializedName maps snake_case keys such as start_lat and app_id, with alternates for the two
 * address fields.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RouteProfile extends Profile {

	/**
	 * Read and written under "app_id". deviceId works the same way with "device_id".
	 */
	@SerializedName("app_id")
	private int appId;
	private long createdTime;
	@SerializedName(value = "destinationAddress", alternate = "destination_address")
	private String destinationAddress;
	/**
	 * The LatLng points have no SerializedName and sit beside the separate Double coordinate
	 * fields. Nothing in this class keeps startPoint in step with startLat/startLng, so setting
	 * one leaves the other unchanged.
	 */
	private LatLng destinationPoint;
	@SerializedName("device_id")
	private String deviceId;
	private ArrayList<String> directions;
	private ArrayList<Double> distances;
	/**
	 * endLat, endLng, startLat and startLng are public and boxed. They can therefore be null and
	 * can be written directly without going through the setters.
	 */
	@SerializedName("end_lat")
	public Double endLat;
	@SerializedName("end_lng")
	public Double endLng;
	private int id;
	private boolean is_favorite;
	private long lastUpdatedTime;
	private String name;
    private boolean need_points;
	@SerializedName(value = "originalAddress", alternate = "original_address")
	private String originalAddress;
	/**
	 * Set only by setProfile_id. No getter returns it, because getProfile_id builds its text from
	 * id instead.
	 */
	private String profile_id;
	/**
	 * routeETA and totalDistance start null, so callers get null until setRouteETA or
	 * setTotalDistance is called.
	 */
	private RouteETA routeETA = null;
	private String routePolyline;
	private int routeType;
	@SerializedName("start_lat")
	public Double startLat;
	@SerializedName("start_lng")
	public Double startLng;
	private LatLng startPoint;
	private ArrayList<Polylines> storedPolylines;
	private String totalDistance = null;

	/**
	 * Has the same effect as setName: both overwrite name.
	 */
	public void changeName(String newName) {
		name = newName;
	}

	/**
	 * Two profiles are equal when their ids match, whatever their other fields hold. For example,
	 * two objects with id 7 but different names compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		RouteProfile tempObj = (RouteProfile) obj;
		return getId() == tempObj.getId();
	}

	public int getAppId() {
		return appId;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	public LatLng getDestinationPoint() {
		return destinationPoint;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public ArrayList<String> getDirections() {
		return directions;
	}

	public ArrayList<Double> getDistances() {
		return distances;
	}

	public Double getEndLat() {
		return endLat;
	}

	public Double getEndLng() {
		return endLng;
	}

	public int getId() {
		return id;
	}

	public long getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	public String getName() {
		return name;
	}

	public String getOriginalAddress() {
		return originalAddress;
	}

	/**
	 * Builds the text from id, not from the stored profile_id field. After setProfile_id("42") it
	 * returns "42", but after setProfile_id("abc") it still returns the earlier id, such as "0"
	 * for a new object.
	 */
	public String getProfile_id() {
		return String.valueOf(getId());
	}

	public RouteETA getRouteETA() {
		return routeETA;
	}

	public String getRoutePolyline() {
		return routePolyline;
	}

	public int getRouteType() {
		return routeType;
	}

	public Double getStartLat() {
		return startLat;
	}

	public Double getStartLng() {
		return startLng;
	}

	public LatLng getStartPoint() {
		return startPoint;
	}

	public ArrayList<Polylines> getStoredPolylines() {
		return storedPolylines;
	}

	public String getTotalDistance() {
		return totalDistance;
	}

	public boolean isIs_favorite() {
		return is_favorite;
	}

	public boolean isNeed_points() {
		return need_points;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	public void setDestinationPoint(LatLng destinationPoint) {
		this.destinationPoint = destinationPoint;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDirections(ArrayList<String> directions) {
		this.directions = directions;
	}

	public void setDistances(ArrayList<Double> distances) {
		this.distances = distances;
	}

	public void setEndLat(Double endLat) {
		this.endLat = endLat;
	}

	public void setEndLng(Double endLng) {
		this.endLng = endLng;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_favorite(boolean is_favorite) {
		this.is_favorite = is_favorite;
	}

	public void setLastUpdatedTime(long lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeed_points(boolean need_points) {
		this.need_points = need_points;
	}

	public void setOriginalAddress(String originalAddress) {
		this.originalAddress = originalAddress;
	}

	/**
	 * Stores the raw text first, then tries to parse it into id. If parsing fails, the stack trace
	 * is printed and id keeps its previous value, so profile_id and id can then differ. A null
	 * argument also throws NumberFormatException from Integer.valueOf and is handled the same way.
	 */
	public void setProfile_id(String profile_id) {
		this.profile_id = profile_id;
		try {
			id = Integer.valueOf(profile_id);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public void setRouteETA(RouteETA routeETA) {
		this.routeETA = routeETA;
	}

	public void setRoutePolyline(String routePolyline) {
		this.routePolyline = routePolyline;
	}

	public void setRouteType(int routeType) {
		this.routeType = routeType;
	}

	public void setStartLat(Double startLat) {
		this.startLat = startLat;
	}

	public void setStartLng(Double startLng) {
		this.startLng = startLng;
	}

	public void setStartPoint(LatLng startPoint) {
		this.startPoint = startPoint;
	}

	public void setStoredPolylines(ArrayList<Polylines> storedPolylines) {
		this.storedPolylines = storedPolylines;
	}

	public void setTotalDistance(String totalDistance) {
		this.totalDistance = totalDistance;
	}

	/**
	 * Returns name, so the result is null until a name is set through setName or changeName.
	 */
	@Override
	public String toString() {
		return name;
	}
}
