/* One address search of the quote form: kind 0 (background thread) asks PlaceSearch, kind 1 (UI thread) hands the places to the TextWatcherState. */
package unnamed;

import java.util.List;

public final class SuggestionTask implements Runnable {
    public final int kind;
    public final TextWatcherState owner;
    public final String query;
    public final long generation;
    public final List places;

    public SuggestionTask(TextWatcherState owner, String query, long generation, List places, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.query = query;
        this.generation = generation;
        this.places = places;
    }

    @Override
    public final void run() {
        // Kind 0 runs on the search thread started by TextWatcherState.run; kind 1 is the task
        // that kind 0 posts back.
        switch (kind) {
            case 0: {
                List found;
                try {
                    found = PlaceSearch.geocodeAddress(owner.overlay.service, query);
                } catch (Throwable t) {
                    // Any failure, network or parsing, becomes null, which showResults shows as no
                    // connection.
                    found = null;
                }
                // The answer goes through overlay.handler so the views are touched on its thread.
                // The generation goes with it so showResults can drop the answer if the field
                // changed meanwhile.
                owner.overlay.handler.post(new SuggestionTask(owner, query, generation, found, 1));
                return;
            }
            default:
                owner.showResults(generation, places);
                return;
        }
    }
}
