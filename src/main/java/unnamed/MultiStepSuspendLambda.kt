/*
 * Packs many small suspend lambdas into one two-argument coroutine class, and caseIndex picks
 * which body runs. The bodies range from emitting UI interactions and blinking a text cursor to
 * opening a Bluetooth link, framing waypoints on a MapLibre map, centering the mission map and
 * importing a plan file. invoke copies the lambda through create, which casts the captured
 * firstArg and secondArg to the types that case needs and, for the receiver-style cases, stores
 * the call's receiver in firstArg; it then starts the copy with invokeSuspend. invokeSuspend is a
 * resumable state machine: before each suspending call it records a label in state and keeps any
 * value it needs later in firstArg. If the callee suspends it returns COROUTINE_SUSPENDED, and on
 * resumption it jumps back by that label. Cases 22, 23 and 25 hand off to private helpers that
 * follow the same pattern.
 */
package unnamed

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.location.Location
import android.net.Uri
import android.view.View
import android.view.textclassifier.TextClassifier
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.MutatePriority
import androidx.core.content.ContextCompat
import org.amission.R
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import java.io.IOException
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.ProducerScope
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * The arity of 2 passed to super matches invoke, which takes a receiver plus a continuation. One
 * instance serves as a template, and each invocation runs a fresh copy made by create, so the
 * template's state stays untouched.
 */
class MultiStepSuspendLambda : SuspendLambda, BinaryFunction {
    /**
     * Fixed at construction and read by invoke, create and invokeSuspend alike. create passes it
     * to the copy, except for the else branch, which always builds case 26, and case 12, which the
     * third constructor hard-wires.
     */
    val caseIndex: Int
    /**
     * Resume label of the state machine, where 0 means first entry. A label that a case does not
     * expect is logged with RESUME_ERROR, and the case returns null. In case 12 it is not a label
     * but a flag supplied by the third constructor, and a zero makes that body do nothing.
     */
    var state = 0
    /**
     * Mutable because bodies overwrite it to carry values across a suspension: the scope in cases
     * 4 and 18, the launched job in case 17 and the message prefix in case 13. For receiver-style
     * cases, create fills it with the receiver.
     */
    var firstArg: Any? = null
    /**
     * The captured value each body works on; it is set once in a constructor and never reassigned.
     */
    val secondArg: Any?

    constructor(
        arg: Any?,
        continuation: Continuation?,
        caseIndex: Int,
    ) : super(2, continuation) {
        // Used for the receiver-style cases and for case 13, so firstArg stays null until create
        // assigns the receiver or a body stores its own value there.
        this.caseIndex = caseIndex
        this.secondArg = arg
    }

    /**
     * Constructor for cases that capture two values up front; the receiver passed to create is
     * ignored for them.
     */
    constructor(
        arg1: Any?,
        arg2: Any?,
        continuation: Continuation?,
        caseIndex: Int,
    ) : super(2, continuation) {
        this.caseIndex = caseIndex
        this.firstArg = arg1
        this.secondArg = arg2
    }

    /**
     * Builds only case 12. Here state carries a flag taken from the caller instead of starting at
     * label 0.
     */
    constructor(
        state: Int,
        arg1: Any?,
        arg2: Any?,
        continuation: Continuation?,
    ) : super(2, continuation) {
        // Hard-wired, so create must route case 12 back through this constructor to keep the flag.
        this.caseIndex = 12
        this.state = state
        this.firstArg = arg1
        this.secondArg = arg2
    }

