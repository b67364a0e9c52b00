/*
 * Parcelable value pairing a required KeyHandle with an optional challenge and appId. It provides
 * value equality over all three fields, a JSON rendering for toString, and safe-parcel
 * serialization of fields 2 to 4.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisteredKey extends AbstractSafeParcelable {
   public static final Parcelable.Creator<RegisteredKey> CREATOR = new SafeParcelCreator(27);
   public final KeyHandle keyHandle;
   public final String challenge;
   public final String appId;

   public RegisteredKey(KeyHandle keyHandle, String challenge, String appId) {
      super();
      // keyHandle is the only field that must be non-null; equals and hashCode call its methods
      // without a null check.
      this.keyHandle = Checks.checkNotNull(keyHandle);
      this.challenge = challenge;
      this.appId = appId;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof RegisteredKey)) {
         return false;
      }
      RegisteredKey key = (RegisteredKey) other;
      // A null challenge or appId matches only another null, so two keys with the same handle and
      // no challenge or appId are equal.
      if (this.challenge == null) {
         if (key.challenge != null) {
            return false;
         }
      } else if (!this.challenge.equals(key.challenge)) {
         return false;
      }
      if (!this.keyHandle.equals(key.keyHandle)) {
         return false;
      }
      if (this.appId == null) {
         if (key.appId != null) {
            return false;
         }
      } else if (!this.appId.equals(key.appId)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      int hash;
      if (this.challenge == null) {
         hash = 0;
      } else {
         hash = this.challenge.hashCode();
      }

      // The 31 is added after the challenge hash, so a null challenge still adds 31. With every
      // hash at 0, the result is (0+31)*31*31 = 29791.
      hash += 31;
      hash = hash * 31 + this.keyHandle.hashCode();
      return hash * 31 + (this.appId != null ? this.appId.hashCode() : 0);
   }

   @Override
   public String toString() {
      KeyHandle handle = this.keyHandle;
      try {
         JSONObject json = new JSONObject();
         // The handle bytes are Base64-encoded, and the version is written only when it is not
         // UNKNOWN. Transports are written as a list string, while challenge and appId appear only
         // when non-null.
         json.put("keyHandle", Base64.encodeToString(handle.bytes, 11));
         KeyVersion version = handle.protocolVersion;
         if (version != KeyVersion.UNKNOWN) {
            json.put("version", version.value);
         }
         List transports = handle.transports;
         if (transports != null) {
            json.put("transports", transports.toString());
         }
         if (this.challenge != null) {
            json.put("challenge", this.challenge);
         }
         if (this.appId != null) {
            json.put("appId", this.appId);
         }
         return json.toString();
      } catch (JSONException e) {
         ErrorLogger.logError(e);
         // A JSONException is logged and makes toString return null instead of a string.
         return null;
      }
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // finishHeader needs the offset that beginHeader returned to close the object, and whatever
      // reads this parcel must use the same field ids 2, 3 and 4.
      int stringStart = ParcelWriter.beginHeader(20293, dest);
      ParcelWriter.writeParcelable(dest, 2, this.keyHandle, flags, false);
      ParcelWriter.writeString(dest, 3, this.challenge, false);
      ParcelWriter.writeString(dest, 4, this.appId, false);
      ParcelWriter.finishHeader(stringStart, dest);
   }
}
