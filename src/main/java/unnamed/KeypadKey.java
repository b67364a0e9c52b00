/* One key of a form's keypad. */
package unnamed;

import android.view.View;

/**
 * Each keypad button gets its own listener that holds the key text it stands for.
 */
public final class KeypadKey implements View.OnClickListener {
    public final RideOverlay overlay;
    public final String key;

    public KeypadKey(RideOverlay overlay, String key) {
        this.overlay = overlay;
        this.key = key;
    }

    @Override
    public final void onClick(View view) {
        // The key text is passed on to the overlay unchanged, whichever card is selected.
        overlay.typeKey(key);
    }
}
