package unnamed

import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.Composer as RealComposer

/**
 * The scope endRestartGroup gives back; the recovered code stores its restart block in
 * [updateBlock], which runs with the composer wrapped when the scope recomposes.
 */
open class ScopeOwner(private val real: ScopeUpdateScope) : ScopeUpdateScope {
    @JvmField var updateBlock: Combiner? = null

    init {
        real.updateScope { c, n -> updateBlock?.invoke(Composer.wrap(c), n) }
    }

    /** Drops the restart block once the scope leaves the composition. */
    fun release() {
        updateBlock = null
    }

    override fun updateScope(block: (RealComposer, Int) -> Unit) = real.updateScope(block)
}
