/*
 * Parcelable wrapper around one non-null PendingIntent, rebuilt from parcels by CREATOR; equality
 * and hash code depend only on that intent.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class PendingIntentParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PendingIntentParcel> CREATOR = new SafeParcelCreator(15);
    public final PendingIntent pendingIntent;

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.pendingIntent);
    }

    public PendingIntentParcel(PendingIntent pendingIntent) {
        this.pendingIntent = Checks.checkNotNull(pendingIntent);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header from beginObjectHeader goes to finishObjectHeader after field 1, so every field
        // write stays between the two calls.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof PendingIntentParcel)) {
            return false;
        }
        return Objects.equal(this.pendingIntent, ((PendingIntentParcel) other).pendingIntent);
    }
}
