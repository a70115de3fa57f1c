package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Interceptor
import okhttp3.Response

// What MapStyleHelper reaches: the helpers of its own getBestLocation and initMapLibre, and the
// smallest declarations of the library internals its merged cases name (mutation policies, the
// outlined text field's colours, border and decoration box, the text context menu's icon). No job
// of the app runs those library cases.

// getBestLocation

/** Kind 9: the current fix of [provider], or null when the provider gives none. */
class CurrentLocationBlock(
    private val manager: LocationManager, private val provider: String, private val context: Context,
    completion: Continuation<*>?, kind: Int,
) : suspend (CoroutineScope) -> Location? {
    override suspend fun invoke(scope: CoroutineScope): Location? = suspendCancellableCoroutine { cont ->
        val signal = CancellationSignal()
        cont.invokeOnCancellation { signal.cancel() }
        LocationManagerCompat.getCurrentLocation(manager, provider, signal, ContextCompat.getMainExecutor(context)) { cont.resume(it) }
    }
}

// initMapLibre

/** Sends [userAgent] as each request's User-Agent. */
class UserAgentInterceptor(private val userAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}

// The merged library cases

/** IndicationInstance: draws the content with its indication. */
interface IndicationDrawer {
    fun drawIndication(target: ContentDrawer)
}

/** ContentDrawScope: draws the content. */
interface ContentDrawer {
    fun drawContent()
}

class w5

class s21(@JvmField val kind: Int)

/** The composer, by the members the cases call. */
interface CaseComposer {
    fun startRestartGroup(key: Int)
    fun endRestartGroup(): BlockScope?
    fun startReplaceGroup(key: Int)
    fun end(node: Boolean)
    fun consume(local: Any?): Any?
    fun changed(value: Any?): Boolean
    fun changed(value: Boolean): Boolean
    fun changed(value: Float): Boolean
    fun changedInstance(value: Any?): Boolean
    fun skipping(): Boolean
    fun skipToGroupEnd()
    fun startDefaults()
    fun defaultsInvalid(): Boolean
    fun endDefaults()
    fun shouldExecute(flags: Int, changed: Boolean): Boolean
    fun rememberedValue(): Any?
    fun updateRememberedValue(value: Any?)
}

/** The scope endRestartGroup gives back, with its restart block. */
interface BlockScope {
    var restartBlock: Any?
}

/** rememberUpdatedState: a state of [value]. */
object RememberedStates {
    @JvmStatic fun rememberUpdatedState(value: Any?, composer: CaseComposer): State<Any?> = object : State<Any?> {
        override val value = value
    }
}

/** Color: [value] is the packed value; [withAlpha] copies one with an alpha. */
class PackedColor(@JvmField val value: Long) {
    companion object {
        @JvmField val transparent: Long = Color.Transparent.value.toLong()
        @JvmField val white: Long = Color.White.value.toLong()

        @JvmStatic fun withAlpha(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
    }
}

/** SolidColor. */
class SolidColorBrush(@JvmField val value: Long)

/** BorderStroke. */
class BorderStrokeValue(@JvmField val width: Float, @JvmField val brush: SolidColorBrush)

/** ColorSchemeKeyTokens. */
enum class ColorSchemeKeyTokens { a, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, A, B, C, D }

/** ColorScheme, with the outlined text field colours cached on it. */
class CachedColorScheme(@JvmField val colors: Map<ColorSchemeKeyTokens, Long>) {
    @JvmField var outlinedTextFieldColors: TextFieldColorSet? = null
}

/** LocalColorScheme and a scheme's colour for a token. */
object ColorSchemeTokens {
    @JvmField val localColorScheme = staticCompositionLocalOf<CachedColorScheme?> { null }

    @JvmStatic fun fromToken(scheme: CachedColorScheme, token: ColorSchemeKeyTokens): Long = scheme.colors.getValue(token)
}

/** TextFieldColors, by the container and indicator colours the border reads. */
class TextFieldColorSet(
    a: Long, b: Long, c: Long, d: Long,
    @JvmField val focusedContainerColor: Long, @JvmField val unfocusedContainerColor: Long,
    @JvmField val disabledContainerColor: Long, @JvmField val errorContainerColor: Long,
    i: Long, j: Long, k: TextSelectionColors,
    @JvmField val focusedIndicatorColor: Long, @JvmField val unfocusedIndicatorColor: Long,
    @JvmField val disabledIndicatorColor: Long, @JvmField val errorIndicatorColor: Long,
    vararg rest: Long,
)

/** A modifier: its elements in order; then adds one. */
class ModifierChain(@JvmField val elements: List<Any> = emptyList()) {
    fun then(other: Any): ModifierChain = ModifierChain(elements + other)
}

/** The Modifier companion, the empty modifier. */
object Modifiers {
    @JvmField val empty = ModifierChain()
}

/** foundation's BorderModifierNodeElement (internal there). */
class BorderModifierNodeElement(@JvmField val width: Float, @JvmField val brush: SolidColorBrush, @JvmField val shape: Shape)

/** Function1, as a draw block. */
interface DrawBlock : SingleArgCallback {
    fun draw(p: Any?): Any? = Unit
}

/** A bound reference to a state's value, wrapped for the draw block BorderDrawBlock (kind 16). */
class StateValueReference(kind: Int, flags: Int, owner: Class<*>, receiver: Any?, name: String, signature: String)

/** ColorProducer, by a reference to a colour state's value. */
class ColorProducerRef(reference: StateValueReference)

class BorderDrawBlock(kind: Int, shape: Shape, color: ColorProducerRef) : DrawBlock

/** Kind 24: the block that draws [drawable]. */
class DrawableDrawBlock(kind: Int, drawable: Drawable) : DrawBlock

/** Compose's DrawModifierKt and SizeKt, which the cases name by shortened classes. */
object ModifierFactories {
    @JvmStatic fun drawWithCache(modifier: ModifierChain, onBuildDrawCache: DrawBlock): ModifierChain = modifier.then(onBuildDrawCache)

