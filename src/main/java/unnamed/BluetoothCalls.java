/*
 * Puts the library's row measure policy, typography local and colour-scheme local into the app's
 * own types. Each LocalKey turns the material3 object into the app's wrapper at the moment it is
 * read.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.Alignment;

/** DeviceListScreen's composable calls and theme locals that only Java reaches (material3 keeps the locals internal). */
final class RowLayout {
    public static RowPolicy rowPolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, androidx.compose.runtime.Composer composer, int flags) {
        return new Policy(RowKt.rowMeasurePolicy(arrangement, alignment, composer, flags));
    }
}

final class TypographyLocals {
    /**
     * Every read builds a new Typography wrapper around the current theme's text styles.
     */
    public static final LocalKey current = new LocalKey(androidx.compose.material3.TypographyKt.getLocalTypography(), t -> new Typography((androidx.compose.material3.Typography) t));
}

final class ColorSchemeLocals {
    public static final LocalKey current = new LocalKey(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme(), c -> new ColorScheme((androidx.compose.material3.ColorScheme) c));
}
