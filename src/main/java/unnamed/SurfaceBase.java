/* Stand-in for a library fragment: deferrable surface base of SurfaceOutput. */
package unnamed;

import android.util.Size;

public abstract class SurfaceBase {
    public static final Size DEFAULT_SIZE = new Size(0, 0);
    public Class type;

    public SurfaceBase(Size size, int format) {
    }

    public abstract SurfaceFuture createResult();
}
