package unnamed

import android.graphics.DashPathEffect
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.Modifier as RealModifier
import androidx.compose.ui.text.TextStyle as UiTextStyle

// The Compose names the altitude panel (RouteAltitudeKt) and its chart (AltitudeChartDrawer) use,
// joined to the real Compose ui, foundation and material3, and the panel's legend.

/** The restart scope of UiComposer: [block] runs again, with the composer wrapped, when the scope recomposes. */
class RestartScope(owner: ScopeOwner) : ScopeOwner(owner) {
    @JvmField var block: Combiner? = null

    init {
        updateScope { c, n -> block?.invoke(UiComposer.wrap(c), n) }
    }
}

/** Composable content of (composer, flags). */
interface ComposableBlock : Combiner

/** A function of one argument as RouteAltitudeKt casts it: a field's change handler or a draw block (DrawBlock). */
interface SingleArgCallback

/** A modifier under RouteAltitudeKt's name. */
class UiModifier(real: RealModifier) : Modifier(real) {
    companion object {
        @JvmStatic fun height(m: RealModifier, height: Float) = UiModifier(m.height(height.dp))
    }
}

/** A text style with colour and size given (a set bit of the mask keeps a default). */
class TextStyleSpec(real: UiTextStyle) : TextStyle(real) {
    constructor(color: Long, fontSize: Long, fontWeight: Any?, letterSpacing: Long, fontStyle: Int, lineHeight: Long, mask: Int) :
        this(UiTextStyle(color = Color(color.toULong()), fontSize = Float.fromBits(fontSize.toInt()).sp))

    constructor(real: UiTextStyle, weight: FontWeight) : this(real.copy(fontWeight = weight))
}

object TextUnits {
    /** A size in sp; TextStyleSpec reads the float in the low 32 bits. */
    @JvmStatic fun sp(value: Int): Long = value.sp.value.toRawBits().toLong()
}

/** The colours the panel reads from the theme, packed. */
class ColorPalette(@JvmField val mutedText: Long, @JvmField val lineColor: Long, @JvmField val errorColor: Long)

object ColorLocal {
    @JvmField val key = LocalKey(LocalPalette) { (it as Palette).let { p -> ColorPalette(p.secondaryText, p.border, p.warning) } }
}

object TypeScaleLocal {
    @JvmField val key: LocalKey = TypeScaleLocals.current
}

data class FontResolver(@JvmField val real: FontFamily.Resolver)

data class DensityHolder(private val real: Density) : ScreenDensity, Density by real {
    override fun toPx(dp: Float): Float = dp.dp.toPx()
}

data class LayoutDir(@JvmField val real: LayoutDirection) {
    fun ordinal(): Int = real.ordinal
}

object UiLocals {
    @JvmField val fontResolver = LocalKey(LocalFontFamilyResolver) { FontResolver(it as FontFamily.Resolver) }
    @JvmField val density = LocalKey(LocalDensity) { DensityHolder(it as Density) }
    @JvmField val layoutDirection = LocalKey(LocalLayoutDirection) { LayoutDir(it as LayoutDirection) }
}

/** TextMeasurer; [measure] measures a text in a style. */
open class ChartTextMeasurer(@JvmField val real: TextMeasurer) {
    companion object {
        @JvmStatic fun measure(measurer: ChartTextMeasurer, text: String, style: TextStyle) = MeasuredText(measurer.real.measure(text, style.real))
    }
}

/** A TextMeasurer with a cache of 8 layouts, as rememberTextMeasurer builds it. */
class TextMeasureHelper(fontResolver: FontResolver, density: ScreenDensity, layoutDir: LayoutDir) :
    ChartTextMeasurer(TextMeasurer(fontResolver.real, density as Density, layoutDir.real, 8))

/** A measured text; [size] is its size, width in the high 32 bits and height in the low. */
class MeasuredText(@JvmField val real: TextLayoutResult) {
    @JvmField val size: Long = (real.size.width.toLong() shl 32) or (real.size.height.toLong() and 0xffffffffL)
}

/** An offset packed as x float bits high, y low. */
private fun offset(packed: Long) = Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt()))

private fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

object TextDrawing {
    @JvmStatic fun drawText(scope: ChartDrawScope, layout: MeasuredText, topLeft: Long) = scope.drawText(layout.real, topLeft = offset(topLeft))
}

/**
 * A draw scope as the chart code reads it: dp to px, its size packed, and lines, paths and circles
 * with a default mask.
 */
class ChartDrawScope(@JvmField val real: DrawScope) : DrawScope by real {
    fun dpToPx(dp: Float): Float = dp.dp.toPx()

    fun size(): Long = pack(size.width, size.height)

