/* Iterator over first, first + step, ... up to last, which must be the progression's last element (Kotlin IntProgressionIterator). */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class mg implements Iterator<Integer> {
    public final int last;
    public final int step;
    public boolean d;
    public int nextValue;

    public mg(int first, int last, int step) {
        this.last = last;
        this.step = step;
        this.d = step > 0 ? first <= last : first >= last;
        this.nextValue = this.d ? first : last;
    }

    @Override
    public final boolean hasNext() {
        return this.d;
    }

    public final int nextInt() {
        int value = this.nextValue;
        if (value == this.last) {
            if (!this.d) {
                throw new NoSuchElementException();
            }
            this.d = false;
        } else {
            this.nextValue += this.step;
        }
        return value;
    }

    @Override
    public final Integer next() {
        return Integer.valueOf(nextInt());
    }
}
