/* MainActivity's no-argument callbacks: kinds 0/1 hear store changes and refresh the page, kind 2 checks the sign-in. */
package unnamed;

import android.content.Intent;

import app.brisaro.LoginActivity;
import app.brisaro.MainActivity;

import com.google.firebase.auth.FirebaseAuth;

import kotlin.Unit;

public final class MainActivityAction implements Action {
    public final int kind;
    public final MainActivity activity;

    public MainActivityAction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 2:
                // checkLogin: with nobody signed in the screen hands over to LoginActivity; otherwise
                // the page re-reads the plan the session check may have changed.
                FirebaseAuth auth = AuthHelper.getAuth(activity);
                if ((auth != null ? auth.getCurrentUser() : null) == null) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                    return Unit.INSTANCE;
                }
                activity.refreshWebView();
                return Unit.INSTANCE;
            default:
                activity.refreshWebView();
                return Unit.INSTANCE;
        }
    }
}