    companion object {
        @JvmStatic fun drawLineDefault(scope: DrawScope, color: Long, start: Long, end: Long, width: Float, cap: Int, effect: PlatformPathEffect?, mask: Int) =
            scope.drawLine(Color(color.toULong()), offset(start), offset(end), width, pathEffect = effect?.real)

        @JvmStatic fun drawPathDefault(scope: ChartDrawScope, path: ChartPath, color: Long, style: ChartStroke?, mask: Int) =
            scope.drawPath(path.path.asComposePath(), Color(color.toULong()), style = style?.real ?: Fill)

        @JvmStatic fun drawCircleDefault(scope: ChartDrawScope, color: Long, radius: Float, center: Long, style: ChartStroke?, mask: Int) =
            scope.drawCircle(Color(color.toULong()), radius, offset(center), style = style?.real ?: Fill)
    }
}

/** An Android path effect as Compose's. */
class PlatformPathEffect(effect: DashPathEffect) {
    @JvmField val real: PathEffect = effect.toComposePathEffect()
}

/** A stroke of [width] px. */
class ChartStroke(width: Float, miter: Float, cap: Int, join: Int, effect: PlatformPathEffect?, mask: Int) {
    @JvmField val real = Stroke(width, pathEffect = effect?.real)
}

/** A path; [lineTo] draws a line to a point. */
class ChartPath(@JvmField val path: android.graphics.Path) {
    fun lineTo(x: Float, y: Float) = path.lineTo(x, y)

    companion object {
        @JvmStatic fun create() = ChartPath(android.graphics.Path())
    }
}

object CoroutineChecks {
    @JvmStatic fun throwNoSuchElement(): Nothing = throw NoSuchElementException("Collection is empty.")

    @JvmStatic fun throwNoWhenBranch(): Nothing = throw NoWhenBranchMatchedException()
}

object DrawCanvas {
    @JvmStatic @Composable @NonRestartableComposable
    fun canvas(modifier: UiModifier, onDraw: SingleArgCallback) = Canvas(modifier) { (onDraw as DrawBlock).draw(ChartDrawScope(this)) }
}

object FlowLayouts {
    @OptIn(ExperimentalLayoutApi::class)
    @JvmStatic @Composable @NonRestartableComposable
    fun flowRow(modifier: RealModifier? = null, horizontal: Arrangement.Horizontal, vertical: Arrangement.Vertical, itemAlignment: Any?, maxItems: Int, maxLines: Int, content: ContentLambda) =
        FlowRow(modifier ?: RealModifier, horizontal, vertical) { content.invoke(this, currentComposer, 0) }
}

/** The chart's legend: the flight path, too low, the ground and the warn height [limit]. */
class ClearanceLegend(limit: Int) : Function3<Any?, Any?, Any?, Any?> by ComposeCalls.function3(legend(limit))

private fun legend(limit: Int): @Composable (Any?) -> Unit = {
    val c = UiComposer.wrap(currentComposer)
    RouteAltitudeKt.InfoSection("Flight path", swatch(RouteAltitudeKt.GoodColor, false), c, 0)
    RouteAltitudeKt.InfoSection("Too low", swatch(RouteAltitudeKt.WarningColor, false), c, 0)
    RouteAltitudeKt.InfoSection("Ground", swatch(RouteAltitudeKt.NeutralColor, false), c, 0)
    RouteAltitudeKt.InfoSection("Warn height ($limit m above ground)", swatch(RouteAltitudeKt.ErrorColor, true), c, 0)
}

/** A short line in [color], dashed or not. */
private fun swatch(color: Long, dashed: Boolean): ComposableBlock = object : ComposableBlock, Combiner by contentOf({
    Canvas(RealModifier.size(18.dp, 10.dp)) { RouteAltitudeKt.drawDashedLine(ChartDrawScope(this), color, 2.dp.toPx(), dashed) }
}) {}

/** Runs InfoSection (kind 6) or AltitudeSummary (kind 5) again when its scope recomposes. */
class RestartBlock(private val i: Int, private val kind: Int, private val a: Any?, private val b: Any?) : Combiner {
    override fun invoke(composer: Any?, n: Any?): Any? {
        val c = UiComposer.wrap(composer)
        if (kind == 6) RouteAltitudeKt.InfoSection(a as String, b as ComposableBlock, c, i or 1)
        else RouteAltitudeKt.AltitudeSummary(a as ProfileReady, b as MissionViewModel, c, i or 1)
        return Unit
    }
}

class RestartCallback(private val i: Int, kind: Int, private val data: ProfileData, private val modifier: UiModifier) : Combiner {
    override fun invoke(composer: Any?, n: Any?): Any? {
        RouteAltitudeKt.RouteChart(data, modifier, UiComposer.wrap(composer), i or 1)
        return Unit
    }
}

class IntRestartBlock(private val limit: Int, private val i: Int) : Combiner {
    override fun invoke(composer: Any?, n: Any?): Any? {
        RouteAltitudeKt.MinClearanceText(limit, UiComposer.wrap(composer), i or 1)
        return Unit
    }
}

class PanelRestartBlock(private val vm: MissionViewModel, private val i: Int, kind: Int) : Combiner {
    override fun invoke(composer: Any?, n: Any?): Any? {
        RouteAltitudeKt.WarningPanel(vm, UiComposer.wrap(composer), i or 1)
        return Unit
    }
}
