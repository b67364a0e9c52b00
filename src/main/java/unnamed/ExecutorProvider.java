/* Stand-in for a library fragment: executor holder, only what LocationProvider uses. */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorProvider {
    public final Executor executor;

    public ExecutorProvider(Executor executor) {
        this.executor = executor;
    }
}
