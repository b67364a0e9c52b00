/* Stand-in for a library fragment: async transform, only what DispatchCallback uses. */
package unnamed;

public interface AsyncTransform {
    PendingResult apply(Object input);
}
