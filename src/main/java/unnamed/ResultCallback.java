/*
 * Passes a successful result on as a call to zza on whatever zzcud.a returns for the stored
 * target, and ignores any Throwable it is given.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcud;
import com.google.android.gms.internal.ads.zzfvy;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class ResultCallback implements zzfvy {
    public final zzcud target;

    public ResultCallback(zzcud zzcud) {
        this.target = zzcud;
    }

    @Override // com.google.android.gms.internal.ads.zzfvy
    public final void zzb(@NullableDecl Object obj) {
        // The received object is not used.
        zzcud.a(this.target).zza();
    }

    @Override // com.google.android.gms.internal.ads.zzfvy
    public final void zza(Throwable th) {
    }
}
