/* Stand-in for a library fragment: surface request, only the future SurfaceOutput reads. */
package unnamed;

public final class SurfaceRequestHolder {
    public SurfaceFuture surfaceFuture;
}
