/*
 * Stand-in for the device's Google Play services app behind ProviderInstaller: the security
 * provider it would install is taken as already current.
 */
package com.zenneren.stubs;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ProviderInstaller.class)
public class ShadowProviderInstaller {
    /**
     * Never throws, unlike the real call.
     */
    @Implementation
    protected static void installIfNeeded(Context context) {
    }
}
