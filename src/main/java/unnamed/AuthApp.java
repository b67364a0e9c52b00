/* A named app the sign-in belongs to; it carries the application context the sign-in keeps its user in. */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class AuthApp {
    public static final String DEFAULT = "[DEFAULT]";
    public static final HashMap<String, AuthApp> apps = new HashMap<>();
    public final String name;
    public final Context context;

    public AuthApp(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    // Makes (or renews) the default app over this context.
    public static synchronized AuthApp init(Context context) {
        AuthApp app = new AuthApp(DEFAULT, context.getApplicationContext());
        apps.put(DEFAULT, app);
        return app;
    }

    public static synchronized AuthApp forName(String name) {
        AuthApp app = apps.get(name);
        if (app == null) {
            throw new IllegalStateException("AuthApp " + name + " não existe");
        }
        return app;
    }
}
