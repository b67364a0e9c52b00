/*
 * Two-argument function object whose behaviour is chosen by the kind field. The five shared
 * instances b to f cover kinds 0 to 4, and only kind 0 and unknown kinds read the second argument,
 * combining it into the first with plus.
 */
package unnamed;

public final class dk extends LambdaBase implements px {
    public static final dk b = new dk(2, 0);
    public static final dk c = new dk(2, 1);
    public static final dk d = new dk(2, 2);
    public static final dk e = new dk(2, 3);
    public static final dk f = new dk(2, 4);
    // Selects which of the merged operations this instance performs.
    public final int a;

    /**
     * The arity goes to the superclass; every shared instance uses 2.
     */
    public dk(int arity, int kind) {
        super(arity);
        this.a = kind;
    }

    @Override
    public final Object invoke(Object accumulated, Object element) {
        switch (this.a) {
            case 0:
                return ((ck) accumulated).plus((ak) element);
            case 1:
                return (Boolean) accumulated;
            case 2:
                return accumulated;
            case 3:
                // Kind 3 always returns null, but a non-null first argument triggers id0.a()
                // first.
                if (accumulated != null) {
                    id0.a();
                }
                return null;
            case 4:
                return (lq0) accumulated;
            default:
                return ((ck) accumulated).plus((ak) element);
        }
    }
}
