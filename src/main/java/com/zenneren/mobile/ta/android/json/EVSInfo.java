/*
 * Holds one unit from a charging station's Evses list: its connector names, a status text and a
 * status colour text. Gson fills each field by name, and the getters return the fields as stored.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class EVSInfo {
    private ArrayList<String> Connectors;
    private String Status;
    private String StatusColor;

    public ArrayList<String> getConnectors() {
        return Connectors;
    }

    public String getStatus() {
        return Status;
    }

    public String getStatusColor() {
        return StatusColor;
    }

    public void setConnectors(ArrayList<String> connectors) {
        Connectors = connectors;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setStatusColor(String statusColor) {
        StatusColor = statusColor;
    }
}
