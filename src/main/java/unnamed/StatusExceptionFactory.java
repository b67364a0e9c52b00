/* Stand-in for a library fragment: Status to exception, only what LocationProvider uses. */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusExceptionFactory {
    public static Exception fromStatus(Status status) {
        return new com.google.android.gms.common.api.ApiException(status);
    }
}
