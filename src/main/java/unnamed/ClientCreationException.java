/* Library fragment's stand-in: a client could not be made. */
package unnamed;

public final class ClientCreationException extends Exception {
}
