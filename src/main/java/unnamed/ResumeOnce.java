package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Coroutine whose completion resumes the caller at most once. The decision is 0 while
 * undecided, 1 once the caller has suspended and 2 once the result arrived first.
 */
public final class ResumeOnce extends ScopedCoroutine {
    public static final AtomicIntegerFieldUpdater decisionUpdater = AtomicIntegerFieldUpdater.newUpdater(ResumeOnce.class, "_decision$volatile");
    private volatile int _decision$volatile;

    @Override
    public final void resumeWithValue(Object result) {
        this.tryResume(result);
    }

    @Override
    public final void tryResume(Object result) {
        // The loop repeats only when the compare-and-set fails because the suspending side changed
        // the decision at the same time.
        while (true) {
            int current = decisionUpdater.get(this);
            if (current == 0) {
                // result arrived before suspension: the caller picks it up itself
                if (decisionUpdater.compareAndSet(this, 0, 2)) {
                    return;
                }
            } else if (current != 1) {
                // Decision 2 means a result was already delivered, so a second one is rejected.
                Errors.illegalState("Already resumed");
                return;
            } else {
                // Decision 1 means the caller has suspended, so it is resumed through the
                // intercepted continuation.
                Dispatch.resumeCancellable(SharedUtils.intercepted(continuation), Results.recover(result));
                return;
            }
        }
    }

    public ResumeOnce(Resumable delegate, ExecutionContext context) {
        super(delegate, context);
    }
}
