/*
 * Holds one truck ramp record as Gson reads it from JSON and writes it back, plus two client-side
 * overlap flags. Under Gson's default naming, fields without @SerializedName match keys spelled
 * exactly like the field, so keys must be capitalized as in Name or MaxGrade. Only the coordinates
 * also accept lower-case keys. Absent keys leave the strings null and the numeric fields at zero.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class TruckRamp
{
    private String Name;
    private String Description;
    private String Comment;
    /**
     * Grades and elevation are kept as text exactly as received, and nothing here parses them into
     * numbers or units.
     */
    private String MaxGrade;
    private String MaxElevation;
    private String SteepGrade;
    private String Roadway;
    private int    Id;
    /**
     * Reads from either "Latitude" or "latitude", and if both appear the one read later wins.
     * Output always uses "Latitude".
     */
    @SerializedName(alternate = { "latitude" }, value = "Latitude")
    private double Latitude;
    @SerializedName(alternate = { "longitude" }, value = "Longitude")
    private double Longitude;
    /**
     * Both flags start false. They are not transient, so Gson also writes them under their own
     * names, and a payload that carries these keys would set them.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    public String getComment()
    {
        return Comment;
    }

    public String getDescription()
    {
        return Description;
    }

    public int getId() {
        return Id;
    }

    public double getLatitude()
    {
        return Latitude;
    }

    public double getLongitude()
    {
        return Longitude;
    }

    public String getMaxElevation()
    {
        return MaxElevation;
    }

    public String getMaxGrade()
    {
        return MaxGrade;
    }

    public String getName()
    {
        return Name;
    }

    public String getRoadway()
    {
        return Roadway;
    }

    public String getSteepGrade()
    {
        return SteepGrade;
    }

    public void setComment(String comment)
    {
        Comment = comment;
    }

    public void setDescription(String description)
    {
        Description = description;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLatitude(double latitude)
    {
        Latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        Longitude = longitude;
    }

    public void setMaxElevation(String maxElevation)
    {
        MaxElevation = maxElevation;
    }

    public void setMaxGrade(String maxGrade)
    {
        MaxGrade = maxGrade;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public void setRoadway(String roadway)
    {
        Roadway = roadway;
    }

    public void setSteepGrade(String steepGrade)
    {
        SteepGrade = steepGrade;
    }

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
}
