/* The plan of this install: whether premium features are open. */
package unnamed;

public final class PlanState {
    public final boolean premium;

    public PlanState(boolean premium) {
        this.premium = premium;
    }
}
