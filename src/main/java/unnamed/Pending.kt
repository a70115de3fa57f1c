package unnamed

import android.content.Context

// What the view model names for later jobs, as far as it compiles; their issues complete it.

/** Stands for BleSerialPort.java until the Bluetooth issue brings that file and its GATT helpers in. */
class BleSerialPort(context: Context) : SerialPort, AutoCloseable {
    fun connect(address: String): Unit = throw BluetoothException("Bluetooth LE is not joined yet.")

    override fun read(buffer: ByteArray): Int = 0

    override fun write(bytes: ByteArray) {}

    override fun close() {}
}

/** A saved Bluetooth module, as far as FlightControllerConnector names it (the Bluetooth issue completes it). */
data class BtDevice(val address: String, val name: String?, val transport: BtTransport) {
    fun label(): String = name ?: address
}

enum class BtTransport { CLASSIC, LE }

/** MultiStepSuspendLambda case 9 calls BtDevice DeviceInfo and BtTransport TransportType. */
typealias DeviceInfo = BtDevice

typealias TransportType = BtTransport

/** Per-point clearance over the terrain (the terrain issue joins it to TerrainProfileJob). */
suspend fun terrainClearance(points: List<MissionPoint>, home: Pair<Double, Double>?, minAgl: Double): Map<Int, Double> = emptyMap()

/** Ground heights for the points set to Ground (the terrain issue joins it to SuspendingTaskImpl). */
suspend fun fillGroundHeights(vm: MissionViewModel, anchor: Pair<Double, Double>, missing: List<IndexedValue<MissionItem>>, basis: String) {
    vm.groundStatus = GroundStatus.UNAVAILABLE
}

/** Switches what a point's height counts from (the terrain issue joins it to AltitudeModeLambda). */
fun MissionViewModel.changeHeightFrom(item: MissionItem, type: PointType) {
    showStatus("Height from ${type.name.lowercase()} is not available yet.")
}
