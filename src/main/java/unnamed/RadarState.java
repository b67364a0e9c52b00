/* The Radar form's pending task: it has no cards, so there is nothing to recompute. */
package unnamed;

import kotlin.Unit;

public final class RadarState implements Action {
    public final int kind;

    public RadarState(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
