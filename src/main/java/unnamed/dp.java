/*
 * Callback run when the ep processor's consumer is done with a surface; it releases that
 * SurfaceTexture and Surface and updates the processor.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class dp implements jj {
    public final ep a;
    public final SurfaceTexture b;
    public final Surface c;

    public dp(ep processor, SurfaceTexture surfaceTexture, Surface surface) {
        this.a = processor;
        this.b = surfaceTexture;
        this.c = surface;
    }

    // Releases the input surface once its consumer is done, then lets the owner check whether it can shut down.
    @Override
    public final void accept(Object result) {
        SurfaceTexture surfaceTexture = this.b;
        // The frame listener is cleared before release so no frame callback reaches a released
        // texture.
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        this.c.release();
        ep processor = this.a;
        // The count e must drop before a() runs so that a() sees the updated value.
        processor.e--;
        processor.a();
    }
}
