/* Runs a reader-restart callback with its argument (0 when the live service took it, 1 after the settings rewrite). */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DelayedCallback implements Runnable {
    public final Function1 onEnabled;
    public final int arg;

    public DelayedCallback(Function1 onEnabled, int arg) {
        this.onEnabled = onEnabled;
        this.arg = arg;
    }

    @Override
    public final void run() {
        onEnabled.invoke(arg);
    }
}
