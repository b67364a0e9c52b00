/*
 * Single-method hook that receives a ConfigBuilder to apply its settings to.
 */
package unnamed;

public interface Configurable {
    void configure(ConfigBuilder config);
}
