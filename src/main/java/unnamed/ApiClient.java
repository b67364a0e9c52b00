/* Library fragment's stand-in: a client made for a key. */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ApiClient {
    public final ClientKey key;
    public final Executor executor;
    public final Context context;

    public ApiClient(ClientKey key, Executor executor, Context context) {
        this.key = key;
        this.executor = executor;
        this.context = context;
    }
}
