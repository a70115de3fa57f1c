package unnamed

import android.net.Uri
import java.util.concurrent.atomic.AtomicReference
import org.w3c.dom.Element
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/** Kind 8: writes the mission's XML to the file the user chose and tells the result. */
class SaveMissionSuspend(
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

/** A new list of points for the view model (MissionLoader's block 2). */
class ModelUpdate(@JvmField val value: List<MissionItem>)

// MissionLoader's block 0: a job swapped in a holder.

class JobHolder {
    @JvmField val job = AtomicReference<Any?>()
}

class JobTask(@JvmField val previous: Job?, @JvmField val holder: JobHolder, completion: Resumable?, @JvmField val kind: Int)
