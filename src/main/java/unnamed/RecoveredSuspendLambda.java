package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * A suspend lambda (kotlin.coroutines.jvm.internal.SuspendLambda) as the recovered files extend it:
 * createFor makes a fresh instance for a completion, invokeStep runs one step.
 */
public abstract class RecoveredSuspendLambda extends SuspendLambda implements Resumable {
    public RecoveredSuspendLambda(int arity, Resumable completion) {
        super(arity, completion);
    }

    public abstract Resumable createFor(Resumable completion, Object value);

    public abstract Object invokeStep(Object result);

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return createFor(completion instanceof Resumable ? (Resumable) completion : new Adapter(completion), value);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        return invokeStep(result);
    }

    @Override
    public void resume(Object value) {
        resumeWith(value);
    }

    /** Lets a plain continuation stand where the recovered code wants a Resumable. */
    static final class Adapter implements Resumable {
        private final Continuation<Object> real;

        Adapter(Continuation<Object> real) {
            this.real = real;
        }

        @Override
        public void resume(Object value) {
            real.resumeWith(value);
        }

        @Override
        public void resumeWith(Object result) {
            real.resumeWith(result);
        }

        @Override
        public CoroutineContext getContext() {
            return real.getContext();
        }
    }
}
