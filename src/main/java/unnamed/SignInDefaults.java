/* Library fragment's stand-in: the default sign-in options. */
package unnamed;

public final class SignInDefaults {
    public static final SignInDefaults DEFAULT = new SignInDefaults();
}
