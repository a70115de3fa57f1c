/*
 * A Function1 whose provide default method simply forwards its argument to invoke.
 */
package unnamed;

public interface ValueProvider extends FunctionMarker, kotlin.jvm.functions.Function1<Object, Object> {
    default Object provide(Object defaultValue) { return invoke(defaultValue); }
}
