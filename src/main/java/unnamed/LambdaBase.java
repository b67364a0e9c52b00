/* Base of the lambda classes: records how many arguments the lambda takes. */
package unnamed;

public abstract class LambdaBase {
    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }
}
