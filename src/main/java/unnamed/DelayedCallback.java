/* Runs a reader-restart callback with its argument (0 when the live service took it, 1 after the settings rewrite). */
package unnamed;

public final class DelayedCallback implements Runnable {
    public final PropertyAccessor onEnabled;
    public final int arg;

    public DelayedCallback(PropertyAccessor onEnabled, int arg) {
        this.onEnabled = onEnabled;
        this.arg = arg;
    }

    @Override
    public final void run() {
        onEnabled.invoke(arg);
    }
}
