package unnamed

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.Dispatchers

// INAV's MSP (version 1 frames) over a serial link: the board's identity and the waypoint mission.

private const val MSP_FC_VARIANT = 2
private const val MSP_FC_VERSION = 3
private const val MSP_BOARD_INFO = 4
private const val MSP_WP_MISSION_SAVE = 19
private const val MSP_WP_GETINFO = 20
private const val MSP_RAW_GPS = 106
private const val MSP_WP = 118
private const val MSP_SET_WP = 209

/** INAV's flag on the last point of a mission. */
private const val LAST_POINT_FLAG = 0xA5

/**
 * An MSP client on [port]: sends a request frame `$M<` size, command, payload, checksum (the XOR of
 * size, command and payload) and waits up to [timeoutMs] for the `$M>` reply to that command.
 */
class TimedSource(private val port: SerialPort, private val timeoutMs: Long) {
    private var received = ByteArray(0)

    /** The reply's payload, little-endian. */
    fun request(command: Int, payload: ByteArray = ByteArray(0)): ByteBuffer {
        val frame = byteArrayOf('$'.code.toByte(), 'M'.code.toByte(), '<'.code.toByte(), payload.size.toByte(), command.toByte()) +
            payload + 0.toByte()
        frame[frame.size - 1] = checksum(frame, frame.size - 1)
        port.write(frame)
        val deadline = System.currentTimeMillis() + timeoutMs
        val buffer = ByteArray(256)
        while (true) {
            takeReply(command)?.let { return it }
            if (System.currentTimeMillis() > deadline) {
                throw MspTimeoutException("The flight controller did not answer (MSP command $command). Is it running INAV?")
            }
            received += buffer.copyOf(port.read(buffer))
        }
    }

    private fun checksum(frame: ByteArray, end: Int): Byte {
        var sum = 0
        for (i in 3 until end) sum = sum xor frame[i].toInt()
        return sum.toByte()
    }

    /** Takes whole frames off what was received until the reply to [command]; null until it is complete. */
    private fun takeReply(command: Int): ByteBuffer? {
        while (true) {
            val start = (0 until received.size - 1).firstOrNull {
                received[it] == '$'.code.toByte() && received[it + 1] == 'M'.code.toByte()
            } ?: return null
            if (received.size < start + 6) return null
            val size = received[start + 3].toInt() and 0xff
            val end = start + 6 + size
            if (received.size < end) return null
            val frame = received.copyOfRange(start, end)
            received = received.copyOfRange(end, received.size)
            // A damaged frame, or a late reply to an earlier request, is passed over.
            if (checksum(frame, frame.size - 1) != frame.last() || (frame[4].toInt() and 0xff) != command) continue
            if (frame[2] == '!'.code.toByte()) throw IOException("The flight controller refused MSP command $command.")
            return ByteBuffer.wrap(frame, 5, size).slice().order(ByteOrder.LITTLE_ENDIAN)
        }
    }
}

/**
 * An MSP job on the IO dispatcher: MultiStepSuspendLambda case 16 hands [block] an MSP client on the
 * connection whose replies may take 1000 ms over USB and 1500 ms over Bluetooth.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> ConnectedPort.mspJob(block: suspend (TimedSource) -> T): T =
    Launcher.withContext(Dispatchers.IO, MultiStepSuspendLambda(block, this, null, 16)) as T

/** The mission the flight controller holds. */
suspend fun ConnectedPort.readMission(): List<MissionItem> = mspJob { MissionController().readMission(it) }

/** The GPS as MSP_RAW_GPS reports it: fix type (0 none, 1 2D, 2 3D), satellites, position in 1e-7 degrees. */
class GpsReading(val fixType: Int, val satellites: Int, val latitudeE7: Int, val longitudeE7: Int)

/** What asking the quad for its GPS gave (MultiStepSuspendLambda case 13). */
sealed interface QuadGpsResult

/** No flight controller to ask: no USB serial device and no saved Bluetooth module. */
class QuadGpsUnavailable private constructor() : QuadGpsResult {
    companion object {
        @JvmField val INSTANCE = QuadGpsUnavailable()
    }
}

class QuadGpsFix(val fix: GpsReading) : QuadGpsResult

class QuadGpsNoFix(val fix: GpsReading) : QuadGpsResult

class QuadGpsError(val error: String) : QuadGpsResult

class MissionController {
    /** The firmware, its version and the board, as the Bluetooth test reports them. */
    fun describePort(port: SerialPort): String {
        // The Bluetooth test asks over Bluetooth, so replies may take as long as an MSP job's there.
        val msp = TimedSource(port, 1500L)
        val variant = String(ByteArray(4).also { msp.request(MSP_FC_VARIANT).get(it) }, Charsets.US_ASCII)
        val version = msp.request(MSP_FC_VERSION).let { "${it.get().toInt() and 0xff}.${it.get().toInt() and 0xff}.${it.get().toInt() and 0xff}" }
        val info = msp.request(MSP_BOARD_INFO)
        var board = String(ByteArray(4).also { info.get(it) }, Charsets.US_ASCII)
        // INAV follows the identifier with the hardware revision, OSD and comms bytes, then the target name.
        if (info.remaining() > 4) {
            info.position(info.position() + 4)
            board = String(ByteArray(info.get().toInt() and 0xff).also { info.get(it) }, Charsets.US_ASCII)
        }
        return "Connected: $variant $version on $board."
    }

    /** Writes every point with MSP_SET_WP, telling [progress] each point's number before it goes. */
    fun writeMission(msp: TimedSource, items: List<MissionItem>, progress: (Int) -> Unit) {
        for (item in items) {
            progress(item.number)
            val wp = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN)
                .put(item.number.toByte()).put(item.action.code.toByte())
                .putInt(item.latE7).putInt(item.lonE7).putInt(item.altCm)
                .putShort(item.p1.toShort()).putShort(item.p2.toShort()).putShort(item.p3.toShort())
                .put((if (item.isLast) LAST_POINT_FLAG else 0).toByte())
            msp.request(MSP_SET_WP, wp.array())
        }
    }

    /** Keeps the mission written last in the flight controller's memory across power cycles. */
    fun saveMission(msp: TimedSource) {
        msp.request(MSP_WP_MISSION_SAVE, byteArrayOf(0))
    }

    /** The quad's GPS with MSP_RAW_GPS. */
    fun readGps(msp: TimedSource): GpsReading {
        val gps = msp.request(MSP_RAW_GPS)
        return GpsReading(gps.get().toInt() and 0xff, gps.get().toInt() and 0xff, gps.getInt(), gps.getInt())
    }

    /** Reads the number of points with MSP_WP_GETINFO, then each point with MSP_WP. */
    fun readMission(msp: TimedSource): List<MissionItem> {
        val count = msp.request(MSP_WP_GETINFO).get(3).toInt() and 0xff
        return (1..count).map { n ->
            val wp = msp.request(MSP_WP, byteArrayOf(n.toByte()))
            val number = wp.get().toInt() and 0xff
            val code = wp.get().toInt() and 0xff
            val action = MissionActionType.values().firstOrNull { it.code == code }
                ?: throw IOException("Point $number has an action this app does not know (code $code).")
            MissionItem(
                number, action, wp.getInt(), wp.getInt(), wp.getInt(),
                wp.getShort().toInt(), wp.getShort().toInt(), wp.getShort().toInt(),
                isLast = (wp.get().toInt() and 0xff) == LAST_POINT_FLAG,
            )
        }
    }
}
