/*
 * Maps the app's own names for Compose types onto the real API. Wrapper classes such as Modifier,
 * Policy, ShapeWrapper and StateWrapper implement the library interfaces by delegation, so their
 * values can go straight to library calls. Objects like Layouts, TextComposables and Surfaces
 * translate the app's parameters into library arguments: packed colour Longs, Floats taken as dp,
 * and default masks. Composable content travels as a Combiner or ContentLambda and receives a
 * wrapped composer when it is invoked. Theme values are read through LocalKey, which applies its
 * mapping to the consumed local.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment as UiAlignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle as UiTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Arrangement.Horizontal as ArrangementHorizontal
import androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical
import androidx.compose.foundation.layout.Arrangement.Vertical as ArrangementVertical
import androidx.compose.ui.Modifier as UiModifier
import androidx.compose.ui.layout.MeasurePolicy as UiMeasurePolicy
import androidx.compose.runtime.Composer as RealComposer

// The Compose API under the names the recovered hand-written screens use, joined to the real
// Compose runtime, ui, foundation and material3.

/** A modifier chain; `then` keeps the wrapper so recovered code can go on chaining. */
open class Modifier(@JvmField val real: UiModifier) : UiModifier by real {
    /**
     * Only then is overridden. The other Modifier members come from the delegate, and then is what
     * keeps a chained result in the app's Modifier type.
     */
    override fun then(other: UiModifier): Modifier = Modifier(real.then(other))
}

/**
 * ModifierCompanion and EmptyModifier both wrap the empty library Modifier. EmptyModifier exposes
 * its single instance under two field names.
 */
class ModifierCompanion : Modifier(UiModifier) {
    companion object {
        @JvmField val INSTANCE = ModifierCompanion()
    }
}

class EmptyModifier : Modifier(UiModifier) {
    companion object {
        @JvmField val INSTANCE = EmptyModifier()
        @JvmField val instance = INSTANCE
    }
}

class FillElement(real: UiModifier) : Modifier(real)


interface MeasurePolicy : UiMeasurePolicy
interface ColumnPolicy : MeasurePolicy
interface RowPolicy : MeasurePolicy

/**
 * One Policy serves as both ColumnPolicy and RowPolicy, and all measuring is delegated to the
 * library policy it holds.
 */
class Policy(real: UiMeasurePolicy) : ColumnPolicy, RowPolicy, UiMeasurePolicy by real

interface ShapeValue : Shape

class ShapeWrapper(real: Shape) : ShapeValue, Shape by real

interface HorizontalArrangement : ArrangementHorizontal

class HorizontalWrapper(real: ArrangementHorizontal) : HorizontalArrangement, ArrangementHorizontal by real

/** Arrangement.spacedBy: children [space] dp apart, aligned by the function given (start). */
class SpacedArrangement(space: Float, @JvmField val align: Combiner) :
    HorizontalArrangement, HorizontalOrVertical by Arrangement.spacedBy(space.dp)

/** A vertical alignment; the recovered files call it Alignment and VerticalAlignment. */
interface Alignment : UiAlignment.Vertical
interface VerticalAlignment : UiAlignment.Vertical

/** BiasAlignment.Vertical as the recovered files' Alignment and VerticalAlignment. */
class VerticalBiasAlignment(bias: Float) : Alignment, VerticalAlignment, UiAlignment.Vertical by BiasAlignment.Vertical(bias)

/** Sets one property of a layout node (ComposeUiNode's setters). */
class NodeSetter(private val real: Function2<*, *, *>) : Combiner {
    /**
     * The stored setter's type arguments are erased, so invoke casts it to take any node and any
     * value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(node: Any?, value: Any?): Any? = (real as Function2<Any?, Any?, Any?>).invoke(node, value)
}

/**
 * A factory is any function with no arguments; NodeConstructor differs from it only in type.
 */
open class NodeFactory(real: () -> Any?) : Function0<Any?> by real
class NodeConstructor(real: () -> Any?) : NodeFactory(real)





/** Updater.set is PointEditorViews.setIfChanged under MissionScreenLambda's name. */
object Updater {
    @JvmStatic fun set(composer: Composer, setter: Combiner, value: Any?) = PointEditorViews.setIfChanged(composer, setter, value)
}

object KeyHashes {
    /**
     * Forwards to Strings.updateNode, as CompositionKeys.updateHash does.
     */
    @JvmStatic fun apply(hash: Int, composer: Composer, hash2: Int, setter: Combiner) = Strings.updateNode(hash, composer, hash2, setter)
}


/** A composition local read through a mapping to the shape the recovered code expects. */
class LocalKey(private val local: CompositionLocal<*>, private val map: (Any?) -> Any?) {
    /**
     * consume is an internal Compose API, hence the opt-in. The map turns the library object into
     * the app's wrapper, or returns it as it is in the palette's case.
     */
    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    fun read(composer: RealComposer): Any? = map(composer.consume(local))
}

object Strings {
    @JvmStatic fun updateNode(hash: Int, composer: Composer, hash2: Int, setter: Combiner) {
        // hash is written on every call, with no comparison against what is already remembered.
        composer.updateRememberedValue(hash)
        composer.apply(setter, hash2)
    }

