/*
 * A single shared settings object that writes the host's Travel Safely alert choices into
 * PrefsHelper as int flags, 1 for on and 0 for off, and reads the chosen vulnerable-road-user type
 * back from the same store. Every setAlerts call rewrites all the alert keys, so what is stored
 * always matches the latest call only.
 */
package com.calvebex.syrivo.lib.utils;

import android.content.Context;

import app.alerts.PrefsHelper;

/** SDK settings the host app chooses. */
public class TsSettings {
    /**
     * Created once when the class loads; getInstance always hands back this same object.
     */
    private static final TsSettings instance = new TsSettings();

    /** The alerts the host has no switch for, and the automatic modes: all on. */
    private static final String[] ALWAYS_ON = {"GreenPromptM", "GreenPromptC", "LeftTurnWarn", "RearEndCollision",
            "SpeedingCar", "CSpeedingCar", "CyclistAhead", "Schoolbus", "BusApproaching", "Railroad", "ReversibleLane",
            "Stopsign", "PcssEnabled", "PedestrianInXwalk", "IntersectionInPreempt", "ProximityAlerts", "CProximityAlerts",
            "MProximityAlerts", "AutoPedestrian", "AutoCyclist", "AutoMotorist"};

    public static TsSettings getInstance() {
        return instance;
    }

    /** The vulnerable-road-user type sent in pedestrian packets (e.g. 41 visually impaired); 0 = none chosen. */
    public int getVRU(Context context) {
        // A fresh PrefsHelper is obtained for the context on each call, so the value read is
        // whatever was stored last under ts_vru.
        return PrefsHelper.initialize(context).getInt("ts_vru");
    }

    /**
     * Stores the host's alert switches under the settings the SDK reads: red light for motorists
     * and cyclists, emergency vehicles in every mode, pedestrian ahead, and the school zone (the
     * type-136 zone beacon's alarm, read as WorkZone). The rest are turned on.
     */
    public void setAlerts(Context context, boolean redLight, boolean emergencyVehicle, boolean pedestrianAhead, boolean schoolZone) {
        PrefsHelper prefs = PrefsHelper.initialize(context);
        // Every call sets these keys to 1 again, even if something else turned one of them off
        // since the previous call.
        for (String key : ALWAYS_ON) {
            prefs.putInt(key, 1);
        }
        // One host switch drives several keys: red light covers the motorist and cyclist keys
        // here, and emergency vehicle covers the motorist, cyclist and pedestrian keys below.
        prefs.putInt("RedLightM", redLight ? 1 : 0);
        prefs.putInt("RedLightC", redLight ? 1 : 0);
        prefs.putInt("MEmergencyVehicle", emergencyVehicle ? 1 : 0);
        prefs.putInt("CEmergencyVehicle", emergencyVehicle ? 1 : 0);
        prefs.putInt("PEmergencyVehicle", emergencyVehicle ? 1 : 0);
        prefs.putInt("PedestrianAhead", pedestrianAhead ? 1 : 0);
        prefs.putInt("WorkZone", schoolZone ? 1 : 0);
    }
}
