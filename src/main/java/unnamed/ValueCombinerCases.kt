/*
 * Holds the click actions for the map-layer buttons, material3 button wrappers that take those
 * actions, and small declarations of library-shaped types. ToggleAction and MultiAction implement
 * ValueProvider2. The Widgets functions wire a ValueProvider2 into a material3 button's onClick
 * through invoke(), then draw the Combiner content with the current composer wrapped as Composer
 * and flags 0. The rest are plain holders and tiny helpers: rectangle overlap and a packed centre,
 * an array-backed set, and an error reporter that throws.
 */
package unnamed

import android.graphics.RectF
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.LayoutDirection
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.Alignment as UiAlignment
import androidx.compose.ui.Modifier as UiModifier

// ComposeWrapper's buttons: the Satellite button (kind 0) and the "Satellite imagery" dialog's
// confirm button (kind 1).

/** A state as ComposeWrapper hands it to its click action. */
class StateHolder(real: MutableState<Any?>) : MutableState<Any?> by real

/** The Satellite button's click: shows the satellite imagery when its settings are usable, else opens them. */
class ToggleAction(private val vm: MissionViewModel, private val usable: Boolean, private val settings: StateHolder) : ValueProvider2 {
    /**
     * Returns Unit whichever branch runs. When usable is false the view model is not touched, and
     * the click only sets the settings state to true.
     */
    override fun provideValue(): Any {
        if (usable) vm.useSatellite(vm.mapSettings) else settings.value = true
        return Unit
    }
}

/** Kind 13: hands the map settings to the callback. */
class MultiAction(kind: Int, private val callback: ValueProvider, private val config: MapConfig) : ValueProvider2 {
    /**
     * The callback's own result, which may be null, is passed straight back as the action's value.
     */
    override fun provideValue(): Any? = callback.invoke(config)
}

object Widgets {
    @JvmStatic @Composable @NonRestartableComposable
    fun actionButton(
        onClick: ValueProvider2, modifier: UiModifier? = null, enabled: Boolean = true, shape: Shape? = null,
        colors: Any? = null, border: Any? = null, content: Combiner,
    ) {
        // A null modifier falls back to the empty Modifier companion. The content is drawn with
        // the current composer wrapped as Composer and a flags value of 0.
        TextButton({ onClick.invoke() }, modifier ?: UiModifier, enabled) { content.invoke(Composer.wrap(currentComposer), 0) }
    }

    /** OfflineAreaSection's rows start at the left and its columns at the top. */
    @JvmField val rowStart: RowArrangement = RowStart()
    @JvmField val columnTop: Arrangement.Vertical = Arrangement.Top

    @JvmStatic @Composable @NonRestartableComposable
    fun button(
        onClick: ValueProvider2, modifier: UiModifier? = null, enabled: Boolean = true, shape: Shape? = null, colors: Any? = null,
        elevation: Any? = null, border: Any? = null, contentPadding: Any? = null, content: Combiner,
    ) {
        // Follows the same pattern as actionButton, but draws a filled material3 Button.
        Button({ onClick.invoke() }, modifier ?: UiModifier, enabled) { content.invoke(Composer.wrap(currentComposer), 0) }
    }

    /**
     * Delegates to actionButton, so it draws the same TextButton.
     */
    @JvmStatic @Composable @NonRestartableComposable
    fun textButton(
        onClick: ValueProvider2, modifier: UiModifier? = null, enabled: Boolean = true, shape: Shape? = null, colors: Any? = null,
        elevation: Any? = null, border: Any? = null, content: Combiner,
    ) = actionButton(onClick, modifier, enabled, shape, colors, border, content)

    @JvmStatic @Composable @NonRestartableComposable
    fun iconButton(
        onClick: ValueProvider2, modifier: UiModifier? = null, enabled: Boolean = true, colors: Any? = null,
        interactionSource: Any? = null, shape: Shape? = null, content: Combiner,
    ) {
        // IconButton gets the same click, the same modifier fallback and the same content call as
        // the other buttons.
        IconButton({ onClick.invoke() }, modifier ?: UiModifier, enabled) { content.invoke(Composer.wrap(currentComposer), 0) }
    }
}

// The smallest declarations of the library internals that ValueCombiner's library cases reach.
// No job of the app runs them.

class RectTestMode(@JvmField val mode: Int)