    @JvmStatic fun applyCompositeKeyHash(hash: Int, composer: Composer, hash2: Int, setter: Combiner) = updateNode(hash, composer, hash2, setter)

    /**
     * For example, surroundInt(3, "(", ")") gives "(3)"; format builds the same string.
     */
    @JvmStatic fun surroundInt(number: Int, prefix: String, suffix: String): String = prefix + number + suffix

    @JvmStatic fun withNumber(number: Int, prefix: String): String = prefix + number

    @JvmStatic fun concat(a: String, b: String, c: String): String = a + b + c

    /** [number] between [prefix] and [suffix]. */
    @JvmStatic fun format(number: Int, prefix: String, suffix: String): String = prefix + number + suffix
}

object Layouts {
    /**
     * Library singletons, each wrapped once in the app's types. fillMaxWidth and fillMaxSize each
     * start from the empty Modifier.
     */
    @JvmField val rectangleShape: ShapeValue = ShapeWrapper(RectangleShape)
    @JvmField val startArrangement: HorizontalArrangement = HorizontalWrapper(Arrangement.Start)
    @JvmField val topArrangement: ArrangementVertical = Arrangement.Top
    @JvmField val fillMaxWidth = FillElement(UiModifier.fillMaxWidth())
    @JvmField val fillMaxSize = FillElement(UiModifier.fillMaxSize())

