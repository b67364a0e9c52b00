/* The quote form's card tap: hands input back from the address field to the keypad. */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import kotlin.Unit;

/**
 * Undoes the address field's focus: the keyboard closes, the suggestions go, the keypad returns.
 */
public final class FocusHandler implements Action {
    public final RideOverlay overlay;
    public final EditText field;
    public final LinearLayout keypad;
    public final LinearLayout suggestions;

    public FocusHandler(RideOverlay overlay, EditText field, LinearLayout keypad, LinearLayout suggestions) {
        this.overlay = overlay;
        this.field = field;
        this.keypad = keypad;
        this.suggestions = suggestions;
    }

    @Override
    public final Object invoke() {
        // Passing the field lets the overlay hide the keyboard attached to it.
        overlay.setKeyboardVisible(false, field);
        // Drops any recent or found places listed while the field had input, so none stay shown
        // beside the keypad.
        suggestions.removeAllViews();
        keypad.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
