/*
 * Holds one charging-station record read from JSON by Gson, along with two boolean flags,
 * isOverLapped and isVisibleByOverLapped. Both flags start false and change only through their
 * setters or a matching JSON key. Gson fills the fields by name, and the coordinate fields also
 * accept lower-case keys. Each station carries a list of EVSInfo entries. The class only stores
 * values: getters return the fields as held, and setters overwrite them without checks.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EVChargingStation {
    /**
     * Fields without an annotation match their exact declared name, capitals included, under
     * Gson's default naming, so renaming a field changes the JSON key it reads and writes.
     */
    private String Address;
    private String Availability;
    private String Charging;
    private String ChargingNetwork;
    private String ConnectorTypes;
    /**
     * Null when the JSON has no Evses key; otherwise Gson builds an ArrayList of EVSInfo from the
     * array.
     */
    private ArrayList<EVSInfo> Evses;
    private String FacilityType;
    private String Id;
    private String LastConfirmedDate;
    /**
     * Written as Latitude; on reading, either Latitude or latitude fills it. Being a primitive, it
     * stays 0.0 when neither key is present, so a missing coordinate reads the same as 0.0.
     */
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    private double Longitude;
    private String Name;
    private String Organization;

    public int getPorts() {
        // Returns 0 when the JSON gave no Ports value, because the field is a primitive int.
        return Ports;
    }

    public void setPorts(int ports) {
        Ports = ports;
    }

    private int Ports;            //总的充电桩数量

    private String Pricing;
    private String Type;
    private String WebsiteLink;

    /**
     * Not transient, so Gson reads and writes this flag like the data fields.
     */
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

    public String getAddress() {
        return Address;
    }

    public String getAvailability() {
        return Availability;
    }

    public String getCharging() {
        return Charging;
    }

    public String getChargingNetwork() {
        return ChargingNetwork;
    }

    public String getConnectorTypes() {
        return ConnectorTypes;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this station's Evses.
     */
    public ArrayList<EVSInfo> getEvses() {
        return Evses;
    }

    public String getFacilityType() {
        return FacilityType;
    }

    public String getId() {
        return Id;
    }

    public String getLastConfirmedDate() {
        return LastConfirmedDate;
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

    public String getOrganization() {
        return Organization;
    }

    public String getPricing() {
        return Pricing;
    }

    public String getType() {
        return Type;
    }

    public String getWebsiteLink() {
        return WebsiteLink;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setAvailability(String availability) {
        Availability = availability;
    }

    public void setCharging(String charging) {
        Charging = charging;
    }

    public void setChargingNetwork(String chargingNetwork) {
        ChargingNetwork = chargingNetwork;
    }

    public void setConnectorTypes(String connectorTypes) {
        ConnectorTypes = connectorTypes;
    }

    public void setEvses(ArrayList<EVSInfo> evses) {
        Evses = evses;
    }

    public void setFacilityType(String facilityType) {
        FacilityType = facilityType;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLastConfirmedDate(String lastConfirmedDate) {
        LastConfirmedDate = lastConfirmedDate;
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

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public void setPricing(String pricing) {
        Pricing = pricing;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setWebsiteLink(String websiteLink) {
        WebsiteLink = websiteLink;
    }

}
