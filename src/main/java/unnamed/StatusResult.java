/* Library fragment's stand-in: a call result that carries a Status. */
package unnamed;

import com.google.android.gms.common.api.Result;

public interface StatusResult extends Result {
}
