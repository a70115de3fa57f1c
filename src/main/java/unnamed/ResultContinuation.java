/*
 * Stores the resumed result, sets label's sign bit, and re-enters MapModel.runSuspended with
 * itself as the continuation.
 */
package unnamed;

public final class ResultContinuation extends ContinuationBase {

    public Object result;

    public int label;

    public final MapModel model;

    public ResultContinuation(MapModel model, ContinuationBase completion)
    {
        super(completion);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MapModel.runSuspended(this.model, this);
    }
}
