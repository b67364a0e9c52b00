/* Library fragment's stand-in: a credential call's callback. */
package unnamed;

public interface vk {
    void onResult(Object result);

    void onError(Object error);
}
