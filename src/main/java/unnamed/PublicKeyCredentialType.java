/*
 * A credential exception that keeps its type string and rejects an empty one. One constructor
 * takes the type directly and sets state 0. The other builds the type from a fixed DOM-exception
 * prefix plus the response's errorType and sets state 1. getType returns the stored type in both
 * states.
 */
package unnamed;

public final class PublicKeyCredentialType extends BaseCredentialException {
   public static final int DEFAULT_MODE = 0;
   public int state;
   public final String type;
   public static final int DEFAULT_FLAG;

   @Override
   public final String getType() {
      switch (this.state) {
         case 0:
            return this.type;
         default:
            return this.type;
      }
   }

   public PublicKeyCredentialType(String type, String errorMessage) {
      super(errorMessage, type);
      this.state = 0;
      this.type = type;
      // If illegalArgument returns, throw null raises a NullPointerException, so an empty type
      // never yields an object.
      if (type.length() <= 0) {
         Diagnostics.illegalArgument("type must not be empty");
         throw null;
      }
   }

   public PublicKeyCredentialType(CredentialDomError response, String errorMessage) {
      super(errorMessage, "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/".concat(response.errorType));
      this.state = 1;
      this.type = "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/".concat(response.errorType);
      // The fixed prefix is not empty, so this check cannot fail for this constructor.
      if (this.type.length() <= 0) {
         Diagnostics.illegalArgument("type must not be empty");
         throw null;
      }
   }

   static {
      DEFAULT_FLAG = 0;
   }
}
