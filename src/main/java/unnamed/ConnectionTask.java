/* Library fragment's stand-in: the work posted when a bound service disconnects (kind 0); this app binds none. */
package unnamed;

public final class ConnectionTask implements Runnable {
    public final BoundServiceConnection connection;
    public final int kind;

    public ConnectionTask(BoundServiceConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}
