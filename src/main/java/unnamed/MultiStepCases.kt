package unnamed

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.compositionContext
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// What MultiStepSuspendLambda reaches: the coroutine frame it is built on, the Kotlin and kotlinx
// helpers it calls under made-up names, and the smallest declarations of the Compose internals its
// library cases name. No job of the app runs those library cases; where one needs a body that has
// no public library counterpart, the body does nothing.

/** A continuation as the recovered Kotlin names it, without type arguments. */
typealias Continuation = kotlin.coroutines.Continuation<Any?>

/** A two-argument function (kotlin.jvm.functions.Function2); kotlinx calls a suspend block as invoke(receiver, continuation). */
typealias BinaryFunction = Function2<Any?, Any?, Any?>

/**
 * A coroutine frame (kotlin's ContinuationImpl, which Kotlin code cannot extend): a resume runs
 * [invokeSuspend] with the value, or with a failed Result for a failure, and whatever it returns
 * other than COROUTINE_SUSPENDED resumes [completion].
 */
abstract class ContinuationFrame(@JvmField val completion: kotlin.coroutines.Continuation<Any?>?) : Continuation {
    override val context: CoroutineContext get() = completion!!.context

    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            val value = invokeSuspend(if (result.isFailure) result else result.getOrNull())
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion!!.resumeWith(outcome)
    }
}

/** A suspend lambda (kotlin's SuspendLambda): create makes the frame that runs one call. */
abstract class SuspendLambda(@JvmField val arity: Int, completion: Continuation?) : ContinuationFrame(completion) {
    abstract fun create(continuation: Continuation, receiver: Any?): Continuation
}

/** Starts [block] on [continuation]: its result, or COROUTINE_SUSPENDED until it resumes [continuation]. */
fun runSuspending(continuation: Continuation, block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(continuation)

typealias ResultChecks = MathUtils

object CoroutineBuilders {
    @JvmStatic fun withContext(context: CoroutineContext, block: BinaryFunction, continuation: Continuation): Any? =
        runSuspending(continuation) { Launcher.withContext(context, block) }

    /** Compose's mouse-wheel frame loop; Compose runs its own. */
    @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, start: Any?, block: LaunchedBlock, mask: Int): CancellableJob =
        throw UnsupportedOperationException("The mouse-wheel scrolling of Compose foundation is not joined.")

    /** MissionLoader's block 0 launches a JobTask. */
    @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, start: Any?, block: JobTask, mask: Int): Job =
        throw UnsupportedOperationException("MissionLoader variant 0 is not joined.")
}

object CoroutineUtils {
    @JvmStatic fun forward(source: SignalSource, sink: SignalSink, continuation: Continuation): Any? =
        runSuspending(continuation) { sink.emitAll(source) }
}

object Delays {
    @JvmStatic fun delay(millis: Long, continuation: Continuation): Any? = runSuspending(continuation) { kotlinx.coroutines.delay(millis) }

    @JvmStatic fun awaitCancellation(continuation: Continuation): Any? = runSuspending(continuation) { kotlinx.coroutines.awaitCancellation() }
}

object JobUtils {
    @JvmStatic fun cancelAndJoin(job: CancellableJob, continuation: ContinuationFrame): Any? {
        job.cancelWith(null)
        return job.join(continuation)
    }
}

object CommonUtils {
    @JvmStatic fun runScoped(block: ScopedBlock, continuation: Continuation): Any? = Unit

    /** A composition local's value at a modifier node. */
    @JvmStatic fun readLocal(node: Any?, key: Any?): Any? = null
}

object PlatformHelpers {
    @JvmStatic fun bluetoothAdapter(context: Application): BluetoothAdapter? =
        context.getSystemService(BluetoothManager::class.java)?.adapter

    @JvmStatic fun runWithContext(context: CoroutineContext, block: RecomposeBlock, continuation: Continuation): Any? = Unit
}

/** The keys and providers case 4 and case 13 look up. getBestLocation reads no variant of MapStyleHelper. */
object SharedKeys {
    @JvmField val POLICY_KEY = InfiniteAnimationPolicy.Key
    @JvmField val LOCATION_PROVIDER = MapStyleHelper(-1)
    @JvmField val LOCATION_PERMISSIONS = MapStyleHelper.locationPermissions
}

/** The phone's best position (getBestLocation), for a caller that passes its continuation. */
fun MapStyleHelper.lastLocation(context: Application, continuation: Continuation): Any? =
    runSuspending(continuation) { getBestLocation(context) }

/** kotlinx's Job.cancel, which CancellableJob calls cancelWith. */
fun CancellableJob.cancel(cause: CancellationException?) = cancelWith(cause)

// CancellableJob's own names (kotlinx's Job).

/** CoroutineContext.Element. */
interface ContextElement

/** ChildHandle. */
interface ChildLink

/** ChildJob. */
interface JobChild

/** A completion handler. */
interface JobCallback

/** DisposableHandle; case 3 registers one in a tracking session. */
class Registration(@JvmField val registry: SessionRegistry, @JvmField val token: RetainToken)

// Cases 0, 1, 10 and 21: interactions.

