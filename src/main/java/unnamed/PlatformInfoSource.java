/* Stand-in for a library fragment: platform info provider, only what DispatchCallback uses. */
package unnamed;

public interface PlatformInfoSource {
}
