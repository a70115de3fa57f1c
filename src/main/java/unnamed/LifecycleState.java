/*
 * Lifecycle states in declaration order, from DESTROYED through RESUMED.
 */
package unnamed;

public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    private static final /* synthetic */ EnumEntries $ENTRIES = new EnumEntriesList(values());

    private LifecycleState() {
    }

}
