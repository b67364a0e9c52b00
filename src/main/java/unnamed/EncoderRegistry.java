/* Stand-in for a library fragment: encoder registry, only what LocationProvider uses. */
package unnamed;

public interface EncoderRegistry {
    void registerEncoder(Class type, Object encoder);
}
