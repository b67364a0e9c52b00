/* Stand-in for a library fragment: base class of BaseWorker. */
package unnamed;

public class BaseTask {
}
