package com.calvebex.syrivo.lib.utils;

import android.content.Context;

import app.alerts.PrefsHelper;

/** SDK settings the host app chooses. */
public class TsSettings {
    private static final TsSettings instance = new TsSettings();

    public static TsSettings getInstance() {
        return instance;
    }

    /** The vulnerable-road-user type sent in pedestrian packets (e.g. 41 visually impaired); 0 = none chosen. */
    public int getVRU(Context context) {
        return PrefsHelper.initialize(context).getInt("ts_vru");
    }
}
