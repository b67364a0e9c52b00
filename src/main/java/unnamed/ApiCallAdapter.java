/*
 * Abstract shape of a call run on a ClientConnection, reporting its outcome through subclass hooks
 * for a status, an exception or a listener, and tagged with a final featureId; toStatus maps a
 * RemoteException to a Status.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCallAdapter {
    public static Status toStatus(RemoteException remoteException) {
        String exceptionName = remoteException.getClass().getSimpleName();
        String message = remoteException.getLocalizedMessage();
        // Always status code 19; e.g. a DeadObjectException with a null message gives
        // "DeadObjectException: null".
        return new Status(19, exceptionName + ": " + message);
    }

    public abstract void completeWithStatus(Status status);

    public abstract void failWithException(Exception exception);

    public abstract void notifyListener(ResultListener resultListener, boolean flag);

    public abstract void runOnClient(ClientConnection clientConnection) throws DeadObjectException;

    public final int featureId;

    public ApiCallAdapter(int featureId) {
        super();
        this.featureId = featureId;
    }
}
