package unnamed

import android.net.Uri
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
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
