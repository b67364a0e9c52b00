/*
 * Completion handler that ignores the cause passed to it, reads the job's state and resumes
 * the stored continuation with it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ResumeOnCompletion extends CompletionNode {
    public final Continuation<Object> continuation;

    public ResumeOnCompletion(Continuation<Object> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object cause) {
        onCompletion((Throwable) cause);
        return Unit.INSTANCE;
    }

    // Resumes the waiting continuation with the job's final state.
    @Override
    public final void onCompletion(Throwable cause) {
        Object state = getJob().getState();
        // A CompletedExceptionally state is unwrapped to its cause and wrapped in a Failure; any
        // other state is resumed as it is.
        if (state instanceof CompletedExceptionally) {
            continuation.resumeWith(new Failure(((CompletedExceptionally) state).cause));
        } else {
            continuation.resumeWith(state);
        }
    }
}
