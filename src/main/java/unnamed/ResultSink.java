/* Stand-in for a library fragment: result receiver, only what DispatchCallback uses. */
package unnamed;

public interface ResultSink {
    void deliver(Object result);
}
