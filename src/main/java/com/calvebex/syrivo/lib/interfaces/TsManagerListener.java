/*
 * The callback surface from TsManager to the host app. It covers alerts and alarms, lane arrows,
 * intersection, pedestrian and beacon state, decoded SPaT, beacon and PSM/BSM lists, message
 * counters, and mode and link changes. None of the 33 methods has a default body, so an
 * implementer must supply all of them.
 */
package com.calvebex.syrivo.lib.interfaces;

import com.calvebex.syrivo.lib.enums.ModeType;
import com.calvebex.syrivo.lib.enums.RoutingAgent;
import com.calvebex.syrivo.lib.models.BeaconSpatData;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.models.TsAlerts;

import java.util.List;

/** What TsManager reports to the host app. Visibility arguments are View.VISIBLE (0) or View.GONE (8). */
public interface TsManagerListener {
    void showAlertOrAlarm(TsAlerts alerts);
    void onRailRoadDetected(int visibility);
    void onReversibleLaneDetected(int visibility);
    void clearArrows();
    void showArrows(byte[] arrowCodes);
    void hideArrows(int arrow);
    /**
     * The text travels with the visibility, so one call both shows or hides the notice and sets
     * its wording; setIntersectionInPreempt works the same way.
     */
    void setIntersectionInDarkFlash(int visibility, String text);
    void setIntersectionInPreempt(int visibility, String text);
    void updatePedCounter(int visibility, String counter);
    void updatePedStatus(String status, boolean debug);
    void hidePedStop();
    void onBeaconDetected(String name, String details, String speedLimit, int type, String zone);
    void onBusStopAreaDetected(String stopArea);
    void onPedStopAreaDetected(String name, String direction, String compassDirection);
    void activeIntersection(String name);
    void activeLane(String name);
    void hideAllAlarmAndAlerts();
    void clearLanesDebugData();
    void removeReldevices();
    void invalidateReldevice();
    /**
     * The mode arrives twice: as display text and as a ModeType id.
     */
    void onVehicleModeChanged(String mode, ModeType modeType);
    void onServiceAreaUpdate(String area);
    /**
     * Speed is a float in kilometres per hour.
     */
    void onLocationChange(float speedKph);
    void onSpatGridDataReceived(SpatData spatData);
    void onSpatArrayReceived(List<SpatData> spatData);
    void onBeaconSpatArrayReceived(List<BeaconSpatData> beaconSpatData);
    /**
     * Each list callback delivers decoded messages of one kind, unlike onSpatGridDataReceived,
     * which receives a single SpatData.
     */
    void onPSM_BSMSpatArrayReceived(List<PSM_BSMSpatData> psmBsmSpatData);
    void onMessageCountUpdate(int count);
    void onMissedPacketCountUpdate(int count);
    void showLaneMissdistance(String text);
    void textToSpeech(String text);
    void showCounter(String[] counters);
    void onRAStateChanged(RoutingAgent routingAgent);
}
