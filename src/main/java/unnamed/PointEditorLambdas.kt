package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.FocusState
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

// The point editor's content, click and restart lambdas, which the recovered PointEditorViews
// creates by name.

/** Composable content taking a scope, as (scope, composer, flags). */
private fun content(block: @Composable (Any?) -> Unit): Function3<Any?, Any?, Any?, Any?> {
    val lambda = block as Any as androidx.compose.runtime.internal.ComposableLambda
    return object : Function3<Any?, Any?, Any?, Any?> {
        override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? =
            lambda.invoke(scope, composer as androidx.compose.runtime.Composer, flags as Int)
    }
}

private fun flags(changed: Int) = changed or 1

/** Runs one of PointEditorViews' draw functions again when its scope recomposes (tags 0 to 6). */
class RecomposeAction(private val vm: MissionViewModel, private val item: MissionItem, private val changed: Int, private val tag: Int) : Combiner {
    override fun invoke(composer: Any?, n: Any?): Any? {
        val c = Composer.wrap(composer)
        when (tag) {
            0 -> PointEditorViews.drawActionDetails(vm, item, c, flags(changed))
            1 -> PointEditorViews.drawPointDetails(vm, item, c, flags(changed))
            2 -> PointEditorViews.drawUserActions(vm, item, c, flags(changed))
            3 -> PointEditorViews.drawAltitude(vm, item, c, flags(changed))
            4 -> PointEditorViews.drawHeightFrom(vm, item, c, flags(changed))
            5 -> PointEditorViews.drawGroundStatus(vm, item, c, flags(changed))
            else -> PointEditorViews.drawGroundDistance(vm, item, c, flags(changed))
        }
        return Unit
    }
}

class RecomposeWeighted(private val text: String, private val weight: Float, private val changed: Int, private val tag: Int) : Combiner {
    override fun invoke(composer: Any?, n: Any?): Any? {
        if (tag == 0) PointEditorViews.drawWeightedLabel(text, weight, Composer.wrap(composer), flags(changed))
        else PointEditorViews.drawWeightedCell(text, weight, Composer.wrap(composer), flags(changed))
        return Unit
    }
}

class RecomposeField private constructor(private val item: MissionItem?, private val speed: Int, private val changed: Int, private val setSpeed: ValueProvider?) : Combiner {
    constructor(item: MissionItem, changed: Int) : this(item, 0, changed, null)
    constructor(speed: Int, changed: Int, setSpeed: ValueProvider) : this(null, speed, changed, setSpeed)

    override fun invoke(composer: Any?, n: Any?): Any? {
        if (item != null) PointEditorViews.drawElevation(item, Composer.wrap(composer), flags(changed))
        else PointEditorViews.drawSpeedField(speed, setSpeed, Composer.wrap(composer), flags(changed))
        return Unit
    }
}

class RecomposeContent(private val changed: Int, private val tag: Int, private val a: Any?, private val b: Any?) : Combiner {
    override fun invoke(composer: Any?, n: Any?): Any? {
        if (tag == 9) PointEditorViews.drawTypeField(a as MissionActionType, b as ValueProvider, Composer.wrap(composer), flags(changed))
        else PointEditorViews.drawLabeledContent(a as String, b as ContentLambda, Composer.wrap(composer), flags(changed))
        return Unit
    }
}

class RecomposeList(private val vm: MissionViewModel, private val changed: Int, private val tag: Int) : Combiner {
    override fun invoke(composer: Any?, n: Any?): Any? {
        if (tag == 3) PointEditorViews.drawPointTable(vm, Composer.wrap(composer), flags(changed))
        else PointEditorViews.drawActionList(vm, Composer.wrap(composer), flags(changed))
        return Unit
    }
}

class RecomposePointItem(private val vm: MissionViewModel, private val index: Int, private val changed: Int) : Combiner {
    override fun invoke(composer: Any?, n: Any?): Any? {
        PointEditorViews.drawPointItem(vm, index, Composer.wrap(composer), flags(changed))
        return Unit
    }
}

class FieldLambda(
    private val label: String, private val value: String, private val wholeNumber: Boolean, private val onChange: ValueProvider,
    private val changed: Int, private val changed1: Int,
) : Combiner {
    override fun invoke(composer: Any?, n: Any?): Any? {
        PointEditorViews.drawLabeledField(label, value, wholeNumber, onChange, Composer.wrap(composer), flags(changed), changed1)
        return Unit
    }
}

/** Selects a point: kind 0 by its 1-based number (a mission warning), kind 1 by its list index (a row). */
class ClickHandler(private val vm: MissionViewModel, private val index: Int, private val kind: Int) : ValueProvider2 {
    override fun provideValue(): Any {
        vm.selectedIndex = if (kind == 0) index - 1 else index
        return Unit
    }
}

/** A view-model method reference (addAtMapCenter, deleteSelected), called without arguments. */
interface FunctionRef

