/*
 * Passes each newly inserted range of an emoji-capable text field to the shared TextCompatFilter.
 * If the filter is not ready yet, the watcher registers one reusable init callback instead.
 * restoreSelection later reprocesses the whole text and keeps the cursor in place. Deletions,
 * edit-mode previews and a disabled watcher are ignored.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EmojiTextWatcher implements TextWatcher {
    public EditTextInitCallback spanWatcher;
    public boolean enabled;
    public final EmojiEditText view;

    public EmojiTextWatcher(EmojiEditText emojiEditText) {
        view = emojiEditText;
        enabled = true;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int after) {
        EmojiEditText editText = view;
        if (!editText.isInEditMode()) {
            if (enabled) {
                if (TextCompatFilter.instance != null) {
                    // before greater than after means text was removed overall, so there is
                    // nothing new to process.
                    if (before > after) {
                    } else if (text instanceof Spannable) {
                        // Load state 1 processes immediately, 0 and 3 defer to the init callback,
                        // and any other state does nothing.
                        int loadState = TextCompatFilter.get().getLoadState();
                        if (loadState != 0) {
                            if (loadState != 1) {
                                if (loadState != 3) {
                                    return;
                                }
                            } else {
                                Spannable spannable = (Spannable) text;
                                // Only the inserted range is processed: inserting 2 characters at
                                // offset 5 covers 5 to 7.
                                TextCompatFilter.get().process(spannable, start, start + after);
                                return;
                            }
                        }

                        // Not loaded yet: process once initialization completes
                        TextCompatFilter filter = TextCompatFilter.get();
                        // Created once and reused, so repeated edits made before loading register
                        // the same callback object.
                        if (spanWatcher == null) {
                            spanWatcher = new EditTextInitCallback(editText);
                        }

                        filter.registerInitCallback(spanWatcher);
                    }
                }
            }
        }
    }

    public static void restoreSelection(EditText editText, int emojiCompatInitState) {
        // Only state 1 triggers the full reprocess.
        if (emojiCompatInitState == 1) {
            if (editText != null) {
                if (editText.isAttachedToWindow()) {
                    Editable editable = editText.getEditableText();
                    int selectionStart = Selection.getSelectionStart(editable);
                    int selectionEnd = Selection.getSelectionEnd(editable);
                    TextCompatFilter filter = TextCompatFilter.get();
                    int end;
                    if (editable == null) {
                        end = 0;
                    } else {
                        end = editable.length();
                    }

                    // Processing the whole text may change spans, so the selection read beforehand
                    // is reapplied; if only one end is valid, the selection collapses to that end.
                    filter.process(editable, 0, end);
                    if (selectionStart >= 0 && selectionEnd >= 0) {
                        Selection.setSelection(editable, selectionStart, selectionEnd);
                    } else if (selectionStart >= 0) {
                        Selection.setSelection(editable, selectionStart);
                    } else if (selectionEnd >= 0) {
                        Selection.setSelection(editable, selectionEnd);
                    }
                }
            }
        }
    }
}
