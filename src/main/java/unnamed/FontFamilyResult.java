/* Library fragment's stand-in: a font provider's answer. */
package unnamed;

public final class FontFamilyResult {
    public FontEntry[] entries;
    public int statusCode;
}