class MissionReference(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int,
    extra: Int, private val id: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), FunctionRef, ValueProvider2 {
    override fun provideValue(): Any {
        val vm = boundReceiver as MissionViewModel
        if (id == 11) vm.addAtMapCenter() else vm.deleteSelected()
        return Unit
    }

    override fun invoke(): Any = provideValue()
}

/** Land after RTH (kind 0), the user-action bits of p3 (kind 1), and what the height counts from (kind 2). */
class ItemLambda(kind: Int, vm: MissionViewModel, item: MissionItem) :
    Function3<Any?, Any?, Any?, Any?> by (when (kind) {
        0 -> content { Switch(item.p1 != 0, { SettingsAction(vm, 11).invoke(it) }) }
        1 -> content {
            Row {
                for (bit in 1..4) {
                    val mask = 1 shl bit
                    Checkbox(item.p3 and mask != 0, { on ->
                        vm.updateItem { copy(p3 = if (on) p3 or mask else p3 and mask.inv()) }
                    })
                    Text("$bit")
                }
            }
        }
        else -> content {
            val labels = mapOf(PointType.HOME to "Home", PointType.SEA_LEVEL to "Sea level", PointType.GROUND to "Ground")
            Row {
                for ((type, label) in labels) {
                    OutlinedButton({ vm.changeHeightFrom(item, type) }, enabled = item.getType() != type) { Text(label) }
                }
            }
        }
    })

/** The ground distance from home to the point, in metres; "-" without a home. */
class DistanceLambda(kind: Int, home: Pair<Double, Double>?, item: MissionItem) :
    Function3<Any?, Any?, Any?, Any?> by content({ Text(if (home == null) "-" else String.format(Locale.US, "%.0f", distanceM(home.first, home.second, item.lat, item.lon))) })

/** Great-circle distance in metres. */
fun distanceM(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val r = 6371000.0
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
    return r * 2 * atan2(sqrt(a), sqrt(1 - a))
}

/** What a Ground point is stored as: its converted altitude, or why it is not known yet. */
class StoredLambda(stored: Boolean, item: MissionItem, missing: Boolean) :
    Function3<Any?, Any?, Any?, Any?> by content({
        Text(if (stored) PointEditorViews.formatDistance(item.altCm) else if (missing) "not available" else "…")
    })

/** Shows the text a state holds (the elevation as it is looked up). */
class ValueLambda(kind: Int, state: MutableValueHolder) :
    Function3<Any?, Any?, Any?, Any?> by content({ Text(state.value as String) })

/**
 * Kind 19: looks up the terrain height at the point (a suspend lambda of no arguments). Kind 15:
 * the effect that runs such a lookup and writes its rounded result, or "-", into a state.
 */
class PointLambda(private val a: Any?, private val state: MutableValueHolder?, completion: Any?, private val kind: Int) : Combiner {
    constructor(item: MissionItem, completion: Any?, kind: Int) : this(item, null, completion, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val block: suspend () -> Any? = if (kind == 19) {
            { (a as MissionItem).let { PreferenceCache.roundedMean(it.lat, it.lon) } }
        } else {
            { state!!.value = ((a as Combiner).let { lookup -> (lookup as suspend (Any?) -> Any?).invoke(scope) })?.toString() ?: "-" }
        }
        return block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
    }
}

/** The Type field: the current type, and a menu of every type. */
class SelectAction(expanded: MutableValueHolder, current: MissionActionType, onSelect: ValueProvider) :
    Function3<Any?, Any?, Any?, Any?> by content({
        OutlinedButton({ expanded.value = true }) { Text(current.label) }
        if (expanded.value == true) {
            AlertDialog({ expanded.value = false }, {}, text = {
                Column {
                    for (type in MissionActionType.entries) {
                        TextButton({
                            expanded.value = false
                            onSelect.invoke(type)
                        }) { ValueCombiner(13, type).invoke(Composer.wrap(currentComposer), 0) }
                    }
                }
            })
        }
    })

/** Passes a typed speed on only when it is a whole number. */
class SpeedAction(private val setSpeed: ValueProvider, kind: Int) : ValueProvider {
    override fun invoke(text: Any?): Any? {
        (text as String).trim().toIntOrNull()?.let { setSpeed.invoke(it) }
        return Unit
    }
}

/** Brings the field's text in line with the value while the field is not being edited. */
class TextChangedAction(private val value: String, private val focus: MutableValueHolder, private val text: ValueHolder, completion: Any?, kind: Int) : Combiner {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        if (focus.value != true) (text as MutableValueHolder).value = value
        return Unit
    }
}

class FocusAction(private val focus: MutableValueHolder, kind: Int) : ValueProvider {
    override fun invoke(state: Any?): Any? {
        focus.value = (state as FocusState).isFocused
        return Unit
    }
}


/** A whole number, or null for text that is not one. */
object IntParser {
    @JvmStatic fun validInt(s: String): Int? = s.trim().toIntOrNull()
}

/** An Int setting that the recovered code reads and writes through get and set. */
interface IntSetting {
    fun get(): Int
    fun set(value: Int)
}

