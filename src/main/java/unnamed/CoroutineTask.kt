/*
 * Runs one of four coroutine bodies, picked by the kind set in its constructor, as a hand-written
 * state machine. `label` records where to resume, and the shared fields hold the live locals
 * across each suspension. `invoke` copies the task through `create`, which stores the receiver
 * value, then runs `invokeSuspend` from state 0. Both mutation kinds record themselves as the
 * lock's current mutator, run the block under the lock's mutex, then clear that record and unlock.
 * Both flow kinds loop until they fail or are cancelled, and the settings kind also ends when its
 * signal channel runs out.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.Settings
import java.util.concurrent.CancellationException

/**
 * Suspending lambda shared by four task kinds: a mutation run under a mutex, a prioritized
 * mutation, a flow that re-emits a producer's value after snapshot changes, and a flow of the
 * animator duration scale setting.
 */
class CoroutineTask : SuspendingLambda, BinaryFunction {
    /**
     * Saved across suspensions: the mutex for the mutation kinds, the read set for the snapshot
     * flow, and the signal iterator for the settings flow.
     */
    @JvmField
    var held: Any? = null
    /**
     * Saved across suspensions: the block before the mutex is taken, then the lock; the last
     * emitted value in the snapshot flow; the collector in the settings flow.
     */
    @JvmField
    var pending: Any? = null
    /**
     * Resume point inside `invokeSuspend`. A value that the current kind does not handle reaches
     * the illegal-state branch.
     */
    @JvmField
    var label: Int = 0
    /**
     * Picks the `create` copy and the `invokeSuspend` branch, and is never changed after
     * construction.
     */
    @JvmField
    val kind: Int
    /**
     * Holds the receiver passed to `create` (a scope or a collector) for every kind except the
     * settings kind. The mutation kinds later reuse it for their mutator entry.
     */
    @JvmField
    var target: Any? = null
    /**
     * Holds the URI for the settings kind. Otherwise it is scratch space: the lock while waiting
     * on the mutex, or the channel in the snapshot flow.
     */
    @JvmField
    var extra: Any? = null
    /**
     * Set at construction for the mutation and settings kinds, and reused for the observer handle
     * in the snapshot flow.
     */
    @JvmField
    var subject: Any? = null
    /**
     * The one capture that is never reassigned: priority, lock, producer or signal channel,
     * depending on the constructor.
     */
    @JvmField
    val captured: Any?
    @JvmField
    var action: Any? = null

    /**
     * The priority goes in `captured` and the lock in `subject`. The rank constructor below swaps
     * these two slots, and `create` and `invokeSuspend` read them back to match.
     */
    constructor(
        priority: MutationPriority,
        lock: MutatorLock,
        block: SingleArgFunction,
        completion: CoroutineContinuation?,
    ) : super(2, completion) {
        kind = GUYED
        captured = priority
        subject = lock
        action = block
    }

    /**
     * The rank goes in `subject` and the lock in `captured`, the reverse of the constructor above.
     */
    constructor(
        rank: MutationRank,
        lock: PriorityMutatorLock,
        block: SingleArgFunction,
        completion: CoroutineContinuation?,
    ) : super(2, completion) {
        kind = HOUND
        subject = rank
        captured = lock
        action = block
    }

    /**
     * Only the producer is captured. The collector arrives later through `create` into `target`.
     */
    constructor(producer: NoArgFunction, completion: CoroutineContinuation?) : super(2, completion) {
        kind = TRELLIS
        captured = producer
    }

    /**
     * Captures everything the settings flow needs. The collector arrives through `create` into
     * `pending`, because `target` already holds the resolver.
     */
    constructor(
        resolver: ContentResolver,
        uri: Uri,
        observer: SettingsObserver,
        signals: SignalChannel,
        context: Context,
        completion: CoroutineContinuation?,
    ) : super(2, completion) {
        kind = BELFAST
        target = resolver
        extra = uri
        subject = observer
        captured = signals
        action = context
    }

