/*
 * Continuation that saves the resume state of a suspended Session.run call.
 */
package unnamed;

public final class SessionContinuation extends ContinuationBase {
    public Session session;
    public Object result;
    public int label;
    public final Session owner;

    public SessionContinuation(Session owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set before this object goes back into owner.run as its
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(this);
    }
}
