/* Stand-in for a library fragment: settable future, only what FutureReportingRunnable calls. */
package unnamed;

public interface SettableFuture {
    void set(Object value);

    void setException(Throwable error);
}