    /**
     * Builds a fresh copy bound to the given receiver and continuation, then starts it at state 0
     * with `Unit` as the first result.
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(completion as CoroutineContinuation?, value) as CoroutineTask).invokeSuspend(Unit)

    /**
     * Rebuilds a task of the same kind from the captured fields. The settings kind keeps its
     * resolver in `target`, so its receiver goes into `pending`; all other kinds put the receiver
     * in `target`.
     */
    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation = when (kind) {
        GUYED -> CoroutineTask(captured as MutationPriority, subject as MutatorLock, action as SingleArgFunction, completion)
        HOUND -> CoroutineTask(subject as MutationRank, captured as PriorityMutatorLock, action as SingleArgFunction, completion)
        TRELLIS -> CoroutineTask(captured as NoArgFunction, completion)
        else -> CoroutineTask(
            target as ContentResolver,
            extra as Uri,
            subject as SettingsObserver,
            captured as SignalChannel,
            action as Context,
            completion,
        )
    }.also { if (kind == BELFAST) it.pending = value else it.target = value }

    /**
     * Each branch restores its locals from the fields according to `label`, continues from there,
     * and returns the suspension marker whenever a call it made suspends.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        val state = label
        when (kind) {
            GUYED -> {
                var lock = subject as MutatorLock
                val mutex: SuspendMutex
                val mutator: MutatorEntry
                var outcome: Any? = null
                var failure: Throwable? = null
                when (state) {
                    0, 1 -> {
                        val block: SingleArgFunction
                        if (state == 0) {
                            // Rethrows if the start was resumed with a failure.
                            ResultUtils.throwOnFailure(result)
                            val scope = target as ScopeHandle
                            val priority = captured as MutationPriority
                            // The entry records the job from the caller's scope, so a competing
                            // mutation can cancel this caller.
                            mutator = MutatorEntry(priority, scope.context().get(ContextKeys.JOB) as JobHandle)
                            MutatorLock.tryMutateOrCancel(lock, mutator)
                            mutex = lock.mutex
                            block = action as SingleArgFunction
                            // Locals are stored into fields before `label` becomes 1, so that a
                            // resume after waiting on the mutex can restore them in the else
                            // branch.
                            target = mutator
                            held = mutex
                            pending = block
                            extra = lock
                            label = 1
                            // If the mutex is free, the lock call does not suspend and the block
                            // runs at once in this same call.
                            if (mutex.lock(this) === suspended) {
                                return suspended
                            }
                        } else {
                            lock = extra as MutatorLock
                            block = pending as SingleArgFunction
                            mutex = held as SuspendMutex
                            mutator = target as MutatorEntry
                            ResultUtils.throwOnFailure(result)
                        }
                        try {
                            // Before the block runs, the lock moves from `extra` to `pending` and
                            // `label` becomes 2, which is the layout that state 2 reads back.
                            target = mutator
                            held = mutex
                            pending = lock
                            extra = null
                            label = 2
                            // The block receives this task as its continuation, so when it
                            // finishes after suspending, its result comes back in state 2.
                            outcome = block.invoke(this)
                        } catch (e: Throwable) {
                            failure = e
                        }
                        // A failure is held rather than thrown, so that clearing the mutator and
                        // unlocking below happen in every case.
                        if (failure == null && outcome === suspended) {
                            return suspended
                        }
                    }
                    // The block suspended and has now finished; its value or failure arrives as
                    // `result`.
                    2 -> {
                        lock = pending as MutatorLock
                        mutex = held as SuspendMutex
                        mutator = target as MutatorEntry
                        try {
                            ResultUtils.throwOnFailure(result)
                            outcome = result
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    else -> {
                        ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Clear the current mutator if it is still this one, then release the mutex.
                try {
                    val current = lock.currentMutator
                    // Clears the record only if this entry still holds it. Retries only while the
                    // record still equals this entry, so a newer mutator that took over is left in
                    // place.
                    while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                    }
                } catch (e: Throwable) {
                    // The mutex is released even if clearing the record throws.
                    mutex.unlock(null)
                    throw e
                }
                mutex.unlock(null)
                // A failure from the block is rethrown only after the mutex is free.
                if (failure != null) {
                    throw failure
                }
                return outcome
            }
            HOUND -> {
                var lock = captured as PriorityMutatorLock
                val mutex: SuspendMutex
                val mutator: PriorityMutatorEntry
                var outcome: Any? = null
                var failure: Throwable? = null
                when (state) {
                    0, 1 -> {
                        val block: SingleArgFunction
                        if (state == 0) {
                            ResultUtils.throwOnFailure(result)
                            val scope = target as ScopeHandle
                            val rank = subject as MutationRank
                            // As in the mutation branch above, the entry carries the scope's job
                            // so a later, higher-ranked mutation can cancel it.
                            mutator = PriorityMutatorEntry(rank, scope.context().get(ContextKeys.JOB) as JobHandle)
                            val current = lock.currentMutator
                            // Take over from the running mutator unless it has a higher priority.
                            swap@ while (true) {
                                val previous = current.get() as PriorityMutatorEntry?
                                if (previous != null && mutator.priority.compareTo(previous.priority) < 0) {
                                    throw CancellationException("Current mutation had a higher priority")
                                }
                                // The swap is retried while the same previous entry is still
                                // installed. If another entry replaced it, the outer loop reads it
                                // again and repeats the priority check.
                                do {
                                    if (current.compareAndSet(previous, mutator)) {
                                        if (previous != null) {
                                            // Cancels the displaced mutator's job. This happens
                                            // before waiting on the mutex, so the running mutation
                                            // is interrupted while this one queues for the lock.
                                            previous.job.cancel(CodedException("Mutation interrupted", 1))
                                        }
                                        break@swap
                                    }
                                } while (current.get() === previous)
                            }
                            mutex = lock.mutex
                            block = action as SingleArgFunction
                            target = mutator
                            held = mutex
                            pending = block
                            extra = lock
                            label = 1
                            if (mutex.lock(this) === suspended) {
                                return suspended
                            }
                        } else {
                            // Resume after the mutex wait restores locals in the same field layout
                            // as the mutation branch.
                            lock = extra as PriorityMutatorLock
                            block = pending as SingleArgFunction
                            mutex = held as SuspendMutex
                            mutator = target as PriorityMutatorEntry
                            ResultUtils.throwOnFailure(result)
                        }
                        try {
                            target = mutator
                            held = mutex
                            pending = lock
                            extra = null
                            label = 2
                            outcome = block.invoke(this)
                        } catch (e: Throwable) {
                            failure = e
                        }
                        // As in the mutation branch, a pending failure skips this return so that
                        // cleanup still runs.
                        if (failure == null && outcome === suspended) {
                            return suspended
                        }
                    }
                    2 -> {
                        lock = pending as PriorityMutatorLock
                        mutex = held as SuspendMutex
                        mutator = target as PriorityMutatorEntry
                        try {
                            ResultUtils.throwOnFailure(result)
                            outcome = result
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    else -> {
                        ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Clear the current mutator if it is still this one, then release the mutex.
                try {
                    val current = lock.currentMutator
                    while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                    }
                } catch (e: Throwable) {
                    mutex.unlock(null)
                    throw e
                }
                mutex.unlock(null)
                if (failure != null) {
                    throw failure
                }
                return outcome
            }
            TRELLIS -> {
                val collector: Collector
                val readSet: HashedObjectSet
                val readObserver: SingleArgFunction
                val channel: MessageChannel
                val handle: ObserverHandle
                var value: Any? = null
                var received: Any? = null
                var hasReceived: Boolean
                when (state) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        collector = target as Collector
                        readSet = HashedObjectSet()
                        // The read observer is given the read set that the scan below searches.
                        readObserver = SwitchLambda(21, readSet)
                        // The capacity passed here is `Int.MAX_VALUE`, so the apply observer's
                        // sends are not expected to wait for the receiver.
                        channel = ChannelFactory.create(Int.MAX_VALUE, 6, null)
                        val applyObserver = ObserverLambda(10, channel)
                        // Advances the global snapshot first, then adds the apply observer to the
                        // shared list while holding the snapshot lock.
                        SnapshotState.advanceGlobal(SnapshotState.emptyAction)
                        synchronized(SnapshotState.lock) {
                            SnapshotState.applyObservers = CollectionUtils.plus(SnapshotState.applyObservers, applyObserver)
                        }
                        // The handle wraps the apply observer and is disposed in the catch block
                        // below when the flow fails or is cancelled.
                        handle = ObserverHandle(applyObserver)
                        hasReceived = false
                    }
                    // State 1 follows the first emit, state 2 follows a receive, and state 3
                    // follows the emit of a recomputed value. Only state 2 carries a change set in
                    // `result`.
                    1, 2, 3 -> {
                        value = pending
                        handle = subject as ObserverHandle
                        channel = extra as MessageChannel
                        readObserver = action as SingleArgFunction
                        readSet = held as HashedObjectSet
                        collector = target as Collector
                        hasReceived = state == 2
                    }
                    else -> {
                        ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    if (state == 0) {
                        // The producer runs inside a read-only snapshot with the read observer
                        // attached. The previous snapshot is restored and this one disposed even
                        // if the producer throws.
                        val snapshot = SnapshotState.currentSnapshot().takeReadSnapshot(readObserver)
                        val producer = captured as NoArgFunction
                        value = try {
                            val previous = snapshot.enter()
                            try {
                                producer.invoke()
                            } finally {
                                StateSnapshot.restore(previous)
                            }
                        } finally {
                            snapshot.dispose()
                        }
                        target = collector
                        held = readSet
                        action = readObserver
                        extra = channel
                        subject = handle
                        pending = value
                        label = 1
                        // The initial value is always emitted, before any change is awaited.
                        if (collector.emit(value, this) === suspended) {
                            return suspended
                        }
                    } else {
                        ResultUtils.throwOnFailure(result)
                        if (state == 2) {
                            received = result
                        }
                    }
                    // Never exits normally: each pass waits for a change set, then leaves only by
                    // suspending or by throwing.
                    while (true) {
                        if (!hasReceived) {
                            target = collector
                            held = readSet
                            action = readObserver
                            extra = channel
                            subject = handle
                            pending = value
                            label = 2
                            received = channel.receive(this)
                            if (received === suspended) {
                                return suspended
                            }
                            hasReceived = true
                            continue
                        }
                        // Holds the latest change set. Further sets already queued replace it
                        // through `tryReceive` below.
                        var changes = received as Set<*>
                        var changed = false
                        // Drains every queued change set. Once a match is found, scanning stops,
                        // but draining continues so that one recomputation covers them all.
                        while (true) {
                            if (!changed) {
                                // Look for a changed object among those read while computing the value.
                                val elements = readSet.elements
                                val metadata = readSet.metadata
                                // With 2 metadata words this is 0, so only group 0 is scanned.
                                // With 1 word it is negative, and the scan is skipped.
                                val lastIndex = metadata.size - 2
                                if (lastIndex >= 0) {
                                    var group = 0
                                    scan@ while (true) {
                                        var word = metadata[group]
                                        // Groups without any occupied slot are skipped.
                                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                            // Evaluates to 8 for every group before `lastIndex`
                                            // and to 7 for the last one. For example, with group 0
                                            // and lastIndex 0, `(0).inv() ushr 31` is 1, so 7
                                            // slots are read.
                                            val count = 8 - ((group - lastIndex).inv() ushr 31)
                                            for (slot in 0 until count) {
                                                // Each slot is one byte of the word, read from the
                                                // low end and shifted 8 bits per step. A byte below
                                                // 128 marks a slot whose element is checked.
                                                if ((word and 0xffL) < 128L) {
                                                    val index = (group shl 3) + slot
                                                    if (changes.contains(elements[index])) {
                                                        changed = true
                                                        break@scan
                                                    }
                                                }
                                                word = word shr 8
                                            }
                                            // Only the last group reads fewer than 8 slots, so
                                            // this ends the scan after it.
                                            if (count != 8) {
                                                break
                                            }
                                        }
                                        if (group == lastIndex) {
                                            break
                                        }
                                        group++
                                    }
                                }
                            }
                            // A failed try-receive, meaning the channel is empty or closed, is
                            // treated as no further changes.
                            var next = channel.tryReceive()
                            if (next is ChannelFailure) {
                                next = null
                            }
                            val more = next as Set<*>?
                            if (more != null) {
                                changes = more
                                continue
                            }
                            // If nothing this flow read has changed and no sets are queued, it
                            // goes back to waiting.
                            if (!changed) {
                                break
                            }
                            // The read set is cleared before recomputing, so it holds only objects
                            // read by the newest run.
                            readSet.clear()
                            val snapshot = SnapshotState.currentSnapshot().takeReadSnapshot(readObserver)
                            val producer = captured as NoArgFunction
                            val newValue = try {
                                val previous = snapshot.enter()
                                try {
                                    producer.invoke()
                                } finally {
                                    StateSnapshot.restore(previous)
                                }
                            } finally {
                                snapshot.dispose()
                            }
                            // An equal result is not emitted, so the collector sees only distinct
                            // consecutive values.
                            if (Equality.areEqual(newValue, value)) {
                                break
                            }
                            target = collector
                            held = readSet
                            action = readObserver
                            extra = channel
                            subject = handle
                            pending = newValue
                            label = 3
                            // On resume in state 3, `value` is restored from `pending`, which
                            // already holds the new value.
                            if (collector.emit(newValue, this) === suspended) {
                                return suspended
                            }
                            value = newValue
                            break
                        }
                        hasReceived = false
                    }
                } catch (e: Throwable) {
                    // Any failure or cancellation removes the apply observer before rethrowing.
                    handle.dispose()
                    throw e
                }
            }
            else -> {
                val observer = subject as SettingsObserver
                val resolver = target as ContentResolver
                val collector: Collector
                val iterator: SignalIterator
                var hasNextResult: Any? = null
                var hasAnswer: Boolean
                when (state) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        collector = pending as Collector
                        // Registers for the given URI only, without descendant URIs. No finally
                        // block is used, because a suspension exits this method too; every failure
                        // path instead unregisters explicitly.
                        resolver.registerContentObserver(extra as Uri, false, observer)
                        iterator = try {
                            SignalIterator(captured as SignalChannel)
                        } catch (e: Throwable) {
                            resolver.unregisterContentObserver(observer)
                            throw e
                        }
                        hasAnswer = false
                    }
                    1, 2 -> {
                        iterator = held as SignalIterator
                        collector = pending as Collector
                        try {
                            ResultUtils.throwOnFailure(result)
                        } catch (e: Throwable) {
                            resolver.unregisterContentObserver(observer)
                            throw e
                        }
                        // State 1 resumes with the answer from `hasNext`. State 2 resumes after an
                        // emit and must ask again.
                        hasAnswer = state == 1
                        if (hasAnswer) {
                            hasNextResult = result
                        }
                    }
                    else -> {
                        ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Emit the current animator duration scale each time the observer signals a change.
                while (true) {
                    if (!hasAnswer) {
                        try {
                            pending = collector
                            held = iterator
                            label = 1
                            hasNextResult = iterator.hasNext(this)
                        } catch (e: Throwable) {
                            resolver.unregisterContentObserver(observer)
                            throw e
                        }
                        if (hasNextResult === suspended) {
                            return suspended
                        }
                        hasAnswer = true
                        continue
                    }
                    val proceed = try {
                        hasNextResult as Boolean
                    } catch (e: Throwable) {
                        resolver.unregisterContentObserver(observer)
                        throw e
                    }
                    // A false `hasNext` means the signal channel has ended. The observer is
                    // removed and the flow completes.
                    if (!proceed) {
                        resolver.unregisterContentObserver(observer)
                        return Unit
                    }
                    val emitted = try {
                        // The signal itself is discarded; it only triggers a fresh read of the
                        // setting.
                        iterator.next()
                        // Returns 1.0 when the setting is missing or not a valid float.
                        val scale = Settings.Global.getFloat(
                            (action as Context).contentResolver, "animator_duration_scale", 1.0f
                        )
                        pending = collector
                        held = iterator
                        label = 2
                        collector.emit(scale, this)
                    } catch (e: Throwable) {
                        resolver.unregisterContentObserver(observer)
                        throw e
                    }
                    if (emitted === suspended) {
                        return suspended
                    }
                    // After an emit, the loop waits for the next signal.
                    hasAnswer = false
                }
            }
        }
    }

    /**
     * Kind tags chosen by the constructors and read by `create` and `invokeSuspend`.
     */
    companion object {
        private const val GUYED = 0
        private const val HOUND = 1
        private const val TRELLIS = 2
        private const val BELFAST = 3
    }
}
