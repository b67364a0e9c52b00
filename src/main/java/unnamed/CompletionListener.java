/* Library fragment's stand-in: told when a call finished. */
package unnamed;

public interface CompletionListener {
    void onFinished();
}
