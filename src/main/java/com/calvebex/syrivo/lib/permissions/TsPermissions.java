/*
 * Turns a permission-request result into user feedback: for each refused fine-location entry it
 * shows a toast through SyriVo on the given activity. The request code is not read, so results of
 * any request are scanned the same way.
 */
package com.calvebex.syrivo.lib.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.calvebex.syrivo.lib.utils.SyriVo;

/** Tells the user when the location permission the SDK needs was refused. */
public class TsPermissions {
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        // The loop stops at the shorter of the two arrays, so a result with fewer grants than
        // permissions cannot index past the end. A refusal listed twice toasts twice.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                    && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                SyriVo.getInstance().toast(activity,
                        "No Location Permission. Please enable location permission to access TS library.");
            }
        }
    }
}
