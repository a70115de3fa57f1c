/*
 * Runs a fling along the state's one axis: it takes that axis's speed from consuming and passes it
 * through applyDirection, performs the fling in the fling's own context, then writes what is left
 * back into target on that axis.
 */
package unnamed

import kotlinx.coroutines.withContext

class OffsetAnimation(
    private val state: SharedFlowChannel,
    private val target: AnimatedOffset,
    private val consuming: Timing,
) : suspend (LaunchInfo) -> Unit {

    override suspend fun invoke(scope: LaunchInfo) {
        val forwarding = ForwardingScope(state, scope)
        val fling = state.fling
        // Read before the fling, so the axis that is not flung keeps this value.
        val start = target.value
        val speed = state.applyDirection(
            if (state.orientation == Orientation.Horizontal) consuming.x else consuming.y
        )
        val left = withContext(fling.context) { fling.perform(forwarding, speed) }
        // What is left over goes back on the axis it came from.
        val remaining = state.applyDirection(left)
        target.value = if (state.orientation == Orientation.Horizontal) {
            start.copy(x = remaining)
        } else {
            start.copy(y = remaining)
        }
    }
}
