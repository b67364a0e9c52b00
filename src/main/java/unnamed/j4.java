/* A lazy sequence: kind 0 yields the items of an array, kind 1 the matches of a regex in a text, each with its own matcher. */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import kotlin.sequences.Sequence;

public final class j4 implements Sequence {
    public final int kind;
    public final Object[] items;
    public final sh0 regex;
    public final CharSequence input;

    public j4(Object[] items, int kind) {
        this.kind = kind;
        this.items = items;
        this.regex = null;
        this.input = null;
    }

    public j4(sh0 regex, CharSequence input, int kind) {
        this.kind = kind;
        this.items = null;
        this.regex = regex;
        this.input = input;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return Arrays.asList(this.items).iterator();
            default:
                return new Iterator() {
                    // The match to hand out next; found is false until the first search ran.
                    i70 pending;
                    boolean found;

                    @Override
                    public boolean hasNext() {
                        if (!this.found) {
                            this.pending = sh0.b(j4.this.regex, j4.this.input);
                            this.found = true;
                        }
                        return this.pending != null;
                    }

                    @Override
                    public Object next() {
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        }
                        i70 current = this.pending;
                        // The next search starts where this match ends, one further after an empty match.
                        int from = current.a.end() + (current.a.end() == current.a.start() ? 1 : 0);
                        Matcher m = j4.this.regex.a.matcher(j4.this.input);
                        this.pending = from <= j4.this.input.length() && m.find(from) ? new i70(m) : null;
                        return current;
                    }
                };
        }
    }
}
