/* Stand-in for a library fragment: result forwarder, only what DispatchCallback uses. */
package unnamed;

public interface Dispatchable {
    void forwardResult(Object result);
}
