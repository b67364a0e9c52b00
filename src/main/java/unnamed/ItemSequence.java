/* Lazy sequence of items: each iterator() call starts a fresh pass over them. */
package unnamed;

import java.util.Iterator;

public interface ItemSequence {
    Iterator iterator();
}
