/*
 * Unchecked exception that carries a message and the ResultHolder it concerns.
 */
package unnamed;

public final class ClientException extends RuntimeException {
   public final ResultHolder client;

   public ClientException(ResultHolder client, String message) {
      super(message);
      this.client = client;
   }
}
