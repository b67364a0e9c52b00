/* Library fragment's stand-in: reads an AIDL call's Bundle argument and checks the call's data is used up. */
package unnamed;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;

public final class ParcelUtils {
    // A leading 0 marks a null argument.
    public static Object read(Parcel parcel) {
        return parcel.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(parcel);
    }

    public static void checkEnd(Parcel parcel) {
        int unread = parcel.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
