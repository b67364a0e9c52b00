/* Stand-in for a library fragment: registers encoders, only what LocationProvider uses. */
package unnamed;

public interface EncoderConfigurator {
    void configure(EncoderRegistry registry);
}
