/*
 * Mutable holder pairing a fixed owner with an index and a value that callers may reassign.
 */
package unnamed;

public final class IndexedSlot {
    public final ScopeOwner owner;
    public int index;
    public Object value;

    public IndexedSlot(ScopeOwner owner, int index, Object value) {
        this.owner = owner;
        this.index = index;
        this.value = value;
    }
}
