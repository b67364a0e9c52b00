/* Stand-in for a library fragment: context combined by dk. */
package unnamed;

public interface ck {
    Object plus(ak element);
}
