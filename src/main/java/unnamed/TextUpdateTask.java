/* Library fragment's stand-in: told when the emoji processor is ready. */
package unnamed;

public abstract class TextUpdateTask {
    public abstract void reapply();
}
