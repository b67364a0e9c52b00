/* Library fragment's stand-in: the font loader's pending callbacks. */
package unnamed;

public final class CallbackRegistry {
}
