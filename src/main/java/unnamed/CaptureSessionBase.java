/*
 * Bundles the mutable state that capture-session subclasses share: the collections are created
 * once and are final, while the output sink, input configuration and session config start null and
 * are set later.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class CaptureSessionBase {
    public final LinkedHashSet pendingSurfaces = new LinkedHashSet();
    public final CaptureConfigBuilder builder = new CaptureConfigBuilder();
    public final ArrayList pendingTargets = new ArrayList();
    public final ArrayList captureResults = new ArrayList();
    public final ArrayList errors = new ArrayList();
    public CodecInfo outputSink;
    public InputConfiguration inputConfiguration;
    public SessionConfig config;
}
