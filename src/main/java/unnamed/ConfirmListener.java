/* Whether a form may be saved: its value card is above zero (0 the ride form, 1 the expense form). */
package unnamed;

public final class ConfirmListener implements Action {
    public final int kind;
    public final InputField field;

    public ConfirmListener(InputField field, int kind) {
        this.kind = kind;
        this.field = field;
    }

    @Override
    public final Object invoke() {
        return field.value() > 0.0d;
    }
}
