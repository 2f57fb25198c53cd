/*
 * Holds one placemark of a forecasted driving condition: a polyline with its colour and width,
 * plus forecast reason, road condition, roadway and time-frame texts. Gson fills them all from
 * keys that match the field names.
 */
package com.zenneren.mobile.ta.android.json;

public class ForecastedDrivingPlacemark {
    private String Color;
    private String ForecastReason;
    private String Id;
    /**
     * Kept as the string from the JSON; the class does not turn it into points.
     */
    private String Polyline;
    private String RoadCondition;
    private String Roadway;
    private String TimeFrame;
    /**
     * Width is a double here, unlike the int widths in EventData, so fractional values parse; it
     * is 0.0 when the JSON has no Width.
     */
    private double Width;

    public String getColor() {
        return Color;
    }

    public String getForecastReason() {
        return ForecastReason;
    }

    public String getId() {
        return Id;
    }

    public String getPolyline() {
        return Polyline;
    }

    public String getRoadCondition() {
        return RoadCondition;
    }

    public String getRoadway() {
        return Roadway;
    }

    public String getTimeFrame() {
        return TimeFrame;
    }

    public double getWidth() {
        return Width;
    }

    public void setColor(String color) {
        Color = color;
    }

    public void setForecastReason(String forecastReason) {
        ForecastReason = forecastReason;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setPolyline(String polyline) {
        Polyline = polyline;
    }

    public void setRoadCondition(String roadCondition) {
        RoadCondition = roadCondition;
    }

    public void setRoadway(String roadway) {
        Roadway = roadway;
    }

    public void setTimeFrame(String timeFrame) {
        TimeFrame = timeFrame;
    }

    public void setWidth(double width) {
        Width = width;
    }

}
