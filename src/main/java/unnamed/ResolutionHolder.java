/* Stand-in for a library fragment: empty capabilities value. */
package unnamed;

public final class ResolutionHolder {
}
