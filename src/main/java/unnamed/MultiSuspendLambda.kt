/*
 * Runs one of nine suspending bodies picked by variant, and each body treats captured as the type
 * it needs. Two bodies collect an event flow into a newly built collector, and two loop on frame
 * requests. The rest pass captured, or a part of it, to another call and return its result or
 * Unit. The no-argument constructor picks the frame loop, which uses only the scope.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class MultiSuspendLambda(
    private val captured: Any?,
    private val variant: Int,
) {
    /**
     * Variant 3 never reads captured, so a null value here is never cast.
     */
    constructor() : this(null, 3)

    /**
     * Values 0 to 7 each select their own body. Any other value, including a negative one, runs
     * runNinth.
     */
    suspend fun invoke(scope: CoroutineScope): Any? = when (variant) {
        0 -> runFirst()
        1 -> runSecond()
        2 -> runThird()
        3 -> runFourth(scope)
        4 -> runFifth()
        5 -> runSixth()
        6 -> runSeventh()
        7 -> runEighth()
        else -> runNinth()
    }

    private suspend fun runFirst(): Any? {
        // Three separate w61 instances go into the collector together with processor. Unit is
        // returned only after collect returns.
        val store = w61()
        val cache = w61()
        val queue = w61()
        val processor = captured as Pipeline
        processor.engine.events.collect(StateCollector(store, cache, queue, processor, 2))
        return Unit
    }

    private suspend fun runSecond(): Any? {
        val source = captured as Source
        mn0.s(source, null)
        return Unit
    }

    private suspend fun runThird(): Any? {
        val owner = captured as FrameDriver
        owner.trigger?.r()
        // Runs until cancelled: one frame per trigger while a frame target is set.
        while (true) {
            if (owner.frameTarget != null) {
                j5.z(coroutineContext).n(FrameCallback(FrameAction(16), 1))
                // frameTarget is read again after the frame wait, so a target cleared during the
                // wait gets no d() call.
                val target = owner.frameTarget
                if (target != null) {
                    (target as x11).d()
                }
            }
            owner.trigger?.r()
        }
    }

    private suspend fun runFourth(scope: CoroutineScope): Any? {
        // The active check runs only at the top of each pass, so a pass that has already started
        // finishes its frame call first.
        while (scope.coroutineContext.isActive) {
            j5.z(coroutineContext).n(FrameAction(16))
        }
        return Unit
    }

    private suspend fun runFifth(): Any? {
        val channel = (captured as ChannelBox).channel as dh
        // Unlike runSeventh, this body returns the result of lf.v to the caller.
        return lf.v { BlockLambda(channel, 17).invoke(this) }
    }

    private suspend fun runSixth(): Any? {
        val node = captured as hk1
        val handler: PointerInputEventHandler = node.t
        with(handler) { node.invoke() }
        return Unit
    }

    private suspend fun runSeventh(): Any? {
        val owner = captured as Owner
        lf.v { OwnerScopeLambda(owner).invoke(this) }
        return Unit
    }

    private suspend fun runEighth(): Any? {
        val job = captured as Job
        // Suspends until await returns, then drops its value.
        job.await()
        return Unit
    }

    private suspend fun runNinth(): Any? {
        val store = w61()
        val node = captured as FlowNode
        node.engine.events.collect(ValueCollector(6, store, node))
        return Unit
    }
}
