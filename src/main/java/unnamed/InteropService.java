/* Stand-in for a library fragment: interop service, only what DispatchCallback uses. */
package unnamed;

public interface InteropService {
}
