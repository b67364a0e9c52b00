/* Library fragment's stand-in: a service broker's request. */
package unnamed;

public interface ServiceRequest {
}
