/*
 * A cross-axis alignment that places content with a wrapped VerticalAligner.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class VerticalCrossAxisAlignment extends CrossAxisAligner {
    public final VerticalAligner vertical;

    public VerticalCrossAxisAlignment(VerticalAligner vertical) {
        this.vertical = vertical;
    }

    @Override
    public final boolean equals(Object p1) {
        if (this == p1) {
            return true;
        }
        if (!(p1 instanceof VerticalCrossAxisAlignment)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vertical, ((VerticalCrossAxisAlignment) p1).vertical)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Only the aligner's bias feeds the hash.
        return Float.hashCode(this.vertical.bias);
    }

    @Override
    public final int crossAxisPosition(int crossAxisSize, LayoutDir layoutDirection) {
        // Layout direction is ignored; the position comes from aligning a zero-size item within
        // crossAxisSize.
        return this.vertical.align(0, crossAxisSize);
    }

    @Override
    public final String toString() {
        return "VerticalCrossAxisAlignment(vertical=" + this.vertical + ')';
    }
}
