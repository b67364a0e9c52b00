/* Reaches the sign-in (the stand-in in stubs/) of the app's default AuthApp. */
package unnamed;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;

public final class AuthHelper {
    public static FirebaseAuth getAuth(Context context) {
        return FirebaseAuth.getInstance(AuthApp.init(context));
    }
}
