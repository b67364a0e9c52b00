/*
 * Runs one of two steps of closing a capture session. Kind 0 reports the closed session to its
 * onClosed handler, while any other kind performs the close itself and then queues a kind 0 task.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

import java.util.LinkedHashSet;

public final class SessionCloseTask implements Runnable {
    public final int kind;
    public final CaptureSessionImpl session;

    public SessionCloseTask(CaptureSessionImpl captureSessionImpl, int i) {
        this.kind = i;
        this.session = captureSessionImpl;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.session.onClosed(this.session);
                break;
            default:
                CaptureSessionImpl captureSessionImpl = this.session;
                captureSessionImpl.log("Session call super.close()");
                ComponentUtils.checkState(captureSessionImpl.state, "Need to call openCaptureSession before using this API.");
                ComponentResolver componentResolver = captureSessionImpl.resolver;
                // The session is recorded as closing under the resolver's lock before the
                // underlying camera session is closed.
                synchronized (componentResolver.lock) {
                    ((LinkedHashSet) componentResolver.closingSessions).add(captureSessionImpl);
                }
                ((CameraCaptureSession) ((SessionHolder) captureSessionImpl.state.session).session).close();
                // onClosed is handed to the session's executor, so it runs only after close has
                // returned.
                captureSessionImpl.executor.execute(new SessionCloseTask(captureSessionImpl, 0));
                break;
        }
    }
}
