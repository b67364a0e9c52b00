/* Library fragment's stand-in: the safe-parcel field writer (statics), the futures' atomic-helper base (abstract) and an immediate Surface future. */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Surface;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public abstract class ParcelWriter {
    public abstract void putNext(WaiterNode waiter, WaiterNode next);

    public abstract void putThread(WaiterNode waiter, Thread thread);

    public abstract boolean casWaiters(FutureBase future, ListenerNode expect, ListenerNode update);

    public abstract boolean casValue(FutureBase future, Object expect, Object update);

    public abstract boolean casNext(FutureBase future, WaiterNode expect, WaiterNode update);

    // A future that is already done, holding the given surface.
    public static SurfaceFuture immediateFuture(Surface surface) {
        return new DoneSurface(surface);
    }

    static final class DoneSurface implements SurfaceFuture {
        final Surface surface;

        DoneSurface(Surface surface) {
            this.surface = surface;
        }
    }

    // Opens an object: a header with the id and a size that finishObject fills in; returns where the body starts.
    public static int beginObject(int id, Parcel parcel) {
        parcel.writeInt(-65536 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static int beginHeader(int id, Parcel parcel) {
        return beginObject(id, parcel);
    }

    public static void finishObject(int start, Parcel parcel) {
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public static void finishHeader(int start, Parcel parcel) {
        finishObject(start, parcel);
    }

    // A field header: sizes below 0xFFFF share the int with the id, larger ones follow it.
    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 65535) {
            parcel.writeInt(-65536 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(size << 16 | id);
        }
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        SafeParcelWriter.writeParcelable(parcel, id, value, flags, writeNull);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        SafeParcelWriter.writeString(parcel, id, value, writeNull);
    }

    public static void writeList(Parcel parcel, int id, List value, boolean writeNull) {
        SafeParcelWriter.writeList(parcel, id, value, writeNull);
    }
}
