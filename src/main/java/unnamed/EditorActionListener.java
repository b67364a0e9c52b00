/* The keyboard's search key on the quote form's address field: searches at once and takes the first place found. */
package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final QuoteRefresher refresher;
    public final TextWatcherState search;
    public final InputField kmField;
    public final InputField minField;
    public final RideOverlay overlay;
    public final SelectionState routed;
    public final DragState generation;
    public final ChoiceState destination;
    public final EditText field;
    public final LinearLayout suggestions;
    public final LinearLayout keypad;
    public final TextView status;

    public EditorActionListener(QuoteRefresher refresher, TextWatcherState search, InputField kmField, InputField minField, RideOverlay overlay, SelectionState routed, DragState generation, ChoiceState destination, EditText field, LinearLayout suggestions, LinearLayout keypad, TextView status) {
        this.refresher = refresher;
        this.search = search;
        this.kmField = kmField;
        this.minField = minField;
        this.overlay = overlay;
        this.routed = routed;
        this.generation = generation;
        this.destination = destination;
        this.field = field;
        this.suggestions = suggestions;
        this.keypad = keypad;
        this.status = status;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 3 is IME_ACTION_SEARCH, the field's IME option.
        if (actionId != 3) {
            return false;
        }
        overlay.handler.removeCallbacks(search);
        if (StringUtils.trim(field.getText()).length() >= 3) {
            search.pickFirst = true;
            search.run();
        }
        return true;
    }
}
