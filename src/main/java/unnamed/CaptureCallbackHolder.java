/* Stand-in for a library fragment: holder of a camera capture callback, only what TaskRunnable uses. */
package unnamed;

public final class CaptureCallbackHolder {
    public Object callback;
}
