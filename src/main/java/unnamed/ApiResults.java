package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class ApiResults {
   public static ApiException fromStatus(Status status) {
      return status.c != null ? new ResolvableApiException(status) : new ApiException(status);
   }
}
