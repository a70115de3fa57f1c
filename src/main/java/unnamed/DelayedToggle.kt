/*
 * Dispatches the owner's value paired with zero, putting it first when valueFirst is true and
 * second otherwise.
 */
package unnamed

class DelayedToggle(
    private val valueFirst: Boolean,
    private val owner: ToggleOwner,
    private val value: Long,
) {
    suspend fun run() {
        val dispatcher = owner.dispatcher
        when(valueFirst) {
            false -> dispatcher.dispatch(0L, value)
            true -> dispatcher.dispatch(value, 0L)
        }
    }
}
