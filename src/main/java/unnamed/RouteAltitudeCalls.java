package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.Alignment;

// The Compose names RouteAltitudeKt calls with the composer passed by hand (layout policies, the
// materialized modifier, the labelled field), as Java holders: Kotlin cannot call a composable that
// way, and CompositionLocalMap is sealed to Kotlin.

final class ColumnPolicies {
    public static ColumnPolicy columnMeasurePolicy(Arrangement.Vertical arrangement, androidx.compose.runtime.Composer composer, int flags) {
        return new Policy(ColumnKt.columnMeasurePolicy(arrangement, Alignment.Companion.getStart(), composer, flags));
    }
}

final class ModifierMaterializer {
    public static UiModifier materialize(androidx.compose.runtime.Composer composer, androidx.compose.ui.Modifier modifier) {
        return new UiModifier(androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, modifier));
    }
}

/** The labelled text field of PointEditorViews, with the change handler RouteAltitudeKt passes. */
final class LabeledFields {
    public static void drawLabeledField(String label, String value, boolean numeric, SingleArgCallback onChange, Composer composer, int changed, int changed1) {
        PointEditorViews.drawLabeledField(label, value, numeric, (ValueProvider) onChange, composer, changed, changed1);
    }
}

/** The current composition locals under RouteAltitudeKt's name. */
interface LocalMap extends androidx.compose.runtime.CompositionLocalMap {}
