/*
 * Checked exception whose message is passed to Checks.checkNotEmpty after the superclass stores
 * it.
 */
package unnamed;

public class InvalidDetailException extends Exception {
    public InvalidDetailException(String str) {
        super(str);
        Checks.checkNotEmpty(str, "Detail message must not be empty");
    }
}
