package unnamed

/** A Bluetooth LE serial module's service and its write and notify characteristics, as lowercase UUIDs. */
class SerialProfile(@JvmField val serviceUuid: String, @JvmField val writeUuid: String, @JvmField val notifyUuid: String)

/** The BLE serial modules BleSerialPort knows, and the standard services that are never the serial link. */
object SerialProfiles {
    @JvmField val knownProfiles = listOf(
        // Nordic UART Service
        SerialProfile("6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", "6e400003-b5a3-f393-e0a9-e50e24dcca9e"),
        // HM-10 and other CC254x modules: one characteristic both ways
        SerialProfile("0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb"),
        // Microchip transparent UART (RN4870, BM70)
        SerialProfile("49535343-fe7d-4ae5-8fa9-9fafd205e455", "49535343-8841-43f4-a8d4-ecbe34729bb3", "49535343-1e4d-4bd9-ba61-23c647249616"),
    )

    /** Generic Access, Generic Attribute, Device Information and Battery. */
    @JvmField val excludedServices = setOf(
        "00001800-0000-1000-8000-00805f9b34fb",
        "00001801-0000-1000-8000-00805f9b34fb",
        "0000180a-0000-1000-8000-00805f9b34fb",
        "0000180f-0000-1000-8000-00805f9b34fb",
    )
}
