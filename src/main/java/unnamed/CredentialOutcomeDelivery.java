/*
 * Zero-argument callback that hands either a result or a failed clear-credential sign-out to a
 * callback on a given executor. The constructor used fixes the kind, and invoke wraps callback and
 * payload in a CredentialOutcomeTask, selector 17 for a result and 18 for an exception.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.Executor;
import kotlin.Unit;

public final class CredentialOutcomeDelivery extends LambdaBase implements Action {
    // 0 reports a result, 1 reports a failed sign-out.
    public final int kind;
    public final Executor executor;
    public final CredentialOutcomeCallback callback;
    public final Object payload;

    public CredentialOutcomeDelivery(Exception exception, Executor executor, CredentialOutcomeCallback callback) {
        super(0);
        this.kind = 1;
        this.payload = exception;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                executor.execute(new CredentialOutcomeTask(17, callback, payload));
                break;
            // Any kind other than 0, which here means the exception constructor's 1, logs a
            // warning before handing the exception over.
            default:
                Exception exception = (Exception) payload;
                Log.w("PlayServicesImpl", "During clear credential sign out failed with " + exception);
                executor.execute(new CredentialOutcomeTask(18, callback, exception));
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Takes the executor first and the result last, unlike the exception constructor.
     */
    public CredentialOutcomeDelivery(Executor executor, CredentialOutcomeCallback callback, Object result) {
        super(0);
        this.kind = 0;
        this.executor = executor;
        this.callback = callback;
        this.payload = result;
    }
}
