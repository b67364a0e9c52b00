/*
 * Bridges a status completion to a Task. On success it reads the result from the pending status
 * with a zero-millisecond await, converts it and sets it on the TaskCompletionSource. On failure
 * it sets an ApiException built from the status, which is resolvable when the status has a
 * resolution.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.TimeUnit;

public final class StatusCallback implements StatusCompletionListener {
   public final ResultMapper converter;
   public final TaskCompletionSource taskSource;
   public final PendingStatus api;

   @Override
   public final void onComplete(Status status) {
      boolean success = status.isSuccess();
      TaskCompletionSource source = this.taskSource;
      if (success) {
         TimeUnit unit = TimeUnit.MILLISECONDS;
         StatusResult result = this.api.await(0L, unit);
         source.setResult(this.converter.convert(result));
      } else {
         source.setException(ApiResults.fromStatus(status));
      }
   }

   public StatusCallback(PendingStatus api, TaskCompletionSource taskSource, ResultMapper converter) {
      this.api = api;
      this.taskSource = taskSource;
      this.converter = converter;
   }
}
