/*
 * Bundles a CacheOwner, its own EntryStore and a mutable count starting at zero, plus one static
 * pool shared by all instances.
 */
package unnamed;

public final class CacheHolder {
    public final CacheOwner owner;
    public final EntryStore entries = new EntryStore();
    public int count = 0;

    public static final IndexedLambda DEFAULT_POOL = new IndexedLambda(5);

    public CacheHolder(CacheOwner owner) {
        this.owner = owner;
    }
}
