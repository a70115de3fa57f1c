/*
 * Lets the offline maps panel build its dialog from untyped arguments, passing each call on to the
 * matching Compose widget. The row, alignment and measure-policy helpers lay out the panel's rows.
 * The text, chip, text field and progress wrappers take the panel's full argument lists but
 * forward only some of them, so anything dropped falls back to Compose's own defaults. UiUtils
 * turns byte counts into labels, and SectionLambdas holds fixed label content that the panel
 * places in its slots.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.util.Locale
import androidx.compose.runtime.Composer as RealComposer
import androidx.compose.ui.Alignment as UiAlignment
import androidx.compose.ui.Modifier as UiModifier
import androidx.compose.ui.text.TextStyle as UiTextStyle

// The Compose names the offline maps panel (OfflineAreaSection) uses, joined to the real Compose
// foundation and material3, and its labels.

/** A row's horizontal arrangement. */
interface RowArrangement : Arrangement.Horizontal

/**
 * Delegates every layout call to Arrangement.Start, so children are packed from the row's start
 * edge.
 */
class RowStart : RowArrangement, Arrangement.Horizontal by Arrangement.Start

/** BiasAlignment.Vertical under OfflineAreaSection's name. */
class VerticalBias(bias: Float) : UiAlignment.Vertical by BiasAlignment.Vertical(bias)

object Alignments {
    /**
     * A bias of 0 centres children vertically, since BiasAlignment maps -1 to the top and 1 to the
     * bottom.
     */
    @JvmField val centerVertically = VerticalBias(0f)
}

object RowPolicies {
    @JvmStatic fun create(arrangement: Arrangement.Horizontal, alignment: UiAlignment.Vertical, composer: RealComposer, flags: Int): RowPolicy =
        RowMeasurePolicies.rowMeasurePolicy(arrangement, alignment, composer, flags)
}

/** Joins strings: a number between a prefix and a suffix, or a builder's text, a separator and a tail. */
object StringJoins {
    /**
     * For example, wrapNumber(3, "(", ")") gives "(3)".
     */
    @JvmStatic fun wrapNumber(number: Int, prefix: String, suffix: String): String = prefix + number + suffix

    /**
     * Appends to the caller's builder itself and returns its whole text, so a builder holding "a"
     * with ", " and "b" becomes "a, b".
     */
    @JvmStatic fun appendBoth(builder: StringBuilder, separator: String, text: String): String = builder.append(separator).append(text).toString()
}

object UiUtils {
    /** A stored size in bytes, for example 1536 gives "1.5 KB". */
    @JvmStatic fun formatSize(bytes: Long): String {
        val units = listOf("KB", "MB", "GB")
        var size = bytes.toDouble()
        // Counts below 1024 stay in plain bytes, so 512 gives "512 B", and negative counts land
        // here too.
        if (size < 1024) return "$bytes B"
        // Starts at -1 because the loop always runs at least once here, so the first division
        // reaches index 0, which is KB.
        var unit = -1
        // Stops at GB, so larger counts stay in GB; 1024⁴ bytes gives "1024.0 GB".
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        // Locale.US keeps a dot as the decimal mark on any device. For example, 5242880 bytes is
        // divided twice to 5.0 with unit index 1, which gives "5.0 MB".
        return String.format(Locale.US, "%.1f %s", size, units[unit])
    }
}

/** A text style as OfflineAreaSection passes it. */
class TextStyling(real: UiTextStyle) : TextStyle(real)

object ColorValues {
    /**
     * Color.Unspecified's packed bits as a Long, for callers that pass colours as Longs.
     */
    @JvmField val unspecified: Long = Color.Unspecified.value.toLong()
}

/** Text, with Compose's default-argument mask: a set bit keeps the default. */
object TextViews {
    /**
     * The fontWeight cast throws ClassCastException for any non-null value that is not a
     * TextWeight.
     */
    @JvmStatic @Composable @NonRestartableComposable
    fun text(
        text: String, modifier: UiModifier? = null, color: Long = 0L, fontSize: Long = 0L, fontWeight: Any? = null,
        letterSpacing: Long = 0L, decoration: Any? = null, lineHeight: Long = 0L, overflow: Int = 0, softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE, minLines: Int = 1, style: TextStyling? = null,
    ) = TextComposables.Text(
        text, modifier, color, fontSize, fontWeight as TextWeight?, letterSpacing, decoration, lineHeight, overflow, softWrap,
        maxLines, minLines, style,
    )
}

object Chips {
    @JvmStatic @Composable @NonRestartableComposable
    fun filterChip(
        selected: Boolean, onClick: ValueProvider2, label: ContentLambda, modifier: UiModifier? = null, enabled: Boolean = true,
        leadingIcon: Any? = null, trailingIcon: Any? = null, shape: Any? = null, colors: Any? = null,
    ) {
        // Only selected, onClick, label, modifier and enabled reach FilterChip, and a null
        // modifier becomes the empty Modifier.
        FilterChip(selected, { onClick.invoke() }, { label.invoke(currentComposer, 0) }, modifier ?: UiModifier, enabled)
    }
}


object TextFields {
    @JvmStatic @Composable @NonRestartableComposable
    fun outlined(
        value: String, onValueChange: ValueProvider, modifier: UiModifier?, enabled: Boolean, textStyle: Any?, label: Combiner?,
        isError: Boolean, visualTransformation: Any?, keyboardOptions: Any?, keyboardActions: Any?, singleLine: Boolean,
        maxLines: Int, minLines: Int, interactionSource: Any?, shape: Any?,
    ) {
        // Forwards only value, onValueChange, modifier, enabled, label, isError and singleLine. A
        // null label leaves the field without a label slot.
        OutlinedTextField(
            value, { onValueChange.invoke(it) }, modifier ?: UiModifier, enabled,
            label = label?.let { { it.invoke(Composer.wrap(currentComposer), 0) } }, isError = isError, singleLine = singleLine,
        )
    }
}

object ProgressBars {
    /** LinearProgressIndicator; zero colours, cap and gap keep the defaults. */
    @JvmStatic @Composable @NonRestartableComposable
    fun linear(progress: ValueProvider2, modifier: UiModifier, color: Long, trackColor: Long, strokeCap: Int, gapSize: Float, drawStopIndicator: Any?) {
        // The provider is read inside the lambda and cast to Float. A non-zero Long colour is used
        // as Compose's packed ULong colour value.
        LinearProgressIndicator(
            { progress.invoke() as Float }, modifier,
            if (color == 0L) ProgressIndicatorDefaults.linearColor else Color(color.toULong()),
            if (trackColor == 0L) ProgressIndicatorDefaults.linearTrackColor else Color(trackColor.toULong()),
        )
    }
}

/** The panel's labels: the name field's, Cancel, Save and the delete icon. */
object SectionLambdas {
    /**
     * Each label is fixed English text, built once when SectionLambdas is first used.
     */
    @JvmField val nameLabel = contentOf { Text("Area name") }
    @JvmField val cancelLabel = contentOf { Text("Cancel") }
    @JvmField val saveLabel = contentOf { Text("Save area") }
    @JvmField val deleteIcon = contentOf { Text("🗑") }
}

/** A max zoom chip's text. */
class ZoomLabel(level: Int, kind: Int, flags: Byte) : Combiner by contentOf({ Text(level.toString()) })

