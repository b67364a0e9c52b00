/* Library fragment's stand-in: the shared emoji text processor. */
package unnamed;

public abstract class TextCompatFilter {
    /**
     * Volatile, so a processor set on one thread is seen by readers on other threads; get returns
     * null until one is set.
     */
    public static volatile TextCompatFilter instance;

    public static TextCompatFilter get() {
        return instance;
    }

    public abstract int getLoadState();

    public abstract CharSequence process(CharSequence text, int start, int end);

    public final CharSequence filter(CharSequence text, int start, int end) {
        // Delegates to process over the same start and end range, unchanged.
        return process(text, start, end);
    }

    public abstract void registerInitCallback(TextUpdateTask callback);
}
