/* Address search of the quote form and the state its field shares with the listeners: run (posted after typing stops) looks the typed text up off the UI thread and lists the places found; a tapped place is taken by a RouteRecentAction. */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class TextWatcherState implements Runnable {
    public final EditText field;
    // Search generation: every edit or clear moves it on, so older answers are dropped.
    public final DragState generation;
    public final LinearLayout suggestions;
    public final RideOverlay overlay;
    public final ChoiceState destination;
    public final LinearLayout keypad;
    public final TextView status;
    public final InputField kmField;
    public final InputField minField;
    public final SelectionState routed;
    public final QuoteRefresher refresher;
    // Set by the keyboard's search key: the first place found is taken at once.
    public boolean pickFirst;

    public TextWatcherState(EditText field, DragState generation, LinearLayout suggestions, RideOverlay overlay, ChoiceState destination, LinearLayout keypad, TextView status, InputField kmField, InputField minField, SelectionState routed, QuoteRefresher refresher) {
        this.field = field;
        this.generation = generation;
        this.suggestions = suggestions;
        this.overlay = overlay;
        this.destination = destination;
        this.keypad = keypad;
        this.status = status;
        this.kmField = kmField;
        this.minField = minField;
        this.routed = routed;
        this.refresher = refresher;
    }

    @Override
    public final void run() {
        String query = StringUtils.trim(field.getText()).toString();
        if (query.length() < 3) {
            return;
        }
        status.setVisibility(View.VISIBLE);
        status.setTextColor(-6051398);
        status.setText("Buscando endereços…");
        new Thread(new SuggestionTask(this, query, generation.value, null, 0), "brisaro-busca").start();
    }

    // places is null when the lookup failed.
    public final void showResults(long searched, List places) {
        // A newer edit, a cleared field or a closed form makes this answer stale.
        if (searched != generation.value || !suggestions.isAttachedToWindow()) {
            return;
        }
        if (places == null || places.isEmpty()) {
            pickFirst = false;
            suggestions.removeAllViews();
            status.setTextColor(-45745);
            status.setText(places == null ? "Sem conexão para buscar endereços." : "Nenhum endereço encontrado.");
            return;
        }
        status.setVisibility(View.GONE);
        if (pickFirst) {
            pickFirst = false;
            new RouteRecentAction((Place) places.get(0), destination, field, suggestions, overlay, keypad, status, kmField, minField, routed, refresher).invoke();
            return;
        }
        showPlaces(places, null);
    }

    // Drops a search still waiting or running: its answer will be stale.
    public final void cancel() {
        overlay.handler.removeCallbacks(this);
        generation.value++;
        pickFirst = false;
    }

    // The field's text changed: search it 600 ms after typing stops; an emptied field lists the recent places.
    public final void edited(String text) {
        cancel();
        // A picked place (or a clear) writes the destination before the field, so that text is
        // not searched.
        if (text.equals(destination.value)) {
            return;
        }
        destination.value = text;
        status.setVisibility(View.GONE);
        if (StringUtils.trim(text).length() >= 3) {
            overlay.handler.postDelayed(this, 600L);
        } else if (text.length() == 0) {
            showRecents();
        } else {
            suggestions.removeAllViews();
        }
    }

    // The keyboard's search key: searches at once and takes the first place found.
    public final void searchNow() {
        overlay.handler.removeCallbacks(this);
        if (StringUtils.trim(field.getText()).length() >= 3) {
            pickFirst = true;
            run();
        }
    }

    // Empties the field, drops pending searches and suggestions, and zeroes km and minutes that came from its route.
    public final void clear() {
        cancel();
        // Written before the field, so the watcher does not treat the empty text as typing.
        destination.value = "";
        field.setText("");
        suggestions.removeAllViews();
        status.setVisibility(View.GONE);
        if (routed.value) {
            routed.value = false;
            kmField.setValue(0.0d);
            minField.setValue(0.0d);
            refresher.invoke();
        }
    }

    public final void showRecents() {
        showPlaces(PlaceSearch.loadRecentPlaces(overlay.service), "RECENTES");
    }

    // Lists up to 6 places under an optional title; tapping one takes it as the destination.
    public final void showPlaces(List places, String title) {
        AccessibilityService ctx = overlay.service;
        suggestions.removeAllViews();
        if (title != null && !places.isEmpty()) {
            TextView header = ViewFactory.createLabel(ctx, title, 9.5f, -6051398, true);
            header.setLetterSpacing(0.08f);
            header.setPadding(ViewFactory.dp(ctx, 4), ViewFactory.dp(ctx, 4), 0, 0);
            suggestions.addView(header);
        }
        for (Object item : Iterables.take(6, places)) {
            Place place = (Place) item;
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(1);
            row.setPadding(ViewFactory.dp(ctx, 12), ViewFactory.dp(ctx, 9), ViewFactory.dp(ctx, 12), ViewFactory.dp(ctx, 9));
            row.setBackground(ViewFactory.roundedBackground(ctx, -14670801, 12, 0, 0));
            row.setClickable(true);
            row.setContentDescription(place.name + ", " + place.subtitle);
            TextView name = ViewFactory.createText(ctx, place.name, 13.5f, 0, 8);
            name.setMaxLines(1);
            name.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(name);
            if (!StringUtils.isBlank(place.subtitle)) {
                TextView subtitle = ViewFactory.createText(ctx, place.subtitle, 11.0f, -6051398, 16);
                subtitle.setMaxLines(1);
                subtitle.setEllipsize(TextUtils.TruncateAt.END);
                row.addView(subtitle);
            }
            row.setOnClickListener(new TileClick(new RouteRecentAction(place, destination, field, suggestions, overlay, keypad, status, kmField, minField, routed, refresher), 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.topMargin = ViewFactory.dp(ctx, 6);
            suggestions.addView(row, params);
        }
    }
}
