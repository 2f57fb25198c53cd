/*
 * Subclasses CloseableBase, overriding close and making finalize a no-op.
 */
package com.google.android.gms.internal.stats;

import unnamed.CloseableBase;

public final class zzd extends CloseableBase {
  @Override
  public final void close() {
    throw null;
  }

  @Override
  public final void finalize() {
  }
}
