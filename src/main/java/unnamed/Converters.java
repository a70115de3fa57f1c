/*
 * Provides Box-style layout helpers. ProvideContent emits one layout node inside a restartable
 * group and sets its policy, composition locals, materialized modifier and key hash on it.
 * applyResult places a measured child at the offset its alignment gives inside the box, and the
 * child's own BoxChildData alignment takes precedence over the box default. Two maps, built once
 * for each value of propagateMinConstraints, hold a ready AlignedPolicy for each of the nine
 * standard alignments, and converterFor reads from them.
 */
package unnamed;

public abstract class Converters {
    /**
     * Both maps are built during class initialization, one for each flag value.
     */
    public static final ObjectMap trueConverters = buildConverters(true);
    public static final ObjectMap falseConverters = buildConverters(false);
    public static final EmptyLayoutPolicy defaultValue = EmptyLayoutPolicy.instance;

    public static final void ProvideContent(Modifier modifier, Composer composer, int changed) {
        composer.startRestartGroup(-211209833);
        int dirty;
        // When the caller has not yet settled the modifier's state (bits 1 and 2 are clear), it is
        // compared here: 4 marks it changed and 2 unchanged, merged with the incoming bits.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            Modifier materialized = ComposeSupport.materialize(composer, modifier);
            CompositionLocals locals = composer.currentLocals();
            NodeFactory factory = NodeOps.constructor;
            composer.startNode();
            // A node is created through the factory while inserting for the first time; otherwise
            // the existing node is reused.
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }

            PointEditorViews.setIfChanged(composer, NodeOps.setPolicy, defaultValue);
            PointEditorViews.setIfChanged(composer, NodeOps.setLocals, locals);
            PointEditorViews.setIfChanged(composer, NodeOps.setModifier, materialized);
            KeyHashSetter setKeyHash = NodeOps.setKeyHash;
            // The key hash is applied again when inserting or when the remembered value no longer
            // equals the current hash.
            if (composer.inserting || !BluetoothSupport.areEqual(composer.rememberedValue(), keyHash)) {
                Strings.applyKeyHash(keyHash, composer, keyHash, setKeyHash);
            }

            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }

        // A non-null scope gets a restart block that captures modifier and changed, so this group
        // can recompose on its own.
        ScopeOwner scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new BoxRestart(modifier, changed);
        }
    }

    public static final void applyResult(PlacementScope receiver, Placeable result, Measurable placeable,
                                         LayoutDirection layoutDirection, int boxWidth, int boxHeight,
                                         Alignment alignment) {
        Object o = placeable.parentData();
        BoxChildData childData = null;

        if (o instanceof BoxChildData) {
            childData = (BoxChildData) o;
        }
        Alignment actualAlignment;
        // The child's BoxChildData alignment wins, and the box alignment is used when there is
        // none.
        if (childData == null || (actualAlignment = childData.alignment) == null) {
            actualAlignment = alignment;
        }
        // Packs width into the high 32 bits and height into the low 32; the mask stops a negative
        // height from sign-extending over the width. For example, width 100 and height 50 give
        // (100 << 32) | 50.
        long originalSize = (long) result.width << 32 | result.height & 0xffffffffL;
        long containerSize = (long) boxWidth << 32 | boxHeight & 0xffffffffL;
        long aligned = actualAlignment.align(originalSize, containerSize, layoutDirection);
        PlacementScope.place(receiver, result, aligned);
    }

    public static final ObjectMap buildConverters(boolean propagateMinConstraints) {
        // Sized for the nine entries added below.
        ObjectMap m = new ObjectMap(9);

        m.set(MapStyleHelper.topStart, new AlignedPolicy(MapStyleHelper.topStart, propagateMinConstraints));
        m.set(MapStyleHelper.topCenter, new AlignedPolicy(MapStyleHelper.topCenter, propagateMinConstraints));
        m.set(MapStyleHelper.topEnd, new AlignedPolicy(MapStyleHelper.topEnd, propagateMinConstraints));
        m.set(MapStyleHelper.centerStart, new AlignedPolicy(MapStyleHelper.centerStart, propagateMinConstraints));
        m.set(MapStyleHelper.center, new AlignedPolicy(MapStyleHelper.center, propagateMinConstraints));
        m.set(MapStyleHelper.centerEnd, new AlignedPolicy(MapStyleHelper.centerEnd, propagateMinConstraints));
        m.set(MapStyleHelper.bottomStart, new AlignedPolicy(MapStyleHelper.bottomStart, propagateMinConstraints));
        m.set(MapStyleHelper.bottomCenter, new AlignedPolicy(MapStyleHelper.bottomCenter, propagateMinConstraints));
        m.set(MapStyleHelper.bottomEnd, new AlignedPolicy(MapStyleHelper.bottomEnd, propagateMinConstraints));

        return m;
    }

    public static final LayoutPolicy converterFor(Alignment a, boolean propagateMinConstraints) {
        LayoutPolicy converter = (LayoutPolicy) (propagateMinConstraints ? trueConverters : falseConverters).get(a);
        // Any alignment outside the nine prebuilt ones gets a new AlignedPolicy on every call.
        return converter == null ? new AlignedPolicy(a, propagateMinConstraints) : converter;
    }
}
