/*
 * Saved destination, a subclass of Profile, holding an id, name, address, two coordinate pairs,
 * carpool, transit-hub and store flags, and an optional waypoint list. It defines equality by id
 * with an address fallback, and display text by name, then address.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class DestinationProfile extends Profile{
	private String destination_id;
	private String name;
	private String address;
	/**
	 * The lat/log and actual_lat/actual_log pairs are separate values. Nothing here copies one
	 * pair into the other.
	 */
	private double lat;
	private double log;
	private double actual_lat;
	private double actual_log;
	private boolean isCarPool;
	private boolean isTransitHub;
	
	/**
	 * Null until set or read from input. No empty list is created.
	 */
	private ArrayList<WayPoints> waypoints;
	private boolean isCAAStore = false;

    /**
     * Equality is decided in two stages. It is true when both ids are non-null and match ignoring
     * case. Otherwise it is true when the other object's name is null, this address is non-null
     * and the two addresses match ignoring case.
     */
    @Override
    public boolean equals(Object o) {
        if( this.getDestination_id() != null ){
            // The argument must be a non-null DestinationProfile, because it is cast and
            // dereferenced without a type or null check.
            DestinationProfile dp1 = (DestinationProfile) o;
            if(dp1.getDestination_id() != null){
                // For example, ids "D12" and "d12" compare equal here.
                if(this.getDestination_id().equalsIgnoreCase(dp1.getDestination_id())){
					return true;
				}
			}
        }
        // no matching id: fall back to comparing addresses
        DestinationProfile dp2 = (DestinationProfile) o;
        // The address branch runs only when the other object's name is null. For example, "1 Main
        // St" against "1 MAIN ST" is true, but the same pair is false if the other object's name
        // is "Home".
        if(dp2.getName() == null && this.getAddress() != null){
            if(this.getAddress().equalsIgnoreCase(dp2.getAddress())){
				return true;
			}
		}
        return false;
    }

    @Override
    public String toString() {
        if(name != null  && !name.equalsIgnoreCase("")){
            return name;
        } else if(address != null && !address.equalsIgnoreCase("")){
            return address;
        } else{
            return "n/a";
        }
    }

    public double getActual_lat() {
		return actual_lat;
	}

	public double getActual_log() {
		return actual_log;
	}

	public String getAddress() {
		return address;
	}

	public String getDestination_id() {
		return destination_id;
	}

	public double getLat() {
		return lat;
	}

	public double getLog() {
		return log;
	}

	public String getName() {
		return name;
	}

	public ArrayList<WayPoints> getWaypoints() {
		return waypoints;
	}

	public boolean isCAAStore() {
		return isCAAStore;
	}

	public boolean isCarPool() {
		return isCarPool;
	}

	public boolean isTransitHub() {
		return isTransitHub;
	}

	public void setActual_lat(double actual_lat) {
		this.actual_lat = actual_lat;
	}

	public void setActual_log(double actual_log) {
		this.actual_log = actual_log;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCAAStore(boolean isCAAStore) {
		this.isCAAStore = isCAAStore;
	}

	public void setDestination_id(String destination_id) {
		this.destination_id = destination_id;
	}

	/**
	 * The setters for the carpool and transit-hub flags keep the "Is" in their names, unlike
	 * setCAAStore.
	 */
	public void setIsCarPool(boolean isCarPool) {
		this.isCarPool = isCarPool;
	}

	public void setIsTransitHub(boolean isTransitHub) {
		this.isTransitHub = isTransitHub;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLog(double log) {
		this.log = log;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setWaypoints(ArrayList<WayPoints> waypoints) {
		this.waypoints = waypoints;
	}

}
