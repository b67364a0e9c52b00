/* Stand-in for a library fragment: video stream state, only what DispatchCallback uses. */
package unnamed;

public abstract class StreamState {
    public Source source;

    public abstract static class Source {
        public Object tagBundle;

        public abstract void addStreamCallback(StreamUpdateCallback callback);
    }
}
