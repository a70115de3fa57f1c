/*
 * Steps through integers from first toward last by step, yielding boxed or primitive values and
 * refusing removal.
 */
package unnamed;

import java.util.Iterator;

public final class IntRangeIterator implements Iterator, IteratorMarker {
    public final int step;
    public final int end;
    public boolean hasRemaining;
    public int nextValue;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean z = false;
        // Empty when step points away from last, e.g. first=5, last=1, step=1.
        if (step > 0 ? first <= last : first >= last) {
            z = true;
        }
        this.hasRemaining = z;
        this.nextValue = z ? first : last;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.hasRemaining;
    }

    @Override // java.util.Iterator
    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    public final int nextInt() {
        int i = this.nextValue;
        // Stops only when nextValue equals end exactly, so last must be reachable by stepping: 1,
        // 3, 5 for first 1, last 5, step 2.
        if (i != this.end) {
            this.nextValue = this.step + i;
        } else {
            // Past the end, it delegates to noMoreElements.
            if (!this.hasRemaining) {
                CoroutineChecks.noMoreElements();
                return 0;
            }
            this.hasRemaining = false;
        }
        return i;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
