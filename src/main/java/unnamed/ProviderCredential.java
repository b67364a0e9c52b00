/* Library fragment's stand-in: a sign-in credential of one provider. */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class ProviderCredential extends AbstractSafeParcelable {
    public abstract String getHost();

    public abstract ProviderCredential copy();
}
