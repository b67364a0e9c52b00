/* Stand-in for a library fragment: camera callback, only what LocationProvider uses. */
package unnamed;

public interface CameraCallback {
}
