package unnamed;

/**
 * Both a readable state and a ValueProvider2, so it can be passed where either is expected.
 */
public interface ValueSupplier extends ReadableState, ValueProvider2 {
    /** The current value of this state object. */
    Object get();
}
