/*
 * Applies a picked saved place: it writes a short label into the search box and shared
 * ChoiceState, clears the suggestions, hides the keyboard and shows the result panel. It then
 * rewrites the stored recents list with the picked place first. Last, it shows a progress status
 * and starts RouteCalculator on a new thread, so the route work runs off the calling thread. All
 * collaborators come in through the constructor and are used once per invoke.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RouteRecentAction implements Action {
    public final Place entry;
    public final ChoiceState state;
    public final EditText searchInput;
    public final LinearLayout suggestionList;
    public final RideOverlay mapController;
    public final LinearLayout resultPanel;
    public final TextView statusView;
    public final InputField fromField;
    public final InputField toField;
    public final SelectionState selection;
    public final Action action;

    public RouteRecentAction(Place place, ChoiceState choiceState, EditText editText, LinearLayout linearLayout, RideOverlay rideOverlay, LinearLayout linearLayout2, TextView textView, InputField inputField, InputField inputField2, SelectionState selectionState, Action action) {
        this.entry = place;
        this.state = choiceState;
        this.searchInput = editText;
        this.suggestionList = linearLayout;
        this.mapController = rideOverlay;
        this.resultPanel = linearLayout2;
        this.statusView = textView;
        this.fromField = inputField;
        this.toField = inputField2;
        this.selection = selectionState;
        this.action = action;
    }

    @Override public final Object invoke() {
        try {
            String suffix;
            Place place = this.entry;
            String name = place.name;
            String address = place.subtitle;
            // Only the first " · " segment of the address goes into the label. For example, name
            // "Padaria" with address "Rua A · Centro" gives "Padaria, Rua A", and an address with
            // no separator is used whole.
            List parts = StringUtils.split(address, new String[]{" \u00b7 "});
            String firstPart = (String) Iterables.firstOrNull(parts);
            if (firstPart != null) {
                if (StringUtils.isBlank(firstPart)) {
                    // A blank first segment counts as absent, so the label is the bare name with
                    // no trailing comma.
                    firstPart = null;
                }
                suffix = firstPart != null ? ", " + firstPart : "";
            } else {
                suffix = "";
            }
            String text = name.concat(suffix);
            this.state.value = text;
            EditText editText = this.searchInput;
            editText.setText(text);
            // Moves the cursor to the end of the new text so further typing appends.
            editText.setSelection(editText.getText().length());
            this.suggestionList.removeAllViews();
            RideOverlay rideOverlay = this.mapController;
            rideOverlay.setKeyboardVisible(false, editText);
            this.resultPanel.setVisibility(View.VISIBLE);
            List streetPrefixRules = PlaceSearch.STREET_PREFIX_RULES;
            AccessibilityService service = rideOverlay.service;
            // The chosen place goes first, followed by the other saved recents, at most 6 in total.
            List current = ComponentUtils.listOf(place);
            Iterable saved = PlaceSearch.loadRecentPlaces(service);
            ArrayList<Place> others = new ArrayList<Place>();
            for (Object obj : saved) {
                Place savedPlace = (Place) obj;
                // Both name and full address must match for an entry to be dropped, so a saved
                // entry with the same name but a different address stays in the list.
                if (savedPlace.name.equals(place.name) && savedPlace.subtitle.equals(address)) {
                    // same place as the chosen one
                } else {
                    others.add(savedPlace);
                }
            }
            // The picked place always comes first. With 8 other saved entries, the result is the
            // picked place plus the first 5 of them.
            Iterable recents = Iterables.take(6, Iterables.plus(current, others));
            ArrayList<JSONObject> entries = new ArrayList<JSONObject>(CollectionUtils.sizeOrDefault(recents));
            for (Object obj2 : recents) {
                Place recent = (Place) obj2;
                // The keys n, s, la and lo are the stored format under quickRecents; renaming them
                // changes what is written there.
                entries.add(new JSONObject().put("n", recent.name).put("s", recent.subtitle).put("la", recent.lat).put("lo", recent.lon));
            }
            String serialized = new JSONArray(entries).toString();
            serialized.getClass();
            KmStore.setStringPref(service, "quickRecents", serialized);
            TextView status = this.statusView;
            status.setVisibility(View.VISIBLE);
            status.setTextColor(-6051398);
            status.setText("Calculando rota\u2026");
            // The status text is set before the thread starts, so it is already visible while the
            // route is computed.
            new Thread(new RouteCalculator(rideOverlay, place, status, this.fromField, this.toField, this.selection, this.action, 0)).start();
            return Unit.INSTANCE;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
