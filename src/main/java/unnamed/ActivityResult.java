/*
 * Carries an activity's request code, result code and returned Intent as a parcelable status
 * result. getStatus turns the result code into a Status, and writeToParcel lays the three values
 * out as numbered fields inside one header block.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ActivityResult extends AbstractSafeParcelable implements StatusResult {
   public static final Parcelable.Creator<ActivityResult> CREATOR = new SafeParcelCreator(14);
   public final int requestCode;
   public final int resultCode;
   public final Intent data;

   @Override
   public final Status getStatus() {
      // Only a result code of exactly 0 counts as success; any other value, such as 1 or -1,
      // yields RESULT_CANCELED.
      return this.resultCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The value from beginHeader must be handed to finishHeader after the last field, so the
      // block is closed around fields 1 to 3.
      int header = ParcelWriter.beginHeader(20293, parcel);
      ParcelWriter.writeHeader(parcel, 1, 4);
      parcel.writeInt(this.requestCode);
      ParcelWriter.writeHeader(parcel, 2, 4);
      parcel.writeInt(this.resultCode);
      ParcelWriter.writeParcelable(parcel, 3, this.data, flags, false);
      ParcelWriter.finishHeader(header, parcel);
   }

   public ActivityResult(int requestCode, int resultCode, Intent data) {
      this.requestCode = requestCode;
      this.resultCode = resultCode;
      this.data = data;
   }
}
