package unnamed

/** A GATT service as BleSerialPort sums it up: its UUID and its characteristics. */
class ServiceInfo(@JvmField val uuid: String, @JvmField val characteristics: ArrayList<CharInfo>)

/** A characteristic: its UUID, whether it takes writes and whether it notifies or indicates. */
class CharInfo(@JvmField val uuid: String, @JvmField val writable: Boolean, @JvmField val notifiable: Boolean)

/** The serial link's service, the characteristic written to and the one that notifies, as lowercase UUIDs. */
class Endpoints(@JvmField val service: String, @JvmField val write: String, @JvmField val notify: String)
