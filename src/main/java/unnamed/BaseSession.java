/*
 * Declares no members of its own; all behavior comes from SessionStubBase.
 */
package unnamed;

public abstract class BaseSession extends SessionStubBase {
}
