/*
 * Static wrappers for Context attribution calls and the EditorInfo surrounding-text call, kept in
 * one place so callers can guard them by API level.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

public abstract class CompatHelper {
   public static Context createAttributionContext(Context context, String attributionTag) {
      return context.createAttributionContext(attributionTag);
   }

   public static String getAttributionTag(Context context) {
      return context.getAttributionTag();
   }

   public static void setInitialSubText(EditorInfo info, CharSequence charSequence) {
      // Offset 0 states that the given text begins at position 0 of the editor's content.
      info.setInitialSurroundingSubText(charSequence, 0);
   }
}
