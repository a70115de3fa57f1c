package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

// What MapStyleHelper reaches: the helpers of its own getBestLocation and initMapLibre, and the
// smallest declarations of the library internals its merged cases name (mutation policies, the
// outlined text field's colours, border and decoration box, the text context menu's icon). No job
// of the app runs those library cases.

// getBestLocation

/** ContextCompat: t is checkSelfPermission. */
object lf {
    @JvmStatic fun t(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}

/** m is withTimeoutOrNull. */
object be1 {
    @JvmStatic suspend fun m(timeMillis: Long, block: suspend CoroutineScope.() -> Any?): Any? = withTimeoutOrNull(timeMillis, block)
}

/** Kind 9: the current fix of [provider], or null when the provider gives none. */
class n(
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

/** OkHttpClient.Builder: its dispatcher (a) and interceptors (c). */
class wv0 {
    @JvmField var a: o7? = null
    @JvmField val c = ArrayList<Interceptor>()
}

/** okhttp3.Dispatcher; j sets how many requests run at once per host. */
class o7 {
    @JvmField val dispatcher = Dispatcher()

    fun j(max: Int) {
        dispatcher.maxRequestsPerHost = max
    }
}

/** The OkHttpClient [builder] describes. */
class xv0(builder: wv0) {
    @JvmField val client: OkHttpClient = OkHttpClient.Builder().apply {
        builder.a?.let { dispatcher(it.dispatcher) }
        builder.c.forEach { addInterceptor(it) }
    }.build()
}

/** MapLibre's HTTP requests: c is the client they go through. */
object wa0 {
    @JvmField var c: xv0? = null
}

/** Sends [userAgent] as each request's User-Agent. */
class uf(private val userAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}

// The merged library cases

/** SnapshotMutationPolicy. */
interface vr

/** IndicationInstance: b draws the content with its indication. */
interface ub0 {
    fun b(target: fh0)
}

/** ContentDrawScope: a draws the content. */
interface fh0 {
    fun a()
}

class w5

class s21(@JvmField val kind: Int)

/** The composer, by the members the cases call. */
interface go {
    /** startRestartGroup */
    fun a0(key: Int)
    /** endRestartGroup */
    fun u(): BlockScope?
    /** startReplaceGroup */
    fun Z(key: Int)
    /** end */
    fun q(node: Boolean)
    /** consume */
    fun j(local: Any?): Any?
    /** changed */
    fun f(value: Any?): Boolean
    fun g(value: Boolean): Boolean
    fun c(value: Float): Boolean
    /** changedInstance */
    fun h(value: Any?): Boolean
    /** skipping */
    fun D(): Boolean
    /** skipToGroupEnd */
    fun U()
    /** startDefaults */
    fun W()
    /** defaultsInvalid */
    fun A(): Boolean
    /** endDefaults */
    fun r()
    /** shouldExecute */
    fun R(flags: Int, changed: Boolean): Boolean
    /** rememberedValue */
    fun O(): Any?
    /** updateRememberedValue */
    fun i0(value: Any?)
}

/** The scope endRestartGroup gives back: d is its restart block. */
interface BlockScope {
    var d: Any?
}

/** State. */
interface ki1 {
    val value: Any?
}

/** Composer.Empty. */
object yn {
    @JvmField val a: Any = androidx.compose.runtime.Composer.Empty
}

/** LocalContext. */
object q5 {
    @JvmField val b = LocalContext
}

/** rememberUpdatedState: a state of [value]. */
object xd1 {
    @JvmStatic fun i(value: Any?, composer: go): ki1 = object : ki1 {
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
class jh1(@JvmField val value: Long)

/** Dp. */
class mw(@JvmField val d: Float)

/** BorderStroke: width a, brush b. */
class kf(@JvmField val a: Float, @JvmField val b: jh1)

/** Shape. */
interface hf1

/** MutableInteractionSource. */
interface bs0

/** ColorSchemeKeyTokens. */
enum class ny0 { a, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, A, B, C, D }

/** ColorScheme, with R the outlined text field colours cached on it. */
class pl(@JvmField val colors: Map<ny0, Long>) {
    @JvmField var R: im1? = null
}

/** LocalColorScheme (a) and a scheme's colour for a token (b). */
object sl {
    @JvmField val a = staticCompositionLocalOf<pl?> { null }

    @JvmStatic fun b(scheme: pl, token: ny0): Long = scheme.colors.getValue(token)
}

/** LocalTextSelectionColors. */
object yo1 {
    @JvmField val a = LocalTextSelectionColors
}

typealias xo1 = TextSelectionColors

/**
 * TextFieldColors: e to h are the container colours (focused, unfocused, disabled, error), l to o
 * the indicator colours in the same order.
 */
class im1(
    a: Long, b: Long, c: Long, d: Long,
    @JvmField val e: Long, @JvmField val f: Long, @JvmField val g: Long, @JvmField val h: Long,
    i: Long, j: Long, k: xo1,
    @JvmField val l: Long, @JvmField val m: Long, @JvmField val n: Long, @JvmField val o: Long,
    vararg rest: Long,
)

/** A modifier: its elements in order; c adds one (then). */
class nq0(@JvmField val elements: List<Any> = emptyList()) {
    fun c(other: Any): nq0 = nq0(elements + other)
}

/** The Modifier companion, the empty modifier. */
object kq0 {
    @JvmField val a = nq0()
}

/** The modifier the text context menu's icon starts from. */
object lq {
    @JvmField val e = kq0.a
}

/** foundation's BorderModifierNodeElement (internal there). */
class BorderModifierNodeElement(@JvmField val width: Float, @JvmField val brush: jh1, @JvmField val shape: hf1)

/** Function1, as a draw block. */
interface f60 : SingleArgCallback {
    fun g(p: Any?): Any? = Unit
}

/** A bound reference to a state's value, wrapped for the draw block n5 (kind 16). */
class ck0(kind: Int, flags: Int, owner: Class<*>, receiver: Any?, name: String, signature: String)

class km1(reference: ck0)

class n5(kind: Int, shape: hf1, color: km1) : f60

/** Kind 24: the block that draws [drawable]. */
class q(kind: Int, drawable: Drawable) : f60

/** Compose's DrawModifierKt and SizeKt, which the cases name by shortened classes. */
object ModifierFactories {
    @JvmStatic fun drawWithCache(modifier: nq0, onBuildDrawCache: f60): nq0 = modifier.c(onBuildDrawCache)

    @JvmStatic fun drawBehind(modifier: nq0, onDraw: f60): nq0 = modifier.c(onDraw)

    @JvmStatic fun fillMaxSize(modifier: nq0): nq0 = modifier.c(Layouts.fillMaxSize)
}

typealias lr1 = TweenSpec<Any?>

/** T is tween; mask 6 keeps the default delay and easing. */
object j5 {
    @JvmStatic fun T(durationMillis: Int, mask: Int, easing: Any?): lr1 = tween(durationMillis)
}

/** Dp.VectorConverter. */
object y1 {
    @JvmField val n: Any = Dp.VectorConverter
}

/** animateValueAsState (a), at its target; the field a is read only to load the class. */
object xa {
    @JvmField val a = Any()

    @JvmStatic fun a(target: Any?, converter: Any, spec: lr1, label: String, composer: go, changed: Int): ki1 = xd1.i(target, composer)
}

/** animateColorAsState, at its target. */
object yf1 {
    @JvmStatic fun a(target: Long, spec: lr1, composer: go, changed: Int): ki1 = xd1.i(PackedColor(target), composer)
}

/** collectIsFocusedAsState: unfocused until a focus interaction comes. */
object wr1 {
    @JvmStatic fun s(interaction: bs0, composer: go, changed: Int): ki1 = xd1.i(false, composer)
}

/** Box. */
object qf {
    @JvmStatic fun a(modifier: nq0, composer: go, changed: Int) {}
}

/** TextFieldType. */
enum class xn1 { Outlined }

/** PaddingValues. */
class wy0(start: Float, top: Float, end: Float, bottom: Float)

/** A two-argument function (Function2), such as a composable slot; f is its invoke. */
interface j60 : Function2<Any?, Any?, Any?> {
    fun f(p1: Any?, p2: Any?): Any?

    override fun invoke(p1: Any?, p2: Any?): Any? = f(p1, p2)
}

/** The container content (Function3). */
interface cn

/** The text field padding (b_2) and the decoration box (a). */
object sm1 {
    @JvmField val b_2 = 16f

    @JvmStatic fun a(
        type: xn1, value: String, innerTextField: j60, visualTransformation: s21, label: j60, singleLine: Boolean,
        enabled: Boolean, isError: Boolean, interactionSource: bs0?, contentPadding: wy0, colors: im1, container: cn,
        composer: go, changed: Int, changed1: Int,
    ) {}
}

// The restart blocks of drawAnimatedBorder (cy0), drawIcon (iq), loadIcon (ul1) and drawSurface (dy0).

class cy0(
    helper: MapStyleHelper, enabled: Boolean, isError: Boolean, interaction: bs0, modifier: nq0, colors: im1,
    shape: hf1, focusedThickness: Float, unfocusedThickness: Float, changed: Int, defaults: Int,
)

class iq(changed: Int, kind: Int, helper: MapStyleHelper, drawable: Drawable)

class ul1(helper: MapStyleHelper, icon: Icon, changed: Int, kind: Int)

class dy0(
    helper: MapStyleHelper, value: String, innerTextField: j60, singleLine: Boolean, enabled: Boolean,
    visualTransformation: s21, interactionSource: bs0?, isError: Boolean, label: j60, colors: im1,
    contentPadding: wy0, container: cn, changed: Int,
)
