/*
 * Turns a failed Status into an ApiException, and uses the resolvable subtype whenever the status
 * carries a resolution.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

public abstract class ApiResults {
   public static ApiException fromStatus(Status status) {
      return status.hasResolution() ? new ResolvableApiException(status) : new ApiException(status);
   }
}
