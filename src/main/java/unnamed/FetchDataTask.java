/* Stand-in for a library fragment: task that completes a fetchData future, only its constructor. */
package unnamed;

public final class FetchDataTask implements Runnable {
    public FetchDataTask(ListenerStateDispatcher dispatcher, Completer completer, int kind) {
    }

    @Override
    public final void run() {
    }
}
