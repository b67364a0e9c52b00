/* The keyboard's search key on the quote form's address field: searches at once and takes the first place found. */
package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final TextWatcherState search;

    // The field's other parts are the ones search already holds.
    public EditorActionListener(QuoteRefresher refresher, TextWatcherState search, InputField kmField, InputField minField, RideOverlay overlay, SelectionState routed, DragState generation, ChoiceState destination, EditText field, LinearLayout suggestions, LinearLayout keypad, TextView status) {
        this.search = search;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 3 is IME_ACTION_SEARCH, the field's IME option.
        if (actionId != 3) {
            return false;
        }
        search.searchNow();
        return true;
    }
}
