/* Library fragment's stand-in: a least-recently-used cache. */
package unnamed;

import android.util.LruCache;

public class LruCache2 extends LruCache<Object, Object> {
    public LruCache2(int maxSize) {
        super(maxSize);
    }
}
