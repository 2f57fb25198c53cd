/*
 * Carries one recent alert parsed from JSON through Gson, with a local read flag, and its getters
 * and setters pass values through unchanged. StartTime and EndTime are primitive longs, so an
 * absent key leaves them at 0 rather than null.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class RecentAlert {


    private long StartTime, EndTime;
    private String Message;
    private String Notes;
    private String Id;
    /**
     * The list is held and returned by reference, so edits through getRegions change this alert.
     */
    private ArrayList<String> Regions;
    private boolean HighImportance = false;
    /**
     * Starts false and is not transient, so Gson serializes it along with the alert fields.
     */
    private boolean isRead = false;

    public RecentAlert() {
    }

    public long getEndTime() {
        return EndTime;
    }

    public String getId() {
        return Id;
    }

    public String getMessage() {
        return Message;
    }

    public String getNotes() {
        return Notes;
    }

    public ArrayList<String> getRegions() {
        return Regions;
    }

    public long getStartTime() {
        return StartTime;
    }

    public boolean isHighImportance() {
        return HighImportance;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public void setHighImportance(boolean highImportance) {
        HighImportance = highImportance;
    }

    public void setId(String id) {
        Id = id;
    }



    public void setMessage(String message) {
        Message = message;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setRegions(ArrayList<String> regions) {
        Regions = regions;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }
}
