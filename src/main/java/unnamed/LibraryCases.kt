package unnamed

import android.graphics.Typeface
import android.view.View
import android.view.textclassifier.TextClassification
import android.view.textclassifier.TextClassificationContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextRange
import java.util.WeakHashMap
import kotlinx.coroutines.flow.MutableStateFlow

// The smallest declarations of library internals that merged recovered classes reach.

/** A dialog that a coroutine shows (MapTaskCoroutine mode 0). */
interface ShowableDialog {
    fun show()
}

/** The kind of text field a text classifier session is made for. */
enum class TextFieldKind { EditableText, StaticText }

object ClassifierCompat {
    @JvmStatic fun prepare() {}
    @JvmStatic fun contextBuilder(packageName: String, widgetType: String): TextClassificationContext.Builder =
        TextClassificationContext.Builder(packageName, widgetType)
}

object Logger {
    @JvmStatic fun fail(message: String) {
        android.util.Log.e("Logger", message)
    }

    @JvmStatic fun unreachable(): Unit = throw NoWhenBranchMatchedException()

    @JvmStatic fun warn(message: String) {
        android.util.Log.w("Logger", message)
    }

    @JvmStatic fun illegalState(message: String): Unit = throw IllegalStateException(message)

    @JvmStatic fun noSuchElement(): Unit = throw NoSuchElementException("Collection is empty.")

    @JvmStatic fun noBranchMatched(): Unit = throw NoWhenBranchMatchedException()

    @JvmStatic fun abort(): Unit = throw IllegalStateException()

    /** An InfiniteAnimationPolicy in the context; the popup stops following its owner then. */
    @JvmStatic fun contextRejected() {}
}

class PrefsStore

class TextLocaleList(val entries: List<TextLocale>)

class TextLocale(val locale: java.util.Locale)

class CachedClassification(val text: CharSequence, val range: TextRange, val classification: TextClassification)

object PlatformLocales {
    fun fastGetLocales(): TextLocaleList = TextLocaleList(listOf(TextLocale(java.util.Locale.getDefault())))
}

// SerialPortHelper's merged library cases: profileinstaller's diagnostics callback, okhttp's public
// suffix search, Compose's running-recomposer set, window insets, typefaces and snapshots.

/** profileinstaller's ProfileInstaller.DiagnosticsCallback. */
interface ProfileInstallCallback {
    fun logCompressedProfile()
    fun onInstallResult(code: Int, data: Any?)
}

/** okhttp's Util, whose first static is the empty byte array. */
object ByteConstants {
    @JvmField val bytes = ByteArray(0)
}

/** The running recomposers, a persistent ordered set held in a state flow. */
object SharedStateHolder {
    @JvmField val keyState: AtomicState = MutableStateFlow(OrderedKeySet(Sentinels.END, Sentinels.END, HashTrieMap.EMPTY))
}

typealias AtomicState = MutableStateFlow<Any?>

/** A persistent ordered set: first and last element, and each element's neighbours in [map]. */
class OrderedKeySet(@JvmField val first: Any?, @JvmField val last: Any?, @JvmField val map: HashTrieMap)

class LinkPair(@JvmField val previous: Any?, @JvmField val next: Any?)

object Sentinels {
    @JvmField val END = Any()
}

/** A persistent hash map: each change gives a new map. */
class HashTrieMap(@JvmField val root: TrieNode, @JvmField val size: Int) {
    fun get(key: Any?): Any? = root.entries[key]

    fun put(key: Any?, value: Any?): HashTrieMap =
        HashTrieMap(TrieNode(root.entries + (key to value)), if (key in root.entries) size else size + 1)

    companion object {
        @JvmField val EMPTY = HashTrieMap(TrieNode(emptyMap()), 0)
    }
}

class TrieNode(@JvmField val entries: Map<Any?, Any?>) {
    /** This node when [key] is absent, null when nothing is left. */
    fun remove(hash: Int, shift: Int, key: Any?): TrieNode? =
        if (key !in entries) this else (entries - key).takeIf { it.isNotEmpty() }?.let { TrieNode(it) }
}

/** Compose foundation's WindowInsetsHolder, one per view. */
class InsetsHolder(view: View) {
    @JvmField var insetsListener: InsetsListener? = null
    @JvmField var accessCount = 0

    companion object {
        @JvmField val viewCache = WeakHashMap<View, InsetsHolder>()
    }
}

class TypedInsets(@JvmField val type: Int, @JvmField val name: String)

class NamedInsets(@JvmField val value: InsetValues, @JvmField val name: String)

class InsetValues(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)

object PackedValues {
    @JvmField val base = 0L
}

/** Compose's FontWeight. */
data class WeightSpec(@JvmField val value: Int) {
    companion object {
        @JvmField val NORMAL = WeightSpec(400)
    }
}

class FontFamilySpec

object TypefaceStyles {
    /** The android.graphics.Typeface style: bold from weight 600, italic for mode 1. */
    @JvmStatic fun styleOf(weight: WeightSpec, mode: Int): Int =
        (if (weight.value >= 600) Typeface.BOLD else 0) or (if (mode == 1) Typeface.ITALIC else 0)
}

typealias CompositionHandle = androidx.compose.runtime.Composer

object AndroidLocals {
    @JvmField val VIEW = LocalView
}

object SlotMarkers {
    @JvmField val EMPTY: Any? = androidx.compose.runtime.Composer.Empty
}

/** SwitchLambda's default case (the insets listeners of a view), as SerialPortHelper builds it. */
class EffectCallback(@JvmField val kind: Int, @JvmField val captured: Any?, @JvmField val extra: Any?)

/** Compose's Snapshot, current per thread. */
open class StateSnapshot {
    /** Makes this snapshot current and gives the one it replaces. */
    fun makeCurrent(): StateSnapshot? = SnapshotKernel.threadSnapshot.get().also { SnapshotKernel.threadSnapshot.set(this) }

    fun dispose() {}

    fun takeNested(readObserver: ValueProvider?): StateSnapshot = ObservedSnapshot(readObserver)

    companion object {
        @JvmStatic fun restoreCurrent(previous: StateSnapshot?) = SnapshotKernel.threadSnapshot.set(previous)
    }
}

open class WritableSnapshot : StateSnapshot()

class ObservedMutableSnapshot(
    parent: WritableSnapshot?, @JvmField var readObserver: ValueProvider?, @JvmField var writeObserver: ValueProvider?,
    mergeParentObservers: Boolean, ownsParent: Boolean,
) : WritableSnapshot() {
    @JvmField val threadId = ThreadIds.current()
}

class ObservedSnapshot(@JvmField var readObserver: ValueProvider?) : StateSnapshot() {
    @JvmField val threadId = ThreadIds.current()
}

object SnapshotKernel {
    @JvmField val threadSnapshot = ThreadLocal<StateSnapshot?>()

    @JvmStatic fun transparentChild(parent: StateSnapshot?, readObserver: ValueProvider?, merge: Boolean): StateSnapshot =
        ObservedMutableSnapshot(parent as? WritableSnapshot, readObserver, null, merge, false)

    /** Both observers in turn, or the one there is. */
    @JvmStatic fun mergeObservers(first: ValueProvider?, second: ValueProvider?, merge: Boolean): ValueProvider? =
        if (first == null || second == null || !merge) first ?: second
        else ValueProvider { first.provide(it); second.provide(it) }
}

object ThreadIds {
    @JvmStatic fun current(): Long = Thread.currentThread().id
}

object Failures {
    @JvmStatic fun illegalState(message: String, value: Any?): Unit = throw IllegalStateException(message + value)
}

class UpdateTarget
