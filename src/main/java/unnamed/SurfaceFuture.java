/* Stand-in for a library fragment: future of a Surface, type only. */
package unnamed;

public interface SurfaceFuture {
}
