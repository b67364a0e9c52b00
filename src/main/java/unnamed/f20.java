/* A range of ints from a to b, both inclusive (Kotlin IntRange); empty when a > b. */
package unnamed;

public final class f20 implements Iterable<Integer> {
    public final int a;
    public final int b;

    public f20(int a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final mg iterator() {
        return new mg(this.a, this.b, 1);
    }
}
