/* Stand-in for a Play services cloud-messaging internal (play-services-cloud-messaging is not on the class path): the type of zza's handle. */
package com.google.android.gms.internal.cloudmessaging;

public interface zzb {
}
