/* Library fragment's stand-in: a web-authentication DOM error. */
package unnamed;

public final class CredentialDomError {
    public final String errorType;

    public CredentialDomError(String errorType) {
        this.errorType = errorType;
    }
}
