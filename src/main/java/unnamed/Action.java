/* A function of no argument (Kotlin Function0). */
package unnamed;

public interface Action {
    Object invoke();
}
