/* Stand-in for a library fragment: surface processor, only what SurfaceTextureReleaser calls. */
package unnamed;

public class SurfaceOutputTracker {
    public int openSurfaceCount;

    public void releaseIfIdle() {
    }
}
