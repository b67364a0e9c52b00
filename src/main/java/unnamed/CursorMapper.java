/* Stand-in for a library fragment: maps a database cursor to a value, only what LocationProvider uses. */
package unnamed;

public interface CursorMapper {
    Object apply(Object cursor);
}