    /**
     * Each Float is taken as dp: padding(m, 8f, 0f, 8f, 0f) adds 8 dp at the start and the end.
     */
    @JvmStatic fun padding(m: UiModifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        Modifier(m.padding(start.dp, top.dp, end.dp, bottom.dp))

    /** padding(start, top, end) with a default mask: a set bit leaves that side at 0. */
    @JvmStatic fun padding(m: UiModifier, start: Float, top: Float, end: Float, mask: Int): Modifier =
        padding(m, if (mask and 1 != 0) 0f else start, if (mask and 2 != 0) 0f else top, if (mask and 4 != 0) 0f else end, 0f)

    @JvmStatic fun paddingHV(m: UiModifier, horizontal: Float, vertical: Float): Modifier =
        Modifier(m.padding(horizontal.dp, vertical.dp))

    /**
     * Bit 1 zeroes the horizontal value and bit 2 the vertical one. For example, mask 1 with (16f,
     * 4f) gives 0 dp at the sides and 4 dp at top and bottom.
     */
    @JvmStatic fun paddingHV(m: UiModifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        paddingHV(m, if (mask and 1 != 0) 0f else horizontal, if (mask and 2 != 0) 0f else vertical)

    @JvmStatic fun width(m: UiModifier, width: Float): Modifier = Modifier(m.width(width.dp))

    /**
     * BorderShape carries only the colour, as packed bits; the outline comes from shape.
     */
    @JvmStatic fun border(m: UiModifier, width: Float, color: BorderShape, shape: Shape): Modifier =
        Modifier(m.border(width.dp, Color(color.color.toULong()), shape))

    @JvmStatic fun background(m: UiModifier, color: Long, shape: Shape): Modifier = Modifier(m.background(Color(color.toULong()), shape))

    /** clickable with its default mask: a set bit 0 keeps it enabled. */
    @JvmStatic fun clickable(m: UiModifier, enabled: Boolean, label: String?, onClick: ValueProvider2, mask: Int): Modifier =
        Modifier(m.clickable(enabled = mask and 1 != 0 || enabled, onClickLabel = label) { onClick.invoke() })

    /**
     * Each focus change passes the library's FocusState object to the provider.
     */
    @JvmStatic fun onFocusChanged(m: UiModifier, onChange: ValueProvider): Modifier = Modifier(m.onFocusChanged { onChange.invoke(it) })

    @JvmStatic fun verticalScroll(m: UiModifier, state: androidx.compose.foundation.ScrollState): Modifier = Modifier(m.verticalScroll(state))

    /** A material3 Button with its colours and padding. */
    @JvmStatic @Composable @NonRestartableComposable
    fun iconButton(
        onClick: ValueProvider2, modifier: UiModifier? = null, enabled: Boolean = true, shape: Shape? = null,
        colors: TableColorsValue? = null, elevation: Any? = null, border: Any? = null, contentPadding: Insets? = null,
        content: Combiner,
    ) {
        // Unlike UiKit.button, colours and padding reach material3 here, with ButtonDefaults used
        // when either is null. Content receives the wrapped composer.
        Button(
            onClick = { onClick.invoke() }, modifier = modifier ?: UiModifier, enabled = enabled,
            colors = colors?.real ?: ButtonDefaults.buttonColors(),
            contentPadding = contentPadding?.values ?: ButtonDefaults.ContentPadding,
        ) { content.invoke(Composer.wrap(androidx.compose.runtime.currentComposer), 0) }
    }
}





/** Button colours. */
class TableColorsValue(@JvmField val real: ButtonColors)

/**
 * Converts the four Floats to dp and packs them into one PaddingValues at construction.
 */
class Insets(start: Float, top: Float, end: Float, bottom: Float) {
    @JvmField val values = PaddingValues(start.dp, top.dp, end.dp, bottom.dp)
}

object TableColors {
    /**
     * 24 dp at start and end and 8 dp at top and bottom.
     */
    @JvmField val defaultPadding = Insets(24f, 8f, 24f, 8f)

    /**
     * The container colour also fills the disabled state, at 40% alpha. Content is white in both
     * states.
     */
    @JvmStatic fun colors(container: Long, composer: RealComposer): TableColorsValue =
        TableColorsValue(ButtonColors(Color(container.toULong()), Color.White, Color(container.toULong()).copy(alpha = 0.4f), Color.White))
}

/** The colour of a node's border. */
class BorderShape(@JvmField val color: Long)

/** A text style as the recovered code passes it around. */
open class TextStyle(@JvmField val real: UiTextStyle)

/** The theme's typography under the recovered names. */
class TextStyles(t: Typography) {
    /**
     * Each field wraps one material3 style at construction; title takes titleMedium.
     */
    @JvmField val bodyMedium = TextStyle(t.bodyMedium)
    @JvmField val bodyLarge = TextStyle(t.bodyLarge)
    @JvmField val labelLarge = TextStyle(t.labelLarge)
    @JvmField val labelSmall = TextStyle(t.labelSmall)
    @JvmField val title = TextStyle(t.titleMedium)
}


/** Smaller type for notes and credits. */
class TypeScale(t: Typography) {
    /**
     * TextStyling and TextStyleSpec are separate wrapper types. emphasisStyle pairs bodyMedium
     * with Medium weight.
     */
    @JvmField val subtitleStyle = TextStyling(t.titleSmall)
    @JvmField val titleStyle = TextStyling(t.titleMedium)
    @JvmField val bodyStyle = TextStyling(t.bodyMedium)
    @JvmField val smallStyle = TextStyleSpec(t.bodySmall)
    @JvmField val headingStyle = TextStyleSpec(t.titleSmall)
    @JvmField val emphasisStyle = TextStyleSpec(t.bodyMedium, FontWeight.Medium)
}


class TextWeight(@JvmField val weight: FontWeight) {
    companion object {
        @JvmField val heading = TextWeight(FontWeight.Bold)
    }
}

/** The app's own colours, as packed Compose colours. */
class Palette(
    @JvmField val warning: Long,
    @JvmField val secondaryText: Long,
    @JvmField val selected: Long,
    @JvmField val border: Long,
    @JvmField val secondaryBackground: Long,
)

/**
 * Color(argb) reads the Long as 0xAARRGGBB. value gives Compose's packed form, which
 * Color(x.toULong()) turns back into the same colour.
 */
private fun packed(argb: Long): Long = Color(argb).value.toLong()

/**
 * A static local: this default Palette applies wherever no provider sets one. Changing a provided
 * value recomposes everything below the provider.
 */
val LocalPalette = staticCompositionLocalOf {
    Palette(
        warning = packed(0xFFB3261E),
        secondaryText = packed(0xFF5F6368),
        selected = packed(0xFFCFE3FF),
        border = packed(0xFFB0B7BF),
        secondaryBackground = packed(0xFFECEFF1),
    )
}

object PaletteLocals {
    /**
     * The identity mapping returns the Palette itself.
     */
    @JvmField val LOCAL = LocalKey(LocalPalette) { it }
}

object MathConstants {
    /**
     * Packed opaque white.
     */
    @JvmField val headerColor: Long = packed(0xFFFFFFFF)
    @JvmField val unselectedColor: Long = packed(0x00000000)
}

/** Text, with Compose's default-argument mask: a set bit keeps the default. */
object TextComposables {
    @JvmStatic @Composable @NonRestartableComposable
    fun Text(
        text: String, modifier: UiModifier? = null, color: Long = 0L, fontSize: Long = 0L, fontWeight: TextWeight? = null,
        letterSpacing: Long = 0L, decoration: Any? = null, lineHeight: Long = 0L, overflow: Int = 0, softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE, minLines: Int = 1, style: TextStyle? = null,
    ) {
        // Colour 0 becomes Color.Unspecified, so the style or theme decides the colour. A null
        // style becomes TextStyle.Default, and a null weight is passed on as null.
        Text(
            text, modifier ?: UiModifier, color = if (color == 0L) Color.Unspecified else Color(color.toULong()),
            fontWeight = fontWeight?.weight, softWrap = softWrap, maxLines = maxLines, minLines = minLines,
            style = style?.real ?: UiTextStyle.Default,
        )
    }

    /**
     * Passes every argument to Text unchanged, as Texts.text does.
     */
    @JvmStatic @Composable @NonRestartableComposable
    fun text(
        text: String, modifier: UiModifier? = null, color: Long = 0L, fontSize: Long = 0L, fontWeight: TextWeight? = null,
        letterSpacing: Long = 0L, decoration: Any? = null, lineHeight: Long = 0L, overflow: Int = 0, softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE, minLines: Int = 1, style: TextStyle? = null,
    ) = Text(text, modifier, color, fontSize, fontWeight, letterSpacing, decoration, lineHeight, overflow, softWrap, maxLines, minLines, style)
}

object Texts {
    @JvmStatic @Composable @NonRestartableComposable
    fun text(
        text: String, modifier: UiModifier? = null, color: Long = 0L, fontSize: Long = 0L, fontWeight: TextWeight? = null,
        letterSpacing: Long = 0L, decoration: Any? = null, lineHeight: Long = 0L, overflow: Int = 0, softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE, minLines: Int = 1, style: TextStyle? = null,
    ) = TextComposables.Text(text, modifier, color, fontSize, fontWeight, letterSpacing, decoration, lineHeight, overflow, softWrap, maxLines, minLines, style)
}

/** KeyboardOptions with the keyboard type given by its number (3 Number, 9 Decimal). */
class KeyboardTypeOptions(type: Int, mask: Int) {
    /**
     * Type 3 gives Number; every other value gives Decimal, 9 and 0 alike.
     */
    @JvmField val options = KeyboardOptions(keyboardType = if (type == 3) KeyboardType.Number else KeyboardType.Decimal)
}

object TextFieldComposables {
    @JvmStatic @Composable @NonRestartableComposable
    fun textField(
        value: String, onValueChange: ValueProvider, modifier: UiModifier?, readOnly: Boolean, textStyle: Any?,
        label: Any?, isError: Boolean, visualTransformation: Any?, keyboard: KeyboardTypeOptions?, keyboardActions: Any?,
        singleLine: Boolean, maxLines: Int, minLines: Int, interactionSource: Any?, shape: Any?,
    ) {
        // Only the value, the callback, the modifier, the keyboard options and singleLine reach
        // TextField. A null keyboard gives KeyboardOptions.Default.
        TextField(
            value, { onValueChange.invoke(it) }, modifier ?: UiModifier,
            keyboardOptions = keyboard?.options ?: KeyboardOptions.Default, singleLine = singleLine,
        )
    }
}

object Spacers {
    @JvmStatic @Composable @NonRestartableComposable
    fun spacer(modifier: UiModifier) = Spacer(modifier)
}

/** State holders as the recovered code casts them. */
interface ValueHolder : androidx.compose.runtime.State<Any?>
interface MutableValueHolder : ValueHolder, MutableState<Any?>

/**
 * Reads and writes go to the library state by delegation, so snapshot tracking works as it does
 * for any mutableStateOf.
 */
class StateWrapper(real: MutableState<Any?>) : MutableValueHolder, MutableState<Any?> by real

/** A state (us0, MutableStateHolder) as the recovered code reads it. */
typealias MutableStateHolder = androidx.compose.runtime.State<Any?>

typealias MutableStateImpl = MutableState<Any?>

/** A state's value through the accessor names the recovered Kotlin calls. */
fun <T> androidx.compose.runtime.State<T>.getValue(): T = value

fun <T> MutableState<T>.setValue(value: T) {
    this.value = value
}

/**
 * toStringValue divides by 100 and keeps one decimal. A trailing ".0" is then dropped: 200 gives
 * "2.0 m/s" and then "2 m/s", while 1234 gives "12.3 m/s".
 */
object StateFactory {
    /**
     * Every state made here is a StateWrapper around a new mutableStateOf.
     */
    @JvmStatic fun mutableStateOf(value: Any?): MutableValueHolder = StateWrapper(androidx.compose.runtime.mutableStateOf(value))

    /** A speed in cm/s as m/s, for example 250 gives "2.5 m/s". */
    @JvmStatic fun toStringValue(cmPerSecond: Int): String =
        String.format(java.util.Locale.US, "%.1f m/s", cmPerSecond / 100.0).replace(".0 ", " ")
}


/** Composable content taking a scope, as real Compose lambdas are: the composer is wrapped first. */
class ContentLambda(private val real: Function3<Any?, RealComposer, Int, Unit>) : Function3<Any?, Any?, Any?, Any?>, Function2<Any?, Any?, Any?> {
    /**
     * The scope is passed through as it is. composer must already be the real Compose Composer, or
     * the cast fails.
     */
    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? = real.invoke(scope, composer as RealComposer, flags as Int)

    /**
     * This form relies on the remembered Compose lambda also implementing Function2.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, flags: Any?): Any? =
        (real as Function2<RealComposer, Int, Unit>).invoke(composer as RealComposer, flags as Int)
}


/** Button contents: the add and delete words. */
object ButtonContent {
    /**
     * Each content is built once, when ButtonContent is first used.
     */
    @JvmField val add = contentOf { Text("+") }
    @JvmField val delete = contentOf { Text("Delete") }
}

/** Composable content as a Combiner of (composer, flags). */
@Suppress("UNCHECKED_CAST")
fun contentOf(block: @Composable () -> Unit): Combiner = object : Combiner {
    // Relies on a @Composable () -> Unit being a Function2 of (composer, flags) at runtime.
    override fun invoke(composer: Any?, flags: Any?): Any? =
        (block as Function2<Any?, Any?, Any?>).invoke(composer, flags)
}

object Surfaces {
    @JvmStatic @Composable @NonRestartableComposable
    fun surface(modifier: UiModifier? = null, shape: Shape? = null, color: Long = 0L, tonalElevation: Float = 0f, content: Combiner) {
        // Only modifier reaches material3 Surface. Content gets the wrapped current composer with
        // flags 0.
        androidx.compose.material3.Surface(modifier ?: UiModifier) { content.invoke(Composer.wrap(androidx.compose.runtime.currentComposer), 0) }
    }
}

/** The overflow menu's icon. */
object MenuIcons {
    @JvmStatic @Composable @NonRestartableComposable
    fun show(icon: Any?, description: String?, modifier: UiModifier?) {
        // Draws the character ⋮ as text.
        Text("⋮", modifier ?: UiModifier)
    }

    @JvmStatic @Composable @NonRestartableComposable
    fun divider(modifier: UiModifier? = null) = androidx.compose.material3.HorizontalDivider(modifier ?: UiModifier)
}

object Preconditions {
    /**
     * Always throws IllegalArgumentException with message. The Unit return type lets a call stand
     * where an expression is expected.
     */
    @JvmStatic fun check(message: String): Unit = throw IllegalArgumentException(message)
}

object Errors {
    /**
     * Always throws NoWhenBranchMatchedException.
     */
    @JvmStatic fun noWhenBranchMatched(): Unit = throw NoWhenBranchMatchedException()
}

object Limits {
    /**
     * A shared mutable Int that holds 0 until it is written.
     */
    @JvmField var value = 0
}
