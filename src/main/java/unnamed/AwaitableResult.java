/*
 * Result source whose value can be awaited or read once complete.
 */
package unnamed;

public interface AwaitableResult extends ResultSource {
    Object await(Continuation continuation);

    Object getCompleted();

    Throwable getCompletionExceptionOrNull();
}
