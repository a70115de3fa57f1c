package unnamed

/** A device the Bluetooth search found: bonded ones are paired, scanned ones carry their signal strength. */
data class FoundDevice(@JvmField val device: BtDevice, @JvmField val paired: Boolean, @JvmField val rssi: Int?)
