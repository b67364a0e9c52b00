/* Stand-in for a library fragment: future completer, only what DispatchCallback uses. */
package unnamed;

import java.util.concurrent.Executor;

public interface FutureCompleter {
    void addCancelListener(Executor executor, Runnable listener);
}
