/* The "Fechar" button of the quick-messages dialog. */
package unnamed;

/**
 * Closes the quick-messages dialog by running its DialogHandler, returning whatever that handler
 * returns.
 */
public final class CloseListener implements Action {
    public final int kind;
    public final DialogHandler dialog;

    public CloseListener(DialogHandler dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        return dialog.invoke();
    }
}
