package unnamed

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsPropertyKey as UiSemanticsPropertyKey

// The smallest declarations of library internals that PointEditorViews' helper cases and
// SemanticsKeys reach (text selection, semantics lookups, tracing, view holders).

/** Text with a selection (Compose's TextFieldValue). */
class TextFieldValue(@JvmField val text: AnnotatedText, @JvmField val selection: Long)

class AnnotatedText(@JvmField val text: String) {
    fun subSequence(start: Int, end: Int) = AnnotatedText(text.substring(start, end))
}

/** The two ends of a packed text range. */
object TextRanges {
    @JvmStatic fun start(packed: Long): Int = minOf((packed shr 32).toInt(), packed.toInt())
    @JvmStatic fun end(packed: Long): Int = maxOf((packed shr 32).toInt(), packed.toInt())
}

class SemanticsKey(@JvmField val key: UiSemanticsPropertyKey<*>)

class SemanticsLookup(private val config: SemanticsConfiguration) {
    fun getOrNull(key: SemanticsKey): Any? = config.getOrElseNullable(key.key) { null }
}

class NodeScope(@JvmField val config: SemanticsLookup)

class ValueHolderWrapper(@JvmField val action: Any?)

class ModifierNodeList

/** A semantics property key with its merge policy. */
class SemanticsPropertyKey(@JvmField val name: String, @JvmField val accessibility: Boolean, @JvmField val merge: SemanticsPropertyMode)

/** How a property merges: the parent's value wins, or the child's fills a missing one. */
class SemanticsPropertyMode(private val parentWins: Boolean) : Combiner {
    override fun invoke(parent: Any?, child: Any?): Any? = if (parentWins) parent else parent ?: child

    companion object {
        @JvmField val forTestTags = SemanticsPropertyMode(true)
        @JvmField val forClassName = SemanticsPropertyMode(false)
    }
}

object TraceApi29 {
    @JvmStatic fun isEnabled(): Boolean = android.os.Trace.isEnabled()
}

class LayoutKey(@JvmField val id: Int)

class HolderView

interface LayoutHolderOwner {
    fun getLayoutNodeToHolder(): Map<LayoutKey, HolderView>
}

/** A modifier element that prints itself in a modifier's description. */
interface LabelPart : androidx.compose.ui.Modifier.Element
