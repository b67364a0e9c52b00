/*
 * Completion handler that ignores the cause passed to it, reads the state from o().u() and resumes
 * the stored continuation with it.
 */
package unnamed;

public final class dj0 extends y20 {
    public final z20 Q;

    public dj0(z20 continuation) {
        this.Q = continuation;
    }

    @Override
    public final Object invoke(Object cause) {
        p((Throwable) cause);
        return LocationProvider.variantTwenty;
    }

    // Resumes the waiting continuation with the job's final state.
    @Override
    public final void p(Throwable cause) {
        Object state = o().u();
        z20 continuation = this.Q;
        // A bi state is unwrapped to its field a and wrapped in a Failure; any other state goes
        // through yr0.x.
        if (state instanceof bi) {
            continuation.resumeWith(new Failure(((bi) state).a));
        } else {
            continuation.resumeWith(yr0.x(state));
        }
    }
}
