/* Work posted to a handler: 23 brings the bubble up to date (after the dash-cam starts), 28 runs an action. */
package unnamed;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 23:
                ((OverlayPanel) target).updateBubble();
                return;
            default:
                ((Action) target).invoke();
                return;
        }
    }
}
