/* Stand-in for a Play services stats internal (not on the class path): the closeable base of zzd. */
package unnamed;

import java.io.Closeable;

public abstract class CloseableBase implements Closeable {
    @Override
    protected void finalize() throws Throwable {
        close();
    }
}
