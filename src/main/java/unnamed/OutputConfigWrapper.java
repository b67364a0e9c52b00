/* Stand-in for a library fragment: output-configuration wrapper, only what OutputConfigSet reads. */
package unnamed;

public final class OutputConfigWrapper {
    public Impl impl;

    public interface Impl {
        Object getOutputConfiguration();
    }
}
