/* Stand-in for a library fragment: marker interface, only what LocationProvider uses. */
package unnamed;

public interface LocationSource {
}
