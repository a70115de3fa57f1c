/*
 * Composable lambda that emits an outer layout node, sized by size and padded by alignment,
 * holding a row with layout id "label" that runs the stored content. Each node is set up in the
 * same order: start a reusable node, create or reuse it, set measure policy, composition locals,
 * key hash and modifier, then emit children and end the node.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.layout.LayoutIdKt;

public final class LabelComposable extends Lambda implements Function2 {
    public final float size;
    public final PaddingValues alignment;
    public final ComposableContent content;

    /**
     * The two long parameters are accepted but not stored.
     */
    public LabelComposable(float size, PaddingValues alignment, long j, ComposableContent composable, long j3) {
        super(2);
        this.size = size;
        this.alignment = alignment;
        this.content = composable;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer $composer = (Composer) p0;
        int $changed = ((Number) p1).intValue();
        Integer zero = 0;
        // When the change bits equal 2 and the composer is skipping, the whole body is skipped and
        // the node tree from the previous composition is kept.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // The outer modifier is built from the width fraction and then padded, so the padding
            // applies inside the sized area.
            Modifier aligned = PaddingKt.padding(SizeKt.fillMaxWidth(this.size, 1), this.alignment);
            SimpleMeasurePolicy measurePolicy = SimpleMeasurePolicy.INSTANCE;
            int keyHash = CompositionUtils.currentCompositeKeyHash($composer);
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            Modifier materialized = ModifierMaterializer.materialize($composer, aligned);
            NodeFactory constructor = UiNodeSetters.constructor;
            $composer.startReusableNode();
            // A new node is created only while the composer is inserting; on recomposition the
            // existing node is reused.
            if ($composer.inserting) {
                $composer.createNode(constructor);
            } else {
                $composer.useNode();
            }
            LambdaGroup setMeasurePolicy = UiNodeSetters.setMeasurePolicy;
            Updater.set($composer, setMeasurePolicy, measurePolicy);
            LambdaGroup setCompositionLocals = UiNodeSetters.setCompositionLocals;
            Updater.set($composer, setCompositionLocals, localMap);
            LambdaGroup setCompositeKeyHash = UiNodeSetters.setCompositeKeyHash;
            // The key hash is written only when inserting or when it differs from the remembered
            // value, which avoids needless updates on recomposition.
            if ($composer.inserting || !Intrinsics.areEqual($composer.rememberedValue(), keyHash)) {
                Helpers.applyKeyHash(keyHash, $composer, keyHash, setCompositeKeyHash);
            }
            LambdaGroup setModifier = UiNodeSetters.setModifier;
            Updater.set($composer, setModifier, materialized);
            // An empty replace group is opened and closed before the row, keeping the group
            // structure stable between compositions.
            $composer.startReplaceGroup(-1293169671);
            $composer.end(false);

            // Row holding the label content
            Modifier labelled = LayoutIdKt.layoutId(ModifierCompanion.INSTANCE, "label");
            PaddingValues contentPadding = LabelDefaults.contentPadding;
            // The row gets 8 of horizontal padding and 0 vertical on top of its layout id.
            Modifier padded = PaddingKt.padding(labelled, 8.0F, 0.0F);
            // Row children start at the leading edge and are centred vertically.
            RowMeasurePolicy rowPolicy = RowPolicies.rowMeasurePolicy(SharedStatics.startArrangement, SharedKeys.verticalCenter, $composer, 54);
            int rowKeyHash = CompositionUtils.currentCompositeKeyHash($composer);
            CompositionLocalMap rowLocalMap = $composer.getCurrentCompositionLocalMap();
            Modifier rowModifier = ModifierMaterializer.materialize($composer, padded);
            $composer.startReusableNode();
            if ($composer.inserting) {
                $composer.createNode(constructor);
            } else {
                $composer.useNode();
            }
            Updater.set($composer, setMeasurePolicy, rowPolicy);
            Updater.set($composer, setCompositionLocals, rowLocalMap);
            if ($composer.inserting || !Intrinsics.areEqual($composer.rememberedValue(), rowKeyHash)) {
                Helpers.applyKeyHash(rowKeyHash, $composer, rowKeyHash, setCompositeKeyHash);
            }
            Updater.set($composer, setModifier, rowModifier);
            // Content is invoked with change flags 0 inside the row node, so it becomes the row's
            // children.
            this.content.invoke($composer, zero);
            // Closes the row node first; after another empty replace group the final end closes
            // the outer node.
            $composer.end(true);
            $composer.startReplaceGroup(-1293135324);
            $composer.end(false);
            $composer.end(true);
        }
        return Unit.INSTANCE;
    }
}
