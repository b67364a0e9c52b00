/*
 * Empty abstract subclass of ComponentUtils that adds no members.
 */
package unnamed;

public abstract class BaseSessionHolder extends ComponentUtils {
}
