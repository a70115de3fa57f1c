package unnamed;

/**
 * Takes one argument and returns a result that callers may ignore.
 */
public interface ValueProvider extends FunctionMarker {
    Object provide(Object defaultValue);
}
