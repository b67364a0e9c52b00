/* Stand-in for a library fragment: image, only what DispatchCallback uses. */
package unnamed;

public interface ImageFrame {
}
