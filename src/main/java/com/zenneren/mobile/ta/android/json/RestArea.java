/*
 * Describes one rest area for display: its position, amenities, parking counts, opening hours,
 * links, and two encoded polylines (main and detour), each with a color and width, plus overlap
 * flags kept on the client. It implements Serializable so a whole instance can travel by Java
 * serialization. All values go in and out through plain getters and setters with no checks. Most
 * counts are strings rather than numbers, so they come through exactly as the JSON gives them.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestArea implements Serializable {


    /**
     * Unannotated fields use their exact capitalized names as JSON keys under default Gson naming,
     * so a lowercase key in the payload will not fill them.
     */
    private String Amenities;
    private String CarStalls;
    private String Category;
    private String DataUrl;

    /**
     * The detour and encoded groups each accept a capitalized or lowercase key on read and are
     * written with the capitalized one.
     */
    @SerializedName(value ="DetourColor", alternate = "detourColor")
    private String DetourColor;

    @SerializedName(value ="DetourPolyline", alternate = "detourPolyline")
    private String DetourPolyline;

    /**
     * Widths are primitive ints, so a missing width reads as 0.
     */
    @SerializedName(value ="DetourWidth", alternate = "detourWidth")
    private int DetourWidth;

    @SerializedName(value ="EncodedColor", alternate = "encodedColor")
    private String EncodedColor;

    /**
     * Held as one encoded string; no decoding happens in this class.
     */
    @SerializedName(value ="EncodedPolyline", alternate = "encodedPolyline")
    private String EncodedPolyline;

    @SerializedName(value ="EncodedWidth", alternate = "encodedWidth")
    private int EncodedWidth;

    private String EventType;
    private String FamilyAssistRestroom;
    private String HandicapAccessible;
    private String HandicapParkingSpaces;
    private String Hours;
    /**
     * An unannotated primitive int, so only the key "Id" fills it, and a missing one gives 0.
     */
    private int Id;
    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives, such as a string, number,
     * map or list, and callers must check the type before use.
     */
    private Object ImageUrl;
    /**
     * Primitive doubles, so an absent coordinate reads as 0.0 rather than null.
     */
    @SerializedName(value="Latitude", alternate = "latitude")
    private double Latitude;
    private String Location;
    @SerializedName(value="Longitude", alternate = "longitude")
    private double Longitude;
    private String MileMarker;
    private String Name;
    private String NearestCommunities;
    private String ReportUrl;
    private String Roadway;
    private String Status;
    private String Town;
    /**
     * Parking counts are kept as strings, so they are neither parsed nor range-checked here.
     */
    private String TruckParkingSpaces;
    private String Trucktalls;
    private String VehicleParkingSpaces;
    private String VisitorCenterHours;
    private String Website;
    private String YearBuilt;
    /**
     * Client-side flags that start false; they are not transient, so both Gson and Java
     * serialization carry them with the rest of the data.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    /**
     * This public no-arg constructor lets Gson create instances while keeping the false defaults
     * above for keys that are not present.
     */
    public RestArea() {
    }

    public String getAmenities() {
        return Amenities;
    }

    public String getCarStalls() {
        return CarStalls;
    }

    public String getCategory() {
        return Category;
    }

    public String getDataUrl() {
        return DataUrl;
    }

    public String getDetourColor() {
        return DetourColor;
    }

    public String getDetourPolyline() {
        return DetourPolyline;
    }

    public int getDetourWidth() {
        return DetourWidth;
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

    public String getEventType() {
        return EventType;
    }

    public String getFamilyAssistRestroom() {
        return FamilyAssistRestroom;
    }

    public String getHandicapAccessible() {
        return HandicapAccessible;
    }

    public String getHandicapParkingSpaces() {
        return HandicapParkingSpaces;
    }

    public String getHours() {
        return Hours;
    }

    public int getId() {
        return Id;
    }

    /**
     * Returns the raw value Gson produced, or null when the key was absent.
     */
    public Object getImageUrl() {
        return ImageUrl;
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

    public String getMileMarker() {
        return MileMarker;
    }

    public String getName() {
        return Name;
    }

    public String getNearestCommunities() {
        return NearestCommunities;
    }

    public String getReportUrl() {
        return ReportUrl;
    }

    public String getRoadway() {
        return Roadway;
    }

    public String getStatus() {
        return Status;
    }

    public String getTown() {
        return Town;
    }

    public String getTruckParkingSpaces() {
        return TruckParkingSpaces;
    }

    public String getTrucktalls() {
        return Trucktalls;
    }

    public String getVehicleParkingSpaces() {
        return VehicleParkingSpaces;
    }

    public String getVisitorCenterHours() {
        return VisitorCenterHours;
    }

    public String getWebsite() {
        return Website;
    }

    public String getYearBuilt() {
        return YearBuilt;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setAmenities(String amenities) {
        Amenities = amenities;
    }

    public void setCarStalls(String carStalls) {
        CarStalls = carStalls;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setDataUrl(String dataUrl) {
        DataUrl = dataUrl;
    }

    public void setDetourColor(String detourColor) {
        DetourColor = detourColor;
    }

    public void setDetourPolyline(String detourPolyline) {
        DetourPolyline = detourPolyline;
    }

    public void setDetourWidth(int detourWidth) {
        DetourWidth = detourWidth;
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

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public void setFamilyAssistRestroom(String familyAssistRestroom) {
        FamilyAssistRestroom = familyAssistRestroom;
    }

    public void setHandicapAccessible(String handicapAccessible) {
        HandicapAccessible = handicapAccessible;
    }

    public void setHandicapParkingSpaces(String handicapParkingSpaces) {
        HandicapParkingSpaces = handicapParkingSpaces;
    }

    public void setHours(String hours) {
        Hours = hours;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Accepts any object and replaces whatever Gson stored.
     */
    public void setImageUrl(Object imageUrl) {
        ImageUrl = imageUrl;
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

    public void setMileMarker(String mileMarker) {
        MileMarker = mileMarker;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNearestCommunities(String nearestCommunities) {
        NearestCommunities = nearestCommunities;
    }

    /**
     * Sets only isOverLapped; isVisibleByOverLapped has its own setter and is not updated with it.
     */
    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public void setReportUrl(String reportUrl) {
        ReportUrl = reportUrl;
    }

    public void setRoadway(String roadway) {
        Roadway = roadway;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTown(String town) {
        Town = town;
    }

    public void setTruckParkingSpaces(String truckParkingSpaces) {
        TruckParkingSpaces = truckParkingSpaces;
    }

    public void setTrucktalls(String trucktalls) {
        Trucktalls = trucktalls;
    }

    public void setVehicleParkingSpaces(String vehicleParkingSpaces) {
        VehicleParkingSpaces = vehicleParkingSpaces;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public void setVisitorCenterHours(String visitorCenterHours) {
        VisitorCenterHours = visitorCenterHours;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    /**
     * YearBuilt is a string, so values are stored as given without parsing.
     */
    public void setYearBuilt(String yearBuilt) {
        YearBuilt = yearBuilt;
    }
}
