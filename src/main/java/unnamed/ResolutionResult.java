/* Stand-in for a library fragment: validated profiles, type only. */
package unnamed;

public final class ResolutionResult {
}
