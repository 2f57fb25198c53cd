/*
 * Holds one ferry record read from JSON: route ends, names, region, status, restriction and
 * description texts, a details list and a location. It also keeps the two overlap flags on each
 * object. Three values whose JSON shape is not fixed are typed Object, so Gson fills them with
 * whatever structure the JSON holds. Getters return fields as stored, except getId, which turns a
 * missing id into an empty string.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Ferry {
    private String AdditionalInformation;
    private String Address;
    /**
     * Gson fills an Object field to match the JSON value: a map for an object, a list for an
     * array, a String, a Double for a number, a Boolean, or null. Callers must check the runtime
     * type before using Area, Delays or ServiceDisruption.
     */
    private Object Area;
    private Object Delays;
    private String Description;
    private ArrayList<String> Details;
    private String From;
    private String Id;
    /**
     * A boxed Long, so it is null rather than 0 when the key is missing.
     */
    private Long LastUpdated;
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    private double Longitude;
    private String Name;
    private String Region;
    private String Restriction;
    private Object ServiceDisruption;
    /**
     * Only the key Service_Name matches, for both reading and writing; a key spelled ServiceName
     * is ignored.
     */
    @SerializedName(value = "Service_Name")
    private String ServiceName;
    private String Status;
    private String To;
    /**
     * Vessel_Name likewise has no alternate key.
     */
    @SerializedName(value = "Vessel_Name")
    private String VesselName;

    private boolean isOverLapped = false;

    private boolean isVisibleByOverLapped = false;

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public String getAdditionalInformation() {
        return AdditionalInformation;
    }

    public String getAddress() {
        return Address;
    }

    public Object getArea() {
        return Area;
    }

    public Object getDelays() {
        return Delays;
    }

    public String getDescription() {
        return Description;
    }

    /**
     * Returns the stored list itself, or null when the JSON had no Details.
     */
    public ArrayList<String> getDetails() {
        return Details;
    }

    public String getFrom() {
        return From;
    }

    public String getId() {
        // Returns "" instead of null, so callers can compare or join the id without a null check;
        // setId(null) therefore reads back as "".
        if (Id != null) {
            return Id;
        } else {
            return "";
        }
    }

    public Long getLastUpdated() {
        return LastUpdated;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getName() {
        return Name;
    }

    public String getRegion() {
        return Region;
    }

    public String getRestriction() {
        return Restriction;
    }

    public Object getServiceDisruption() {
        return ServiceDisruption;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public String getStatus() {
        return Status;
    }

    public String getTo() {
        return To;
    }

    public String getVesselName() {
        return VesselName;
    }

    public void setAdditionalInformation(String additionalInformation) {
        AdditionalInformation = additionalInformation;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setArea(Object area) {
        Area = area;
    }

    public void setDelays(Object delays) {
        Delays = delays;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDetails(ArrayList<String> details) {
        Details = details;
    }

    public void setFrom(String from) {
        From = from;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLastUpdated(Long lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public void setRestriction(String restriction) {
        Restriction = restriction;
    }

    public void setServiceDisruption(Object serviceDisruption) {
        ServiceDisruption = serviceDisruption;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTo(String to) {
        To = to;
    }

    public void setVesselName(String vesselName) {
        VesselName = vesselName;
    }



}
