/* A list filled in place and then handed on (Kotlin ListBuilder). */
package unnamed;

import java.util.ArrayList;

public final class IntentList extends ArrayList {
    public IntentList(int capacity) {
        super(capacity);
    }
}
