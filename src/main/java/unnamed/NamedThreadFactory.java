/* Library fragment's stand-in: makes the font loader's named threads. */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "fonts-androidx");
    }
}
