/* Stand-in for a library fragment: completer holding its future in b. */
package unnamed;

public final class r21 {
    public Object b;
}
