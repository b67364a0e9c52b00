/* Repeating tasks of the overlay: 1 refreshes the open panel every second, 0 blinks "● REC" on the bubble every 700 ms while recording. */
package unnamed;

public final class RefreshTask implements Runnable {
    public final int kind;
    public final OverlayPanel panel;

    public RefreshTask(OverlayPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                if (panel.panelRoot == null) {
                    return;
                }
                panel.updatePanel();
                panel.handler.postDelayed(this, 1000L);
                return;
            default:
                if (panel.bubbleRoot == null) {
                    return;
                }
                // Once recording has stopped (also when stopped elsewhere), the bubble gets its
                // normal look back.
                if (!ComponentUtils.isRecording()) {
                    panel.updateBubble();
                    return;
                }
                panel.bubbleLabel.setAlpha(panel.bubbleLabel.getAlpha() < 1.0f ? 1.0f : 0.35f);
                panel.handler.postDelayed(this, 700L);
                return;
        }
    }
}