interface InteractionSource {
    val interactions: SharedEventFlow

    fun emit(interaction: Any?, continuation: Continuation): Any?
}

interface InteractionStart
interface InteractionEnd

interface InteractionObserver {
    val source: InteractionSource
}

class CollectingLambda(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?)

/** A flow collected into a collector. */
interface ObservableFlow {
    fun collect(collector: Any, continuation: Continuation): Any?
}

interface SharedEventFlow : ObservableFlow {
    companion object {
        @JvmStatic fun collect(flow: SharedEventFlow, collector: Any, continuation: Continuation): Any? = flow.collect(collector, continuation)
    }
}

interface MutableValueFlow : ObservableFlow

interface ValueObserver

class ForwardingCollector(@JvmField val kind: Int, @JvmField val target: Any?)

// Cases 2 and 4: frames and popups.

object FrameClocks {
    @JvmStatic fun frameClockOf(context: CoroutineContext): FrameClock = unnamed.frameClockOf(context)
}

class FrameTask(@JvmField val kind: Int)

class FrameCallbackWrapper(@JvmField val task: FrameTask, @JvmField val kind: Int) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {}
}

class EmptyFrameCallback private constructor() : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {}

    companion object {
        @JvmField val INSTANCE = EmptyFrameCallback()
    }
}

interface FlowHolder {
    fun flow(): Any?
}

interface FlowTarget

interface PopupWindowLayout {
    val screenLocation: IntArray
    val ownerView: View

    fun updatePosition()
}

// Case 3: a producer that keeps a registration until it is cancelled.

interface TrackingSession {
    val registry: SessionRegistry
}

interface SessionRegistry {
    val token: RetainToken
    val current: AtomicReference<Registration?>
}

interface RetainToken {
    fun retain()
}

class UnregisterHandler(@JvmField val kind: Int, @JvmField val scope: Any?, @JvmField val session: TrackingSession)

/** CancellableContinuationImpl, which kotlinx keeps internal; nothing resumes it, so it stays suspended. */
class CancellableResume(@JvmField val mode: Int, @JvmField val delegate: Continuation) {
    fun initCancellability() {}

    fun invokeOnCancellation(handler: UnregisterHandler) {}

    fun getResult(): Any? = COROUTINE_SUSPENDED
}

// Case 5.

interface SignalSource : Flow<Any?>
interface SignalSink : FlowCollector<Any?>

// Case 6: a sheet slid away.

interface DismissibleSheet {
    val offset: SheetOffset
    val sheetState: SheetVisibility
}

interface SheetOffset {
    val current: Float

    fun animateTo(target: Float, continuation: Continuation): Any?
}

interface SheetVisibility {
    val visible: Any?
}

// Cases 7, 11, 17, 18 and 19: scrolling and pointer input.

interface ScrollHost
interface ValueSource

class ValueReader(@JvmField val source: ValueSource, @JvmField val kind: Int)

class ScopedBlock(
    @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, completion: Continuation?, @JvmField val kind: Int,
)

interface ScrollController {
    fun scroll(priority: MutatePriority, block: BinaryFunction, continuation: Continuation): Any?
}

interface InputNode

object Gestures {
    @JvmStatic fun detect(node: InputNode, block: ScopedBlock, continuation: Continuation): Any? = Unit
}

interface TouchEvent

interface EventChannel {
    fun receive(continuation: Continuation): Any?
}

typealias EventQueue = EventChannel

class LaunchedBlock(@JvmField val kind: Int, completion: Continuation?)

interface ScreenDensity {
    fun toPx(dp: Float): Float
}

interface DragScrollHandler {
    val events: Any?
    val density: Any?
    val scrollController: Any?
    var activeJob: Any?

    companion object {
        @JvmStatic fun dispatch(
            handler: DragScrollHandler, controller: ScrollController, event: TouchEvent, slop: Float, minStep: Float, continuation: Continuation,
        ): Any? = Unit
    }
}

// Case 8: the cursor blink.

interface CursorAlpha {
    fun set(value: Float)
}

interface CursorBlink {
    val alpha: CursorAlpha
    val blinkEnabled: Boolean
}

/** KotlinNothingValueException, which Kotlin keeps internal. */
class NothingValueException(mask: Int) : RuntimeException()

// Cases 22, 23, 24 and 25.

/** An Animatable of a Float. */
class AnimatedValue(@JvmField val real: Animatable<Float, *>) {
    companion object {
        @JvmStatic fun animateTo(value: AnimatedValue, target: Float, curve: AnimationSpec<Float>, continuation: Continuation): Any? =
            runSuspending(continuation) { value.real.animateTo(target, curve) }
    }
}

interface AnimationHolder {
    val animatable: Any?
}

interface HideableState {
    fun hide(continuation: Continuation): Any?
}

interface ValueCollector {
    fun emit(value: Any?, continuation: Continuation): Any?
}

interface RecomposerHost {
    val effectContext: CoroutineContext
}

class RecomposeBlock(@JvmField val kind: Int, completion: Continuation?, @JvmField val flags: Int)

object ViewTreeLookup {
    @JvmStatic fun compositionContextOf(view: View): CompositionContext? = view.compositionContext
}
