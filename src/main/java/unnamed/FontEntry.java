/* Library fragment's stand-in: one font of a provider's answer. */
package unnamed;

public final class FontEntry {
    public int resultCode;
}
