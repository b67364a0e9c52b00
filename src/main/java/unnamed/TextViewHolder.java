/* Library fragment's stand-in: the text view an input filter serves. */
package unnamed;

import android.content.Context;
import android.widget.TextView;

public class TextViewHolder extends TextView {
    public TextViewHolder(Context context) {
        super(context);
    }
}
