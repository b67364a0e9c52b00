/* Watches the quote form's address field: shows ✕ while it has text and starts a search 600 ms after typing stops; an emptied field lists the recent places. */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TextWatcherImpl implements TextWatcher {
    public final TextView clear;
    public final ChoiceState destination;
    public final TextView status;
    public final RideOverlay overlay;
    public final TextWatcherState search;
    public final DragState generation;
    public final LinearLayout suggestions;
    public final EditText field;
    public final LinearLayout keypad;
    public final InputField kmField;
    public final InputField minField;
    public final SelectionState routed;
    public final QuoteRefresher refresher;

    public TextWatcherImpl(TextView clear, ChoiceState destination, TextView status, RideOverlay overlay, TextWatcherState search, DragState generation, LinearLayout suggestions, EditText field, LinearLayout keypad, InputField kmField, InputField minField, SelectionState routed, QuoteRefresher refresher) {
        this.clear = clear;
        this.destination = destination;
        this.status = status;
        this.overlay = overlay;
        this.search = search;
        this.generation = generation;
        this.suggestions = suggestions;
        this.field = field;
        this.keypad = keypad;
        this.kmField = kmField;
        this.minField = minField;
        this.routed = routed;
        this.refresher = refresher;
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
        // Any change drops a search still waiting or running for the earlier text.
        overlay.handler.removeCallbacks(search);
        generation.value++;
        search.pickFirst = false;
        // A picked place (or a clear) writes the destination before the field, so that text is
        // not searched.
        if (text.equals(destination.value)) {
            return;
        }
        destination.value = text;
        status.setVisibility(8);
        if (StringUtils.trim(text).length() >= 3) {
            overlay.handler.postDelayed(search, 600L);
        } else if (text.length() == 0) {
            TextWatcherState.showPlaces(PlaceSearch.loadRecentPlaces(overlay.service), "RECENTES", destination, field, suggestions, overlay, keypad, status, kmField, minField, routed, refresher);
        } else {
            suggestions.removeAllViews();
        }
    }
}
