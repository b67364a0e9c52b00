/* Takes the signed-in user's ID token and starts the premium-expiry fetch on a worker thread; the fetch then runs checkLogin. */
package unnamed;

import app.brisaro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TokenListener implements Function1 {
    public final int kind;
    public final MainActivityAction checkLogin;
    public final MainActivity activity;
    public final AuthUser user;

    public TokenListener(MainActivityAction checkLogin, MainActivity activity, AuthUser user, int kind) {
        this.kind = kind;
        this.checkLogin = checkLogin;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final Object invoke(Object token) {
        new Thread(new TaskRunnable(activity, user, checkLogin, (String) token, 4)).start();
        return Unit.INSTANCE;
    }
}
