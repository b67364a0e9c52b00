/* Stand-in for a library fragment: job completion handler, only what ResumeOnCompletion overrides and calls. */
package unnamed;

public abstract class CompletionNode {
    public Job job;

    public abstract Object invoke(Object cause);

    public abstract void onCompletion(Throwable cause);

    public final Job getJob() {
        return job;
    }
}
