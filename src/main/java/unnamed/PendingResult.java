/* Stand-in for a library fragment: pending result, only what DispatchCallback uses. */
package unnamed;

public interface PendingResult {
}
