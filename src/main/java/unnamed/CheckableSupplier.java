/*
 * Returns one of two values read from a TransitionModel, chosen by the kind set at construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class CheckableSupplier implements Func0 {
    public final int kind;
    public final TransitionModel model;

    public CheckableSupplier(TransitionModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        TransitionModel model = this.model;
        switch (kind) {
            case 0: {
                // True when the target state differs from the current state, or the start time is
                // not Long.MIN_VALUE, or the seeking flag is set; any one of the three is enough.
                return !Intrinsics.areEqual(model.targetState.getValue(), model.currentState()) || model.startTime.getLongValue() != Long.MIN_VALUE || (Boolean) model.seeking.getValue();
            }
            default: {
                // Any kind other than 0 returns the model's computed value.
                return model.computeValue();
            }
        }
    }
}
