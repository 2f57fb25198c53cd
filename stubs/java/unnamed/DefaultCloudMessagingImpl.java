/* Stand-in for a Play services cloud-messaging internal (not on the class path): the default handle of zza. */
package unnamed;

import com.google.android.gms.internal.cloudmessaging.zzb;

public class DefaultCloudMessagingImpl implements zzb {
    public DefaultCloudMessagingImpl(Object owner) {
    }
}
