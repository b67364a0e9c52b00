/* Stand-in for a library fragment: image-available listener, only what DispatchCallback uses. */
package unnamed;

public interface ImageAvailableListener {
    void onImageReady(ImageQueue queue);
}
