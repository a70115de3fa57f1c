/*
 * Java helpers that pass a raw Compose composer to library functions and build measure policies,
 * node setters and composition-local keys in the app's types. Several classes are aliases that
 * forward to one method; for example Columns, ColumnLayout and ComposeCalls.column all build the
 * same kind of Policy. Content coming from the app is wrapped so that it receives the app's
 * Composer, while library functions receive the real one. A few library singletons, such as the
 * empty-slot marker and the row scope, are exposed as static fields.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Composable calls that the recovered code makes with the composer passed by hand; these holders
 * are Java because Kotlin cannot call a composable that way.
 */
final class ComposeCalls {
    private ComposeCalls() {}

    /** A composable lambda of one argument as Function3; Kotlin's own cast counts a Compose lambda's arity as 2. */
    @SuppressWarnings("unchecked")
    static Function3<Object, Object, Object, Object> function3(Object block) {
        // The cast to the Function3 interface is checked at runtime; only the type arguments go
        // unchecked.
        return (Function3<Object, Object, Object, Object>) block;
    }

    static Policy column(Arrangement.Vertical arrangement, androidx.compose.runtime.Composer composer, int flags) {
        // The horizontal alignment is fixed to Start, so callers choose only the vertical
        // arrangement.
        return new Policy(ColumnKt.columnMeasurePolicy(arrangement, Alignment.Companion.getStart(), composer, flags));
    }
}

/**
 * Builds its policy exactly as ComposeCalls.column does, as does each method of ColumnLayout.
 */
final class Columns {
    public static ColumnPolicy measure(Arrangement.Vertical arrangement, androidx.compose.runtime.Composer composer, int flags) {
        return ComposeCalls.column(arrangement, composer, flags);
    }
}

final class ColumnLayout {
    public static ColumnPolicy measurePolicy(Arrangement.Vertical arrangement, androidx.compose.runtime.Composer composer, int flags) {
        return ComposeCalls.column(arrangement, composer, flags);
    }

    public static ColumnPolicy columnPolicy(Arrangement.Vertical arrangement, androidx.compose.runtime.Composer composer, int flags) {
        return ComposeCalls.column(arrangement, composer, flags);
    }
}

final class RowMeasurePolicies {
    public static MeasurePolicy measure(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, androidx.compose.runtime.Composer composer, int flags) {
        return rowMeasurePolicy(arrangement, alignment, composer, flags);
    }

    /**
     * Wraps the library row policy in Policy, so the result serves as RowPolicy and, through
     * measure, as MeasurePolicy.
     */
    public static RowPolicy rowMeasurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, androidx.compose.runtime.Composer composer, int flags) {
        return new Policy(RowKt.rowMeasurePolicy(arrangement, alignment, composer, flags));
    }
}

final class Effects {
    /** DisposableEffect(key) { effect }: runs the effect when first composed. */
    public static void disposableEffect(Object key, ValueProvider effect, androidx.compose.runtime.Composer composer) {
        // key plays no part in the check. The effect runs only while the slot holds
        // SlotMarkers.EMPTY, and its result then fills that slot, so it runs at most once for that
        // slot.
        if (composer.rememberedValue() == SlotMarkers.EMPTY) composer.updateRememberedValue(effect.provide(key));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void launchedEffect(Object key1, Object key2, Combiner block, androidx.compose.runtime.Composer composer) {
        // The raw cast lets a Combiner stand as LaunchedEffect's suspending block. Like any
        // LaunchedEffect, it restarts when key1 or key2 changes.
        EffectsKt.LaunchedEffect(key1, key2, (Function2) block, composer, 0);
    }
}

final class SuspendUtils {
    public static final MotionScaleKey motionScaleKey = MotionScaleKey.INSTANCE;

    /** The phone's position (MapStyleHelper.getBestLocation) and the permissions it needs, one of them granted. */
    public static final MapStyleHelper locator = SharedKeys.LOCATION_PROVIDER;
    public static final String[] permissions = MapStyleHelper.locationPermissions;
    public static int changedFlags(int flags) { return androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags); }

