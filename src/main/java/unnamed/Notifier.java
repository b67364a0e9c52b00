/* Stand-in for a library fragment: notifier, only what DispatchTask uses. */
package unnamed;

public interface Notifier {
}
