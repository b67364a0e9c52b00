/* Stand-in for a library fragment: image reader, only what DispatchCallback uses. */
package unnamed;

public interface ImageQueue {
    ImageFrame acquireLatestImage();
}
