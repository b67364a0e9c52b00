/* Stand-in for a library fragment: runner with an executor, only what DispatchTask uses. */
package unnamed;

import java.util.concurrent.Executor;

public interface TaskRunner {
    Executor executor();
}
