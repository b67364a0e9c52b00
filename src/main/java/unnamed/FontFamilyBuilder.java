/* Library fragment's stand-in: builds a typeface from a provider's fonts. */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public abstract class FontFamilyBuilder {
    public static FontFamilyBuilder instance;

    public abstract Typeface build(Context context, FontEntry[] entries, int style);
}
