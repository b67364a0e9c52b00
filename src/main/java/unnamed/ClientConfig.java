/* Library fragment's stand-in: the settings a client is built with. */
package unnamed;

/**
 * Holds the nine settings a client is built with, fixed at construction: account, scope set,
 * optional APIs, popup gravity and view, package name, label, sign-in defaults and flags.
 */
public final class ClientConfig {
    public final Object account;
    public final ScopeSet scopes;
    public final Object optionalApis;
    public final int popupGravity;
    public final Object popupView;
    public final String realClientPackageName;
    public final String label;
    public final SignInDefaults signInOptions;
    public final int flags;

    /**
     * Stores each argument as given, with no checks, so nulls pass straight into the fields.
     */
    public ClientConfig(Object account, ScopeSet scopes, Object optionalApis, int popupGravity, Object popupView, String realClientPackageName, String label, SignInDefaults signInOptions, int flags) {
        this.account = account;
        this.scopes = scopes;
        this.optionalApis = optionalApis;
        this.popupGravity = popupGravity;
        this.popupView = popupView;
        this.realClientPackageName = realClientPackageName;
        this.label = label;
        this.signInOptions = signInOptions;
        this.flags = flags;
    }
}
