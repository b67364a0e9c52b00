/* Stand-in for a library fragment: completed-exceptionally state read by ResumeOnCompletion. */
package unnamed;

public final class CompletedExceptionally {
    public Throwable cause;
}
