/* Stand-in for a library fragment: surface processor, only what InputSurfaceReleaser calls. */
package unnamed;

public class SurfaceProcessor {
    public int openSurfaceCount;

    public void releaseIfIdle() {
    }
}
