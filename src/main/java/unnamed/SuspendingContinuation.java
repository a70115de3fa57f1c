package unnamed;

/**
 * Continuation that holds the state machine's resume result and label.
 */
public final class SuspendingContinuation extends rq {
    public final StateMachine stateMachine;
    public Object result;
    public int label;
    public Coroutine coroutine;

    public SuspendingContinuation(StateMachine stateMachine, rq completion) {
        super(completion);
        this.stateMachine = stateMachine;
    }

    /** Stores the result, marks the call as resumed and re-enters the suspending function. */
    @Override
    public final Object o(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption rather than a fresh call; the other bits of
        // label are left intact.
        this.label |= Integer.MIN_VALUE;
        return this.stateMachine.run(this);
    }
}
