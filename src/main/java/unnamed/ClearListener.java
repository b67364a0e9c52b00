/* The ✕ of the quote form's address field: empties it, drops pending searches and suggestions, and zeroes km and minutes that came from its route. */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ClearListener implements View.OnClickListener {
    public final TextWatcherState search;

    // The field's other parts are the ones search already holds.
    public ClearListener(QuoteRefresher refresher, TextWatcherState search, InputField kmField, InputField minField, RideOverlay overlay, SelectionState routed, DragState generation, ChoiceState destination, EditText field, LinearLayout suggestions, LinearLayout keypad, TextView status) {
        this.search = search;
    }

    @Override
    public final void onClick(View view) {
        search.clear();
    }
}
