package unnamed

import android.view.View
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.foundation.gestures.Orientation
import java.util.WeakHashMap
import kotlin.coroutines.CoroutineContext

// The smallest declarations of the library internals that SwitchLambda's and ZeroAnimator's
// library cases reach. No job of the app runs them.

class DrawPath
class DrawBrush
class PathHolder(@JvmField val path: DrawPath)

object DrawHelpers {
    @JvmStatic fun drawPath(scope: ContentDrawScope, path: DrawPath, brush: DrawBrush, alpha: Float, style: Any?, mask: Int) {}
}

class CompletionToken
class PendingHandle(@JvmField val target: Any?)

interface ResultTarget {
    fun release(token: CompletionToken)
}

class Entry

class Registry {
    private val entries = ArrayList<Entry>()
    fun remove(entry: Entry) = entries.remove(entry)
}

class OffsetNode(@JvmField val x: Float, @JvmField val y: Float, @JvmField val rtlAware: Boolean)

class Placeable

abstract class PlacementScope {
    abstract fun roundToPx(value: Float): Int
    abstract fun placeAt(placeable: Placeable, x: Int, y: Int, relative: Boolean)

    companion object {
        @JvmStatic fun place(scope: PlacementScope, placeable: Placeable, x: Int, y: Int) = scope.placeAt(placeable, x, y, false)
        @JvmStatic fun placeRelative(scope: PlacementScope, placeable: Placeable, x: Int, y: Int) = scope.placeAt(placeable, x, y, true)
    }
}

interface ValueRecorder {
    fun record(value: Any?)
}

interface IndexedSet {
    fun add(value: Any?): Boolean
}

/** Recomposer's states, in their order. */
enum class ComposerState { ShutDown, ShuttingDown, Idle }

/** Recomposer's state under its lock. */
class Recomposer {
    @JvmField val stateLock = Any()
    @JvmField var closeCause: Throwable? = null
    @JvmField val state: MutableState<ComposerState?> = androidx.compose.runtime.mutableStateOf(null)
    @JvmField val changedObjects = ObjectSet()
    @JvmField var awaiter: Awaiter? = null

    /** The frame awaiter to resume, taken under the lock. */
    fun nextAwaiter(): Awaiter? = awaiter.also { awaiter = null }
}

class PackedOffset(@JvmField val packedValue: Long)

interface OffsetDispatcher {
    fun dispatch(offset: Long, source: Int)
}

class SharedFlowChannel(@JvmField val orientation: Orientation)

object Offsets {
    /** Offset.copy on a packed offset; mask 1 sets x, mask 2 sets y. */
    @JvmStatic fun copy(packed: Long, value: Float, mask: Int): Long {
        val bits = java.lang.Float.floatToRawIntBits(value).toLong() and 0xFFFFFFFFL
        return if (mask == 1) (packed and 0xFFFFFFFFL) or (bits shl 32) else (packed and 0xFFFFFFFFL.inv()) or bits
    }
}

interface EffectScope

/** The disposable an effect gives back; kinds 2 to 4 undo what their effect set up. */
class DisposeLambda(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?)

class NoOpDisposable(@JvmField val kind: Int)

interface ClosableController {
    fun close()
}

class Completion

class CompletionOwner {
    @JvmField val completions = ArrayList<Completion>()
}

class SuspendTask(private val owner: CompletionOwner, completion: Any?) : Combiner {
    override fun invoke(scope: Any?, continuation: Any?): Any? = Unit
}

abstract class InsetsListener : View.OnAttachStateChangeListener, View.OnApplyWindowInsetsListener

object ViewHelper {
    @JvmField val animatorMap = WeakHashMap<View, Any>()
    @JvmStatic fun setAnimationCallback(view: View, listener: InsetsListener) {}
}

// ZeroAnimator's names.

interface ValueTarget
interface WrappedValue

interface ValueWrapper {
    fun create(target: ValueTarget): WrappedValue
}

object ScrollBoundsMapper {
    @JvmField val converter = object : ValueTarget {}
}

/** Receives each frame's amount. */
interface FrameBlock : (Float) -> Unit

interface FrameListener : ValueProvider2

class AnimationValue(val value: Float)

/** A motion scale in the coroutine context, and its key. */
interface MotionScale : CoroutineContext.Element {
    fun scale(): Float
}

object MotionScaleKey : CoroutineContext.Key<MotionScale>

fun logError(message: String) {
    android.util.Log.e("ZeroAnimator", message)
}

/** One frame: hands the remaining amount to the block and clears it. */
class AnimationStep(private val animator: ZeroAnimator, private val scale: Float, private val block: FrameBlock) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        val amount = animator.currentValue
        animator.currentValue = 0f
        block.invoke(amount)
    }
}

class FrameClock(private val clock: MonotonicFrameClock) {
    suspend fun withFrame(onFrame: (Long) -> Any?) = clock.withFrameNanos(onFrame)

    /** withFrameNanos for a caller that passes its continuation (MultiStepSuspendLambda cases 2 and 4). */
    fun withFrameNanos(onFrame: (Long) -> Any?, continuation: Continuation): Any? = runSuspending(continuation) { withFrame(onFrame) }
}

fun frameClockOf(context: CoroutineContext) = FrameClock(context[MonotonicFrameClock]!!)
