/* Stand-in for a library fragment: cancel handler, type only. */
package unnamed;

public final class CancelHandler {
}
