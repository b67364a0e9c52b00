/* The signed-in user: the app it belongs to and its profile (uid, names, e-mail). */
package unnamed;

public final class AuthUserImpl extends AuthUser {
    public final String appName;
    public final Info info;

    public AuthUserImpl(String appName, Info info) {
        this.appName = appName;
        this.info = info;
    }

    public static final class Info {
        public final String uid;
        public final String userName;
        public final String displayName;
        public final String email;

        public Info(String uid, String userName, String displayName, String email) {
            this.uid = uid;
            this.userName = userName;
            this.displayName = displayName;
            this.email = email;
        }
    }
}
