/*
 * Receives service connection callbacks and logs each connect and disconnect through the owner's
 * logger. It then posts the follow-up work as a task on the owner's handler instead of doing it
 * inside the callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BoundServiceConnection implements ServiceConnection {
   public final ServiceConnector owner;

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      ServiceConnector owner = this.owner;
      owner.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", name);
      // The binder is captured in the task and is only used later, when the owner's handler runs
      // that task.
      ServiceConnectedTask task = new ServiceConnectedTask(this, binder);
      owner.getHandler().post(task);
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      ServiceConnector owner = this.owner;
      owner.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
      ConnectionTask task = new ConnectionTask(this, 0);
      owner.getHandler().post(task);
   }

   public BoundServiceConnection(ServiceConnector owner) {
      this.owner = owner;
   }
}
