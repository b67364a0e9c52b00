/* Stand-in for a library fragment: quality reference, type only. */
package unnamed;

public final class SizeReference {
}
