/* Stand-in for a library fragment: capture-config builder, type only. */
package unnamed;

public final class CaptureConfigBuilder {
}
