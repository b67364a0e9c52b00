/* LoginActivity's callbacks: the Entrar button, and the Task answers 0 signed in, 1 profile saved, 2 ID token, 3 (no argument) failure. */
package unnamed;

import android.view.View;

import app.brisaro.LoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One class serves all of LoginActivity's callbacks; the kind given at construction picks the
 * method that the one-argument invoke calls.
 */
public final class LoginListener implements Function1, Action, View.OnClickListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object result) {
        // Kinds 0 and 1 expect an AuthUser; any other kind treats the argument as the ID token
        // string.
        switch (this.kind) {
            case 0:
                activity.onSignedIn((AuthUser) result);
                return Unit.INSTANCE;
            case 1:
                activity.onProfileSaved((AuthUser) result);
                return Unit.INSTANCE;
            default:
                activity.onToken((String) result);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final void onClick(View view) {
        // The button tap starts the sign-in whatever the kind is.
        activity.signIn();
    }

    @Override
    public final Object invoke() {
        // The no-argument form ignores the kind and always reports failure.
        activity.onFailed();
        return Unit.INSTANCE;
    }
}
