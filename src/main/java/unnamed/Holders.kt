package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import kotlin.math.roundToInt

// Made-up names of the recovered files for Kotlin library calls, joined to the real API.

object StringPrefixes {
    @JvmStatic fun startsWith(s: String, prefix: String, ignoreCase: Boolean): Boolean = s.startsWith(prefix, ignoreCase)
}

/** The string-to-number conversions that DoubleParser extends. */
abstract class StringConversions

class MissionActionTypeCompanion

object CollectionUtils {
    @JvmStatic fun areEqual(a: Any?, b: Any?): Boolean = a == b

    @JvmStatic fun sizeOrDefault(items: Iterable<*>): Int = Collections2.sizeOrDefault(items)

    @JvmStatic fun joinToString(
        items: Iterable<*>, separator: CharSequence, prefix: CharSequence?, postfix: CharSequence?,
        transform: Function1<Any?, CharSequence>?, mask: Int,
    ): String = IterableJoins.joinToString(items, separator, prefix, postfix, transform, mask)
}

object Collections2 {
    @JvmStatic fun sizeOrDefault(items: Iterable<*>): Int = if (items is Collection<*>) items.size else 10
}

object IterableJoins {
    @JvmStatic fun joinToString(
        items: Iterable<*>, separator: CharSequence, prefix: CharSequence?, postfix: CharSequence?,
        transform: Function1<Any?, CharSequence>?, mask: Int,
    ): String = items.joinToString(separator, prefix ?: "", postfix ?: "", transform = transform)
}

/** A latitude/longitude pair; the recovered files also call it ValuePair. */
data class LatLon(@JvmField val latitude: Double, @JvmField val longitude: Double)

typealias ValuePair = LatLon

typealias GeoPoint = LatLon

/** Picks one coordinate of a LatLon as text: kind 10 the latitude, 11 the longitude. */
class FieldSelector(private val kind: Int) : Function1<Any?, CharSequence> {
    override fun invoke(p: Any?): CharSequence = (p as LatLon).let { if (kind == 10) it.latitude else it.longitude }.toString()
}

object CoroutineDispatchers {
    @JvmField val background: CoroutineContext = Dispatchers.IO
}

object Launcher {
    /** The app's root content. */
    @JvmField val content: Combiner = mainContent

    /** The Satellite button's and the satellite settings' confirm button's label. */
    @JvmField val toggleContent: Combiner = contentOf { Label(20) }
    @JvmField val actionContent: Combiner = toggleContent

    /** launch with its default mask: bit 0 keeps the default context, bit 1 the default start. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, start: kotlinx.coroutines.CoroutineStart?, block: BinaryFunction, mask: Int): kotlinx.coroutines.Job =
        scope.launch(
            if (mask and 1 != 0) kotlin.coroutines.EmptyCoroutineContext else context!!,
            if (mask and 2 != 0) kotlinx.coroutines.CoroutineStart.DEFAULT else start!!,
            block as suspend CoroutineScope.() -> Unit,
        )

    @JvmStatic fun roundToInt(value: Double): Int = value.roundToInt()

    @JvmStatic fun notifyChanged(node: PopupNode) {}

    /** A number rounded to a whole one, as text. */
    @JvmStatic fun formatRounded(value: Double): String = value.roundToInt().toString()

    /** A packed Compose colour from an ARGB number. */
    @JvmStatic fun color(argb: Long): Long = androidx.compose.ui.graphics.Color(argb).value.toLong()

    @Suppress("UNCHECKED_CAST")
    @JvmStatic suspend fun withContext(context: CoroutineContext, block: BinaryFunction): Any? =
        kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?)
}

object MathUtils {
    @JvmStatic fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic fun throwOnFailure(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
    }
}

/** ViewModel and Bluetooth helpers the recovered files call through one holder. */
object BluetoothSupport {
    @JvmStatic fun viewModelScope(vm: androidx.lifecycle.ViewModel): CoroutineScope = vm.viewModelScope

    /** The phone's Bluetooth adapter, null when it has none. */
    @JvmStatic fun getAdapter(context: android.content.Context): android.bluetooth.BluetoothAdapter? =
        context.getSystemService(android.bluetooth.BluetoothManager::class.java)?.adapter

    @JvmStatic fun areEqual(a: Any?, b: Any?): Boolean = a == b

    /** A node's invalidation (ActionRunner's library cases 1 and 27). */
    @JvmStatic fun refresh(node: Any?) {}
}

/** A two-argument function (kotlin.jvm.functions.Function2). */
interface Combiner : Function2<Any?, Any?, Any?>

/** kotlin.Function, the supertype of ValueProvider. */
interface FunctionMarker : Function<Any?>, SingleArgCallback
