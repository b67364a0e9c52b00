/*
 * onFinished only dereferences callback, so a null callback throws NullPointerException and a
 * non-null one causes nothing else to happen.
 */
package unnamed;

public final class ResultCallbackAdapter implements CompletionListener {
    public final ResultHolder callback;

    public ResultCallbackAdapter(ResultHolder resultHolder) {
        this.callback = resultHolder;
    }

    @Override
    public final void onFinished() {
        this.callback.getClass();
    }
}
