/* Library fragment's stand-in: reprocesses a text field's text once the emoji processor is ready. */
package unnamed;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class EditTextInitCallback extends TextUpdateTask {
    public final WeakReference viewRef;

    public EditTextInitCallback(EmojiEditText view) {
        this.viewRef = new WeakReference(view);
    }

    @Override
    public final void reapply() {
        EmojiTextWatcher.restoreSelection((EditText) viewRef.get(), 1);
    }
}
