/*
 * Continuation that saves the resume state of a suspended Waiter.await call.
 */
package unnamed;

public final class WaiterContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final Waiter owner;

    public WaiterContinuation(Waiter owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters await with 0L as its first argument and this object as the continuation.
        return this.owner.await(0L, this);
    }
}
