/*
 * A value type for a fixed touch-area expansion. Its equality, hash and text methods are built
 * from constants rather than fields.
 */
package unnamed;

/**
 * Fixed touch-area expansion of 10 dp at start and end and 40 dp at top and bottom.
 */
public final class TouchBoundsExpansion {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Each DpValues check compares a constant with itself, so any two instances are equal.
        return o instanceof TouchBoundsExpansion && DpValues.equal(10.0F, 10.0F) && DpValues.equal(40.0F, 40.0F)
                && DpValues.equal(10.0F, 10.0F) && DpValues.equal(40.0F, 40.0F);
    }

    @Override
    public final int hashCode() {
        // The hash is built only from the constants 10 and 40, so every instance returns the same
        // value.
        int partial = HashMix.mixFloat(40.0F, HashMix.mixFloat(10.0F, HashMix.mixFloat(40.0F, Float.hashCode(10.0F) * 31, 31), 31), 31);
        return Boolean.hashCode(true) + partial;
    }

    @Override
    public final String toString() {
        return "DpTouchBoundsExpansion(start=" + DpValues.toText(10.0F) + ", top=" + DpValues.toText(40.0F) + ", end=" + DpValues.toText(10.0F)
                + ", bottom=" + DpValues.toText(40.0F) + ", isLayoutDirectionAware=true)";
    }
}
