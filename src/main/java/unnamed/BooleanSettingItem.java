/*
 * A clickable node that also publishes its enabled field as the selected semantics property; all
 * constructor arguments go straight to ClickableNode.
 */
package unnamed;

public final class BooleanSettingItem extends ClickableNode {

    public boolean enabled;

    public BooleanSettingItem(InteractionSource interactionSource, IndicationFactory cache, boolean z, boolean z2, String str, Role role, ValueProvider2 scriptSettings) {
        super(interactionSource, cache, z, z2, str, role, scriptSettings);
    }

    @Override // unnamed.ClickableNode
    public final void applyAdditionalSemantics(SemanticsReceiver receiver) {
        SemanticsPropertyKey key = SemanticsProperties.selected;
        boolean z = this.enabled;
        PropertyRef[] properties = SemanticsDelegates.properties;
        PropertyRef property = SemanticsDelegates.properties[21];
        // The field is read only when semantics are applied, so writing enabled does not by itself
        // push a new value to the receiver.
        receiver.set(key, Boolean.valueOf(z));
    }
}
