/*
 * Applies first and then second to the same argument, ignores both results and returns Unit,
 * whatever the mode.
 */
package unnamed;

public final class PairedFunction implements ValueProvider {
    public final int mode;
    public final ValueProvider first;
    public final ValueProvider second;

    public PairedFunction(ValueProvider first, ValueProvider second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object n) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        ValueProvider second = this.second;
        ValueProvider first = this.first;
        switch (mode) {
            case 0:
                // The order is fixed: first always runs before second.
                first.apply(n);
                second.apply(n);
                return unit;
            default:
                first.apply(n);
                second.apply(n);
                return unit;
        }
    }

}
