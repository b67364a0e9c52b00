/* A signed-in user as the sign-in hands it out; the one concrete user is AuthUserImpl. */
package unnamed;

public abstract class AuthUser {
}
