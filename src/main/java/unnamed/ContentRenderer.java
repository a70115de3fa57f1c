/*
 * Renderer contract: callers query state, scale sizes and render a suspend block; enabled and
 * focusable default to true.
 */
package unnamed;

public interface ContentRenderer {
    boolean isActive();

    default boolean isEnabled() {
        return true;
    }

    default boolean isFocusable() {
        return true;
    }

    Object render(CoroutineStart coroutineStart, SuspendBlock block, SuspendCallback callback);

    float scaleDimension(float value);
}
