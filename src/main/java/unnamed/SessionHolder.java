/* Stand-in for a library fragment: holder of a camera session. */
package unnamed;

public class SessionHolder {
    public Object session;
}
