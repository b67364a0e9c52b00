/* Stand-in for a library fragment: camera quirks, only what LocationProvider uses. */
package unnamed;

public interface CameraQuirks {
}
