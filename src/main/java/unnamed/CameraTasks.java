/* Stand-in for a library fragment: camera task runner, only what LocationProvider uses. */
package unnamed;

public final class CameraTasks {
    public static void execute(Runnable task) {
        task.run();
    }
}
