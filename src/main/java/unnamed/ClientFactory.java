/*
 * A ClientProvider whose createClient returns a new ApiClient on each call. It uses only the given
 * key and executor and the stored Context.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ClientFactory implements ClientProvider {
    public final ClientBuilderSource clientBuilder;
    public final Context service;

    public ClientFactory(ClientBuilderSource clientBuilder, Context context) {
        this.clientBuilder = clientBuilder;
        this.service = context;
    }

    @Override
    public final ApiClient createClient(ClientKey key, Executor executor) throws ClientCreationException {
        return new ApiClient(key, executor, this.service);
    }
}
