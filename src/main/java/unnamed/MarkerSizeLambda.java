/*
 * A one-argument function object that places a captured node at a horizontal offset within the
 * given PlaceScope.
 */
package unnamed;

import kotlin.Unit;

public final class MarkerSizeLambda extends LambdaBase implements Func1 {
    public final PlaceableNode $mapState;
    public final OffsetState $offsetState;
    public final float $size;

    public MarkerSizeLambda(PlaceableNode mapState, OffsetState offsetState, float size) {
        super(1);
        this.$mapState = mapState;
        this.$offsetState = offsetState;
        this.$size = size;
    }

    @Override
    public final Object invoke(Object p1) {
        PlaceScope scope = (PlaceScope) p1;
        AnimatedFloat animation = this.$offsetState.animation;
        // Uses the animation's current value when an animation exists, otherwise the fixed size.
        // The cast to int truncates, so 12.7 becomes 12.
        int offset = (int) (animation != null ? ((Number) animation.currentValue()).floatValue() : this.$size);
        // The offset is applied on the x axis only; y is always 0.
        PlaceScope.place(scope, this.$mapState, offset, 0);
        return Unit.INSTANCE;
    }
}
