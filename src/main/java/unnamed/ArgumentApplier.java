/*
 * Enqueues argument 0, cast to a callback, on the ActionQueue held in state.it. DEFAULT passes 0,
 * 1 and 1 to the constructor.
 */
package unnamed;

public final class ArgumentApplier extends SlotOperation {

    public static final ArgumentApplier DEFAULT = new ArgumentApplier(0, 1, 1);

    public ArgumentApplier(int priority, int depth, int effectsPerBranch) {
        super(priority, depth, effectsPerBranch);
    }

    @Override
    public final void apply(OperationArgs arguments, TreeApplier targetPath, SlotTableWriter operation, EditorState state, ExecutionContext context) {
        ValueProvider2 callback = (ValueProvider2) arguments.getObject(0);
        ((ActionQueue) state.it).enqueue(callback);
    }
}
