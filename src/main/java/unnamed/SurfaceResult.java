/* Stand-in for a library fragment: surface request result, type only. */
package unnamed;

public final class SurfaceResult {
}
