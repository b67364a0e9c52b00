/* Library fragment's stand-in: a credential error with its type. */
package unnamed;

public abstract class BaseCredentialException extends Exception {
    public final String errorType;

    public BaseCredentialException(String errorMessage, String type) {
        super(errorMessage);
        this.errorType = type;
    }

    public String getType() {
        return errorType;
    }
}
