/*
 * Places content of a given size within the extent held in the low 32 bits of totalSize. It
 * follows the bias but keeps margin clear at both ends, and centers the content when it cannot
 * fit.
 */
package unnamed;

public final class VerticalAlignmentMargin implements AlignmentRule {

    public final VerticalBias alignment;

    public final int margin;

    public VerticalAlignmentMargin(VerticalBias alignment, int margin) {
        this.alignment = alignment;
        this.margin = margin;
    }

    @Override
    public final int arrange(ScrollBounds density, long totalSize, int size) {
        int max = (int) (totalSize & 0xFFFFFFFF);
            // Center when the content does not fit between the margins.
            if (size >= max - this.margin * 2) {
                // With max 100, margin 8 and size 90, 90 is at least 84, so the offset is round(10
                // / 2) = 5.
                return Math.round(((float) (max - size)) / 2.0F * 1.0F);
            }
            // With max 100, margin 8 and size 30, the bias result is clamped to the range 8 to 62.
            return MathUtils.clamp(alignment.align(size, max), this.margin, max - this.margin - size);
            }

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof VerticalAlignmentMargin && this.alignment.equals(((VerticalAlignmentMargin) other).alignment) && this.margin == ((VerticalAlignmentMargin) other).margin;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.margin) + Float.hashCode(this.alignment.bias) * 31;
    }

    @Override
    public final String toString() {
        return "Vertical(alignment=" + this.alignment + ", margin=" + this.margin + ')';
    }
}
