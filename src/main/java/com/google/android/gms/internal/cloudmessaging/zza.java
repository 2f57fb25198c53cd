/*
 * Builds one DefaultCloudMessagingImpl at class load and publishes it through the volatile field
 * b, which zza() returns.
 */
package com.google.android.gms.internal.cloudmessaging;

import unnamed.DefaultCloudMessagingImpl;

public final class zza {
  public static final zzb a =
      new DefaultCloudMessagingImpl(null);

  public static volatile zzb b;

  public static zzb zza() {
    return b;
  }

  static {
    b = a;
  }
}
