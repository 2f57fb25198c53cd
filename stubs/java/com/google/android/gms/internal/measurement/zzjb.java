/* Stand-in for a Play services measurement internal (not served under this name): the byte string that unnamed.FieldWriter writes. */
package com.google.android.gms.internal.measurement;

public class zzjb {
}
