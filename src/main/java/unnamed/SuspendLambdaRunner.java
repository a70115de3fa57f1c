/*
 * A three-argument suspend lambda whose body only checks the incoming result.
 */
package unnamed;

public final class SuspendLambdaRunner extends ContinuationImpl implements TriFunction {
    public SuspendLambdaRunner(int arity, Resumable completion) {
        super(arity, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MathUtils.throwOnFailure(result);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object position, Object completion) {
        // Each call builds a new runner on the given completion and runs its body at once with
        // Unit; the scope and position arguments are not used.
        SuspendLambdaRunner result = new SuspendLambdaRunner(3, (Resumable) completion);

        Unit unit = Unit.INSTANCE;
        result.invokeSuspend(unit);
        return unit;
    }
}
