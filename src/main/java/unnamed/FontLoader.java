/*
 * Resolves a font request to a Typeface or to a numeric failure code, and caches successful
 * typefaces by key. loadTypeface checks the cache and then queries the font provider. It folds the
 * query status and the per-font result codes into a single code and builds the typeface only when
 * that code is 0.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.LruCache;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
    public static final LruCache<Object, Object> typefaceCache = new LruCache<>(16);
    public static final ThreadPoolExecutor executor;
    public static final Object fontLock;
    public static final CallbackRegistry callbackRegistry;

    static {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory();
        LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque<>();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // The pool has no core threads and at most one worker, which ends after 10 seconds idle;
        // queued work waits in an unbounded deque.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000L, timeUnit, linkedBlockingDeque, namedThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
        fontLock = new Object();
        callbackRegistry = new CallbackRegistry();
    }

    public static TypefaceResult loadTypeface(String str, Context context, FontRequest fontRequest, int i) {
        LruCache<Object, Object> cache = typefaceCache;
        Typeface cachedTypeface = (Typeface) cache.get(str);
        if (cachedTypeface != null) {
            return new TypefaceResult(cachedTypeface);
        }
        FontFamilyResult fontFamilyResult;
        try {
            fontFamilyResult = ComparisonUtils.query(context, fontRequest);
        } catch (PackageManager.NameNotFoundException unused) {
            // -1 reports that the provider package was not found.
            return new TypefaceResult(-1);
        }
        FontEntry[] entries = fontFamilyResult.entries;
        int statusCode = fontFamilyResult.statusCode;
        int i2;
        // Status 0 with no entries gives 1, status 1 gives -2 and any other status gives -3.
        // Otherwise the first non-zero entry code is used, and negative codes are mapped to -3.
        if (statusCode == 0) {
            if (entries != null && entries.length != 0) {
                i2 = 0;
                // The first entry with a non-zero result code decides the outcome
                for (FontEntry fontEntry : entries) {
                    int resultCode = fontEntry.resultCode;
                    if (resultCode != 0) {
                        if (resultCode < 0) {
                            i2 = -3;
                        } else {
                            i2 = resultCode;
                        }
                        break;
                    }
                }
            } else {
                i2 = 1;
            }
        } else {
            i2 = statusCode != 1 ? -3 : -2;
        }
        if (i2 != 0) {
            return new TypefaceResult(i2);
        }
        // Only a successful build is cached under str, so failures are retried on the next call; a
        // null build gives -3.
        Typeface typeface = FontFamilyBuilder.instance.build(context, entries, i);
        if (typeface != null) {
            cache.put(str, typeface);
            return new TypefaceResult(typeface);
        }
        return new TypefaceResult(-3);
    }
}
