/* Library fragment's stand-in: a pending call whose result can be awaited. */
package unnamed;

import java.util.concurrent.TimeUnit;

public interface PendingStatus {
    StatusResult await(long time, TimeUnit unit);
}