    /**
     * p1 is the receiver and p2 the continuation. Each call builds a new copy through create and
     * drives it with Unit as the first result, so the template can be invoked again. Case 3 casts
     * the receiver to ProducerScope and case 24 leaves it uncast. Every other index, case 4
     * included, casts it to CoroutineScope.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        val unit = Unit
        return when (caseIndex) {
            // Returns whatever invokeSuspend returns, so COROUTINE_SUSPENDED propagates to the
            // caller.
            3 -> (create(p2 as Continuation, p1 as ProducerScope<Any?>) as MultiStepSuspendLambda).invokeSuspend(unit)
            // Case 12 drops invokeSuspend's return value and always yields Unit.
            12 -> {
                (create(p2 as Continuation, p1 as CoroutineScope) as MultiStepSuspendLambda).invokeSuspend(unit)
                unit
            }
            // The receiver is passed as Any? because case 24 emits it as a value, whatever its
            // type.
            24 -> (create(p2 as Continuation, p1) as MultiStepSuspendLambda).invokeSuspend(unit)
            else -> (create(p2 as Continuation, p1 as CoroutineScope) as MultiStepSuspendLambda).invokeSuspend(unit)
        }
    }

    /**
     * Copies the captured values into a new instance bound to the given continuation. Cases 3, 4,
     * 17, 18, 21 and 24 keep only secondArg from this instance and take the receiver as firstArg.
     * All other cases ignore the receiver.
     */
    override fun create(
        continuation: Continuation,
        receiver: Any?,
    ): Continuation {
        // secondArg is read once here; every branch casts it to the type its body expects.
        val second = secondArg
        return when (caseIndex) {
            0 -> MultiStepSuspendLambda(firstArg as InteractionSource, second as InteractionStart, continuation, 0)
            1 -> MultiStepSuspendLambda(firstArg as InteractionSource, second as InteractionEnd, continuation, 1)
            2 -> MultiStepSuspendLambda(firstArg as FlowHolder, second as FlowTarget, continuation, 2)
            3 -> {
                // Receiver-style construction: the single-value constructor, then firstArg set to
                // the receiver so the body can read it as its scope.
                val lambda = MultiStepSuspendLambda(second as TrackingSession, continuation, 3)
                lambda.firstArg = receiver
                lambda
            }
            4 -> {
                val lambda = MultiStepSuspendLambda(second as PopupWindowLayout, continuation, 4)
                lambda.firstArg = receiver
                lambda
            }
            5 -> MultiStepSuspendLambda(firstArg as SignalSource, second as SignalSink, continuation, 5)
            6 -> MultiStepSuspendLambda(firstArg as DismissibleSheet, second as Runnable, continuation, 6)
            7 -> MultiStepSuspendLambda(firstArg as ScrollHost, second as ValueSource, continuation, 7)
            8 -> MultiStepSuspendLambda(firstArg as CancellableJob?, second as CursorBlink, continuation, 8)
            9 -> MultiStepSuspendLambda(firstArg as DeviceInfo, second as LinkFactory, continuation, 9)
            10 -> MultiStepSuspendLambda(firstArg as InteractionSource, second as MutableStateHolder, continuation, 10)
            11 -> MultiStepSuspendLambda(firstArg as InputNode, second as ScopedBlock, continuation, 11)
            // Passing state through keeps the case-12 flag on the copy; every other case starts
            // its copy at label 0.
            12 -> MultiStepSuspendLambda(state, firstArg as MutableStateHolder, second as MutableStateHolder, continuation)
            // Case 13 captures only the view model; its body later uses firstArg to hold the
            // message prefix.
            13 -> MultiStepSuspendLambda(second as MissionMapViewModel, continuation, 13)
            14 -> MultiStepSuspendLambda(firstArg as MissionMapViewModel, second as Uri, continuation, 14)
            15 -> MultiStepSuspendLambda(firstArg as GeoPoint, second as Waypoint, continuation, 15)
            16 -> MultiStepSuspendLambda(firstArg as BinaryFunction, second as Connection, continuation, 16)
            17 -> {
                val lambda = MultiStepSuspendLambda(second as EventChannel, continuation, 17)
                lambda.firstArg = receiver
                lambda
            }
            18 -> {
                val lambda = MultiStepSuspendLambda(second as DragScrollHandler, continuation, 18)
                lambda.firstArg = receiver
                lambda
            }
            19 -> MultiStepSuspendLambda(firstArg as ScrollController, second as BinaryFunction, continuation, 19)
            20 -> MultiStepSuspendLambda(firstArg as TextClassifier?, second as BinaryFunction, continuation, 20)
            21 -> {
                val lambda = MultiStepSuspendLambda(second as InteractionObserver, continuation, 21)
                lambda.firstArg = receiver
                lambda
            }
            22 -> MultiStepSuspendLambda(firstArg as AnimationHolder, second as AnimationSpec<Float>, continuation, 22)
            23 -> MultiStepSuspendLambda(firstArg as CancellableJob, second as HideableState, continuation, 23)
            24 -> {
                val lambda = MultiStepSuspendLambda(second as ValueCollector, continuation, 24)
                lambda.firstArg = receiver
                lambda
            }
            // Case 25 pairs a recomposer host with its view. Every index past 25 falls to the last
            // branch, which always builds a case-26 copy.
            25 -> MultiStepSuspendLambda(firstArg as RecomposerHost, second as View, continuation, 25)
            else -> MultiStepSuspendLambda(firstArg as MutableValueFlow, second as ValueObserver, continuation, 26)
        }
    }

