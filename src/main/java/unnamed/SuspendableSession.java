/* Stand-in for a library fragment: session that can be suspended and resumed, only what DispatchRunnable uses. */
package unnamed;

public interface SuspendableSession {
    void suspend();

    void resume();
}
