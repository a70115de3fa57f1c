package unnamed

import android.net.Uri
import java.io.Closeable
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import org.w3c.dom.Element
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Kind 8: writes the mission's XML to the file the user chose and tells the result. */
class LoadMissionSuspend(
    private val vm: MissionViewModel, private val uri: Uri, private val xml: String, completion: Any?, kind: Int,
) : Combiner {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val block: suspend () -> Unit = {
            val message = try {
                withContext(Dispatchers.IO) {
                    vm.getApplication<android.app.Application>().contentResolver.openOutputStream(uri, "wt")!!.use {
                        it.write(xml.toByteArray())
                    }
                }
                "Saved the mission to the file."
            } catch (e: Exception) {
                "Could not save the file: ${e.message}"
            }
            vm.showStatus(message)
        }
        return block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
    }
}

/** Reads the attributes of a mission file's elements; a missing or bad value of a point names the point. */
object MissionXml {
    @JvmStatic fun readString(element: Element, name: String): String? =
        if (element.hasAttribute(name)) element.getAttribute(name).trim() else null

    @JvmStatic fun readDouble(element: Element, name: String): Double? = readString(element, name)?.toDoubleOrNull()

    @JvmStatic fun requireDouble(number: Int, element: Element, name: String): Double =
        readString(element, name).let { it?.toDoubleOrNull() ?: throw badValue(number, name, it) }

    @JvmStatic fun requireInt(number: Int, element: Element, name: String): Int =
        readString(element, name).let { it?.toIntOrNull() ?: throw badValue(number, name, it) }

    private fun badValue(number: Int, name: String, value: String?) =
        MissionFormatException(if (value == null) "Point $number: no $name" else "Point $number: $name '$value' is not a number")
}

// MissionLoader's names for Kotlin library calls.

/** throwOnFailure. */
object iy1 {
    @JvmStatic fun R(result: Any?) = MathUtils.throwOnFailure(result)
}

/** Charsets: a is UTF-8. */
object qj {
    @JvmField val a: Charset = Charsets.UTF_8
}

/** closeFinally (l), Intrinsics.areEqual (g) and toMutableList (B). */
object yd0 {
    @JvmStatic fun l(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) {
            closeable.close()
            return
        }
        try {
            closeable.close()
        } catch (e: Throwable) {
            cause.addSuppressed(e)
        }
    }

    @JvmStatic fun g(a: Any?, b: Any?): Boolean = a == b

    @JvmStatic fun B(items: Collection<*>): ArrayList<Any?> = ArrayList(items)
}

/** RegexOption: a gives the java.util.regex flags. */
enum class n71(private val option: RegexOption) {
    IGNORE_CASE(RegexOption.IGNORE_CASE);

    fun a(): Int = option.value
}

/** The lines of a text. */
class yi0(text: String) : Iterator<String> by text.lineSequence().iterator()

/** String templates: l is prefix, number, suffix; m joins three strings. */
object p3 {
    @JvmStatic fun l(number: Int, prefix: String, suffix: String): String = prefix + number + suffix

    @JvmStatic fun m(a: String, b: String, c: String): String = a + b + c
}

/** String.equals. */
object hj1 {
    @JvmStatic fun o(a: String?, b: String?): Boolean = a == b
}

/** trim. */
object aj1 {
    @JvmStatic fun I(text: String): CharSequence = text.trim()
}

/** error(): t throws its message, d the message "Point <number>" followed by three parts. */
object yg {
    @JvmStatic fun t(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic fun p(): Nothing = throw NoSuchElementException()

    @JvmStatic fun d(number: Int, a: String, b: String, c: String): Nothing = throw IllegalStateException("Point $number$a$b$c")
}

/** A new list of points for the view model (MissionLoader variant 2). */
class ModelUpdate(@JvmField val value: List<MissionItem>)

// MissionLoader variant 0 (a job swapped in a holder; no caller in the app).

class JobHolder {
    @JvmField val job = AtomicReference<Any?>()
}

/** Job. */
interface qe0
interface zh1

class JobTask(@JvmField val previous: qe0?, @JvmField val holder: JobHolder, completion: Resumable?, @JvmField val kind: Int)

/** launch. */
object co0 {
    @JvmStatic fun N(value: Double): Int = value.roundToInt()

    @JvmStatic fun C(scope: CoroutineScope, context: CoroutineContext?, start: Any?, block: JobTask, mask: Int): zh1 =
        throw UnsupportedOperationException("MissionLoader variant 0 is not joined.")
}
