/* Stand-in for a library fragment: camera context, only what LocationProvider uses. */
package unnamed;

public interface CameraContext {
}
