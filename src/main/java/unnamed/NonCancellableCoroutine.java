/*
 * A scope coroutine whose childCancelled returns false for any cause.
 */
package unnamed;

public final class NonCancellableCoroutine extends ScopeCoroutine {
    public NonCancellableCoroutine(Resumable continuation, JobContext job) {
        super(continuation, job);
    }

    @Override
    public final boolean childCancelled(Throwable cause) {
        return false;
    }
}