    /** rememberComposableLambda around recovered content, which gets the composer wrapped. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ContentLambda composableLambda(int key, Object block, androidx.compose.runtime.Composer composer) {
        Object body;
        // A Function3 block is treated as content with a scope (scope, composer, flags) and
        // anything else as (composer, flags). In both cases the real composer is wrapped with
        // Composer.wrap before the block sees it.
        if (block instanceof Function3) {
            body = (Function3<Object, androidx.compose.runtime.Composer, Integer, kotlin.Unit>) (scope, c, flags) -> {
                ((Function3) block).invoke(scope, Composer.wrap(c), flags);
                return kotlin.Unit.INSTANCE;
            };
        } else {
            body = (Function2<androidx.compose.runtime.Composer, Integer, kotlin.Unit>) (c, flags) -> {
                ((Function2) block).invoke(Composer.wrap(c), flags);
                return kotlin.Unit.INSTANCE;
            };
        }
        // rememberComposableLambda keeps one lambda per key in the composition, with tracking on.
        // Compose lambdas implement Function2 as well as Function3, so the result serves both
        // ContentLambda entry points, with or without a scope.
        return new ContentLambda((Function3) ComposableLambdaKt.rememberComposableLambda(key, true, body, composer, 0));
    }
}

/** The current composition locals; the recovered files give the map several names. */
interface NodeRef extends androidx.compose.runtime.CompositionLocalMap {}

interface LocalValues extends androidx.compose.runtime.CompositionLocalMap {}

interface LocalsMap extends androidx.compose.runtime.CompositionLocalMap {}

/**
 * Forwards get to the wrapped map, so one object satisfies all four locals interfaces it lists.
 */
final class LocalsWrapper implements NodeRef, LocalValues, LocalsMap, LocalMap {
    private final androidx.compose.runtime.CompositionLocalMap real;

    LocalsWrapper(androidx.compose.runtime.CompositionLocalMap real) {
        this.real = real;
    }

    @Override
    public <T> T get(androidx.compose.runtime.CompositionLocal<T> local) {
        return real.get(local);
    }
}

/** ComposeUiNode's constructor and setters. */
final class ComposeNodeOps {
    /**
     * The companion holds the library's node constructor and setter functions. Each is wrapped
     * once here, and UiNodeSetters and NodeOps share these objects.
     */
    static final androidx.compose.ui.node.ComposeUiNode.Companion NODE = androidx.compose.ui.node.ComposeUiNode.Companion;
    public static final NodeConstructor Constructor = new NodeConstructor(NODE.getConstructor());
    public static final NodeSetter SetMeasure = new NodeSetter(NODE.getSetMeasurePolicy());
    public static final NodeSetter SetLocals = new NodeSetter(NODE.getSetResolvedCompositionLocals());
    public static final NodeSetter SetHash = new NodeSetter(NODE.getSetCompositeKeyHash());
    public static final NodeSetter SetModifier = new NodeSetter(NODE.getSetModifier());
}

final class UiNodeSetters {
    /**
     * These fields hold the very ComposeNodeOps objects, not copies.
     */
    public static final NodeFactory constructor = ComposeNodeOps.Constructor;
    public static final NodeSetter setMeasurePolicy = ComposeNodeOps.SetMeasure;
    public static final NodeSetter setLocals = ComposeNodeOps.SetLocals;
    public static final NodeSetter setKeyHash = ComposeNodeOps.SetHash;
    public static final NodeSetter setModifier = ComposeNodeOps.SetModifier;
}

final class ComposeNodes {
    public static final ComposeNodes INSTANCE = new ComposeNodes();

    /** A divider line between menu entries. */
    public static void divider(androidx.compose.ui.Modifier modifier, androidx.compose.runtime.Composer composer, int flags) {
        // The last argument is Compose's default mask: 1 when modifier is null, so the divider
        // uses its default modifier, and 0 otherwise.
        MenuIcons.divider(modifier, composer, flags, modifier == null ? 1 : 0);
    }

    public static Modifier materializeModifier(androidx.compose.runtime.Composer composer, androidx.compose.ui.Modifier modifier) {
        // materializeModifier resolves composed modifier elements against this composer. The
        // result is wrapped so that chaining keeps the app's Modifier type.
        return new Modifier(androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, modifier));
    }
}

final class ComposeHelpers {
    public static Modifier materialize(androidx.compose.runtime.Composer composer, androidx.compose.ui.Modifier modifier) {
        return ComposeNodes.materializeModifier(composer, modifier);
    }
}

final class TextStyleLocals {
    /**
     * Every read builds a new TextStyles from the current material3 typography; TypeScaleLocals
     * does the same for TypeScale.
     */
    public static final LocalKey LOCAL = new LocalKey(androidx.compose.material3.TypographyKt.getLocalTypography(), t -> new TextStyles((androidx.compose.material3.Typography) t));
}

final class TypeScaleLocals {
    public static final LocalKey current = new LocalKey(androidx.compose.material3.TypographyKt.getLocalTypography(), t -> new TypeScale((androidx.compose.material3.Typography) t));
}

final class RowScopes {
    public static final androidx.compose.foundation.layout.RowScope INSTANCE = androidx.compose.foundation.layout.RowScopeInstance.INSTANCE;
}

/** Composer.Empty, the marker of a slot that holds nothing yet. */
final class ComposerEmpty {
    public static final Object INSTANCE = androidx.compose.runtime.Composer.Companion.getEmpty();
}

final class ScrollStates {
    public static androidx.compose.foundation.ScrollState remember(androidx.compose.runtime.Composer composer) {
        // The arguments are initial scroll 0, flags 0 and default mask 1. The mask marks the
        // initial value as defaulted, which is also 0.
        return androidx.compose.foundation.ScrollKt.rememberScrollState(0, composer, 0, 1);
    }
}
