/*
 * Carries a Throwable alongside a delegate JobContext; plus, get, fold and minusKey all forward to
 * the delegate, and none of them reads the stored error.
 */
package unnamed;

public final class ThrowingContext implements JobContext {

    public final Throwable error;

    public final JobContext delegate;

    public ThrowingContext(JobContext delegate, Throwable error) {
        this.error = error;
        this.delegate = delegate;
    }

    /**
     * Returns the delegate's combination, so the result no longer includes this wrapper or its
     * error.
     */
    @Override
    public final JobContext plus(JobContext context) {
        return this.delegate.plus(context);
    }

    @Override
    public final JobContextElement get(JobContextKey pKey) {
        return this.delegate.get(pKey);
    }

    @Override
    public final Object fold(Combiner pOperation, Object pInitial) {
        return this.delegate.fold(pOperation, pInitial);
    }

    @Override
    public final JobContext minusKey(JobContextKey pKey) {
        return this.delegate.minusKey(pKey);
    }
}
