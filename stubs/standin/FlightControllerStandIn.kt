// Stand-in for an INAV flight controller (a device): answers MSP version 1 requests from what it
// keeps, a waypoint mission, a GPS fix and its identity. It listens on a TCP port of localhost (the
// USB serial stand-in connects there) and serves any pair of streams (a Bluetooth socket's).
package standin

import java.io.Closeable
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread

class FlightControllerStandIn : Closeable {
    /** A mission point as INAV keeps it: lat/lon in 1e-7 degrees, alt in cm, flag 0xA5 on the last. */
    data class Waypoint(
        val number: Int, val action: Int, val lat: Int, val lon: Int, val alt: Int,
        val p1: Int, val p2: Int, val p3: Int, val flag: Int,
    )

    class GpsFix(val fixType: Int, val satellites: Int, val lat: Int, val lon: Int, val altM: Int)

    /** The mission in memory, and the one saved to EEPROM with MSP_WP_MISSION_SAVE. */
    val mission = mutableListOf<Waypoint>()
    var saved = listOf<Waypoint>()
    var gps = GpsFix(2, 11, 473_977_000, 85_456_000, 410)
    var variant = "INAV"
    var version = intArrayOf(8, 0, 1)
    var board = "H743"
    var target = "GEPRC_TAKER_H743"

    /** When false, requests are read and left unanswered. */
    @Volatile var answering = true

    private val server = ServerSocket(0, 4, InetAddress.getLoopbackAddress())
    val port: Int get() = server.localPort

    init {
        thread(isDaemon = true, name = "flight controller") {
            while (true) {
                val socket = try { server.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { socket.use { serve(it.getInputStream(), it.getOutputStream()) } }
            }
        }
    }

    /** Answers the requests read from [input] on [output] until the input ends. */
    fun serve(input: InputStream, output: OutputStream) {
        val data = DataInputStream(input.buffered())
        try {
            while (true) {
                if (data.readUnsignedByte() != '$'.code || data.readUnsignedByte() != 'M'.code ||
                    data.readUnsignedByte() != '<'.code) continue
                val size = data.readUnsignedByte()
                val command = data.readUnsignedByte()
                val payload = ByteArray(size).also { data.readFully(it) }
                val sum = payload.fold(size xor command) { s, b -> s xor (b.toInt() and 0xff) }
                if (data.readUnsignedByte() != sum || !answering) continue
                val reply = synchronized(this) { answer(command, ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)) }
                val body = reply ?: ByteArray(0)
                val frame = byteArrayOf('$'.code.toByte(), 'M'.code.toByte(), (if (reply == null) '!' else '>').code.toByte(),
                    body.size.toByte(), command.toByte()) + body
                output.write(frame + body.fold(body.size xor command) { s, b -> s xor (b.toInt() and 0xff) }.toByte())
                output.flush()
            }
        } catch (e: EOFException) {
        } catch (e: IOException) {
        }
    }

    /** The reply's payload, or null for an error reply. */
    private fun answer(command: Int, request: ByteBuffer): ByteArray? {
        val out = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN)
        when (command) {
            MSP_FC_VARIANT -> out.put(variant.toByteArray())
            MSP_FC_VERSION -> version.forEach { out.put(it.toByte()) }
            MSP_BOARD_INFO -> out.put(board.toByteArray()).putShort(0).put(2).put(0)
                .put(target.length.toByte()).put(target.toByteArray())
            MSP_WP_MISSION_SAVE -> if (isValid()) saved = mission.toList() else return null
            MSP_WP_GETINFO -> out.put(0).put(MAX_WAYPOINTS.toByte()).put((if (isValid()) 1 else 0).toByte())
                .put(mission.size.toByte())
            MSP_RAW_GPS -> out.put(gps.fixType.toByte()).put(gps.satellites.toByte()).putInt(gps.lat).putInt(gps.lon)
                .putShort(gps.altM.toShort()).putShort(0).putShort(0).putShort(150)
            MSP_WP -> {
                val wp = mission.getOrNull((request.get().toInt() and 0xff) - 1) ?: return null
                out.put(wp.number.toByte()).put(wp.action.toByte()).putInt(wp.lat).putInt(wp.lon).putInt(wp.alt)
                    .putShort(wp.p1.toShort()).putShort(wp.p2.toShort()).putShort(wp.p3.toShort()).put(wp.flag.toByte())
            }
            MSP_SET_WP -> {
                val wp = Waypoint(request.get().toInt() and 0xff, request.get().toInt() and 0xff, request.getInt(),
                    request.getInt(), request.getInt(), request.getShort().toInt(), request.getShort().toInt(),
                    request.getShort().toInt(), request.get().toInt() and 0xff)
                // Point 1 starts a new mission; the others must follow in order, as INAV takes them.
                if (wp.number == 1) mission.clear()
                if (wp.number != mission.size + 1 || wp.number > MAX_WAYPOINTS) return null
                mission.add(wp)
            }
            else -> return null
        }
        return out.array().copyOf(out.position())
    }

    private fun isValid() = mission.lastOrNull()?.flag == LAST_FLAG

    override fun close() = server.close()

    companion object {
        const val MSP_FC_VARIANT = 2
        const val MSP_FC_VERSION = 3
        const val MSP_BOARD_INFO = 4
        const val MSP_WP_MISSION_SAVE = 19
        const val MSP_WP_GETINFO = 20
        const val MSP_RAW_GPS = 106
        const val MSP_WP = 118
        const val MSP_SET_WP = 209
        const val MAX_WAYPOINTS = 120
        const val LAST_FLAG = 0xA5
    }
}
