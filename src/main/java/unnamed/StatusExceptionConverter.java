/* Stand-in for a library fragment: Status to exception converter, only what LocationProvider uses. */
package unnamed;

import com.google.android.gms.common.api.Status;

public interface StatusExceptionConverter {
    Exception getException(Status status);
}
