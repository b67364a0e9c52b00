/* Click action of the card's small buttons: runs the wrapped action. */
package unnamed;

import kotlin.Unit;

public final class ButtonClick implements Action {
    public final Action onClick;
    public final int kind;

    public ButtonClick(Action onClick, int kind) {
        this.onClick = onClick;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.onClick.invoke();
        return Unit.INSTANCE;
    }
}
