/* Library fragments' stand-in: Kotlin compareValues, the camera code's executors and the font provider query. */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

public final class ComparisonUtils {
    // Nulls sort first; otherwise the natural order.
    public static int compareValues(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    public static Executor backgroundExecutor() {
        return ForkJoinPool.commonPool();
    }

    public static Executor directExecutor() {
        return Runnable::run;
    }

    // This build carries no downloadable-font provider, so every query finds none.
    public static FontFamilyResult query(Context context, FontRequest request) throws PackageManager.NameNotFoundException {
        throw new PackageManager.NameNotFoundException("no font provider");
    }
}
