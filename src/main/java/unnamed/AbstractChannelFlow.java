/*
 * Adapts a flow so it can be collected with its own coroutine context, buffer capacity and
 * overflow policy. collect tries two paths that avoid a new scope when the context allows, and
 * otherwise runs the abstract collectTo inside a coroutine scope. resolve merges requested
 * parameters with the stored ones and calls withParams only when something changed. toString
 * reports the upstream flow followed by the non-default parameters.
 */
package unnamed;

import java.util.ArrayList;

public abstract class AbstractChannelFlow implements FusibleFlow {
    public final Flow channel;
    public final int capacity;
    public final BufferOverflow onBufferOverflow;
    public final CoroutineContext context;

    /**
     * Stores the four parameters unchanged; no capacity or overflow checks are made here.
     */
    public AbstractChannelFlow(Flow channel, CoroutineContext context, int i, BufferOverflow overflow) {
        this.context = context;
        this.capacity = i;
        this.onBufferOverflow = overflow;
        this.channel = channel;
    }

    public Flow getChannel() {
        return null;
    }

    /**
     * Called by resolve only when the merged context, capacity or overflow differs from this
     * instance's, so implementations can always return a new flow.
     */
    public abstract AbstractChannelFlow withParams(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

    @Override
    public final Object collect(FlowCollector collector, Continuation resumable) {
        // Only capacity -3 tries the paths without a scope; every other capacity falls through to
        // the coroutineScope call at the end.
        final int i = this.capacity;
        if (i == -3) {
            final CoroutineContext collectContext = resumable.getContext();
            final LambdaGroup v = LambdaGroup.copyableCheck;
            final CoroutineContext ownContext = this.context;
            final Boolean anonymousObject = Boolean.FALSE;
            // The fold starts from FALSE, and its result chooses between a plain plus and
            // foldCopies for merging this flow's context into the collector's.
            final Boolean b = (Boolean) ownContext.foldWith(v, anonymousObject);
            CoroutineContext newContext;
            if (!b) {
                newContext = collectContext.plus(ownContext);
            } else {
                newContext = SharedStatics.foldCopies(collectContext, ownContext, false);
            }
            // If merging adds nothing to the collector's context, collectTo runs directly in the
            // caller's coroutine with no context switch.
            if (Intrinsics.areEqual(newContext, collectContext)) {
                final Object collectTo = this.collectTo(collector, (SuspendFrame) resumable);
                if (collectTo != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collectTo;
            }
            final SharedKeys.Key interceptorKey = SharedKeys.interceptorKey;
            // Contexts differ only in elements other than the interceptor, so emission can switch
            // context in place with withContextUndispatched instead of going through a channel.
            if (Intrinsics.areEqual(newContext.get(interceptorKey), collectContext.get(interceptorKey))) {
                final CoroutineContext emitContext = resumable.getContext();
                final FlowCollector undispatched;
                // These two collector types are passed through as they are; any other collector is
                // wrapped with the caller's context before the switch.
                if (collector instanceof SendingCollector || collector instanceof NopCollector) {
                    undispatched = collector;
                } else {
                    undispatched = new UndispatchedContextCollector(collector, emitContext);
                }
                final Object y = Launcher.withContextUndispatched(newContext, undispatched, SuspendUtils.threadContextElements(newContext), new FlowSuspendLambda(this, null, 1), resumable);
                // Every completed result is replaced with Unit; only the suspension marker is
                // passed back so the caller knows to suspend.
                if (y != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return y;
            }
        }
        // General path: a new coroutine scope runs ScopeLambda with this flow and the collector,
        // and the method returns once the scope completes.
        final Object v2 = SuspendUtils.coroutineScope(new ScopeLambda(collector, this, null, 2), resumable);
        if (v2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return v2;
        }
        return Unit.INSTANCE;
    }

    /**
     * Collects this flow's items into the collector; collect calls it directly on its fast path,
     * with the caller's continuation as the frame.
     */
    public abstract Object collectTo(FlowCollector collector, SuspendFrame frame);

    @Override
    public final Flow resolve(final CoroutineContext context, int capacity, BufferOverflow overflow) {
        final CoroutineContext ownContext = this.context;
        // With CoroutineContext.plus, elements on the right override the left, so this flow's own
        // context elements win over the requested ones.
        final CoroutineContext newContext = context.plus(ownContext);
        final BufferOverflow suspend = BufferOverflow.SUSPEND;
        final BufferOverflow onBufferOverflow = this.onBufferOverflow;
        final int ownCapacity = this.capacity;
        // -3 and -2 are special capacity values that give way to the other side
        if (overflow == suspend) {
            if (ownCapacity != -3) {
                if (capacity != -3) {
                    if (ownCapacity != -2) {
                        if (capacity != -2) {
                            // Two plain sizes add up, e.g. own 4 and requested 8 give 12; a sum
                            // that overflows int goes negative and is clamped to
                            // Integer.MAX_VALUE.
                            capacity += ownCapacity;
                            if (capacity < 0) {
                                capacity = Integer.MAX_VALUE;
                            }
                        } else {
                            capacity = ownCapacity;
                        }
                    }
                } else {
                    capacity = ownCapacity;
                }
            }
            // A SUSPEND request takes this flow's own overflow policy, so a stored non-suspending
            // policy survives.
            overflow = onBufferOverflow;
        }
        // Returning the same instance when nothing changed keeps repeated resolve calls from
        // building new flows.
        if (Intrinsics.areEqual(newContext, ownContext) && capacity == ownCapacity && overflow == onBufferOverflow) {
            return this;
        }
        return this.withParams(newContext, capacity, overflow);
    }

    /**
     * Lists only values that differ from the defaults, e.g. empty context, capacity 64 and SUSPEND
     * give "Name[capacity=64]".
     */
    public final String describeParams() {
        final ArrayList list = new ArrayList(4);
        if (this.context != EmptyCoroutineContext.INSTANCE) {
            list.add("context=" + this.context);
        }
        if (this.capacity != -3) {
            list.add("capacity=" + this.capacity);
        }
        if (this.onBufferOverflow != BufferOverflow.SUSPEND) {
            list.add("onBufferOverflow=" + this.onBufferOverflow);
        }
        return this.getClass().getSimpleName() + '[' + IterableUtils.joinToString(list, ", ", null, null, null, 62) + ']';
    }

    @Override
    public final String toString() {
        // Shows the stored upstream flow, an arrow, then the parameter summary.
        return this.channel + " -> " + this.describeParams();
    }
}
