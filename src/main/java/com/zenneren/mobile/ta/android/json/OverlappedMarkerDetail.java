/*
 * Holds one marker's details as read from JSON by Gson. Each field's SerializedName gives the key
 * written on output and the extra keys accepted on input, so capitalized and camel-case payloads
 * fill the same field. The getters and setters only read and write the fields; nothing is checked
 * or derived.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class OverlappedMarkerDetail {

    @SerializedName(value = "Name", alternate = "name")
    private String Name;

    @SerializedName(value = "Description", alternate = "description")
    private String Description;

    @SerializedName(value = "Url", alternate = "url")
    private String Url;

    /**
     * Latitude and Longitude are primitives, so a payload without either key leaves it at 0.0
     * rather than null, and a missing coordinate looks the same as a real zero.
     */
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;

    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;

    /**
     * Accepts five spellings on input but always writes RoadwayName; if one object carries more
     * than one of them, Gson keeps the value it reads last.
     */
    @SerializedName(value = "RoadwayName", alternate = {"roadwayName", "roadway_name", "Roadway_Name", "Roadway"})
    private String RoadwayName;

    @SerializedName(value = "ServiceName", alternate = {"serviceName", "service_name", "Service_Name"})
    private String ServiceName;

    @SerializedName(value = "FacilityName", alternate = "facilityName")
    private String FacilityName;

    public String getDescription() { return Description; }

    public String getFacilityName() { return FacilityName; }

    public double getLatitude() { return Latitude; }

    public double getLongitude() { return Longitude; }

    public String getName() { return Name; }

    public String getRoadwayName() { return RoadwayName; }

    public String getServiceName() { return ServiceName; }

    public String getUrl() { return Url; }

    public void setDescription(String description) { Description = description; }

    public void setFacilityName(String facilityName) { FacilityName = facilityName; }

    public void setLatitude(double latitude) { Latitude = latitude; }

    public void setLongitude(double longitude) { Longitude = longitude; }

    public void setName(String name) { Name = name; }

    public void setRoadwayName(String roadwayName) { RoadwayName = roadwayName; }

    public void setServiceName(String serviceName) { ServiceName = serviceName; }

    public void setUrl(String url) { Url = url; }
}
