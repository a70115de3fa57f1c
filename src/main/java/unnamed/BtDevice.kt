package unnamed

/** A Bluetooth module the app can connect to: its address, its name if it has one, and how to reach it. */
data class BtDevice(@JvmField val address: String, @JvmField val name: String?, @JvmField val type: BtTransport) {
    fun displayName(): String = name ?: address
}

/** Bluetooth Classic (an RFCOMM serial socket) or Bluetooth LE (a GATT serial service). */
enum class BtTransport { CLASSIC, LE }

/** MultiStepSuspendLambda case 9 calls BtDevice DeviceInfo and BtTransport TransportType. */
typealias DeviceInfo = BtDevice

typealias TransportType = BtTransport
