/*
 * Returns one lazily created value from init, made via MathUtils.lazyOf; transform ignores the
 * locals it is given.
 */
package unnamed;

/** Hands out a lazily created value. */
public final class LazyStateHolder implements Transformer {
    public final LazyValue state;

    public LazyStateHolder(ValueProvider2 init) {
        this.state = MathUtils.lazyOf(init);
    }

    @Override
    public final Object transform(CompositionLocals locals) {
        return this.state.getValue();
    }
}
