/* Stand-in for a library fragment: base class of BaseSession. */
package unnamed;

public class SessionStubBase {
}
