/*
 * Binder stub that reads transaction code 2 as one Bundle and hands it to the subclass.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class BundleTransactionStub extends BinderStub {
    // Transaction code 2 carries a single Bundle
    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i == 2) {
            Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
            Bundle bundle = (Bundle) ParcelUtils.read(parcel);
            ParcelUtils.checkEnd(parcel);
            onBundleReceived(bundle);
            return true;
        }
        // Any other code returns false and leaves the transaction unhandled here.
        return false;
    }

    public abstract void onBundleReceived(Bundle bundle);

    public BundleTransactionStub(String str) {
        super(str);
    }
}
