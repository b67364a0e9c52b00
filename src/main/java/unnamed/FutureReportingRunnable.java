/*
 * Runnable wrapper that runs a task and reports its outcome to the settable future held in the
 * completer. The kind chosen at construction decides whether a failure is also rethrown
 * to the caller and whether success completes the future.
 */
package unnamed;

public final class FutureReportingRunnable implements Runnable {
    // 0: report and rethrow, 1: report only, otherwise complete the future with the outcome.
    public final int kind;
    public final Runnable runnable;
    public final SettableCompleter completer;

    public FutureReportingRunnable(Runnable runnable, SettableCompleter completer, int kind) {
        this.kind = kind;
        this.runnable = runnable;
        this.completer = completer;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                try {
                    runnable.run();
                    return;
                } catch (Exception e) {
                    completer.future.setException(e);
                    // Kind 0 rethrows after reporting, so the failure reaches both the future and
                    // the thread running this wrapper.
                    throw e;
                }
            case 1:
                try {
                    runnable.run();
                    return;
                } catch (Exception e) {
                    completer.future.setException(e);
                    return;
                }
            default:
                SettableFuture future = completer.future;
                try {
                    runnable.run();
                    // Only this kind reports success, completing the future with null; kinds 0 and
                    // 1 leave it untouched when the task succeeds.
                    future.set(null);
                    return;
                } catch (Exception e) {
                    future.setException(e);
                    return;
                }
        }
    }
}
