/* A function of one argument (Kotlin Function1). */
package unnamed;

public interface PropertyAccessor {
    Object invoke(Object arg);
}
