/* Stand-in for a library fragment: zero-shutter-lag image buffer, only what DispatchCallback uses. */
package unnamed;

public abstract class ZslControl {
    public ImageBuffer imageBuffer;

    public interface ImageBuffer {
        void enqueue(ImageFrame image);
    }
}
