/*
 * Both methods build the toast with Toast.makeText and show it at once, differing only in
 * LENGTH_LONG versus LENGTH_SHORT.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a toast, long or short.
 */
public class ToastHelper {

    public static void showLongDurationToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortDurationToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
