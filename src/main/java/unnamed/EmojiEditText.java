/* Library fragment's stand-in: an emoji-capable text field. */
package unnamed;

import android.content.Context;
import android.widget.EditText;

public class EmojiEditText extends EditText {
    public EmojiEditText(Context context) {
        super(context);
    }
}
