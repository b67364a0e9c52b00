/*
 * Parcelable wrapper around one non-null PendingIntent, rebuilt from parcels by CREATOR; equality
 * and hash code depend only on that intent.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class dk0 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<dk0> CREATOR = new SafeParcelCreator(15);
    public final PendingIntent a;

    @Override
    public final int hashCode() {
        return ma0.hashCode(this.a);
    }

    public dk0(PendingIntent pendingIntent) {
        this.a = (PendingIntent) Checks.checkNotNull(pendingIntent);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header from b70.g0 must be handed to b70.k0 after field 1 is written, so every field
        // write stays between the two calls.
        int header = b70.g0(20293, parcel);
        b70.b0(parcel, 1, this.a, flags, false);
        b70.k0(header, parcel);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof dk0)) {
            return false;
        }
        return ma0.equal(this.a, ((dk0) other).a);
    }
}
