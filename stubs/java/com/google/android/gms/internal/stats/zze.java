/* Stand-in for a Play services stats internal (play-services-stats is not on the class path): the type of zzh's handle. */
package com.google.android.gms.internal.stats;

public interface zze {
}
