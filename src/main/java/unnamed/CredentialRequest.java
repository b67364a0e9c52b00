/* Library fragment's stand-in: a credential request. */
package unnamed;

public interface CredentialRequest {
}
