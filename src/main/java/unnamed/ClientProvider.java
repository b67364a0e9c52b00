/* Library fragment's stand-in: makes a client for a key. */
package unnamed;

import java.util.concurrent.Executor;

public interface ClientProvider {
    ApiClient createClient(ClientKey key, Executor executor) throws ClientCreationException;
}
