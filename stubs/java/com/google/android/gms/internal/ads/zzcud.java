/* Stand-in for a Google Mobile Ads internal (play-services-ads is not served): the target that unnamed.ResultCallback notifies. */
package com.google.android.gms.internal.ads;

public class zzcud {
    public static zzcud a(zzcud target) {
        return target;
    }

    public void zza() {
    }
}
