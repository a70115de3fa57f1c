package unnamed

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import org.maplibre.android.offline.OfflineManager
import org.maplibre.android.offline.OfflineRegion

// What the view model names for later jobs, as far as it compiles; their issues complete it.

/** Stands for BleSerialPort.java until the Bluetooth issue brings that file and its GATT helpers in. */
class BleSerialPort(context: Context) : SerialPort, AutoCloseable {
    fun connect(address: String): Unit = throw BluetoothException("Bluetooth LE is not joined yet.")

    override fun read(buffer: ByteArray): Int = 0

    override fun write(bytes: ByteArray) {}

    override fun close() {}
}

/** Stands for ActionRunner.java (ValueCombiner case 11 names it) until that file joins the build; delete it then. */
class ActionRunner(kind: Int, target: Any?) : ValueProvider2 {
    override fun get2(): Any? = Unit
}

/** A saved Bluetooth module, as far as FlightControllerConnector names it (the Bluetooth issue completes it). */
data class BtDevice(val address: String, val name: String?, val transport: BtTransport) {
    fun label(): String = name ?: address
}

enum class BtTransport { CLASSIC, LE }

/** MultiStepSuspendLambda case 9 calls BtDevice DeviceInfo and BtTransport TransportType. */
typealias DeviceInfo = BtDevice

typealias TransportType = BtTransport

/** The saved offline map areas (the offline maps issue completes it). */
class OfflineDownloads(context: Context) {
    @JvmField val offlineManager: Lazy<OfflineManager> = lazy { OfflineManager.getInstance(context) }
    val regions = mutableStateOf<List<OfflineRegion>>(emptyList())
    val message = mutableStateOf<String?>(null)
}

class OfflineRegionsCallback(private val model: OfflineDownloads) : OfflineManager.ListOfflineRegionsCallback {
    override fun onList(offlineRegions: Array<OfflineRegion>?) {
        model.regions.value = offlineRegions?.toList() ?: emptyList()
    }

    override fun onError(error: String) {
        model.message.value = error
    }
}