/** A rectangle; its center packs x and y as float bits. */
class RectMatcher(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float) {
    /**
     * The comparisons are strict, so rectangles that only share an edge do not overlap: x ranges
     * 0..10 and 10..20 fail on 10 < 10.
     */
    fun overlaps(other: RectMatcher): Boolean = left < other.right && other.left < right && top < other.bottom && other.top < bottom

    /**
     * x goes in the high 32 bits and y in the low 32. The low word is masked because toLong
     * sign-extends, and a negative y (whose float bits have the sign bit set) would otherwise fill
     * the high word with ones. Example: left 0, right 4, top 0 and bottom 2 give x = 2f and y =
     * 1f.
     */
    fun center(): Long =
        (java.lang.Float.floatToRawIntBits((left + right) / 2).toLong() shl 32) or
            (java.lang.Float.floatToRawIntBits((top + bottom) / 2).toLong() and 0xFFFFFFFFL)
}

object RectUtils {
    /**
     * Copies the four float edges, so later changes to the RectF do not reach the RectMatcher.
     */
    @JvmStatic fun fromRectF(r: RectF) = RectMatcher(r.left, r.top, r.right, r.bottom)
}

interface TrackedItem

interface ItemTracker {
    fun track(item: TrackedItem)
}

abstract class EditorState(@JvmField val tracker: ItemTracker) {
    @JvmField var trackedItems: Any? = null

    abstract fun addSubscription(subscription: Subscription)
}

/** The storage of a set: its slots, and metadata marking the full ones (not kept here). */
class ObjectSet {
    @JvmField var elements: Array<Any?> = emptyArray()
    @JvmField var metadata: LongArray = LongArray(0)

    /**
     * Runs a linear membership test over elements. A new element is appended to a fresh, longer
     * array and true is returned. A duplicate leaves the set unchanged and returns false. metadata
     * is not touched.
     */
    fun add(element: Any?): Boolean = (element !in elements).also { if (it) elements += element }

    /**
     * Does the same as add, with the result dropped.
     */
    fun insert(element: Any?) {
        add(element)
    }

    /**
     * Replaces both arrays with new empty ones rather than emptying them in place, so arrays read
     * out earlier keep their old contents.
     */
    fun clear() {
        elements = emptyArray()
        metadata = LongArray(0)
    }
}

object ObjectSets {
    @JvmField val defaultCapacity = 6
}

/** A Set over an ObjectSet's storage. */
abstract class ObjectSetView(@JvmField val backing: ObjectSet) : Set<Any?>

interface TrackedState {
    fun isReadBy(kind: Int): Boolean
}

interface Scope

object ScopeContent {
    @JvmStatic fun render(scope: Scope, composer: Composer, flags: Int) {}
}

class FloatReceiver {
    @JvmField var value = 0f
}

interface GestureScope {
    fun consume()
}

interface SaveRegistry {
    fun canBeSaved(value: Any): Boolean
}

class SavedValueHolder(@JvmField val registry: SaveRegistry?, @JvmField val saver: ValueSaver, @JvmField val value: Any?)

interface SaveFunction : Combiner

interface DragHandler {
    fun onDelta(offset: Long)
}

interface ScrollNode {
    val coroutineScope: CoroutineScope
}

class ScrollTask(private val node: ScrollNode, private val x: Float, private val y: Float, completion: Continuation?) : Combiner {
    override fun invoke(scope: Any?, continuation: Any?): Any? = Unit
}

interface ChangeListener : ValueMapper

/** Snapshot state observers' change delivery. */
abstract class Broadcaster(@JvmField val executor: ValueProvider, @JvmField val scopeMaps: ObjectVector) {
    /**
     * Holds null until changes are stored.
     */
    @JvmField val pendingChanges = AtomicReference<Any?>(null)
    @JvmField val lock = Any()
    @JvmField var sending = false

    abstract fun drainChanges(): Boolean
}

object ErrorReporter {
    /**
     * Never returns normally: every call throws IllegalStateException carrying the message,
     * despite the Unit return type.
     */
    @JvmStatic fun report(message: String): Unit = throw IllegalStateException(message)
}

interface VerticalAligner : UiAlignment.Vertical

interface BoxAligner {
    fun align(size: Long, space: Long, direction: LayoutDirection): Long
}

class PackedIntSize(@JvmField val packedValue: Long)

class PackedIntOffset(@JvmField val packedValue: Long)

/** Subscription's source. */
interface ObservedSource
