/*
 * Holds a kind code with a target and an argument, and on invoke either posts work to a
 * TaskRunner's executor or calls a cancel function directly.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DispatchTask extends LambdaBase implements Action {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(int kind, Object target, Object argument) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        // Kinds 0 to 3 only enqueue a task on runner.executor() and return at once, without
        // waiting for it to run. If the argument type does not match the kind, the cast throws
        // ClassCastException.
        switch (kind) {
            case 0: {
                TaskRunner runner = (TaskRunner) target;
                runner.executor().execute(new DeliveryTask(14, runner, (Observer) argument));
                return Unit.INSTANCE;
            }
            case 1: {
                TaskRunner runner = (TaskRunner) target;
                runner.executor().execute(new DeliveryTask(15, runner, (ChoiceState) argument));
                return Unit.INSTANCE;
            }
            case 2: {
                TaskRunner runner = (TaskRunner) target;
                runner.executor().execute(new NotifyTask(runner, (Notifier) argument, 1));
                return Unit.INSTANCE;
            }
            case 3: {
                TaskRunner runner = (TaskRunner) target;
                runner.executor().execute(new DeliveryTask(16, runner, (Completer) argument));
                return Unit.INSTANCE;
            }
            // Any other kind runs synchronously on the caller, passing the ChoiceState's current
            // value to the cancel function.
            default:
                ((Function1) target).invoke(((ChoiceState) argument).value);
                return Unit.INSTANCE;
        }
    }
}
