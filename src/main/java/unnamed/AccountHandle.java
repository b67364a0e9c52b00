/* Library fragment's stand-in: an account. */
package unnamed;

import android.os.Parcelable;

public abstract class AccountHandle implements Parcelable {
}
