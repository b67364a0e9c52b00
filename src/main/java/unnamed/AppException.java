/*
 * Checked exception that carries a message and a cause.
 */
package unnamed;

public final class AppException extends Exception {
    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
