/*
 * A parcelable value holding a non-null account handle, a scope string and an int of flags. equals
 * compares all three, while hashCode uses only account and scope; this stays consistent because
 * equal objects share both. writeToParcel emits them as fields 1 to 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class TokenInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TokenInfo> CREATOR = new SafeParcelCreator(14);
    public final AccountHandle account;
    public final int flags;
    public final String scope;

    public TokenInfo(AccountHandle account, String str, int i) {
        this.account = Checks.checkNotNull(account);
        this.scope = str;
        this.flags = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TokenInfo)) {
            return false;
        }
        TokenInfo tokenInfo = (TokenInfo) obj;
        return ObjectHelper.equal(this.account, tokenInfo.account) && ObjectHelper.equal(this.scope, tokenInfo.scope) && this.flags == tokenInfo.flags;
    }

    @Override
    public final int hashCode() {
        // flags are left out of the hash, so tokens that differ only in flags share a hash but
        // remain unequal.
        return ObjectHelper.hashCode(this.account, this.scope);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.account, i, false);
        ParcelWriter.writeString(parcel, 2, this.scope, false);
        // Writes field 3's header with a declared size of 4 bytes, because the int that follows is
        // written raw.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.flags);
        ParcelWriter.finishObject(header, parcel);
    }
}
