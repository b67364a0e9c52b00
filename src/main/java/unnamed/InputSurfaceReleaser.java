/*
 * Callback run when the SurfaceProcessor's consumer is done with a surface; it releases that
 * SurfaceTexture and Surface and updates the processor.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.core.util.Consumer;

public final class InputSurfaceReleaser implements Consumer<Object> {
    public final SurfaceProcessor processor;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public InputSurfaceReleaser(SurfaceProcessor processor, SurfaceTexture surfaceTexture, Surface surface) {
        this.processor = processor;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    // Releases the input surface once its consumer is done, then lets the owner check whether it can shut down.
    @Override
    public final void accept(Object result) {
        // The frame listener is cleared before release so no frame callback reaches a released
        // texture.
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        this.surface.release();
        // The open-surface count must drop before releaseIfIdle() runs so that it sees the updated value.
        processor.openSurfaceCount--;
        processor.releaseIfIdle();
    }
}
