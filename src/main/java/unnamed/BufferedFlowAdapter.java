/*
 * Wraps the ni1 delegate, forwarding b and getValue to it. c returns this unchanged for i of 0, 1
 * or −2 with DROP_OLDEST, or 0 or −3 with SUSPEND, and otherwise wraps this in a new hj with the
 * same arguments.
 */
package unnamed;

public final class BufferedFlowAdapter implements li1, p20, v60 {
    public final ni1 delegate;

    public BufferedFlowAdapter(ni1 mutableStateFlow) {
        this.delegate = mutableStateFlow;
    }

    @Override
    public final Object b(q20 collector, qq continuation) {
        return this.delegate.b(collector, continuation);
    }

    @Override
    public final p20 c(wr scope, int i, bh overflowMode) {
        if (((i >= 0 && i < 2) || i == -2) && overflowMode == bh.DROP_OLDEST) {
            return this;
        }
        if (i == 0 || i == -3) {
            bh operation = bh.SUSPEND;
            if (overflowMode == operation) {
                return this;
            }
        }
        return new hj(this, scope, i, overflowMode);
    }

    @Override
    public final Object getValue() {
        return this.delegate.getValue();
    }
}
