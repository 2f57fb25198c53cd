/*
 * Keeps process-wide static references so other code can reach them without passing contexts
 * around: the application context, set by init or setAppContext, and the activity on screen. The
 * application context must be set before getAppName, getActualAppVersion or getHashedDeviceID can
 * use it. The hashed device id is computed from ANDROID_ID only on first use, then kept in
 * TAConfigurations under hashed_device_id, so later calls return the stored value.
 */
package com.zenneren.mobile.ta.android.setup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.zenneren.mobile.ta.android.TAConfigurations;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * App-wide holder of the application context, the activity on screen and the hashed device id
 * that the servers know this device by.
 */
public class TAContext {
    private static Context appContext;
    /**
     * Only what setCurrentActivity last stored; nothing here clears it.
     */
    private static Activity currentActivity;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * The stored id, or else a SHA-256 hash of the device's ANDROID_ID, stored for next time.
     */
    @SuppressLint("HardwareIds")
    public static String getHashedDeviceID() {
        // An empty stored value means not computed yet; without an app context nothing is computed
        // and that empty value is returned.
        String id = TAConfigurations.getString("hashed_device_id", "");
        if (id.isEmpty() && appContext != null) {
            String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                StringBuilder sb = new StringBuilder();
                // Each digest byte becomes two lowercase hex digits, e.g. byte 0x0a appends 0a, so
                // the id is always 64 characters.
                for (byte b : MessageDigest.getInstance("SHA-256").digest(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8))) {
                    sb.append(String.format("%02x", b));
                }
                id = sb.toString();
                // Storing it here means ANDROID_ID is read and hashed only once; every later call
                // takes the stored value.
                setHashedDeviceID(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    public static void setHashedDeviceID(String id) {
        TAConfigurations.setString("hashed_device_id", id);
    }

    public static String getAppName() {
        return appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
    }

    public static String getActualAppVersion() {
        try {
            // Any failure, including a missing package entry or no context set yet, gives "0"
            // instead of throwing.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }
}
