/* Stand-in for a library fragment: encoder, only what ListenerStateDispatcher reads. */
package unnamed;

import java.util.concurrent.Executor;

public class CameraController {
    public String tag;
    public Executor executor;
}