    /**
     * Entered first with Unit from invoke and later with the value a suspended callee resumes
     * with. Each case sets state before its suspending call, so a resume lands in the branch for
     * that label. A case either returns COROUTINE_SUSPENDED, returns its value, or throws.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val unit = Unit
        when (caseIndex) {
            // Case 0 emits a start interaction into the source and finishes with Unit.
            0 -> {
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val source = firstArg as InteractionSource
                        val interaction = secondArg as InteractionStart
                        // The label is set before emit: if emit suspends, the next resume enters
                        // branch 1, which only checks the result and then finishes.
                        state = 1
                        if (source.emit(interaction, this) == suspended) {
                            return suspended
                        }
                    }
                    // Resumed after emit; the result is checked and the case returns Unit.
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        // Any label other than 0 or 1 means the copy was resumed without being
                        // started; the error is logged and null returned.
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                return unit
            }

            // Case 1 mirrors case 0 but emits an end interaction.
            1 -> {
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val source = firstArg as InteractionSource
                        val interaction = secondArg as InteractionEnd
                        state = 1
                        if (source.emit(interaction, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                return unit
            }

            // Case 2 waits for one frame from the context's frame clock, then collects the
            // holder's flow into the target.
            2 -> {
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val frameTask = FrameTask(16)
                        state = 1
                        // Only the suspension matters here; the value withFrameNanos produces is
                        // not used.
                        if (FrameClocks.frameClockOf(context).withFrameNanos(FrameCallbackWrapper(frameTask, 1), this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    // Label 2 is set only before collect, and a normal return from there is
                    // treated as unreachable, so resuming at 2 ends the same way.
                    2 -> {
                        ResultChecks.throwOnFailure(result)
                        Logger.unreachable()
                        return null
                    }
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                // A null flow ends the case at once with Unit, without collecting.
                val flow = (firstArg as FlowHolder).flow() ?: return unit
                val target = secondArg as FlowTarget
                val collector = ForwardingCollector(0, target)
                state = 2
                // The flow is cast to SharedEventFlow before collect; a flow of another type would
                // fail the cast here.
                if (SharedEventFlow.collect(flow as SharedEventFlow, collector, this) == suspended) {
                    return suspended
                }
                // collect returned without suspending; this case treats that as unreachable.
                Logger.unreachable()
                return null
            }

            // Case 3 registers with the session's registry and then parks in a cancellable wait
            // inside the producer scope.
            3 -> {
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val scope = firstArg as ProducerScope<Any?>
                        val session = secondArg as TrackingSession
                        // The scope stays in firstArg across the suspension.
                        firstArg = scope
                        state = 1
                        // The resume point wraps the intercepted continuation. This case never
                        // resumes it itself; on cancellation, the handler built from the scope and
                        // the session runs.
                        val resume = CancellableResume(1, this.intercepted())
                        resume.initCancellability()
                        val registry = session.registry
                        val token = registry.token
                        // The token is retained before a Registration holding it is published as
                        // registry.current.
                        token.retain()
                        val registration = Registration(registry, token)
                        registry.current.set(registration)
                        resume.invokeOnCancellation(UnregisterHandler(3, scope, session))
                        // getResult yields COROUTINE_SUSPENDED while the wait is pending, and this
                        // case then suspends.
                        if (resume.getResult() == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                // Reaching this line after the wait is treated as unreachable.
                Logger.unreachable()
                return null
            }

            // Case 4 keeps a popup aligned with its owner view, checking once per frame while the
            // scope is active.
            4 -> {
                val scope: CoroutineScope
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        scope = firstArg as CoroutineScope
                    }
                    // Resumed after a frame. The stored screen coordinates are compared with the
                    // owner view's current ones, and the popup is repositioned only if either
                    // changed. For example, stored (100, 400) against current (100, 380) triggers
                    // updatePosition.
                    1 -> {
                        scope = firstArg as CoroutineScope
                        ResultChecks.throwOnFailure(result)
                        val popup = secondArg as PopupWindowLayout
                        val location = popup.screenLocation
                        // The old coordinates are copied out before getLocationOnScreen writes the
                        // new ones into the same array.
                        val oldX = location[0]
                        val oldY = location[1]
                        popup.ownerView.getLocationOnScreen(location)
                        if (oldX != location[0] || oldY != location[1]) {
                            popup.updatePosition()
                        }
                    }
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                // Re-position the popup after every frame while the scope is active
                while (true) {
                    // The loop ends with Unit once the scope is no longer active.
                    if (!scope.isActive) {
                        return unit
                    }
                    val callback = EmptyFrameCallback.INSTANCE
                    // The scope and label 1 are saved before waiting, so the resume branch can
                    // restore both.
                    firstArg = scope
                    state = 1
                    // If the coroutine context carries POLICY_KEY, the rejection is logged and the
                    // loop breaks, so the case returns null without waiting.
                    if (context.get(SharedKeys.POLICY_KEY) != null) {
                        Logger.contextRejected()
                        break
                    }
                    // An empty frame callback is used only to wait for the next frame before
                    // checking the position.
                    if (FrameClocks.frameClockOf(context).withFrameNanos(callback, this) == suspended) {
                        return suspended
                    }
                    val popup = secondArg as PopupWindowLayout
                    val location = popup.screenLocation
                    val oldX = location[0]
                    val oldY = location[1]
                    popup.ownerView.getLocationOnScreen(location)
                    // An unchanged position skips the update and waits for the next frame.
                    if (oldX == location[0] && oldY == location[1]) {
                        continue
                    }
                    popup.updatePosition()
                }
                return null
            }

            // Case 5 hands the source and sink to CoroutineUtils.forward and finishes with Unit
            // once it completes.
            5 -> {
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val source = firstArg as SignalSource
                        val sink = secondArg as SignalSink
                        state = 1
                        if (CoroutineUtils.forward(source, sink, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                return unit
            }

            6 -> {
                // The sheet is read before the label switch so both the first run and the resume
                // can use it.
                val sheet = firstArg as DismissibleSheet
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val offset = sheet.offset
                        state = 1
                        // The target is the negative of the current offset: a current value of 120
                        // animates to -120, and 0 stays at 0.
                        if (offset.animateTo(0.0f - offset.current, this) == suspended) {
                            return suspended
                        }
                    }
                    // After the animation, on either path, the sheet is marked not visible before
                    // the Runnable runs, so the callback sees it hidden.
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                (sheet.sheetState.visible as MutableStateImpl).setValue(false)
                (secondArg as Runnable).run()
                return unit
            }

            // Case 7 runs a scoped block on the scroll host at default mutate priority, with a
            // reader over the value source.
            7 -> {
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val host = firstArg as ScrollHost
                        val source = secondArg as ValueSource
                        val reader = ValueReader(source, 1)
                        state = 1
                        val policy = MutatePriority.Default
                        if (CommonUtils.runScoped(ScopedBlock(host, policy, reader, null, 9), this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                return unit
            }

            // Cursor blink labels: 0 is the first entry, 1 follows cancelAndJoin, 2 waits for
            // cancellation, 3 follows a bright delay and 4 follows a dark delay. Every 500 ms
            // delay alternates alpha between 1 and 0 until the coroutine is cancelled.
            8 -> {
                val blink = secondArg as CursorBlink
                val resumedAt = state
                if (resumedAt == 0) {
                    ResultChecks.throwOnFailure(result)
                    // A null previous job skips the join; the label stays 0 and the cursor is
                    // shown straight away.
                    val job = firstArg as CancellableJob?
                    if (job != null) {
                        state = 1
                        // Any earlier blink job is cancelled and awaited first, so two blinkers
                        // never write alpha at the same time.
                        if (JobUtils.cancelAndJoin(job, this) == suspended) {
                            return suspended
                        }
                    }
                } else if (resumedAt == 1) {
                    ResultChecks.throwOnFailure(result)
                } else if (resumedAt < 2 || resumedAt > 4) {
                    Logger.illegalState(RESUME_ERROR)
                    return null
                }
                try {
                    // Labels 0 and 1 have already checked the result above.
                    if (resumedAt >= 2) {
                        ResultChecks.throwOnFailure(result)
                    }
                    // A fresh start shows the cursor fully before choosing whether to blink.
                    if (resumedAt <= 1) {
                        blink.alpha.set(1.0f)
                        if (!blink.blinkEnabled) {
                            state = 2
                            // With blinking off, the cursor stays visible and the coroutine waits
                            // until cancelled; awaitCancellation returning would be treated as
                            // impossible.
                            if (Delays.awaitCancellation(this) == suspended) {
                                return suspended
                            }
                            throw NothingValueException(0)
                        }
                    } else if (resumedAt == 2) {
                        // Resuming at label 2 means awaitCancellation returned, which is handled
                        // as impossible.
                        throw NothingValueException(0)
                    } else if (resumedAt == 4) {
                        // Resumed after the dark delay: the cursor turns bright, and the code
                        // below waits 500 ms under label 3 before the loop turns it dark again.
                        blink.alpha.set(1.0f)
                    }
                    // Resuming at label 3 skips the initial wait and enters the loop, which starts
                    // by turning the cursor dark.
                    if (resumedAt != 3) {
                        state = 3
                        if (Delays.delay(500L, this) == suspended) {
                            return suspended
                        }
                    }
                    // Toggle the cursor every 500 ms until cancelled
                    while (true) {
                        blink.alpha.set(0.0f)
                        state = 4
                        if (Delays.delay(500L, this) == suspended) {
                            return suspended
                        }
                        blink.alpha.set(1.0f)
                        state = 3
                        if (Delays.delay(500L, this) == suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    // On any exit, cancellation included, the cursor is left hidden before the
                    // exception is rethrown.
                    blink.alpha.set(0.0f)
                    throw e
                }
            }

            // Case 9 opens a connection to a device. A classic device is connected here over
            // RFCOMM, and a Low Energy device is delegated to LinkFactory.connectLe.
            9 -> {
                val factory = secondArg as LinkFactory
                val device = firstArg as DeviceInfo
                val connected: Any?
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        when (device.type) {
                            TransportType.CLASSIC -> {
                                val application: Application = factory.application
                                val address = device.address
                                // A missing adapter and a disabled adapter each fail at once with
                                // their own LinkException message.
                                val adapter: BluetoothAdapter = PlatformHelpers.bluetoothAdapter(application)
                                    ?: throw LinkException("This phone has no Bluetooth.")
                                if (!adapter.isEnabled) {
                                    throw LinkException("Bluetooth is turned off.")
                                }
                                val remoteDevice: BluetoothDevice = try {
                                    // getRemoteDevice throws IllegalArgumentException for a
                                    // malformed address, which is reported as a LinkException
                                    // naming the address.
                                    adapter.getRemoteDevice(address)
                                } catch (e: IllegalArgumentException) {
                                    throw LinkException("Not a valid Bluetooth address: " + address)
                                }
                                // Discovery is cancelled before any socket is created.
                                adapter.cancelDiscovery()
                                // Holds the most recent connect failure, so the final error can
                                // quote it.
                                var lastError: IOException? = null
                                // Try a secure socket first, then an insecure one
                                for (item in arrayOf(true, false).asList()) {
                                    // The secure socket is tried first, the insecure one second. A
                                    // SecurityException while creating either socket aborts both
                                    // attempts.
                                    val secure = item as Boolean
                                    val socket: BluetoothSocket = try {
                                        if (secure) {
                                            remoteDevice.createRfcommSocketToServiceRecord(BluetoothLink.SERVICE_UUID)
                                        } else {
                                            remoteDevice.createInsecureRfcommSocketToServiceRecord(BluetoothLink.SERVICE_UUID)
                                        }
                                    } catch (e: SecurityException) {
                                        throw LinkException("Bluetooth access was denied.")
                                    }
                                    // A daemon thread is started with the socket before connect
                                    // and interrupted on every way out: success, IOException, or
                                    // any other throwable. Being a daemon, it does not keep the
                                    // process alive.
                                    val watchdog = Thread(SocketWatchdog(3, socket))
                                    watchdog.isDaemon = true
                                    watchdog.start()
                                    val link: BluetoothLink? = try {
                                        try {
                                            socket.connect()
                                            watchdog.interrupt()
                                            BluetoothLink(socket)
                                        } catch (e: IOException) {
                                            lastError = e
                                            try {
                                                socket.close()
                                            } catch (ignored: IOException) {
                                            }
                                            null
                                        }
                                    } catch (e: Throwable) {
                                        watchdog.interrupt()
                                        throw e
                                    }
                                    watchdog.interrupt()
                                    if (link == null) {
                                        continue
                                    }
                                    // The first successful socket returns a Connection that uses
                                    // the link for both of its first two arguments, labelled
                                    // "Bluetooth " plus the device's display name.
                                    return Connection(link, link, "Bluetooth " + device.displayName())
                                }
                                // Both modes failed: the message quotes the last IOException, or
                                // "no answer" if it had no message.
                                val message = lastError?.message ?: "no answer"
                                throw LinkException(
                                    Strings.concat(
                                        "Could not connect over Bluetooth (",
                                        message,
                                        "). Is the flight controller powered and paired?",
                                    ),
                                )
                            }
                            // The LE path suspends in connectLe under label 1; the resume branch
                            // then takes the connection from result.
                            TransportType.LE -> {
                                state = 1
                                connected = LinkFactory.connectLe(factory, device, this)
                                if (connected == suspended) {
                                    return suspended
                                }
                            }
                            else -> {
                                Logger.noBranchMatched()
                                return null
                            }
                        }
                    }
                    1 -> {
                        ResultChecks.throwOnFailure(result)
                        connected = result
                    }
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                // Both the immediate LE result and the resumed one end in this cast to Connection.
                return connected as Connection
            }

            // Case 10 collects the source's interactions with a collector that receives a fresh
            // list and the state holder.
            10 -> {
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        // A new list per run, so interactions from an earlier collection are not
                        // carried over.
                        val collected = ArrayList<Any?>()
                        val interactions = (firstArg as InteractionSource).interactions
                        val holder = secondArg as MutableStateHolder
                        val collector = CollectingLambda(2, collected, holder)
                        state = 1
                        if (SharedEventFlow.collect(interactions, collector, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                return unit
            }

            // Case 11 runs gesture detection on the input node; a normal return from detect is
            // treated as unreachable.
            11 -> {
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val node = firstArg as InputNode
                        val block = secondArg as ScopedBlock
                        state = 1
                        if (Gestures.detect(node, block, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                Logger.unreachable()
                return null
            }

            // Case 12 frames waypoints on the map. It does nothing when the map state holds null
            // or when the flag in state is zero.
            12 -> {
                ResultChecks.throwOnFailure(result)
                val map = (firstArg as MutableStateHolder).getValue() as org.maplibre.android.maps.MapLibreMap?
                if (map == null || state == 0) {
                    return unit
                }
                val waypoints = (secondArg as MutableStateHolder).getValue() as List<*>
                val visible = ArrayList<Any?>()
                for (item in waypoints) {
                    // Only waypoints whose action has a position take part in the framing; if none
                    // do, the case returns Unit without moving the camera.
                    if ((item as Waypoint).action.hasPosition) {
                        visible.add(item)
                    }
                }
                if (visible.isEmpty()) {
                    return unit
                }
                // Four passes find the latitude and longitude extremes. For example, points (47.0,
                // 8.0) and (47.2, 8.3) give a latitude span of 0.2 and a longitude span of 0.3, so
                // the bounds path below is taken.
                val maxLatIterator = visible.iterator()
                if (!maxLatIterator.hasNext()) {
                    Logger.noSuchElement()
                    return null
                }
                var maxLat = (maxLatIterator.next() as Waypoint).latitude()
                while (maxLatIterator.hasNext()) {
                    maxLat = Math.max(maxLat, (maxLatIterator.next() as Waypoint).latitude())
                }
                val minLatIterator = visible.iterator()
                if (!minLatIterator.hasNext()) {
                    Logger.noSuchElement()
                    return null
                }
                var minLat = (minLatIterator.next() as Waypoint).latitude()
                while (minLatIterator.hasNext()) {
                    minLat = Math.min(minLat, (minLatIterator.next() as Waypoint).latitude())
                }
                val latSpan = maxLat - minLat
                val maxLonIterator = visible.iterator()
                if (!maxLonIterator.hasNext()) {
                    Logger.noSuchElement()
                    return null
                }
                var maxLon = (maxLonIterator.next() as Waypoint).longitude()
                while (maxLonIterator.hasNext()) {
                    maxLon = Math.max(maxLon, (maxLonIterator.next() as Waypoint).longitude())
                }
                val minLonIterator = visible.iterator()
                if (!minLonIterator.hasNext()) {
                    Logger.noSuchElement()
                    return null
                }
                var minLon = (minLonIterator.next() as Waypoint).longitude()
                while (minLonIterator.hasNext()) {
                    minLon = Math.min(minLon, (minLonIterator.next() as Waypoint).longitude())
                }
                // All points at one spot: center on it at a fixed zoom instead of fitting bounds
                if (latSpan < 1e-05 && maxLon - minLon < 1e-05) {
                    // The camera is centered on the first visible waypoint at zoom 16. A single
                    // visible waypoint always lands here, because both spans are zero.
                    val latitude = (visible[0] as Waypoint).latitude()
                    val longitude = (visible[0] as Waypoint).longitude()
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 16.0))
                    return unit
                }
                // Because one point takes the branch above, the builder here always receives at
                // least two points; the bounds are applied with zero padding.
                val builder = LatLngBounds.Builder()
                for (item in visible) {
                    val waypoint = item as Waypoint
                    builder.include(LatLng(waypoint.latitude(), waypoint.longitude()))
                }
                val bounds: LatLngBounds = builder.build()
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
                return unit
            }

            // Case 13 centers the map: it tries the quad's GPS first, then the phone's last known
            // location, and otherwise shows a hint. locating stays true for the whole run.
            13 -> {
                val model = secondArg as MissionMapViewModel
                if (state == 0) {
                    ResultChecks.throwOnFailure(result)
                    // The flag and the first message are set only on first entry; a resume at
                    // label 1 or 2 skips them.
                    model.locating.setValue(true)
                    model.showMessage("Finding position\u2026")
                } else if (state != 1 && state != 2) {
                    Logger.illegalState(RESUME_ERROR)
                    return null
                }
                try {
                    // The labelled block lets each success path leave with return@located, while
                    // all paths share the reset of locating below.
                    run located@{
                        val prefix: String
                        val locationResult: Any?
                        if (state == 2) {
                            prefix = firstArg as String
                            ResultChecks.throwOnFailure(result)
                            locationResult = result
                        } else {
                            val gps: QuadGpsResult
                            if (state == 1) {
                                ResultChecks.throwOnFailure(result)
                                gps = result as QuadGpsResult
                            } else if (model.quadUnavailable()) {
                                gps = QuadGpsUnavailable.INSTANCE
                            } else {
                                state = 1
                                val reading = MissionMapViewModel.readQuadGps(model, this)
                                if (reading == suspended) {
                                    return suspended
                                }
                                gps = reading as QuadGpsResult
                            }
                            if (gps is QuadGpsFix) {
                                val fix = gps.fix
                                // E7 values are divided by 1E07; for example, 473977418 becomes
                                // 47.3977418 degrees.
                                val latitude = fix.latitudeE7 / 1E07
                                val satellites = fix.satellites
                                val longitude = fix.longitudeE7 / 1E07
                                val source = "quad GPS (" + satellites + " satellites)"
                                // Pre-increment, so each request carries a sequence number one
                                // higher than the last.
                                val sequence = ++model.centerRequestCount
                                model.centerTarget.setValue(MapCenterRequest(latitude, longitude, source, sequence))
                                model.showMessage("Centered on the quad's GPS (" + satellites + " satellites)")
                                return@located
                            }
                            // A no-fix result quotes the satellite count and an error result
                            // quotes the error. Any other result gets an empty prefix before the
                            // phone lookup.
                            prefix = if (gps is QuadGpsNoFix) {
                                "Quad has no GPS fix yet (" + gps.fix.satellites + " satellites). "
                            } else if (gps is QuadGpsError) {
                                "Could not read the quad's GPS (" + gps.error + "). "
                            } else {
                                ""
                            }
                            val provider = SharedKeys.LOCATION_PROVIDER
                            val application: Application = model.application
                            // The prefix and label 2 are stored before the suspending lookup, so
                            // both are available after resume.
                            firstArg = prefix
                            state = 2
                            locationResult = provider.lastLocation(application, this)
                            if (locationResult == suspended) {
                                return suspended
                            }
                        }
                        val location = locationResult as Location?
                        if (location != null) {
                            val latitude = location.latitude
                            val longitude = location.longitude
                            val sequence = ++model.centerRequestCount
                            model.centerTarget.setValue(MapCenterRequest(latitude, longitude, "phone GPS", sequence))
                            model.showMessage(prefix + "Centered on the phone's GPS.")
                            return@located
                        }
                        // No phone location: the hint depends on whether location permission was
                        // granted.
                        val application: Application = model.application
                        val permissions = SharedKeys.LOCATION_PERMISSIONS
                        var hint = "Allow location access to use the phone's GPS."
                        // Only the first two entries of LOCATION_PERMISSIONS are checked. A result
                        // of 0 is PackageManager.PERMISSION_GRANTED, and either one granted
                        // switches the hint from asking for access to suggesting location
                        // services.
                        for (index in 0 until 2) {
                            if (ContextCompat.checkSelfPermission(application, permissions[index]) == 0) {
                                hint = "Phone location is unavailable. Turn on location services, or go outside."
                                break
                            }
                        }
                        model.showMessage(prefix + hint)
                    }
                } catch (e: Throwable) {
                    // locating is cleared on failure here, and on completion below, so the flag
                    // never stays set.
                    model.locating.setValue(false)
                    throw e
                }
                model.locating.setValue(false)
                return unit
            }

            // Case 14 reads a plan from the URI on the IO dispatcher and applies it to the model;
            // read failures are shown as messages instead of being thrown.
            14 -> {
                val model = firstArg as MissionMapViewModel
                if (state == 0) {
                    ResultChecks.throwOnFailure(result)
                } else if (state != 1) {
                    Logger.illegalState(RESUME_ERROR)
                    return null
                }
                try {
                    val imported: Any?
                    if (state == 1) {
                        ResultChecks.throwOnFailure(result)
                        imported = result
                    } else {
                        // Reading happens under withContext on Dispatchers.IO; label 1 receives
                        // the imported plan on resume.
                        val dispatcher = Dispatchers.IO
                        val uri = secondArg as Uri
                        val block = ReadPlanBlock(model, uri, null, 3)
                        state = 1
                        imported = CoroutineBuilders.withContext(dispatcher, block, this)
                        if (imported == suspended) {
                            return suspended
                        }
                    }
                    val plan = imported as ImportedPlan
                    // Load directly into an empty mission, otherwise keep it pending
                    if (model.waypoints.isEmpty()) {
                        model.loadMission(plan)
                        return unit
                    }
                    model.pendingPlan.setValue(plan)
                    return unit
                } catch (e: PlanFormatException) {
                    model.showMessage("Could not open that file: " + e.message)
                    return unit
                } catch (e: Exception) {
                    model.showMessage("Could not read the file: " + e.message)
                    return unit
                }
            }

            // Case 15 builds a two-point list, the captured start point and the waypoint's
            // position, and computes a route from it on the IO dispatcher.
            15 -> {
                val waypoint = secondArg as Waypoint
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val points = arrayOf(
                            firstArg as GeoPoint,
                            GeoPoint(waypoint.latitude(), waypoint.longitude()),
                        )
                        val list = points.asList()
                        state = 1
                        // The withContext result is returned directly, whether it is the route or
                        // COROUTINE_SUSPENDED; a resume at label 1 returns the route.
                        return CoroutineBuilders.withContext(Dispatchers.IO, RouteBlock(list, null, 1), this)
                    }
                    1 -> {
                        ResultChecks.throwOnFailure(result)
                        return result
                    }
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
            }

            // Case 16 wraps the connection's port in a TimedSource and hands it to the callback.
            16 -> {
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val callback = firstArg as BinaryFunction
                        val connection = secondArg as Connection
                        val link = connection.port
                        // Labels starting with "USB", case counting, get a 1000 ms timeout. All
                        // others get 1500 ms. For example, "USB serial" gives 1000 and "Bluetooth
                        // quad" gives 1500.
                        val timeout = if (connection.label.startsWith("USB", false)) 1000L else 1500L
                        val source = TimedSource(link, timeout)
                        val event = source
                        state = 1
                        // The callback's return value, including COROUTINE_SUSPENDED, is returned
                        // as this case's result.
                        return callback.invoke(event, this)
                    }
                    1 -> {
                        ResultChecks.throwOnFailure(result)
                        return result
                    }
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
            }

            // Case 17 launches a helper job in the scope, waits for one touch event from the
            // channel, then cancels the job and returns the event.
            17 -> {
                val job: CancellableJob
                if (state == 0) {
                    ResultChecks.throwOnFailure(result)
                    // The scope comes from firstArg only on first entry; firstArg is then replaced
                    // by the job.
                    job = CoroutineBuilders.launch(firstArg as CoroutineScope, null, null, LaunchedBlock(2, null), 3)
                } else if (state == 1) {
                    job = firstArg as CancellableJob
                } else {
                    Logger.illegalState(RESUME_ERROR)
                    return null
                }
                val event: TouchEvent = try {
                    val received: Any?
                    if (state == 0) {
                        val channel = secondArg as EventChannel
                        // The job is stored before receive so the resume branch can still cancel
                        // it.
                        firstArg = job
                        state = 1
                        received = channel.receive(this)
                        if (received == suspended) {
                            return suspended
                        }
                    } else {
                        ResultChecks.throwOnFailure(result)
                        received = result
                    }
                    received as TouchEvent
                } catch (e: Throwable) {
                    // The helper job is cancelled on failure here and after a successful receive
                    // below, so it never outlives the wait.
                    job.cancel(null)
                    throw e
                }
                job.cancel(null)
                return event
            }

            // Case 18 forwards drag events to the scroll controller one at a time until the
            // scope's context is no longer active.
            18 -> {
                val handler = secondArg as DragScrollHandler
                val scope: CoroutineScope
                if (state == 0) {
                    ResultChecks.throwOnFailure(result)
                    scope = firstArg as CoroutineScope
                } else if (state == 1 || state == 2) {
                    scope = firstArg as CoroutineScope
                } else {
                    Logger.illegalState(RESUME_ERROR)
                    return null
                }
                try {
                    // On a label-1 resume the received event is already in result, so the first
                    // pass skips receive and goes straight to dispatch.
                    var pending: Any? = null
                    var needsEvent = true
                    if (state == 1) {
                        ResultChecks.throwOnFailure(result)
                        pending = result
                        needsEvent = false
                    } else if (state == 2) {
                        ResultChecks.throwOnFailure(result)
                    }
                    // Forward drag events to the scroll controller while the scope is active
                    while (true) {
                        if (needsEvent) {
                            // A loop that ends normally clears activeJob and returns Unit.
                            if (!scope.coroutineContext.isActive) {
                                break
                            }
                            val events = handler.events as EventQueue
                            firstArg = scope
                            state = 1
                            pending = events.receive(this)
                            if (pending == suspended) {
                                return suspended
                            }
                        }
                        val event = pending as TouchEvent
                        // Slop and minimum step are 6 and 1 converted through the handler's
                        // density, and they are recomputed for each event.
                        val slop = (handler.density as ScreenDensity).toPx(6.0f)
                        val minStep = (handler.density as ScreenDensity).toPx(1.0f)
                        val controller = handler.scrollController as ScrollController
                        firstArg = scope
                        // Label 2 marks a pending dispatch; its resume only checks the result and
                        // then waits for the next event.
                        state = 2
                        if (DragScrollHandler.dispatch(handler, controller, event, slop, minStep, this) == suspended) {
                            return suspended
                        }
                        needsEvent = true
                    }
                } catch (e: Throwable) {
                    // activeJob is cleared on every exit, failure included.
                    handler.activeJob = null
                    throw e
                }
                handler.activeJob = null
                return unit
            }

            // Case 19 runs the captured block through the scroll controller at UserInput priority
            // and finishes with Unit.
            19 -> {
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val controller = firstArg as ScrollController
                        val priority = MutatePriority.UserInput
                        val block = secondArg as BinaryFunction
                        state = 1
                        if (controller.scroll(priority, block, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                return unit
            }

            // Case 20 runs the block with the text classifier and returns its result directly. A
            // null classifier returns null without running the block.
            20 -> {
                var value: Any? = null
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val classifier = firstArg as TextClassifier?
                        if (classifier != null) {
                            val block = secondArg as BinaryFunction
                            state = 1
                            value = block.invoke(classifier, this)
                        }
                    }
                    1 -> {
                        ResultChecks.throwOnFailure(result)
                        value = result
                    }
                    else -> Logger.illegalState(RESUME_ERROR)
                }
                return value
            }

            // Case 21 collects the observer's interactions with a collector that is given the
            // observer and the scope.
            21 -> {
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val scope = firstArg as CoroutineScope
                        val observer = secondArg as InteractionObserver
                        val interactions = observer.source.interactions
                        val collector = CollectingLambda(4, observer, scope)
                        state = 1
                        if (SharedEventFlow.collect(interactions, collector, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                return unit
            }

            // Cases 22, 23 and 25 use the same state and captured values, handled in the helpers
            // below.
            22 -> return runAnimation(result)

            23 -> return runSequence(result)

            // Case 24 emits the receiver, stored in firstArg by create, into the collector and
            // finishes with Unit.
            24 -> {
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val value = firstArg
                        val collector = secondArg as ValueCollector
                        state = 1
                        if (collector.emit(value, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                return unit
            }

            25 -> return runViewTransition(result)

            else -> {
                // Case 26 collects the value flow into a forwarding collector for the observer; a
                // normal return from collect is treated as unreachable.
                when (state) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val flow: ObservableFlow = firstArg as MutableValueFlow
                        val observer = secondArg as ValueObserver
                        val collector = ForwardingCollector(1, observer)
                        state = 1
                        if (flow.collect(collector, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> {
                        Logger.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                Logger.unreachable()
                return null
            }
        }
    }

    /**
     * Animates the holder's animatable to 0 with the captured spec and finishes with Unit once it
     * completes.
     */
    private fun runAnimation(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (state) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                val animatable = (firstArg as AnimationHolder).animatable as AnimatedValue
                val curve = secondArg as AnimationSpec<Float>
                state = 1
                if (AnimatedValue.animateTo(animatable, 0.0f, curve, this) == suspended) {
                    return suspended
                }
            }
            1 -> ResultChecks.throwOnFailure(result)
            else -> {
                Logger.illegalState(RESUME_ERROR)
                return null
            }
        }
        return Unit
    }

    /**
     * Waits for the job to finish, then hides the state. Label 1 follows the join and label 2
     * follows hide.
     */
    private fun runSequence(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (state) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                val job = firstArg as CancellableJob
                state = 1
                if (job.join(this) == suspended) {
                    return suspended
                }
            }
            1 -> ResultChecks.throwOnFailure(result)
            2 -> {
                ResultChecks.throwOnFailure(result)
                return Unit
            }
            else -> {
                Logger.illegalState(RESUME_ERROR)
                return null
            }
        }
        val next = secondArg as HideableState
        // Label 2 is set before hide, so its resume returns Unit without hiding again.
        state = 2
        if (next.hide(this) == suspended) {
            return suspended
        }
        return Unit
    }

    /**
     * Runs a recompose block in the host's effect context. On every outcome it then removes the
     * view's composition-context tag if that tag still points at this host.
     */
    private fun runViewTransition(result: Any?): Any? {
        val host = firstArg as RecomposerHost
        val view = secondArg as View
        val suspended = COROUTINE_SUSPENDED
        val unit = Unit
        when (state) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                try {
                    state = 1
                    if (PlatformHelpers.runWithContext(host.effectContext, RecomposeBlock(2, null, 0), this) == suspended) {
                        return suspended
                    }
                } catch (e: Throwable) {
                    // The failure path does the same conditional cleanup before rethrowing, so a
                    // failed run does not leave the host attached.
                    if (ViewTreeLookup.compositionContextOf(view) == host) {
                        view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
                    }
                    throw e
                }
            }
            1 -> {
                try {
                    ResultChecks.throwOnFailure(result)
                } catch (e: Throwable) {
                    // A failure delivered on resume is handled like one thrown on first entry.
                    if (ViewTreeLookup.compositionContextOf(view) == host) {
                        view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
                    }
                    throw e
                }
            }
            else -> {
                Logger.illegalState(RESUME_ERROR)
                return null
            }
        }
        // Detach the composition context only if it is still this host's
        if (ViewTreeLookup.compositionContextOf(view) == host) {
            view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
        }
        return unit
    }

    companion object {
        /**
         * Logged whenever a case is resumed with a label it never sets.
         */
        private const val RESUME_ERROR = "call to 'resume' before 'invoke' with coroutine"
    }
}
