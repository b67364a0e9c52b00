/* Library fragment's stand-in: hands a credential call's outcome to its callback; kind 17 a result, 18 an error. */
package unnamed;

public final class CredentialOutcomeTask implements Runnable {
    public final int kind;
    public final CredentialOutcomeCallback callback;
    public final Object value;

    public CredentialOutcomeTask(int kind, CredentialOutcomeCallback callback, Object value) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17:
                callback.onResult(value);
                break;
            default:
                callback.onError(value);
                break;
        }
    }
}
