/*
 * Declares the frame base, error and string helpers, the context and timeout wrappers, and the
 * small Compose and kotlinx types that SuspendingTaskImpl reaches. The context and timeout
 * wrappers take the caller's continuation and give runSuspending a block that makes the real
 * suspending call. Every library-side body here that has a body throws through notJoined, whose
 * message names the piece asked for.
 */
package unnamed

import android.graphics.Rect
import android.view.ScrollCaptureSession
import android.view.textclassifier.TextClassifier
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.withTimeoutOrNull

// What SuspendingTaskImpl reaches: its coroutine frame, the Kotlin and kotlinx helpers kind 6 (the
// ground heights) calls under made-up names, and the smallest declarations of the Compose and
// kotlinx internals its library kinds name. No job of the app runs those kinds; where one needs a
// body that has no public library counterpart, it says so when called.

/** A suspend lambda whose create takes a nullable completion. */
abstract class SuspendLambdaBase(@JvmField val arity: Int, completion: Continuation?) : ContinuationFrame(completion) {
    /**
     * Subclasses return a new frame for [completion], which may be null here, carrying [value].
     */
    abstract fun create(completion: Continuation?, value: Any?): Continuation
}

/**
 * The Nothing return type lets this stand in as the body of a function of any return type,
 * whatever that function would have returned.
 */
private fun notJoined(what: String): Nothing = throw UnsupportedOperationException("$what is not joined.")

fun Errors.illegalState(message: String): Nothing = throw IllegalStateException(message)

/**
 * Raised when a block whose type is Nothing comes back normally, which the type says cannot
 * happen.
 */
fun Errors.nothingValue(): Nothing = throw IllegalStateException("A block of type Nothing returned.")

fun CoroutineScope.scopeContext(): CoroutineContext = coroutineContext

/**
 * Appends to [builder] itself and then returns all of its text, so a builder holding "a" with ", "
 * and "b" gives "a, b" and now holds it too.
 */
fun Strings.appendWith(builder: StringBuilder, separator: String, tail: String): String = builder.append(separator).append(tail).toString()

/**
 * Always throws, so no caller gets a job handle back.
 */
fun JobUtils.jobOf(context: CoroutineContext): CancellableJob = notJoined("A Compose job handle")

object CommonOps {
    // A fresh Object, so an identity check against it matches no other value.
    @JvmField val NO_VALUE_MARKER = Any()

    @JvmStatic fun deduplicated(flow: FlowSource): FlowSource = notJoined("stateIn's distinctUntilChanged")

    @JvmStatic fun firstMatching(flow: Any?, check: PositiveCountCheck, continuation: Continuation): Any? = notJoined("stateIn's first")

    @JvmStatic fun runProducer(producer: ProducerRef, block: CombineBlock, continuation: Continuation): Any? = notJoined("combine's producer")
}

// Kind 6: the ground heights.

object Lists {
    /**
     * Throws ArithmeticException; the Nothing type lets a caller use it where an index would go.
     */
    @JvmStatic fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
}

object Iterables {
    /**
     * Gives the exact size for a Collection and 10 for any other Iterable, so a three-element Set
     * gives 3 and a bare Iterable gives 10.
     */
    @JvmStatic fun collectionSizeOrDefault(items: Iterable<*>): Int = if (items is Collection<*>) items.size else 10
}

object Dispatching {
    /**
     * Hands [continuation] to runSuspending with a block that runs [block] through
     * Launcher.withContext on [context].
     */
    @JvmStatic fun runWithContext(context: CoroutineContext, block: BinaryFunction, continuation: Continuation): Any? =
        runSuspending(continuation) { Launcher.withContext(context, block) }
}

