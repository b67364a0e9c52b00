/* Library fragment's stand-in: told the Status a pending call ended with. */
package unnamed;

import com.google.android.gms.common.api.Status;

public interface StatusCompletionListener {
    void onComplete(Status status);
}
