/* Watches the quote form's address field: shows ✕ while it has text and hands every change to the field's search. */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TextWatcherImpl implements TextWatcher {
    public final TextView clear;
    public final TextWatcherState search;

    // The field's other parts are the ones search already holds.
    public TextWatcherImpl(TextView clear, ChoiceState destination, TextView status, RideOverlay overlay, TextWatcherState search, DragState generation, LinearLayout suggestions, EditText field, LinearLayout keypad, InputField kmField, InputField minField, SelectionState routed, QuoteRefresher refresher) {
        this.clear = clear;
        this.search = search;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        clear.setVisibility(text.length() > 0 ? 0 : 8);
        search.edited(text);
    }
}