object Timeouts {
    /**
     * The cast lets withTimeoutOrNull run [block] with the scope as receiver; it yields null when
     * [millis] passes first, at once for zero or a negative value.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun runWithTimeout(millis: Long, block: BinaryFunction, continuation: Continuation): Any? =
        runSuspending(continuation) { withTimeoutOrNull(millis, block as suspend CoroutineScope.() -> Any?) }
}

// Kinds 0 to 5 and 7 to 9: Compose and kotlinx internals.

interface EffectState

interface EffectHandle

/** Another merged lambda class (coroutineScope and bring-into-view blocks). */
class ScopedTask(a: Any?, b: Any?, c: Any?, d: Any?, completion: Continuation?, kind: Int) : BinaryFunction {
    /**
     * Always throws, whatever its constructor was given.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = notJoined("A Compose effect block")
}

object ScopeBuilders {
    /**
     * Always throws, so no effect scope ever runs [task].
     */
    @JvmStatic fun runInScope(task: ScopedTask, continuation: Continuation): Any? = notJoined("A Compose effect scope")
}

object StateAccess {
    @JvmField val token = Any()
}

interface AnimationSpecRef

interface AnimatableHolder {
    val targetState: MutableStateHolder

    fun currentValue(): Any?

    companion object {
        // Always throws, so [animatable] is never moved toward [target].
        @JvmStatic fun animateTo(animatable: AnimatableHolder, target: Any?, spec: AnimationSpecRef, continuation: Continuation): Any? = notJoined("animateValueAsState")
    }
}

class IntBounds(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)

object RectConversions {
    /**
     * Copies the four edges straight across in Rect's order of left, top, right, bottom.
     */
    @JvmStatic fun toAndroidRect(bounds: IntBounds) = Rect(bounds.left, bounds.top, bounds.right, bounds.bottom)
}

interface ScrollCaptureHandler {
    companion object {
        @JvmStatic fun captureImage(handler: ScrollCaptureHandler, session: ScrollCaptureSession, bounds: IntBounds, continuation: Continuation): Any? = notJoined("Compose scroll capture")
    }
}

interface BringIntoViewRequests {
    fun resumeAll()

    fun cancelAll(cause: CancellationException?)
}

interface ContentScroller {
    val pendingRequests: BringIntoViewRequests
    var animationRunning: Boolean
    var trackingFocusedChild: Boolean
    val scrollState: ScrollController
}

interface ScrollAnimationState

interface ScrollSpec

interface FlowSource {
    fun collect(collector: Any?, continuation: Continuation): Any?
}

interface MutableFlowState {
    fun subscriptionCount(): Any?

    fun compareAndSet(expect: Any?, update: Any?): Boolean
}

class StartCommandBlock(started: SharingStarted, completion: Continuation?)

object FlowDefaults {
    @JvmField val marker = Any()
}

class ChannelFlowBuilder(block: Any?, flow: Any?, context: CoroutineContext, capacity: Int, overflow: BufferOverflow) : FlowSource {
    /**
     * Returns this same builder whatever context, capacity and overflow are passed.
     */
    fun fuse(context: CoroutineContext, capacity: Int, overflow: BufferOverflow): FlowSource = this

    /**
     * Always throws, as do the collect of TransformedFlow and the three calls on CommonOps.
     */
    override fun collect(collector: Any?, continuation: Continuation): Any? = notJoined("stateIn's command flow")
}

class StateChangeFilter(kind: Int, completion: Continuation?, arity: Int)

class TransformedFlow(kind: Int, flow: FlowSource, filter: StateChangeFilter) : FlowSource {
    override fun collect(collector: Any?, continuation: Continuation): Any? = notJoined("stateIn's dropWhile")
}

class CollectBlock(block: SuspendingTaskImpl, completion: Continuation?)

object NoOpCollector {
    @JvmField val INSTANCE = Any()
}

class PositiveCountCheck(arity: Int, completion: Continuation?)

interface MutexRef {
    fun lock(continuation: Continuation): Any?

    fun unlock(owner: Any?)
}

/** TextClassificationCache as kind 7 reads it. */
interface ClassifierHolder {
    val lock: MutexRef
    /**
     * May be null, so a reader handles the case of no classifier.
     */
    val classifier: TextClassifier?
}

/**
 * Keeps a job together with the value that goes with it.
 */
class JobWithValue(@JvmField val job: CancellableJob, @JvmField val value: Any?)

interface ProducerRef

interface ItemFactory

class ProducerCollector(producer: ProducerRef)

class CombineBlock(scope: CoroutineScope, transform: Function3<Any?, Any?, Any?, Any?>, factory: ItemFactory, collector: ProducerCollector, completion: Continuation?)
