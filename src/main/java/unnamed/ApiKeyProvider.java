/*
 * Narrows ApiKeyHolder by redeclaring getApiKey to return an ApiKey.
 */
package unnamed;

public interface ApiKeyProvider extends ApiKeyHolder {
    @Override
    public abstract ApiKey getApiKey();
}
