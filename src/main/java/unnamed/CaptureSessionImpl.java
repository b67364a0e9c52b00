/* Stand-in for a library fragment: capture session, only what SessionCloseTask calls. */
package unnamed;

import java.util.concurrent.Executor;

public class CaptureSessionImpl {
    public SessionHolder state;
    public ComponentResolver resolver;
    public Executor executor;

    public void onClosed(CaptureSessionImpl session) {
    }

    public void log(String message) {
    }
}
