/* Stand-in for a library fragment: encoded type, only what LocationProvider uses. */
package unnamed;

public final class ApplicationInfoRecord {
}
