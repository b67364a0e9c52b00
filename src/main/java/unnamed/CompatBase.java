/* Library fragment's stand-in: an empty base class. */
package unnamed;

public abstract class CompatBase {
}
