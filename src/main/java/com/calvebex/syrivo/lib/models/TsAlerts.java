/*
 * Pairs an alert type code with its text; set replaces both public fields in one call, and readers
 * take them straight from the fields.
 */
package com.calvebex.syrivo.lib.models;

/** The alert handed to TsManagerListener.showAlertOrAlarm: type 1-4 alerts, 5 alarm, 6 caution. */
public class TsAlerts {
    public int type;
    public String message;

    public void set(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
