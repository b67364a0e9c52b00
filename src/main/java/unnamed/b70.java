/* Library fragment's stand-in: the safe-parcel writer under its short names, passing on to ParcelWriter. */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class b70 {
    public static int g0(int id, Parcel parcel) {
        return ParcelWriter.beginObject(id, parcel);
    }

    public static void b0(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        ParcelWriter.writeParcelable(parcel, id, value, flags, writeNull);
    }

    public static void k0(int start, Parcel parcel) {
        ParcelWriter.finishObject(start, parcel);
    }
}
