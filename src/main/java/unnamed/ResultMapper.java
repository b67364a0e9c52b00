/* Library fragment's stand-in: turns a call result into a task's value. */
package unnamed;

public interface ResultMapper {
    Object convert(StatusResult result);
}
