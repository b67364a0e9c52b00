/*
 * Delivers the latest value of an AtomicReference to a listener on an executor, coalescing bursts
 * of updates. scheduleVersion records a newer version and queues at most one run at a time. run
 * reads the reference, skips a value equal to the last one delivered, and loops until no newer
 * version came in meanwhile. ErrorValue entries go to onError and all other values to onValue.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class LatestValueDispatcher implements Runnable {
    /**
     * Sentinel that differs from every real value, so the first value read is always delivered,
     * even null.
     */
    public static final Object UNSET = new Object();

    public final AtomicBoolean active = new AtomicBoolean(true);
    public Object lastDelivered = UNSET;
    public int latestVersion = -1;
    public boolean queued = false;
    public final AtomicReference source;
    public final Executor executor;
    public final ResultListener listener;

    public LatestValueDispatcher(AtomicReference source, Executor executor, ResultListener listener) {
        this.source = source;
        this.executor = executor;
        this.listener = listener;
    }

    public final void scheduleVersion(int version) {
        synchronized (this) {
            if (!this.active.get()) {
                return;
            }

            // Versions must strictly increase; a stale or repeated version is ignored.
            if (version <= this.latestVersion) {
                return;
            }

            this.latestVersion = version;
            // A run is already pending and will read the newest version, so no second run is
            // posted.
            if (this.queued) {
                return;
            }

            this.queued = true;
        }

        try {
            this.executor.execute(this);
        } catch (Throwable e) {
            synchronized (this) {
                this.queued = false;
            }
        }
    }

    @Override
    public final void run() {
        Object value;
        int version;
        synchronized (this) {
            if (!this.active.get()) {
                this.queued = false;
                return;
            }

            value = this.source.get();
            version = this.latestVersion;
        }

        while (true) {
            // A new version carrying an equal value produces no callback.
            if (!Objects.equals(lastDelivered, value)) {
                lastDelivered = value;
                if (value instanceof ErrorValue) {
                    this.listener.onError(((ErrorValue) value).error);
                } else {
                    this.listener.onValue(value);
                }
            }

            // Keep delivering while newer versions arrived during delivery.
            synchronized (this) {
                // If, say, version 2 was recorded while version 1 was being delivered, the
                // versions differ and the loop reads the reference again. queued is cleared only
                // when nothing newer is pending.
                if (version == this.latestVersion || !this.active.get()) {
                    this.queued = false;
                    return;
                }

                value = this.source.get();
                version = this.latestVersion;
            }
        }
    }
}
