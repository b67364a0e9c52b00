/* Stand-in for a library fragment: image reader that counts images, only what DispatchCallback uses. */
package unnamed;

public abstract class CountingImageReader {
    public final Object lock = new Object();
    public int imageCount;

    public abstract void handleImage(ImageQueue queue);
}
