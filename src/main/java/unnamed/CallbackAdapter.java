/*
 * A semantics modifier node whose applySemantics simply hands the receiver to the stored callback,
 * which does all the work.
 */
package unnamed;

public final class CallbackAdapter extends ModifierNode implements SemanticsModifier {

    public final ValueProvider callback;

    public CallbackAdapter(ValueProvider callback) {
        super();

        this.callback = callback;
    }

    @Override // unnamed.SemanticsModifier
    public final void applySemantics(SemanticsReceiver receiver) {
        this.callback.invoke(receiver);
    }
}
