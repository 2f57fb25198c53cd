/*
 * Holds one crossing point's wait-time record: text fields for names, dates and hours, a
 * coordinate pair, three lane-group objects each of its own type, and two overlap flags. Every
 * method is a plain getter or setter over a single field, so there is no validation, parsing or
 * required call order, and any field never set keeps its Java default.
 */
package com.zenneren.mobile.ta.android.json;

public class BorderWaitTimePort {

	private String border;
	private BorderWaitTimeCommercialVehicleLanes commercial_vehicle_lanes;
	private String construction_notice;
	/**
	 * Set to null explicitly, which matches the default for an unset String, so getCrossing_name
	 * returns null until setCrossing_name is called.
	 */
	private String crossing_name = null;

	private String date;
	private String hours;

	/**
	 * Starts false and changes only through setOverLapped; it is set independently of
	 * isVisibleByOverLapped, so callers must keep the two flags consistent themselves.
	 */
	private boolean isOverLapped = false;

	private boolean isVisibleByOverLapped = false;

	private String last_updated_date;
	private String last_updated_time;
	/**
	 * Lat and lng read 0.0 when never set, which is itself a valid coordinate, so these fields
	 * alone cannot tell an unset record from one placed at 0,0.
	 */
	private double lat;
	private double lng;
	/**
	 * The lane objects stay null until their setters run, so callers must check for null before
	 * reading anything inside them.
	 */
	private BorderWaitTimePassengerVehicleLanes passenger_vehicle_lanes;
	private BorderWaitTimePedestrianLanes pedestrian_lanes;
	private String port_name;

	public String getBorder() {
		return border;
	}

	public BorderWaitTimeCommercialVehicleLanes getCommercial_vehicle_lanes() {
		return commercial_vehicle_lanes;
	}

	public String getConstruction_notice() {
		return construction_notice;
	}

	public String getCrossing_name() {
		return crossing_name;
	}

	public String getDate() {
		return date;
	}

	public String getHours() {
		return hours;
	}

	public String getLast_updated_date() {
		return last_updated_date;
	}

	public String getLast_updated_time() {
		return last_updated_time;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public BorderWaitTimePassengerVehicleLanes getPassenger_vehicle_lanes() {
		return passenger_vehicle_lanes;
	}

	public BorderWaitTimePedestrianLanes getPedestrian_lanes() {
		return pedestrian_lanes;
	}

	public String getPort_name() {
		return port_name;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setBorder(String border) {
		this.border = border;
	}

	public void setCommercial_vehicle_lanes(
			BorderWaitTimeCommercialVehicleLanes commercial_vehicle_lanes) {
		this.commercial_vehicle_lanes = commercial_vehicle_lanes;
	}

	public void setConstruction_notice(String construction_notice) {
		this.construction_notice = construction_notice;
	}

	public void setCrossing_name(String crossing_name) {
		this.crossing_name = crossing_name;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setLast_updated_date(String last_updated_date) {
		this.last_updated_date = last_updated_date;
	}

	public void setLast_updated_time(String last_updated_time) {
		this.last_updated_time = last_updated_time;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setPassenger_vehicle_lanes(
			BorderWaitTimePassengerVehicleLanes passenger_vehicle_lanes) {
		this.passenger_vehicle_lanes = passenger_vehicle_lanes;
	}

	public void setPedestrian_lanes(BorderWaitTimePedestrianLanes pedestrian_lanes) {
		this.pedestrian_lanes = pedestrian_lanes;
	}

	public void setPort_name(String port_name) {
		this.port_name = port_name;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
}
