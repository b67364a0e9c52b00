/* Library fragment's stand-in: a credential request's callback. */
package unnamed;

public interface CredentialCallback {
}
