package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.Alignment;

// The Compose names RouteAltitudeKt calls with the composer passed by hand (layout policies, node
// setters, the labelled field, slot markers), as Java holders: Kotlin cannot call a composable that
// way, and CompositionLocalMap is sealed to Kotlin.

final class AppSettings {
    public static RowPolicy rowMeasurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, androidx.compose.runtime.Composer composer, int flags) {
        return new Policy(RowKt.rowMeasurePolicy(arrangement, alignment, composer, flags));
    }
}

final class ColumnPolicies {
    public static ColumnPolicy columnMeasurePolicy(Arrangement.Vertical arrangement, androidx.compose.runtime.Composer composer, int flags) {
        return new Policy(ColumnKt.columnMeasurePolicy(arrangement, Alignment.Companion.getStart(), composer, flags));
    }
}

final class ArrangementDefaults {
    public static final Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
    public static final Arrangement.Horizontal start = Arrangement.INSTANCE.getStart();
}

final class UiNodeDefaults {
    public static final Object companion = androidx.compose.ui.node.ComposeUiNode.Companion;
}

final class ModifierMaterializer {
    public static UiModifier materialize(androidx.compose.runtime.Composer composer, androidx.compose.ui.Modifier modifier) {
        return new UiModifier(androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, modifier));
    }
}

/** Composer.Empty, the marker of a slot that holds nothing yet. */
final class RememberSentinel {
    public static final Object EMPTY = androidx.compose.runtime.Composer.Companion.getEmpty();
}

/** The labelled text field and the node setter of PointEditorViews under the names RouteAltitudeKt gives them. */
final class LabeledtextfieldKt {
    public static void set(Composer composer, Combiner setter, Object value) {
        PointEditorViews.setIfChanged(composer, setter, value);
    }

    public static void drawLabeledField(String label, String value, boolean numeric, SingleArgCallback onChange, Composer composer, int changed, int changed1) {
        PointEditorViews.drawLabeledField(label, value, numeric, (ValueProvider) onChange, composer, changed, changed1);
    }
}

/** The current composition locals under RouteAltitudeKt's name. */
interface LocalMap extends androidx.compose.runtime.CompositionLocalMap {}
