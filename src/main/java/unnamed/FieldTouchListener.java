/* A touch on the quote form's address field: the field takes the keyboard, the keypad hides, and an empty field lists the recent places. */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FieldTouchListener implements View.OnTouchListener {
    // Only lists the recent places; the form's own search is not handed to this listener.
    public final TextWatcherState places;

    public FieldTouchListener(LinearLayout keypad, RideOverlay overlay, EditText field, LinearLayout suggestions, ChoiceState destination, TextView status, InputField kmField, InputField minField, SelectionState routed, QuoteRefresher refresher) {
        places = new TextWatcherState(field, new DragState(), suggestions, overlay, destination, keypad, status, kmField, minField, routed, refresher);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            places.overlay.setKeyboardVisible(true, places.field);
            places.keypad.setVisibility(View.GONE);
            if (places.field.getText().length() == 0) {
                places.showRecents();
            }
        }
        // Not consumed, so the field still places the cursor.
        return false;
    }
}
