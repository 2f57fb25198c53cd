package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class TowZone implements Serializable {
    private String Color;
    private int ID;
    private String Name;
    private String PolylinePath;
    private int Width;

    public String getColor() {
        return Color;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getPolylinePath() {
        return PolylinePath;
    }

    public int getWidth() {
        return Width;
    }

    public void setColor(String color) {
        Color = color;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPolylinePath(String polylinePath) {
        PolylinePath = polylinePath;
    }

    public void setWidth(int width) {
        Width = width;
    }
}
