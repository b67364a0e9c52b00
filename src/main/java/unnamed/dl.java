/*
 * Zero-argument callback that hands either a result or a failed clear-credential sign-out to a vk
 * callback on a given executor. The constructor used fixes the kind, and invoke wraps callback and
 * payload in a d2 task, selector 17 for a result and 18 for an exception.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.Executor;

public final class dl extends LambdaBase implements Action {
    // 0 reports a result, 1 reports a failed sign-out.
    public final int a;
    public final Executor b;
    public final vk c;
    public final Object d;

    public dl(Exception exception, Executor executor, vk callback) {
        super(0);
        this.a = 1;
        this.d = exception;
        this.b = executor;
        this.c = callback;
    }

    @Override
    public final Object invoke() {
        int kind = this.a;
        Executor executor = this.b;
        Object payload = this.d;
        vk callback = this.c;
        switch (kind) {
            case 0:
                executor.execute(new d2(17, callback, payload));
                break;
            // Any kind other than 0, which here means the exception constructor's 1, logs a
            // warning before handing the exception over.
            default:
                Exception exception = (Exception) payload;
                Log.w("PlayServicesImpl", "During clear credential sign out failed with " + exception);
                executor.execute(new d2(18, callback, exception));
                break;
        }
        return LocationProvider.variantTwenty;
    }

    /**
     * Takes the executor first and the result last, unlike the exception constructor.
     */
    public dl(Executor executor, vk callback, Object result) {
        super(0);
        this.a = 0;
        this.b = executor;
        this.c = callback;
        this.d = result;
    }
}
