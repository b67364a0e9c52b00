/* Library fragment's stand-in: the owner of a service binding, with its logger and handler. */
package unnamed;

import android.os.Handler;

public abstract class ServiceConnector {
    public Logger logger;

    public abstract Handler getHandler();

    public interface Logger {
        void log(String format, Object... args);
    }
}
