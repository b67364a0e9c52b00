/* Stand-in for a library fragment: observable of a state. */
package unnamed;

import java.util.concurrent.Executor;

public interface StateObservable {
    void addObserver(Executor executor, StateObserver observer);

    void removeObserver(StateObserver observer);
}
