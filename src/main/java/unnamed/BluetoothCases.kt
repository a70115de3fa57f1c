/*
 * Adapts calls made with the app's own types to the Compose runtime and material3. Node setters
 * and key-hash updates are forwarded to helpers shared with the rest of the app. Buttons and
 * controls turn the app's callback objects into Kotlin lambdas and a null modifier into the empty
 * Modifier. Theme values come through composition locals as wrapper classes, and colours travel as
 * Longs holding Compose's packed colour bits.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Button
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier as UiModifier
import androidx.compose.runtime.Composer as RealComposer

// The Compose and Kotlin names that DeviceListScreen and BleSerialPort use, joined to the real API
// and to the holders already there.

/** A layout node's setter under DeviceListScreen's name. */
class NodeUpdater(setter: Combiner) : Combiner by setter

/** ComposeUiNode's constructor and setters. */
object NodeOps {
    /**
     * Each entry reuses an object held by UiNodeSetters, so NodeOps and UiNodeSetters call the
     * same ComposeUiNode functions.
     */
    @JvmField val factory: NodeFactory = UiNodeSetters.constructor
    @JvmField val setMeasurePolicy = NodeUpdater(UiNodeSetters.setMeasurePolicy)
    @JvmField val setLocals = NodeUpdater(UiNodeSetters.setLocals)
    @JvmField val setCompositeKeyHash = NodeUpdater(UiNodeSetters.setKeyHash)
    @JvmField val setModifier = NodeUpdater(UiNodeSetters.setModifier)
}

object Updaters {
    /**
     * Passes its arguments unchanged to PointEditorViews.setIfChanged; Updater.set in ComposeJoin
     * does the same.
     */
    @JvmStatic fun set(composer: Composer, setter: Combiner, value: Any?) = PointEditorViews.setIfChanged(composer, setter, value)
}

object CompositionKeys {
    /**
     * Forwards to Strings.updateNode, which writes hash as the remembered value and then hands
     * setter and hash2 to the composer's apply.
     */
    @JvmStatic fun updateHash(hash: Int, composer: Composer, hash2: Int, setter: Combiner) = Strings.updateNode(hash, composer, hash2, setter)
}

object RuntimeSupport {
    /**
     * SuspendUtils.composableLambda remembers the lambda under key and wraps the composer before
     * the block runs.
     */
    @JvmStatic fun composableLambda(key: Int, block: Any, composer: RealComposer): ContentLambda = SuspendUtils.composableLambda(key, block, composer)
}

/** Buttons and arrangements, with Compose's default-argument mask: a set bit keeps the default. */
object UiKit {
    @JvmField val spaceBetween: Arrangement.Horizontal = Arrangement.SpaceBetween
    @JvmField val topArrangement: Arrangement.Vertical = Arrangement.Top

    /**
     * Only onClick, modifier, enabled and content reach material3 Button. A null modifier becomes
     * the empty Modifier, and content is invoked with currentComposer itself and flags 0.
     */
    @JvmStatic @Composable @NonRestartableComposable
    fun button(
        onClick: ValueProvider2, modifier: UiModifier? = null, enabled: Boolean = true, shape: Shape? = null,
        colors: Any? = null, elevation: Any? = null, border: Any? = null, contentPadding: Any? = null,
        content: Function2<Any?, Any?, Any?>,
    ) = Button({ onClick.invoke() }, modifier ?: UiModifier, enabled) { content.invoke(currentComposer, 0) }

    /**
     * Forwards the same way as button, onto OutlinedButton; shape, colours, elevation and border
     * do not reach it.
     */
    @JvmStatic @Composable @NonRestartableComposable
    fun outlinedButton(
        onClick: ValueProvider2, modifier: UiModifier? = null, enabled: Boolean = true, shape: Shape? = null,
        colors: Any? = null, elevation: Any? = null, border: Any? = null, content: Function2<Any?, Any?, Any?>,
    ) = OutlinedButton({ onClick.invoke() }, modifier ?: UiModifier, enabled) { content.invoke(currentComposer, 0) }
}

object Controls {
    @JvmStatic @Composable @NonRestartableComposable
    fun checkbox(checked: Boolean, onCheckedChange: ValueProvider?, modifier: UiModifier? = null, enabled: Boolean = true, colors: Any? = null) {
        // A null onCheckedChange is passed on as null. Otherwise each new checked value goes to
        // the provider as its one argument.
        Checkbox(checked, onCheckedChange?.let { { checked: Boolean -> it.invoke(checked) } }, modifier ?: UiModifier, enabled)
    }

    /**
     * enabled has to be passed by name because Switch's fourth positional parameter is
     * thumbContent.
     */
    @JvmStatic @Composable @NonRestartableComposable
    fun switchControl(checked: Boolean, onCheckedChange: ValueProvider, modifier: UiModifier? = null, enabled: Boolean = true, colors: Any? = null) =
        Switch(checked, { onCheckedChange.invoke(it) }, modifier ?: UiModifier, enabled = enabled)

    /** A divider; thickness and colour 0 keep the defaults. */
    @JvmStatic @Composable @NonRestartableComposable
    fun divider(modifier: UiModifier, thickness: Float, color: Long) = HorizontalDivider(
        modifier, if (thickness > 0f) thickness.dp else DividerDefaults.Thickness,
        if (color != 0L) Color(color.toULong()) else DividerDefaults.color,
    )
}

/** The theme's type scale under DeviceListScreen's names. */
class Typography(t: androidx.compose.material3.Typography) {
    /**
     * Each field wraps the matching material3 style once, at construction. A Typography therefore
     * holds the theme's styles as they were when it was read.
     */
    @JvmField val bodySmall = TextStyle(t.bodySmall)
    @JvmField val bodyMedium = TextStyle(t.bodyMedium)
    @JvmField val bodyLarge = TextStyle(t.bodyLarge)
    @JvmField val titleSmall = TextStyle(t.titleSmall)
}

/** The theme's colours as packed Compose colours. */
class ColorScheme(c: androidx.compose.material3.ColorScheme) {
    /**
     * Color.value is the packed ULong; toLong keeps the same 64 bits. Color(x.toULong()), as used
     * in Controls.divider, turns such a Long back into the same colour.
     */
    @JvmField val error: Long = c.error.value.toLong()
    @JvmField val onSurfaceVariant: Long = c.onSurfaceVariant.value.toLong()
}

object Theme {
    /**
     * Casts to Typography, the type that the TypographyLocals.current mapping builds.
     */
    @JvmStatic fun typography(composer: Composer): Typography = composer.consume(TypographyLocals.current) as Typography
}

object ComposeSupport {
    /** The label of the button that forgets the saved device. */
    @JvmField val outlinedButtonContent: Combiner = contentOf { Text("Forget") }
}

object MapUtils {
    /** A hash map's initial capacity for [expectedSize] entries (kotlin's mapCapacity). */
    @JvmStatic fun capacityFor(expectedSize: Int): Int = when {
        // A negative size passes through unchanged.
        expectedSize < 0 -> expectedSize
        // Below 3 the capacity is one more than the size: 2 gives 3.
        expectedSize < 3 -> expectedSize + 1
        // Up to 2^30 the size is divided by the 0.75 load factor and increased by one: 12 gives 12
        // / 0.75 + 1 = 17. Larger sizes get Int.MAX_VALUE.
        expectedSize < 1 shl 30 -> (expectedSize / 0.75f + 1f).toInt()
        else -> Int.MAX_VALUE
    }
}
