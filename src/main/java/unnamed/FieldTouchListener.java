/* A touch on the quote form's address field: the field takes the keyboard, the keypad hides, and an empty field lists the recent places. */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FieldTouchListener implements View.OnTouchListener {
    public final LinearLayout keypad;
    public final RideOverlay overlay;
    public final EditText field;
    public final LinearLayout suggestions;
    public final ChoiceState destination;
    public final TextView status;
    public final InputField kmField;
    public final InputField minField;
    public final SelectionState routed;
    public final QuoteRefresher refresher;

    public FieldTouchListener(LinearLayout keypad, RideOverlay overlay, EditText field, LinearLayout suggestions, ChoiceState destination, TextView status, InputField kmField, InputField minField, SelectionState routed, QuoteRefresher refresher) {
        this.keypad = keypad;
        this.overlay = overlay;
        this.field = field;
        this.suggestions = suggestions;
        this.destination = destination;
        this.status = status;
        this.kmField = kmField;
        this.minField = minField;
        this.routed = routed;
        this.refresher = refresher;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            overlay.setKeyboardVisible(true, field);
            keypad.setVisibility(8);
            if (field.getText().length() == 0) {
                TextWatcherState.showPlaces(PlaceSearch.loadRecentPlaces(overlay.service), "RECENTES", destination, field, suggestions, overlay, keypad, status, kmField, minField, routed, refresher);
            }
        }
        // Not consumed, so the field still places the cursor.
        return false;
    }
}
