/*
 * Holds a route's drawing data read-only. With no constructor or setters, the fields can only be
 * filled reflectively, and Width stays 0 when absent.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * An evacuation route of the evacuation routes feed: an encoded polyline with its colour and width.
 */
public class EvacuationRoutes implements Serializable {
    private String Color;
    private int Width;
    private String PolylinePath;

    public String getColor() {
        return Color;
    }

    public int getWidth() {
        return Width;
    }

    public String getPolylinePath() {
        return PolylinePath;
    }
}
