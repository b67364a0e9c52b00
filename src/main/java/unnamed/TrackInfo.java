/* Stand-in for a library fragment: track timebase, type only. */
package unnamed;

public final class TrackInfo {
}
