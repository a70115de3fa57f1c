/*
 * Runs one of ten suspending blocks as a hand-written coroutine state machine, chosen by kind; any
 * kind other than 0 to 8 takes the last branch. invoke casts its argument and calls create, which
 * builds a fresh instance of the same kind from this instance's fields and, for some kinds, the
 * argument. It then runs invokeSuspend on that new instance with Unit. Each suspending call first
 * stores the next label and returns COROUTINE_SUSPENDED if the callee suspends; the resumed call
 * re-enters invokeSuspend with the callee's result. The fields input, captured, source and target
 * carry each kind's values, and kinds 7 and 8 also reuse input and captured to keep locals across
 * suspensions.
 */
package unnamed

import android.graphics.Rect
import android.view.ScrollCaptureSession
import android.view.textclassifier.TextClassifier
import androidx.compose.foundation.MutatePriority
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Several suspending blocks share this class: `kind` selects the block, `label` is its resume point.
class SuspendingTaskImpl private constructor(
    val kind: Int,
    var input: Any?,
    var captured: Any?,
    val source: Any?,
    val target: Any?,
    completion: Continuation?,
) : SuspendLambdaBase(2, completion), BinaryFunction {
    /**
     * Zero means the block has not started yet. Each kind sets label just before a suspending
     * call. On re-entry, a label that the kind does not expect goes to Errors.illegalState, and
     * the block returns null.
     */
    var label: Int = 0

    /**
     * Puts context into captured and leaves input null. The create branches for kinds 0, 3, 4, 8
     * and 9 use this constructor and then assign the invoke argument to input.
     */
    constructor(
        context: Any?,
        source: Any?,
        target: Any?,
        completion: Continuation?,
        kind: Int,
    ) : this(kind, null, context, source, target, completion)

    /**
     * Kind 7 starts with input and captured null. invokeSuspend uses them to keep the lock and the
     * holder across suspensions.
     */
    constructor(
        source: ClassifierHolder?,
        target: BinaryFunction?,
        completion: Continuation?,
    ) : this(7, null, null, source, target, completion)

    /**
     * Copies input from the caller. Kinds 1, 2, 5 and 6 use this constructor in create, so for
     * those kinds the argument given to invoke is cast but never stored.
     */
    constructor(
        input: Any?,
        context: Any?,
        source: Any?,
        target: Any?,
        completion: Continuation?,
        kind: Int,
    ) : this(kind, input, context, source, target, completion)

    /**
     * Each branch differs only in the type it casts value to. A value of the wrong type fails
     * here, before create runs. This instance only serves as a template: the block runs on the new
     * instance that create returns, so this instance's label stays 0.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val unit = Unit
        when (kind) {
            0 -> {
                val scope = value as EffectScope
                return (create(completion as Continuation?, scope) as SuspendingTaskImpl).invokeSuspend(unit)
            }
            1 -> {
                val scope = value as CoroutineScope
                return (create(completion as Continuation?, scope) as SuspendingTaskImpl).invokeSuspend(unit)
            }
            2 -> {
                val scope = value as CoroutineScope
                return (create(completion as Continuation?, scope) as SuspendingTaskImpl).invokeSuspend(unit)
            }
            3 -> {
                val scope = value as CoroutineScope
                return (create(completion as Continuation?, scope) as SuspendingTaskImpl).invokeSuspend(unit)
            }
            4 -> {
                val command = value as SharingCommand
                return (create(completion as Continuation?, command) as SuspendingTaskImpl).invokeSuspend(unit)
            }
            5 -> {
                val scope = value as CoroutineScope
                return (create(completion as Continuation?, scope) as SuspendingTaskImpl).invokeSuspend(unit)
            }
            6 -> {
                val scope = value as CoroutineScope
                return (create(completion as Continuation?, scope) as SuspendingTaskImpl).invokeSuspend(unit)
            }
            7 -> {
                val scope = value as CoroutineScope
                return (create(completion as Continuation?, scope) as SuspendingTaskImpl).invokeSuspend(unit)
            }
            8 -> {
                val scope = value as CoroutineScope
                return (create(completion as Continuation?, scope) as SuspendingTaskImpl).invokeSuspend(unit)
            }
            else -> {
                val scope = value as CoroutineScope
                return (create(completion as Continuation?, scope) as SuspendingTaskImpl).invokeSuspend(unit)
            }
        }
    }

    /**
     * Rebuilds an instance of the same kind with fresh label 0. The casts check the stored fields'
     * types for that kind, so fields of the wrong type fail here rather than inside invokeSuspend.
     */
    override fun create(completion: Continuation?, value: Any?): Continuation {
        when (kind) {
            0 -> {
                val task = SuspendingTaskImpl(
                    captured as Function1<Any?, Any?>, source as EffectState, target as EffectHandle, completion, 0
                )
                task.input = value
                return task
            }
            1 -> return SuspendingTaskImpl(
                input, captured as AnimatableHolder, source as MutableStateHolder, target as MutableStateHolder,
                completion, 1
            )
            2 -> return SuspendingTaskImpl(
                input as ScrollCaptureHandler, captured as ScrollCaptureSession, source as Rect, target as Consumer<*>,
                completion, 2
            )
            3 -> {
                val task = SuspendingTaskImpl(
                    captured as ContentScroller, source as ScrollAnimationState, target as ScrollSpec, completion, 3
                )
                task.input = value
                return task
            }
            4 -> {
                val task = SuspendingTaskImpl(
                    captured as FlowSource, source as MutableFlowState, target as Float?, completion, 4
                )
                task.input = value
                return task
            }
            5 -> return SuspendingTaskImpl(
                input as SharingStarted, captured as FlowSource, source as MutableFlowState, target as Float?,
                completion, 5
            )
            6 -> return SuspendingTaskImpl(
                input as MissionViewModel, captured as ValuePair, source as ArrayList<*>, target as String,
                completion, 6
            )
            // Kind 7 goes through the three-argument constructor, so input and captured start out
            // null whatever this instance holds.
            7 -> return SuspendingTaskImpl(source as ClassifierHolder, target as BinaryFunction, completion)
            8 -> {
                val task = SuspendingTaskImpl(
                    captured as Function1<Any?, Any?>, source as AtomicReference<*>, target as BinaryFunction, completion, 8
                )
                task.input = value
                return task
            }
            else -> {
                // Every kind not handled above becomes kind 9 here, which matches the else branch
                // of invokeSuspend.
                val task = SuspendingTaskImpl(
                    captured as ProducerRef, source as Function3<Any?, Any?, Any?, Any?>, target as ItemFactory, completion, 9
                )
                task.input = value
                return task
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            // Runs a ScopedTask built from the scope, block, state and handle inside runInScope.
            // Label 1 is the only valid resume point.
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                val currentLabel = this.label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = input as EffectScope
                    val block = captured as Function1<Any?, Any?>
                    val state = source as EffectState
                    val handle = target as EffectHandle
                    val task = ScopedTask(scope, block, state, handle, null, 0)
                    this.label = 1
                    if (ScopeBuilders.runInScope(task, this) === suspended) {
                        return suspended
                    }
                }
                // Whether runInScope returns at once or resumes later, reaching this point is
                // passed to Errors.nothingValue, and the block then returns null.
                Errors.nothingValue()
                return null
            }
            // Animates towards input unless input already equals the animatable's target. It then
            // notifies an optional listener with the value reached.
            1 -> {
                val unit = Unit
                val targetValue = input
                val animatable = captured as AnimatableHolder
                val suspended = COROUTINE_SUSPENDED
                val currentLabel = this.label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // With equal targets the block returns before animating, and the listener is
                    // not called.
                    if (targetValue == animatable.targetState.value) {
                        return unit
                    }
                    val specState = source as MutableStateHolder
                    StateAccess.token
                    // The spec is read from the source state when the animation starts. A later
                    // change to that state does not affect the running animation.
                    val spec = specState.value as AnimationSpecRef
                    this.label = 1
                    if (AnimatableHolder.animateTo(animatable, targetValue, spec, this) === suspended) {
                        return suspended
                    }
                }
                // The listener is read from the target state only after animateTo has finished, so
                // it reflects that state's value at completion, not at start.
                val listenerState = target as MutableStateHolder
                StateAccess.token
                val listener = listenerState.value as Function1<Any?, Any?>?
                if (listener != null) {
                    listener.invoke(animatable.currentValue())
                }
                return unit
            }
            // Captures the area given by the Rect through the ScrollCaptureHandler. It then
            // reports the bounds that captureImage returns to the Consumer as an android Rect.
            2 -> {
                val unit = Unit
                val suspended = COROUTINE_SUSPENDED
                val currentLabel = this.label
                val outcome: Any?
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                    outcome = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val handler = input as ScrollCaptureHandler
                    val session = captured as ScrollCaptureSession
                    val rect = source as Rect
                    val left = rect.left
                    val top = rect.top
                    val right = rect.right
                    val bottom = rect.bottom
                    // IntBounds takes the Rect's edges in left, top, right, bottom order; for
                    // example Rect(0, 10, 100, 210) becomes IntBounds(0, 10, 100, 210).
                    val bounds = IntBounds(left, top, right, bottom)
                    this.label = 1
                    outcome = ScrollCaptureHandler.captureImage(handler, session, bounds, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // On the first pass outcome is the direct return value of captureImage; after a
                // resume it is the result passed back in.
                val bounds = outcome as IntBounds
                @Suppress("UNCHECKED_CAST")
                (target as Consumer<Rect>).accept(RectConversions.toAndroidRect(bounds))
                return unit
            }
            // Runs a scroll animation through scrollState.scroll and always resets the scroller's
            // flags and pending requests afterwards, whether the scroll ends normally, fails or is
            // cancelled.
            3 -> {
                val unit = Unit
                val scroller = captured as ContentScroller
                val requests = scroller.pendingRequests
                val suspended = COROUTINE_SUSPENDED
                val currentLabel = this.label
                var job: CancellableJob? = null
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The job of the invoking scope is taken only on the first pass. After a
                    // resume job stays null, which is harmless because only the label 0 path
                    // builds the block that uses it.
                    job = JobUtils.jobOf((input as CoroutineScope).scopeContext())
                }
                // The failure check after a resume sits inside the try, so a failed scroll result
                // also reaches the cleanup in the catch blocks.
                try {
                    if (currentLabel == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        // animationRunning is set before scroll is called. It is cleared on every
                        // path that leaves the try block.
                        scroller.animationRunning = true
                        val scrollState = scroller.scrollState
                        val priority = MutatePriority.Default
                        val animationState = source as ScrollAnimationState
                        val spec = target as ScrollSpec
                        val block = ScopedTask(animationState, scroller, spec, job, null, 2)
                        this.label = 1
                        if (scrollState.scroll(priority, block, this) === suspended) {
                            return suspended
                        }
                    }
                    // Pending requests are resumed only after the scroll completes normally;
                    // cancelAll(null) below still runs after this.
                    requests.resumeAll()
                } catch (e: CancellationException) {
                    scroller.animationRunning = false
                    requests.cancelAll(e)
                    scroller.trackingFocusedChild = false
                    throw e
                } catch (e: Throwable) {
                    scroller.animationRunning = false
                    requests.cancelAll(null)
                    scroller.trackingFocusedChild = false
                    throw e
                }
                scroller.animationRunning = false
                requests.cancelAll(null)
                scroller.trackingFocusedChild = false
                return unit
            }
            // Handles one SharingCommand for the sharing loop of kind 5. START collects upstream
            // into flow and suspends until that collection ends. STOP_AND_RESET_REPLAY_CACHE
            // applies the initial value, and any other command does nothing.
            4 -> {
                var unit: Any? = Unit
                val flow = source as MutableFlowState
                val suspended = COROUTINE_SUSPENDED
                val currentLabel = this.label
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        // An unexpected label makes the block return null instead of Unit.
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val command = input as SharingCommand
                    when (command) {
                        SharingCommand.START -> {
                            val upstream = captured as FlowSource
                            this.label = 1
                            if (upstream.collect(flow, this) === suspended) {
                                unit = suspended
                            }
                        }
                        // Here label stays 0, because no suspending call is made.
                        SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                            val initial: Any? = target as Float?
                            if (initial === CommonOps.NO_VALUE_MARKER) {
                                throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                            }
                            // The call passes null as the expected value and the initial value as
                            // the new one.
                            flow.compareAndSet(null, initial)
                        }
                        else -> {}
                    }
                }
                return unit
            }
            // Starts collecting upstream into flow according to the SharingStarted policy in
            // input. Eagerly collects at once (label 1). Lazily first waits on the subscription
            // count (label 2) and then collects (label 3). Any other policy is turned into a
            // stream of commands, each handled by a kind 4 instance (label 4).
            5 -> {
                var unit: Any? = Unit
                val upstream = captured as FlowSource
                val flow = source as MutableFlowState
                val suspended = COROUTINE_SUSPENDED
                val currentLabel = this.label
                // Resumes at labels 1, 3 and 4 end the block with Unit. Only label 2 falls
                // through, to the upstream collection below.
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        ResultChecks.throwOnFailure(result)
                        return unit
                    }
                    if (currentLabel != 2) {
                        if (currentLabel != 3 && currentLabel != 4) {
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        ResultChecks.throwOnFailure(result)
                        return unit
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val started = input as SharingStarted
                    if (started === SharingStarted.Eagerly) {
                        this.label = 1
                        if (upstream.collect(flow, this) === suspended) {
                            return suspended
                        }
                        return unit
                    }
                    // Reached for policies other than Eagerly and Lazily: the policy's commands
                    // are derived from the flow's subscription count.
                    if (started !== SharingStarted.Lazily) {
                        val subscriptions = flow.subscriptionCount()
                        val commands = StartCommandBlock(started, null)
                        FlowDefaults.marker
                        val overflow = BufferOverflow.SUSPEND
                        val empty = EmptyCoroutineContext
                        // Wraps the command block in a channel flow over the subscription count,
                        // with an empty context, -2 as capacity and SUSPEND on overflow. The same
                        // settings are reused for the collecting flow below.
                        val commandFlow = ChannelFlowBuilder(commands, subscriptions, empty, -2, overflow)
                        val filter = StateChangeFilter(2, null, 1)
                        // The transformed command flow is passed through CommonOps.deduplicated
                        // twice before it is collected.
                        val distinct = CommonOps.deduplicated(
                            CommonOps.deduplicated(TransformedFlow(5, commandFlow, filter))
                        )
                        val initial = target as Float?
                        val onCommand = SuspendingTaskImpl(upstream, flow, initial, null, 4)
                        this.label = 4
                        val collectBlock = CollectBlock(onCommand, null)
                        var outcome: Any? = ChannelFlowBuilder(collectBlock, distinct, empty, -2, overflow)
                            .fuse(empty, 0, overflow)
                            .collect(NoOpCollector.INSTANCE, this)
                        // A result that is not COROUTINE_SUSPENDED is replaced by Unit, so this
                        // path ends with either Unit or the suspension marker.
                        if (outcome !== suspended) {
                            outcome = unit
                        }
                        if ((if (outcome !== suspended) unit else outcome) === suspended) {
                            return suspended
                        }
                        return unit
                    }
                    // The Lazily path: firstMatching waits for a subscription count accepted by
                    // PositiveCountCheck before anything is collected.
                    val subscriptions = flow.subscriptionCount()
                    val check = PositiveCountCheck(2, null)
                    this.label = 2
                    if (CommonOps.firstMatching(subscriptions, check, this) === suspended) {
                        return suspended
                    }
                }
                // Shared by the Lazily path, whether it returns at once or resumes at label 2.
                this.label = 3
                if (upstream.collect(flow, this) !== suspended) {
                    return unit
                }
                unit = suspended
                return unit
            }
            // Looks up ground heights for the mission items in source plus the start point in
            // captured. It then rewrites the matching waypoints' heights relative to the start
            // point's height. The results are checked against key and against each waypoint's
            // current position before anything is updated.
            6 -> {
                val unit = Unit
                val key = target as String
                val indexed = source as ArrayList<*>
                val editor = input as MissionViewModel
                val status = editor.lookupStatus
                val suspended = COROUTINE_SUSPENDED
                val currentLabel = this.label
                val fetched: Any?
                if (currentLabel != 0 && currentLabel != 1) {
                    if (currentLabel != 2) {
                        if (currentLabel == 3) {
                            ResultChecks.throwOnFailure(result)
                            editor.refreshGroundHeights()
                            return unit
                        }
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                    fetched = result
                } else {
                    if (currentLabel != 0) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        ResultChecks.throwOnFailure(result)
                        // LOOKING is set only if the status is not already UNAVAILABLE, so an
                        // unavailable state stays visible during the 400 ms delay.
                        if (status.value as GroundStatus != GroundStatus.UNAVAILABLE) {
                            status.value = GroundStatus.LOOKING
                        }
                        this.label = 1
                        if (Delays.delay(400L, this) === suspended) {
                            return suspended
                        }
                    }
                    emptyList<Any?>()
                    // The start point comes first, so the fetched list is indexed as 0 for the
                    // start and k + 1 for the k-th entry of indexed.
                    val start = listOf<Any?>(captured as ValuePair)
                    val capacity = Iterables.collectionSizeOrDefault(indexed)
                    val coordinates = ArrayList<Any?>(capacity)
                    val size = indexed.size
                    var position = 0
                    while (position < size) {
                        val element = indexed[position]
                        position++
                        val entry = element as IndexedValue<*>
                        val latitude = (entry.value as MissionItem).latitude()
                        val longitude = (entry.value as MissionItem).longitude()
                        coordinates.add(ValuePair(latitude, longitude))
                    }
                    val all = start + coordinates
                    this.label = 2
                    // Runs MapTaskCoroutine over all coordinates on Dispatchers.IO. Its result is
                    // read below as a list of Double? heights with one entry per coordinate, in
                    // the same order.
                    fetched = Dispatching.runWithContext(Dispatchers.IO, MapTaskCoroutine(all, null, 1), this)
                    if (fetched === suspended) {
                        return suspended
                    }
                }
                val heights = fetched as List<*>
                var missing = false
                // One null height is enough to treat the whole lookup as failed.
                if (!heights.isEmpty()) {
                    val iterator = heights.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next() as Double? == null) {
                            missing = true
                            break
                        }
                    }
                }
                // On a failed lookup the status becomes UNAVAILABLE, and after 15000 ms
                // refreshGroundHeights starts another lookup; no waypoint is changed.
                if (missing) {
                    status.value = GroundStatus.UNAVAILABLE
                    this.label = 3
                    if (Delays.delay(15000L, this) === suspended) {
                        return suspended
                    }
                    editor.refreshGroundHeights()
                    return unit
                }
                // If the editor's ground basis no longer equals key, the fetched heights are
                // dropped and a new lookup is started.
                if (editor.groundBasis() != key) {
                    editor.refreshGroundHeights()
                    return unit
                }
                val first = heights[0]!!
                // The start point's height is the base that every waypoint height is measured
                // from.
                val baseHeight = (first as Number).toDouble()
                val updated = editor.waypoints.toMutableList<Any?>()
                val size = indexed.size
                var position = 0
                var counter = 0
                while (position < size) {
                    val element = indexed[position]
                    position++
                    val next = counter + 1
                    // counter tracks the entry position in indexed. It can only become negative
                    // through Int overflow, which is handed to Lists.throwIndexOverflow.
                    if (counter < 0) {
                        Lists.throwIndexOverflow()
                        throw NullPointerException()
                    }
                    val entry = element as IndexedValue<*>
                    val index = entry.index
                    val original = entry.value as MissionItem
                    // A missing waypoint at the entry's index, for example after the list has
                    // shrunk, is skipped without error.
                    var point = updated.getOrNull(index) as MissionItem?
                    if (point != null) {
                        val longitude = point.lonE7
                        val latitude = point.latE7
                        val elevation = point.groundM
                        // A waypoint is updated only if its latE7, lonE7 and groundM still equal
                        // the values the lookup was made for; one that has changed since is left
                        // alone.
                        if (latitude == original.latE7 && longitude == original.lonE7 &&
                            elevation == original.groundM
                        ) {
                            // Uses next, not counter, because index 0 of heights belongs to the
                            // start point.
                            val height = (heights[next]!! as Number).toDouble()
                            if (elevation != null) {
                                // The new value is round((height - base + groundM) * 100). For
                                // example, base 120.0, height 135.5 and groundM 10 give (15.5 +
                                // 10) * 100 = 2550. The copy also clears the lowest bit of p3. It
                                // stores a text built from latitude, longitude, groundM and key.
                                point = MissionItem.copy(
                                    point, 0, null, 0, 0,
                                    Math.round((height - baseHeight + elevation.toInt()) * 100.0).toInt(),
                                    0, 0, point.p3 and 1.inv(), false, null,
                                    Strings.appendWith(
                                        StringBuilder().append(latitude).append(",").append(longitude).append(",")
                                            .append(elevation), ",", key
                                    ), 879
                                )
                            }
                            updated.set(index, point)
                        }
                    }
                    counter = next
                }
                // The status returns to IDLE only on this path. The updated list is handed to
                // updatePoints together with the current selectedIndex.
                status.value = GroundStatus.IDLE
                editor.updatePoints(updated, editor.selectedIndex)
                return unit
            }
            // Obtains a TextClassifier under the holder's lock and then runs the target action
            // with it under a 200 ms limit. The existing classifier is reused unless it is null or
            // destroyed; otherwise a loader runs under a 300 ms limit. The lock is released on
            // every path that leaves while holding it.
            7 -> {
                val suspended = COROUTINE_SUSPENDED
                val currentLabel = this.label
                val lock: MutexRef
                var classifier: TextClassifier? = null
                // Label 2 resumes after the loader. The lock is still held at that point, so a
                // failed result unlocks before it is rethrown.
                if (currentLabel == 2) {
                    lock = input as MutexRef
                    try {
                        ResultChecks.throwOnFailure(result)
                        classifier = result as TextClassifier?
                    } catch (e: Throwable) {
                        lock.unlock(null)
                        throw e
                    }
                } else {
                    val holder: ClassifierHolder
                    if (currentLabel != 0) {
                        if (currentLabel != 1) {
                            // Label 3 resumes after the action, and its result is returned
                            // unchanged.
                            if (currentLabel == 3) {
                                ResultChecks.throwOnFailure(result)
                                return result
                            }
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        holder = captured as ClassifierHolder
                        lock = input as MutexRef
                        ResultChecks.throwOnFailure(result)
                    } else {
                        ResultChecks.throwOnFailure(result)
                        holder = source as ClassifierHolder
                        lock = holder.lock
                        // The lock and holder are stored in fields because locals do not survive
                        // the suspension in lock.lock.
                        input = lock
                        captured = holder
                        this.label = 1
                        if (lock.lock(this) === suspended) {
                            return suspended
                        }
                    }
                    try {
                        val current = holder.classifier
                        if (current != null && !current.isDestroyed) {
                            classifier = current
                        } else {
                            val loader = MapTaskCoroutine(holder, null, 3)
                            input = lock
                            // captured is cleared because the label 2 resume needs only the lock,
                            // not the holder.
                            captured = null
                            this.label = 2
                            val loaded = Timeouts.runWithTimeout(300L, loader, this)
                            if (loaded === suspended) {
                                return suspended
                            }
                            classifier = loaded as TextClassifier?
                        }
                    } catch (e: Throwable) {
                        lock.unlock(null)
                        throw e
                    }
                }
                // The lock is released before the action runs, so the action does not run under
                // it.
                lock.unlock(null)
                val action = target as BinaryFunction
                val task = MultiStepSuspendLambda(classifier, action, null, 20)
                // Both fields are cleared before the final suspension so that the instance no
                // longer refers to the lock or the holder.
                input = null
                captured = null
                this.label = 3
                val outcome = Timeouts.runWithTimeout(200L, task, this)
                if (outcome !== suspended) {
                    return outcome
                }
                return suspended
            }
            // Keeps only the latest run alive through the AtomicReference. Each new run stores its
            // job and value there, and cancels and joins the run it replaced before calling the
            // action. When the run ends or fails, it removes itself from the reference.
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val latest = source as AtomicReference<Any?>
                val suspended = COROUTINE_SUSPENDED
                val currentLabel = this.label
                val running: JobWithValue
                var outcome: Any? = null
                if (currentLabel == 2) {
                    running = input as JobWithValue
                    try {
                        ResultChecks.throwOnFailure(result)
                        outcome = result
                    } catch (e: Throwable) {
                        // The loop ends either when the compare-and-set clears this run or when
                        // another run has already replaced it. For example, if run B replaced run
                        // A, A's cleanup sees B and leaves the reference untouched.
                        while (!latest.compareAndSet(running, null) && latest.get() === running) {}
                        throw e
                    }
                } else {
                    if (currentLabel != 0) {
                        if (currentLabel != 1) {
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return outcome
                        }
                        running = input as JobWithValue
                        ResultChecks.throwOnFailure(result)
                    } else {
                        ResultChecks.throwOnFailure(result)
                        val scope = input as CoroutineScope
                        val job = JobUtils.jobOf(scope.scopeContext())
                        // The captured function is applied to the scope once per run. The action
                        // below receives its result through JobWithValue.
                        val value = (captured as Function1<Any?, Any?>).invoke(scope)
                        running = JobWithValue(job, value)
                        // getAndSet publishes this run before the previous one is cancelled, so
                        // any later run sees this one as its predecessor.
                        val previous = latest.getAndSet(running) as JobWithValue?
                        if (previous != null) {
                            val previousJob = previous.job
                            input = running
                            this.label = 1
                            // The running job is kept in input so that the label 1 resume can find
                            // it after cancelAndJoin finishes.
                            if (JobUtils.cancelAndJoin(previousJob, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    // The same removal runs if the action throws, and also after it returns
                    // normally.
                    try {
                        val action = target as BinaryFunction
                        val value = running.value
                        input = running
                        this.label = 2
                        outcome = action.invoke(value, this)
                    } catch (e: Throwable) {
                        while (!latest.compareAndSet(running, null) && latest.get() === running) {}
                        throw e
                    }
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // Clear the reference only while it still holds this run.
                while (!latest.compareAndSet(running, null) && latest.get() === running) {}
                return outcome
            }
            else -> {
                // Builds a CombineBlock from the scope, transform, item factory and a collector
                // wrapped around the producer. It runs the block through CommonOps.runProducer and
                // completes with Unit, or with null on an unexpected label.
                var unit: Any? = Unit
                val producer = captured as ProducerRef
                val suspended = COROUTINE_SUSPENDED
                val currentLabel = this.label
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = input as CoroutineScope
                    val collector = ProducerCollector(producer)
                    val transform = source as Function3<Any?, Any?, Any?, Any?>
                    val factory = target as ItemFactory
                    val block = CombineBlock(scope, transform, factory, collector, null)
                    this.label = 1
                    if (CommonOps.runProducer(producer, block, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
        }
    }
}
