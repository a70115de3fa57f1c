/*
 * Continuation frame for SuspendingSource.collect. Its fields keep collect's locals across
 * suspension. On resumption it stores the result, sets the top bit of signal and calls collect
 * again with itself as the frame.
 */
package unnamed;

/** Continuation frame for {@link SuspendingSource#collect}. */
public final class ResumableCall extends ContinuationFrame {
    public SuspendingSource target;
    public Receiver state;
    public Slot step;
    public CancellableJob job;
    public Object result;
    public int signal;
    public final SuspendingSource owner;

    public ResumableCall(SuspendingSource owner, Resumable completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Integer.MIN_VALUE sets only the sign bit and leaves the lower bits of signal as they
        // were.
        this.signal |= Integer.MIN_VALUE;
        return SuspendingSource.collect(this.owner, null, this);
    }
}
