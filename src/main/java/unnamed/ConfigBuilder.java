/* Stand-in for a library fragment: config builder, type only. */
package unnamed;

public final class ConfigBuilder {
}
