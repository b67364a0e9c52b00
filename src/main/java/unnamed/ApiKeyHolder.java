/* Library fragment's stand-in: something that has an API key. */
package unnamed;

public interface ApiKeyHolder {
    Object getApiKey();
}
