/*
 * Runs when a surface request finishes. It detaches the frame listener, frees both the texture and
 * the surface, and then lowers the owning tracker's open-surface count so the tracker can release
 * itself once nothing is left open.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceTextureReleaser implements ValueConsumer {
    public final SurfaceOutputTracker owner;
    public final SurfaceState holder;
    public final SurfaceTexture texture;
    public final Surface surface;

    public SurfaceTextureReleaser(SurfaceOutputTracker tracker, SurfaceState state, SurfaceTexture surfaceTexture, Surface surface) {
        this.owner = tracker;
        this.holder = state;
        this.texture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public final void accept(Object obj) {
        SurfaceOutputTracker owner = this.owner;
        SurfaceState holder = this.holder;
        SurfaceTexture texture = this.texture;
        Surface surface = this.surface;
        SurfaceResult result = (SurfaceResult) obj;
        // Clears the listener and its executor together under the holder's lock, so any reader
        // holding the same lock sees both or neither.
        synchronized(holder.lock) {
            holder.listener = null;
            holder.listenerExecutor = null;
        }

        texture.setOnFrameAvailableListener((SurfaceTexture.OnFrameAvailableListener)null);
        texture.release();
        surface.release();
        // The count must drop before releaseIfIdle runs, or the tracker would still count this
        // surface as open.
        owner.openSurfaceCount -= (int)1;
        owner.releaseIfIdle();
    }
}
