/* The ✕ of the quote form's address field: empties it, drops pending searches and suggestions, and zeroes km and minutes that came from its route. */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ClearListener implements View.OnClickListener {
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

    public ClearListener(QuoteRefresher refresher, TextWatcherState search, InputField kmField, InputField minField, RideOverlay overlay, SelectionState routed, DragState generation, ChoiceState destination, EditText field, LinearLayout suggestions, LinearLayout keypad, TextView status) {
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
    public final void onClick(View view) {
        overlay.handler.removeCallbacks(search);
        generation.value++;
        search.pickFirst = false;
        // Written before the field, so the watcher does not treat the empty text as typing.
        destination.value = "";
        field.setText("");
        suggestions.removeAllViews();
        status.setVisibility(8);
        if (routed.value) {
            routed.value = false;
            kmField.setValue(0.0d);
            minField.setValue(0.0d);
            refresher.invoke();
        }
    }
}
