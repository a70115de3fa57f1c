/*
 * Pairs a delegate with a fixed duration: create builds the delegate's value and wraps it in a
 * DelayedValue with that duration, and equality and hashing use both fields.
 */
package unnamed;

/**
 * Wraps a delegate and hands its results on together with a fixed duration.
 */
public final class DurationFactory implements ValueWrapper {
    public final long duration;
    public final ValueWrapper delegate;

    public DurationFactory(DelegateWrapper delegate, long duration) {
        this.duration = duration;
        this.delegate = delegate;
    }

    @Override
    public final WrappedValue create(ValueTarget target) {
        // The delegate runs first; its result is wrapped and never returned bare.
        WrappedValue create = this.delegate.create(target);
        return new DelayedValue(create, this.duration);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof DurationFactory) {
            DurationFactory durationFactory = (DurationFactory) obj;
            // Equal only when both duration and delegate match, the same fields hashCode combines,
            // so equal factories hash alike.
            if (durationFactory.duration == this.duration && Intrinsics.areEqual(durationFactory.delegate, this.delegate)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.duration) + (this.delegate.hashCode() * 31);
    }
}
