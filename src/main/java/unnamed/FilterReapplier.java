/*
 * When a given InputFilter is still installed on a TextView, re-runs the shared TextCompatFilter
 * over the view's whole text and restores the selection. Both objects are held weakly, so this
 * task never keeps them alive and does nothing once either has been collected.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class FilterReapplier extends TextUpdateTask {
    public final WeakReference viewRef;
    public final WeakReference filterRef;

    public FilterReapplier(TextViewHolder textViewHolder, InputFilterHolder inputFilterHolder) {
        this.viewRef = new WeakReference(textViewHolder);
        this.filterRef = new WeakReference(inputFilterHolder);
    }

    @Override
    public final void reapply() {
        // The held object is cast to TextView, so the TextViewHolder must be a TextView at
        // runtime.
        TextView textView = (TextView) this.viewRef.get();
        InputFilter inputFilter = (InputFilter) this.filterRef.get();
        if (inputFilter == null || textView == null) {
            return;
        }
        InputFilter[] filters = textView.getFilters();
        if (filters != null) {
            int i = 0;
            while (true) {
                if (i >= filters.length) {
                    break;
                }
                // Filters are compared by identity; if this filter is no longer on the view, the
                // loop ends and nothing changes.
                if (filters[i] == inputFilter) {
                    if (!textView.isAttachedToWindow()) {
                        return;
                    }
                    CharSequence text = textView.getText();
                    TextCompatFilter textCompatFilter = TextCompatFilter.get();
                    // A null text is filtered over the empty range 0 to 0.
                    int length = text == null ? 0 : text.length();
                    CharSequence filtered = textCompatFilter.filter(text, 0, length);
                    // Text is replaced only when the filter returned a different object, since the
                    // same instance means nothing changed.
                    if (text != filtered) {
                        // Selection bounds come from the filtered text, where -1 marks a bound
                        // that is absent.
                        int selectionStart = Selection.getSelectionStart(filtered);
                        int selectionEnd = Selection.getSelectionEnd(filtered);
                        textView.setText(filtered);
                        if (filtered instanceof Spannable) {
                            Spannable spannable = (Spannable) filtered;
                            if (selectionStart >= 0 && selectionEnd >= 0) {
                                Selection.setSelection(spannable, selectionStart, selectionEnd);
                                return;
                            } else if (selectionStart >= 0) {
                                Selection.setSelection(spannable, selectionStart);
                                return;
                            } else {
                                if (selectionEnd >= 0) {
                                    Selection.setSelection(spannable, selectionEnd);
                                    return;
                                }
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                i++;
            }
        }
    }
}
