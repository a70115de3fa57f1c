/*
 * Converts values through a RangeMapping, chosen by index. Index 0 coerces the input into the
 * lower-to-upper range, then applies toScaled. Any other index applies fromScaled, then coerces
 * the output into that range. Either way, the range is enforced on the unscaled side.
 */
package unnamed;

public final class ScaledFunction extends AbstractIndexedValue implements ValueProvider {
    public final int index;
    public final RangeMapping owner;

    public ScaledFunction(RangeMapping rangeMapping, int i) {
        super(1);
        this.index = i;
        this.owner = rangeMapping;
    }

    @Override // unnamed.ValueProvider
    public final Object invoke(Object obj) {
        int i = this.index;
        RangeMapping rangeMapping = this.owner;
        switch (i) {
            case 0:
                return Double.valueOf(rangeMapping.toScaled.apply(MathUtils.coerceIn(((Number) obj).doubleValue(), rangeMapping.lower, rangeMapping.upper)));
            default:
                return Double.valueOf(MathUtils.coerceIn(rangeMapping.fromScaled.apply(((Number) obj).doubleValue()), rangeMapping.lower, rangeMapping.upper));
        }
    }
}
