/*
 * Plain holder types and small interfaces whose public fields are read and written directly, from
 * Kotlin and Java alike; most carry no behaviour of their own. The few functions with a body need
 * no outside state. PackedSize tests a size packed into a Long, ContextMenus returns a fixed empty
 * menu, Joiner joins a list with a separator, and LayoutInvalidator returns without doing
 * anything.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

// The smallest declarations of the library internals that ActionRunner's library cases reach.
// No job of the app runs them.

class ToggleController(@JvmField val toggled: MutableValueHolder)

class RefreshTarget

interface StateNode {
    fun currentState(): Any?
}

interface CachedSource

class CachedValue(@JvmField val value: Any?) : CachedSource

class WrappedSource

class SourceWrapper(@JvmField val source: WrappedSource, @JvmField val offset: Float)

interface ValueFactory {
    fun create(): Any?
}

interface CloseableResource {
    fun close()
}

class ViewHolderRef(@JvmField val view: Any?)

class InputConnectionHost(@JvmField val view: View)

interface PendingResult {
    fun poll(): Any?
}

class FailedResult

class ResultValue

open class Awaiter

interface Resumable2 {
    fun resume(value: Any?)
}

interface ValueSaver {
    fun save(holder: SavedValueHolder, value: Any): Any?
}

interface ObserverHost {
    val registry: Lifecycle
}

interface HostedComponent : ObserverHost

class ObserverCallback(@JvmField val kind: Int, @JvmField val host: ObserverHost) : LifecycleObserver

class QuadValues(@JvmField val first: Float, @JvmField val second: Float, @JvmField val third: Float, @JvmField val fourth: Float)

class QuadValuesCopy(@JvmField val first: Float, @JvmField val second: Float, @JvmField val third: Float, @JvmField val fourth: Float)

/**
 * Both style fields start null and are set from outside. QuadValues and QuadValuesCopy carry the
 * same four floats under separate types.
 */
class StyledNode {
    @JvmField var style: QuadValues? = null
    @JvmField var styleCopy: QuadValuesCopy? = null
}

object LocalKeys {
    @JvmField val style = Any()
}

/**
 * The Long holds two Float bit patterns: the high 32 bits are read first and the low 32 bits
 * second. isEmpty is true when either is zero or negative. For example, 10f in the high half and
 * 0f in the low half gives true.
 */
class PackedSize(@JvmField val packedValue: Long) {
    companion object {
        /** Width or height zero. */
        @JvmStatic fun isEmpty(packed: Long): Boolean =
            java.lang.Float.intBitsToFloat((packed shr 32).toInt()) <= 0f || java.lang.Float.intBitsToFloat(packed.toInt()) <= 0f
    }
}

class SizedContent(@JvmField val size: MutableValueHolder, @JvmField val cache: CachedValue)

class ScopeMap(@JvmField val invalidated: ObjectSet, @JvmField val onChanged: ValueProvider)

class ObjectVector(@JvmField val content: Array<Any?>, @JvmField val size: Int)

open class BaseNode {
    @JvmField var attached = false
}

class ContextMenuNode : BaseNode()

object ContextMenus {
    /**
     * Whatever node is passed, attached or not, the result is TextContextMenuData.EMPTY.
     */
    @JvmStatic fun build(node: BaseNode): TextContextMenuData = TextContextMenuData.EMPTY
}

object Joiner {
    /**
     * Only the separator reaches joinToString, so [a, b] with ", " gives "a, b" whatever prefix
     * and mask are.
     */
    @JvmStatic fun join(items: List<*>, separator: String, prefix: String?, mask: Int): String = items.joinToString(separator)
}

class PopupNode {
    @JvmField var pendingJob: Any? = null
}

object LayoutInvalidator {
    /**
     * The body is empty, so the node and its pendingJob stay as they are.
     */
    @JvmStatic fun invalidate(node: PopupNode) {}
}

class ToggleNode(@JvmField val checked: Boolean, @JvmField val onToggle: ValueProvider)
