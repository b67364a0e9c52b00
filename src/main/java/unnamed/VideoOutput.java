/* Stand-in for a library fragment: video output, only what DispatchCallback uses. */
package unnamed;

public interface VideoOutput {
}
