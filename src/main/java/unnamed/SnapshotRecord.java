/*
 * A state record holding a persistent value with its version and generation.
 */
package unnamed;

/** A record holding a value together with its version and generation. */
public final class SnapshotRecord extends RecordBase {
    public int version;
    public int generation;
    public PersistentValue value;

    public SnapshotRecord(long currentSnapshot, PersistentValue value) {
        super(currentSnapshot);

        this.value = value;
    }

    @Override
    public final void assign(RecordBase value) {
        // Taking ComposeSupport.lock copies all three fields together with respect to other
        // holders of that lock.
        synchronized (ComposeSupport.lock) {
            this.value = ((SnapshotRecord) value).value;
            this.version = ((SnapshotRecord) value).version;
            this.generation = ((SnapshotRecord) value).generation;
        }
    }

    @Override
    public final RecordBase create(long id) {
        // The new record shares the same value reference, and its version and generation start at
        // 0.
        return new SnapshotRecord(id, value);
    }
}
