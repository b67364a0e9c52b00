/* Sort key for place suggestions: PlaceSearch.matchScore of a place against the query (lower is better). */
package unnamed;

import java.util.ArrayList;
import kotlin.jvm.functions.Function1;

public final class NameScorer implements Function1 {
    public final int kind;
    public final ChoiceState selected;
    public final String query;
    public final ArrayList tokens;

    public NameScorer(ChoiceState selected, String query, ArrayList tokens, int kind) {
        this.kind = kind;
        this.selected = selected;
        this.query = query;
        this.tokens = tokens;
    }

    @Override
    public final Object invoke(Object place) {
        return PlaceSearch.matchScore(selected, query, tokens, (Place) place);
    }
}
