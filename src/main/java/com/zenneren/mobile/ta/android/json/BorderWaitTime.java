/*
 * Top-level Gson model of a border wait-time feed: the last-update date and time as text, a port
 * count and the list of ports.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class BorderWaitTime {

    private String last_updated_date;
    private String last_updated_time;
    /**
     * Taken from the JSON as given; nothing here checks it against port.size().
     */
    private int number_of_ports;
    /**
     * Null, not an empty list, when the JSON has no port key.
     */
    private ArrayList<BorderWaitTimePort> port;

    public String getLast_updated_date() {
        return last_updated_date;
    }
    public String getLast_updated_time() {
        return last_updated_time;
    }

    public int getNumber_of_ports() {
        return number_of_ports;
    }

    public ArrayList<BorderWaitTimePort> getPort() {
        return port;
    }
    public void setLast_updated_date(String last_updated_date) {
        this.last_updated_date = last_updated_date;
    }

    public void setLast_updated_time(String last_updated_time) {
        this.last_updated_time = last_updated_time;
    }
    public void setNumber_of_ports(int number_of_ports) {
        this.number_of_ports = number_of_ports;
    }
    public void setPort(ArrayList<BorderWaitTimePort> port) {
        this.port = port;
    }


}
