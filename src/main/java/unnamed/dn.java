/*
 * Runnable wrapper that runs a task and reports its outcome to the jn future held in the
 * completer's b field. The kind chosen at construction decides whether a failure is also rethrown
 * to the caller and whether success completes the future.
 */
package unnamed;

public final class dn implements Runnable {
    // 0: report and rethrow, 1: report only, otherwise complete the future with the outcome.
    public final int a;
    public final Runnable b;
    public final r21 c;

    public dn(Runnable runnable, r21 completer, int kind) {
        this.a = kind;
        this.b = runnable;
        this.c = completer;
    }

    @Override
    public final void run() {
        int kind = this.a;
        r21 completer = this.c;
        Runnable runnable = this.b;
        switch (kind) {
            case 0:
                try {
                    runnable.run();
                    return;
                } catch (Exception e) {
                    ((jn) completer.b).k(e);
                    // Kind 0 rethrows after reporting, so the failure reaches both the future and
                    // the thread running this wrapper.
                    throw e;
                }
            case 1:
                try {
                    runnable.run();
                    return;
                } catch (Exception e) {
                    ((jn) completer.b).k(e);
                    return;
                }
            default:
                jn future = (jn) completer.b;
                try {
                    runnable.run();
                    // Only this kind reports success, completing the future with null; kinds 0 and
                    // 1 leave it untouched when the task succeeds.
                    future.j(null);
                    return;
                } catch (Exception e) {
                    future.k(e);
                    return;
                }
        }
    }
}
