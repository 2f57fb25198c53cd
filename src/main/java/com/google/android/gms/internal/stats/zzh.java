/*
 * Publishes one DefaultStatsImpl, built at class load, through volatile field b, which zza()
 * returns.
 */
package com.google.android.gms.internal.stats;

import unnamed.DefaultStatsImpl;

public final class zzh {
  public static final zze a = new DefaultStatsImpl(null);

  public static volatile zze b;

  public static zze zza() {
    return b;
  }

  static {
    b = a;
  }
}
