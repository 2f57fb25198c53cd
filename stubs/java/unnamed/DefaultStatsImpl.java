/* Stand-in for a Play services stats internal (not on the class path): the default handle of zzh. */
package unnamed;

import com.google.android.gms.internal.stats.zze;

public class DefaultStatsImpl implements zze {
    public DefaultStatsImpl(Object owner) {
    }
}
