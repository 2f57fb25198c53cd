/*
 * Keeps one shared record of the current travel time in minutes, together with arrival and
 * remaining-time strings that Utilities derives from it. setTravelTimeMins keeps all three in
 * step. setArrivalTime and setRemainingTime overwrite one string alone and leave the minutes as
 * they were.
 */
package com.zenneren.mobile.ta.android.cache;

import com.zenneren.mobile.ta.android.utilities.Utilities;

public class CurrentTravelTimeMins {

    public static CurrentTravelTimeMins instance = null;

    public int travelTimeMins;
    public String arrivalTime;
    public String remainingTime;

    public static CurrentTravelTimeMins getInstance() {

        if ( instance == null)
            instance = new CurrentTravelTimeMins();

        return instance;
    }

    /**
     * The locals shadow the fields of the same names; their values reach the fields only through
     * the two setter calls below.
     */
    public void setTravelTimeMins(int travelTimeMins) {
        this.travelTimeMins = travelTimeMins;
        String remainingTime = Utilities.getRemainingTime(travelTimeMins);
        String arrivalTime = Utilities.getArrivalTime(travelTimeMins);

        setArrivalTime(arrivalTime);
        setRemainingTime(remainingTime);
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getTravelTimeMins() {
        return travelTimeMins;
    }

}
