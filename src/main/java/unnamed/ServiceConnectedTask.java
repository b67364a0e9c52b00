/* Library fragment's stand-in: the work posted when a bound service connects; this app binds none. */
package unnamed;

import android.os.IBinder;

public final class ServiceConnectedTask implements Runnable {
    public final BoundServiceConnection connection;
    public final IBinder binder;

    public ServiceConnectedTask(BoundServiceConnection connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public final void run() {
    }
}
