/*
 * A ProviderCredential that holds one game identifier and always reports the same fixed host.
 * copy() returns a new instance with the same identifier. writeToParcel stores the identifier as
 * field 1 of a parcel object, and CREATOR is built with code 18 for the reverse direction.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlayGamesIdentifier extends ProviderCredential {
    public static final Parcelable.Creator<PlayGamesIdentifier> CREATOR = new SafeParcelCreator(18);
    public final String gameId;

    public PlayGamesIdentifier(String str) {
        this.gameId = Checks.checkNotEmpty(str);
    }

    @Override
    public final String getHost() {
        return "playgames.google.com";
    }

    @Override
    public final ProviderCredential copy() {
        return new PlayGamesIdentifier(this.gameId);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header value returned by beginObject must be passed to finishObject to close the
        // object.
        int header = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.gameId, false);
        ParcelWriter.finishObject(header, parcel);
    }
}
