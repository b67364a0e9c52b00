/* Stand-in for a library fragment: component with persisted state, only what DispatchCallback uses. */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Keeps its five constructor arguments unchanged in final fields, and no method here reads or
 * changes them.
 */
public final class PersistedComponent {
    public final Context context;
    public final String persistenceKey;
    /**
     * provider and deferred are typed Object, so readers must cast them back to whatever type they
     * were built with.
     */
    public final Object provider;
    public final Object deferred;
    public final Executor executor;

    public PersistedComponent(Context context, String persistenceKey, Object provider, Object deferred, Executor executor) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.provider = provider;
        this.deferred = deferred;
        this.executor = executor;
    }
}
