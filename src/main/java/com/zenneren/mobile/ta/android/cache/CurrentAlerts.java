package com.zenneren.mobile.ta.android.cache;

import com.zenneren.mobile.ta.android.json.Mp3;
import com.zenneren.mobile.ta.android.json.TrafficResponse;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This is singleton class which save all data related to alerts from server.
 */
public class CurrentAlerts {

    /**
     * Singleton  single  instance of class.
     */
    public static CurrentAlerts instance;
    /**
     * Two separate locks, so the per-request list and the all-time list can be added to or swapped
     * independently. Both are taken only by the add and getAndClear methods.
     */
    public static Object playedAlertsLock = new Object();
    public static Object allPlayedAlertsLock = new Object();
    /**
     * List of played alerts after last reference to server to get list of alerts for it
     */
    public ArrayList<String> playedAlerts = new ArrayList<String>();
    /**
     * List of all played alerts
     */
    public ArrayList<String> allPlayedAlerts = new ArrayList<String>();
    /**
     * Maps an alert cookie to the System.currentTimeMillis() value from the last setAlertsCookies
     * call that contained it.
     */
    public Hashtable<String, Long> alertsCookies = new Hashtable<String, Long>();
    public Hashtable<String, Long> alertsIds = new Hashtable<String, Long>();
    /**
     * Last played alert which queued for play.
     */
    public TrafficResponse.Alerts lastPlayedAlert;
    public Mp3 lastPlayedMp3 = null;

    public CurrentAlerts() {
    }

    /**
     * get an instance of class
     *
     * @return this single instance of class
     */
    public static CurrentAlerts getInstance() {
        // Created on first call. Later calls return the same object.
        if (instance == null) {
            instance = new CurrentAlerts();
        }
        return instance;
    }

    /**
     * This function adds an alert ID to list of all played alerts from first
     * start after clear list (same time we send reference to server to get alerts)
     *
     * @param adId
     */
    public void addAllPlayedAlert(String adId) {
        synchronized (allPlayedAlertsLock) {
            // Setters below accept null, so the list is recreated before the first add after such
            // a call.
            if (allPlayedAlerts == null) {
                allPlayedAlerts = new ArrayList<String>();
            }
            allPlayedAlerts.add(adId);
        }
    }

    /**
     * This function adds an alert ID to list of played alerts from last
     * references to server to get alerts
     *
     * @param adIdentifier
     */
    public void addPlayedAlert(String adIdentifier) {
        synchronized (playedAlertsLock) {
            // Setters below accept null, so the list is recreated before the first add after such
            // a call.
            if (playedAlerts == null) {
                playedAlerts = new ArrayList<String>();
            }
            playedAlerts.add(adIdentifier);
        }
    }

    /**
     * Get and clear the list of all played alerts
     *
     * @return playedalerts
     */
    public ArrayList<String> getAndClearAllPlayedAlerts() {
        synchronized (allPlayedAlertsLock) {
            // Swaps in a new list instead of clearing it. The caller owns the returned list, and
            // IDs added afterwards go to the fresh one. The returned value is null if
            // setAllPlayedAlerts(null) was the last write.
            ArrayList<String> returnedList = allPlayedAlerts;
            allPlayedAlerts = new ArrayList<String>();
            return returnedList;
        }
    }

    /**
     * Get and clear the list of played alert
     *
     * @return playedalerts
     */
    public ArrayList<String> getAndClearPlayedAdIdentifiers() {
        synchronized (playedAlertsLock) {
            // Same swap as getAndClearAllPlayedAlerts: the returned list is detached, and later
            // adds land in the new list.
            ArrayList<String> returnedList = playedAlerts;
            playedAlerts = new ArrayList<String>();
            return returnedList;
        }
    }

    /**
     * Store all Alerts cookies for any future user.
     *
     * @param alerts
     */
    public void setAlertsCookies(TrafficResponse.Alerts alerts) {
        if (alerts == null) {
            return;
        }
        TrafficResponse.Alert[] alertsArray = alerts.getAlert_list();
        if (alertsArray == null) {
            return;
        }
        // One timestamp for the whole batch. A cookie already present has its time overwritten.
        long currentTime = System.currentTimeMillis();
        for (TrafficResponse.Alert alert : alertsArray) {
            // Alerts without a cookie are skipped. Hashtable rejects null keys.
            if (alert.getCookie() != null) {
                alertsCookies.put(alert.getCookie(), currentTime);
            }
        }
    }

    public Hashtable<String, Long> getAlertsCookies() {
        return alertsCookies;
    }

    public Hashtable<String, Long> getAlertsIds() {
        return alertsIds;
    }

    public void setAlertsIds(Hashtable<String, Long> alertsIds) {
        this.alertsIds = alertsIds;
    }

    public ArrayList<String> getAllPlayedAlerts() {
        return allPlayedAlerts;
    }

    public void setAllPlayedAlerts(ArrayList<String> allPlayedAlerts) {
        this.allPlayedAlerts = allPlayedAlerts;
    }

    public TrafficResponse.Alerts getLastPlayedAlert() {
        return lastPlayedAlert;
    }

    public void setLastPlayedAlert(TrafficResponse.Alerts lastPlayedAlert) {
        this.lastPlayedAlert = lastPlayedAlert;
    }

    public Mp3 getLastPlayedMp3() {
        return lastPlayedMp3;
    }

    public void setLastPlayedMp3(Mp3 lastPlayedMp3) {
        this.lastPlayedMp3 = lastPlayedMp3;
    }

    public ArrayList<String> getPlayedAlerts() {
        return playedAlerts;
    }

    public void setPlayedAlerts(ArrayList<String> playedAlerts) {
        this.playedAlerts = playedAlerts;
    }

}
