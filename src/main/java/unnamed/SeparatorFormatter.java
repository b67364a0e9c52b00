/* Texts for joinToString: kind 0 a stack frame for CrashReporter ("Class.method:line"), kind 1 an alert of the card. */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class SeparatorFormatter implements Function1 {
    public final int kind;

    public SeparatorFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                StackTraceElement frame = (StackTraceElement) arg;
                String className = frame.getClassName();
                return className.substring(className.lastIndexOf('.') + 1) + "." + frame.getMethodName() + ":" + frame.getLineNumber();
            }
            default:
                return "\u26a0 " + arg;
        }
    }
}
