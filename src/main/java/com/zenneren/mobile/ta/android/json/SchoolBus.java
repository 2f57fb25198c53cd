/*
 * Holds one school bus report (position, heading, speed, time, power and an Id), plus a played
 * flag and a played timestamp that callers set. Every member is a plain accessor with no
 * validation.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class SchoolBus implements Serializable {
    /**
     * This flag starts false and playedTimestamp starts 0. Each changes only through its own
     * setter, independently of the other.
     */
    private boolean isPlayed=false;
    private long playedTimestamp=0;
    private double Latitude;
    private double Longitude;
    private double Heading;
    private int Id;
    private double Speed;
    /**
     * A primitive long, so it is 0 when never set, and that cannot be told apart from a real zero.
     */
    private long Time;
    private String Power;

    public double getHeading() {
        return Heading;
    }

    public int getId() {
        return Id;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    public String getPower() {
        return Power;
    }

    public double getSpeed() {
        return Speed;
    }

    public long getTime() {
        return Time;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setHeading(double heading) {
        Heading = heading;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }

    public void setPower(String power) {
        Power = power;
    }

    public void setSpeed(double speed) {
        Speed = speed;
    }

    public void setTime(long time) {
        Time = time;
    }
}
