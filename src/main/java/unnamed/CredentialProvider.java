/*
 * Contract for a credential source: a check for device support, and a request call that takes a
 * cancellation signal and an executor along with the callback.
 */
package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

public interface CredentialProvider {
    boolean isAvailableOnDevice();

    void onGetCredential(Context context, CredentialRequest credentialRequest, CancellationSignal cancellationSignal, Executor executor, CredentialCallback credentialCallback);
}
