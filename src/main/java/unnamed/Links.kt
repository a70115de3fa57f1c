package unnamed

import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import com.hoho.android.usbserial.driver.UsbSerialPort
import java.io.Closeable
import java.io.IOException
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// The serial links to the flight controller: USB (usb-serial-for-android) and Bluetooth LE (BleSerialPort).

/** A byte link to the flight controller. read returns how many bytes it copied, 0 when none came yet. */
interface SerialPort {
    @Throws(InterruptedException::class)
    fun read(buffer: ByteArray): Int

    fun write(bytes: ByteArray)
}

/** A link failure, with the text the user reads. */
open class BluetoothException(message: String) : RuntimeException(message)

/** MultiStepSuspendLambda case 9 calls BluetoothException LinkException. */
typealias LinkException = BluetoothException

/** The flight controller did not answer an MSP request in time. */
class MspTimeoutException(message: String) : IOException(message)

/** An open link: its port, what closes it, and "USB" or "Bluetooth <name>". */
class ConnectedPort(val port: SerialPort, private val closeable: AutoCloseable, val label: String) : Closeable {
    override fun close() = closeable.close()
}

/** MultiStepSuspendLambda calls ConnectedPort Connection. */
typealias Connection = ConnectedPort

/** The first port of a USB serial adapter. */
class UsbSerialLink(private val port: UsbSerialPort) : SerialPort, Closeable {
    override fun read(buffer: ByteArray): Int = port.read(buffer, 50)

    override fun write(bytes: ByteArray) = port.write(bytes, 1000)

    override fun close() = port.close()

    companion object {
        /** Opens the first USB serial device at [baudRate] 8N1, asking for permission first if needed. */
        suspend fun open(context: Context, baudRate: Int): UsbSerialLink =
            // openSerialPort reads no variant of the merged class.
            SerialPortHelper(-1).openSerialPort(context, baudRate)
    }
}

/** FlightControllerConnector calls UsbSerialLink UsbSerialConnection. */
typealias UsbSerialConnection = UsbSerialLink

/** Hands the answer to the USB permission request to the waiting openSerialPort. */
class UsbPermissionReceiver(private val context: Context, private val cont: Continuation<Boolean>) : BroadcastReceiver() {
    override fun onReceive(c: Context, intent: Intent) {
        context.unregisterReceiver(this)
        cont.resume(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
    }
}

/** The USB link to the flight controller that reading a mission uses. */
class UsbLink(val context: Context) {
    /** The open connection, null when none is open. */
    var port: ConnectedPort? = null
        private set

    suspend fun connect(): ConnectedPort {
        val usb = UsbSerialLink.open(context, 115200)
        return ConnectedPort(usb, AutoCloseable { usb.close(); port = null }, "USB").also { port = it }
    }
}

/** A connected Bluetooth Classic (RFCOMM) socket as a serial link. */
class BluetoothLink(private val socket: BluetoothSocket) : SerialPort, AutoCloseable {
    override fun read(buffer: ByteArray): Int {
        val input = socket.inputStream
        if (input.available() > 0) return input.read(buffer)
        Thread.sleep(20)
        return 0
    }

    override fun write(bytes: ByteArray) = socket.outputStream.write(bytes)

    override fun close() = socket.close()

    companion object {
        /** The Serial Port Profile, which Bluetooth serial modules offer. */
        @JvmField val SERVICE_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}

/** Closes [socket] when its connect has not returned within 10 s; an interrupt ends the wait. Kind 3 of a merged Runnable. */
class SocketWatchdog(private val kind: Int, private val socket: BluetoothSocket) : Runnable {
    override fun run() {
        try {
            Thread.sleep(10_000L)
        } catch (e: InterruptedException) {
            return
        }
        try {
            socket.close()
        } catch (e: IOException) {
        }
    }
}
