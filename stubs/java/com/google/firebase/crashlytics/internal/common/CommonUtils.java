/*
 * Stand-in for the root check of Firebase Crashlytics (not served here): a device counts as
 * rooted when its build is signed with test keys or an "su" binary is on one of the usual paths.
 */
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class CommonUtils {
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/xbin/", "/data/local/bin/"};

    public static boolean isRooted(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
