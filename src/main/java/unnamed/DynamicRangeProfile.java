/* Stand-in for a library fragment: dynamic range value, type only. */
package unnamed;

public final class DynamicRangeProfile {
}
