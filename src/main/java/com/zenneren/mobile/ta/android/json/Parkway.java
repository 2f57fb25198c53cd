/*
 * Holds one parkway line entry. None of its fields carries SerializedName, so Gson fills each only
 * from a key spelled exactly like the field, such as Parkway or Polyline.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class Parkway implements Serializable {

    private String Color;
    /**
     * ID is an int here, so an absent ID reads as 0; Width likewise defaults to 0.
     */
    private int ID;
    private String Parkway;
    private String Polyline;
    private String Restriction;
    private int Width;

    public String getColor() {
        return Color;
    }

    public int getID() {
        return ID;
    }

    public String getParkway() {
        return Parkway;
    }

    public String getPolyline() {
        return Polyline;
    }

    public String getRestriction() {
        return Restriction;
    }

    public int getWidth() {
        return Width;
    }

    public void setColor(String color) {
        Color = color;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setParkway(String parkway) {
        Parkway = parkway;
    }

    public void setPolyline(String polyline) {
        Polyline = polyline;
    }

    public void setRestriction(String restriction) {
        Restriction = restriction;
    }

    public void setWidth(int width) {
        Width = width;
    }
}
