/*
 * Forwards to a session on whichever executor runs it: action 0 calls suspend, and every other
 * value calls resume.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final int action;
    public final SuspendableSession target;

    public DispatchRunnable(SuspendableSession session, int i) {
        this.action = i;
        this.target = session;
    }

    @Override
    public final void run() {
        // Any action other than 0, not only 1, falls through to resume.
        switch (action) {
            case 0: {
                SuspendableSession suspendableSession = target;
                suspendableSession.suspend();
                return;
            }
            default: {
                SuspendableSession suspendableSession = target;
                suspendableSession.resume();
            }
        }
    }
}
