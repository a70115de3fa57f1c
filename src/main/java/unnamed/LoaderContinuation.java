/*
 * Continuation that holds the locals and resume state of a suspended Loader.load call.
 */
package unnamed;

public final class LoaderContinuation extends ContinuationBase {
    public Object value;
    public ResourceHandle handle;
    public int i;
    public int j;
    public Object result;
    public int label;
    public final Loader owner;

    public LoaderContinuation(Loader owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label before handing this object back to Loader.load as its
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return Loader.load(this.owner, null, null, this);
    }
}
