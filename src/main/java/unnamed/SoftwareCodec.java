/* Stand-in for a library fragment: marker class ranked first by MultiComparator kind 1. */
package unnamed;

public final class SoftwareCodec {
}
