/*
 * Parcelable wrapper for an int flag field and an item list. writeToParcel writes field 1 as a
 * 4-byte int and field 2 as the list, between beginObject and finishObject, which closes the
 * object using the returned start position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.List;

public final class ItemListParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ItemListParcelable> CREATOR = new SafeParcelCreator(11);
    public final int flags;
    public List items;

    public ItemListParcelable(int flags, List items) {
        this.flags = flags;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int parcelFlags) {
        int start = ParcelWriter.beginObject(20293, parcel);
        // The header's size 4 matches the single writeInt that follows.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.flags);
        ParcelWriter.writeList(parcel, 2, this.items, false);
        ParcelWriter.finishObject(start, parcel);
    }
}
