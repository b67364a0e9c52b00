/* Library fragment's stand-in: the safe-parcel Creator whose int picks the type; reading parcels back is not part of this app. */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcelCreator implements Parcelable.Creator {
    public final int kind;

    public SafeParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] newArray(int size) {
        throw new UnsupportedOperationException();
    }
}