    @JvmStatic fun drawBehind(modifier: ModifierChain, onDraw: DrawBlock): ModifierChain = modifier.then(onDraw)

    @JvmStatic fun fillMaxSize(modifier: ModifierChain): ModifierChain = modifier.then(Layouts.fillMaxSize)
}

/** tween; mask 6 keeps the default delay and easing. */
object Tweens {
    @JvmStatic fun tween(durationMillis: Int, mask: Int, easing: Any?): TweenSpec<Any?> = androidx.compose.animation.core.tween(durationMillis)
}

/** animateValueAsState, at its target; the field loaded is read only to load the class. */
object ValueAnimations {
    @JvmField val loaded = Any()

    @JvmStatic fun animateValueAsState(target: Any?, converter: Any, spec: TweenSpec<Any?>, label: String, composer: CaseComposer, changed: Int): State<Any?> =
        RememberedStates.rememberUpdatedState(target, composer)
}

object ColorAnimations {
    /** animateColorAsState, at its target. */
    @JvmStatic fun animateColorAsState(target: Long, spec: TweenSpec<Any?>, composer: CaseComposer, changed: Int): State<Any?> =
        RememberedStates.rememberUpdatedState(PackedColor(target), composer)
}

object FocusStates {
    /** collectIsFocusedAsState: unfocused until a focus interaction comes. */
    @JvmStatic fun collectIsFocusedAsState(interaction: MutableInteractionSource, composer: CaseComposer, changed: Int): State<Any?> =
        RememberedStates.rememberUpdatedState(false, composer)
}

object Boxes {
    /** Box. */
    @JvmStatic fun box(modifier: ModifierChain, composer: CaseComposer, changed: Int) {}
}

/** TextFieldType. */
enum class TextFieldType { Outlined }

/** A two-argument function (Function2), such as a composable slot; call is its invoke. */
interface TwoArgFunction : Function2<Any?, Any?, Any?> {
    fun call(p1: Any?, p2: Any?): Any?

    override fun invoke(p1: Any?, p2: Any?): Any? = call(p1, p2)
}

/** The container content (Function3). */
interface ContainerContent

/** The text field padding and the decoration box. */
object OutlinedDecoration {
    @JvmField val textFieldPadding = 16f

    @JvmStatic fun decorationBox(
        type: TextFieldType, value: String, innerTextField: TwoArgFunction, visualTransformation: s21, label: TwoArgFunction, singleLine: Boolean,
        enabled: Boolean, isError: Boolean, interactionSource: MutableInteractionSource?, contentPadding: PaddingValues,
        colors: TextFieldColorSet, container: ContainerContent, composer: CaseComposer, changed: Int, changed1: Int,
    ) {}
}

// The restart blocks of outlinedContainer, drawIcon, loadIcon and outlinedDecorationBox.

class ContainerRestart(
    helper: MapStyleHelper, enabled: Boolean, isError: Boolean, interaction: MutableInteractionSource, modifier: ModifierChain,
    colors: TextFieldColorSet, shape: Shape, focusedThickness: Float, unfocusedThickness: Float, changed: Int, defaults: Int,
)

class DrawIconRestart(changed: Int, kind: Int, helper: MapStyleHelper, drawable: Drawable)

class LoadIconRestart(helper: MapStyleHelper, icon: Icon, changed: Int, kind: Int)

class DecorationBoxRestart(
    helper: MapStyleHelper, value: String, innerTextField: TwoArgFunction, enabled: Boolean, singleLine: Boolean,
    visualTransformation: s21, interactionSource: MutableInteractionSource?, isError: Boolean, label: TwoArgFunction,
    colors: TextFieldColorSet, contentPadding: PaddingValues, container: ContainerContent, changed: Int,
)
