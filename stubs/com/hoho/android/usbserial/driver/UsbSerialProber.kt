// Stand-in for usb-serial-for-android (not served by the registry): the called members only. The
// port carries its bytes over TCP to the address in the system property usbserial.address
// ("host:port", unset by default), where the flight-controller stand-in listens.
package com.hoho.android.usbserial.driver

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import java.io.Closeable
import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException

/** Finds a driver for each attached USB device that has a serial-like interface. */
class UsbSerialProber {
    fun findAllDrivers(manager: UsbManager): List<UsbSerialDriver> =
        manager.deviceList.values.map { UsbSerialDriver(it) }

    companion object {
        @JvmStatic fun getDefaultProber(): UsbSerialProber = UsbSerialProber()
    }
}

class UsbSerialDriver(val device: UsbDevice) {
    val ports: List<UsbSerialPort> = listOf(UsbSerialPort())
}

class UsbSerialPort : Closeable {
    private var socket: Socket? = null

    fun open(connection: UsbDeviceConnection) {
        val address = System.getProperty(ADDRESS_PROPERTY)
            ?: throw IOException("No serial device answers: $ADDRESS_PROPERTY is not set.")
        socket = Socket(address.substringBeforeLast(':'), address.substringAfterLast(':').toInt())
    }

    fun setParameters(baudRate: Int, dataBits: Int, stopBits: Int, parity: Int) {}

    /** Waits up to [timeout] ms for bytes; 0 when none came. */
    fun read(dest: ByteArray, timeout: Int): Int {
        val s = socket ?: throw IOException("Port not open")
        s.soTimeout = timeout
        val n = try { s.getInputStream().read(dest) } catch (e: SocketTimeoutException) { 0 }
        if (n < 0) throw IOException("Connection lost")
        return n
    }

    fun write(src: ByteArray, timeout: Int) {
        (socket ?: throw IOException("Port not open")).getOutputStream().write(src)
    }

    override fun close() {
        socket?.close()
        socket = null
    }

    companion object {
        const val ADDRESS_PROPERTY = "usbserial.address"
        const val STOPBITS_1 = 1
        const val PARITY_NONE = 0
    }
}
