/* Library fragment's stand-in: a credential call's callback. */
package unnamed;

public interface CredentialOutcomeCallback {
    void onResult(Object result);

    void onError(Object error);
}
