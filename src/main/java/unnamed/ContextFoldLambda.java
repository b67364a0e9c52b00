/*
 * Two-argument function object whose behaviour is chosen by the kind field. The five shared
 * instances below cover kinds 0 to 4, and only kind 0 and unknown kinds read the second argument,
 * combining it into the first with plus.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextFoldLambda extends LambdaBase implements Function2<Object, Object, Object> {
    public static final ContextFoldLambda combine = new ContextFoldLambda(2, 0);
    public static final ContextFoldLambda asBoolean = new ContextFoldLambda(2, 1);
    public static final ContextFoldLambda identity = new ContextFoldLambda(2, 2);
    public static final ContextFoldLambda requireNull = new ContextFoldLambda(2, 3);
    public static final ContextFoldLambda asThreadState = new ContextFoldLambda(2, 4);
    // Selects which of the merged operations this instance performs.
    public final int kind;

    /**
     * The arity goes to the superclass; every shared instance uses 2.
     */
    public ContextFoldLambda(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object accumulated, Object element) {
        switch (this.kind) {
            case 0:
                return ((CoroutineContext) accumulated).plus((CoroutineContext.Element) element);
            case 1:
                return (Boolean) accumulated;
            case 2:
                return accumulated;
            case 3:
                // Kind 3 always returns null, but a non-null first argument makes it throw
                // first.
                if (accumulated != null) {
                    ThrowHelper.throwIllegalState();
                }
                return null;
            case 4:
                return (ThreadState) accumulated;
            default:
                return ((CoroutineContext) accumulated).plus((CoroutineContext.Element) element);
        }
    }
}
