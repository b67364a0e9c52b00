/* Library fragment's stand-in: ObjectHelper under its short name. */
package unnamed;

public final class ma0 extends ObjectHelper {
}
