/*
 * Surface descriptor whose result future comes from one of two sources, chosen by kind. Kind 0
 * wraps a ready Surface in an immediate future, and kind 1 returns the future held by a
 * SurfaceRequestHolder.
 */
package unnamed;

import android.util.Size;
import android.view.Surface;

public final class SurfaceOutput extends SurfaceBase {
   public final Object source;
   public final int kind;

   @Override
   public final SurfaceFuture createResult() {
      int kind = this.kind;
      Object source = this.source;
      switch (kind) {
         case 0:
            return ParcelWriter.immediateFuture((Surface)source);
         default:
            return ((SurfaceRequestHolder)source).surfaceFuture;
      }
   }

   public SurfaceOutput(Surface source) {
      super(SurfaceBase.DEFAULT_SIZE, 0);
      this.kind = 0;
      this.source = source;
   }

   public SurfaceOutput(Surface source, Size size, int format) {
      super(size, format);
      this.kind = 0;
      this.source = source;
   }

   public SurfaceOutput(SurfaceRequestHolder source, Size size) {
      // The request-holder form fixes the format at 34, while the Surface-only form uses the
      // default size and format 0.
      super(size, 34);
      this.kind = 1;
      this.source = source;
   }
}
