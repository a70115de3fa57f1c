package unnamed

import android.app.Application
import android.content.Context
import android.hardware.usb.UsbManager
import androidx.compose.runtime.mutableStateOf
import com.hoho.android.usbserial.driver.UsbSerialProber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Opens the flight-controller (MSP) connection over USB or Bluetooth LE, and tells the user what to do
// when there is nothing to connect to.

class FlightControllerConnector(val application: Application) {

    private val prefs = application.getSharedPreferences("amission_prefs", Context.MODE_PRIVATE)

    // The saved Bluetooth device; null when none is saved or its transport can't be read back.
    @JvmField
    val btConfig = mutableStateOf(run {
        var device: BtDevice? = null
        val address = prefs.getString("btAddress", null)
        if (address != null) {
            val transport = runCatching {
                // A missing or unrecognised transport name makes valueOf throw; runCatching turns
                // that into null, so no device is restored.
                BtTransport.valueOf(prefs.getString("btTransport", "")!!)
            }.getOrNull()
            if (transport != null) {
                device = BtDevice(address, prefs.getString("btName", null), transport)
            }
        }
        device
    })

    @JvmField
    val preferBluetooth = mutableStateOf(
        prefs.getBoolean("preferBluetooth", false))

    /** Saves the chosen Bluetooth device, or forgets it when [device] is null. */
    fun updateBtDevice(device: BtDevice?) {
        btConfig.value = device
        val editor = prefs.edit()
        if (device == null) {
            editor.remove("btAddress").remove("btName").remove("btTransport")
        } else {
            editor.putString("btAddress", device.address).putString("btName", device.name).putString("btTransport", device.type.name)
        }
        editor.apply()
    }

    /** "Use Bluetooth even when a USB cable is plugged in", kept for the next start. */
    fun updatePreferBluetooth(prefer: Boolean) {
        preferBluetooth.value = prefer
        prefs.edit().putBoolean("preferBluetooth", prefer).apply()
    }

    /**
     * Connect to the given Bluetooth device and ask the flight controller to describe itself. Returns
     * that description, or a message that explains why it could not be read.
     */
    suspend fun connectAndDescribe(bt: BtDevice): String {
        try {
            val port: ConnectedPort = connectDevice(bt)
            // use closes the port once the description is read, including when describePort
            // throws.
            port.use {
                return withContext(Dispatchers.IO) { MissionController().describePort(it.port) }
            }
        } catch (e: MspTimeoutException) {
            return "Connected over Bluetooth, but the flight controller did not answer. Check that MSP " +
                   "is enabled on the UART the Bluetooth module is wired to (UART3 on the GEPRC TAKER H743 " +
                   "BT) in the Configurator's Ports tab."
        } catch (e: Exception) {
            return e.message ?: "Could not connect."
        }
    }

    /**
     * Connect to the flight controller: the saved Bluetooth device is used when there is one and either
     * Bluetooth is preferred or no USB serial device is found; otherwise USB at 115200 baud.
     */
    suspend fun connectUsb(): ConnectedPort {
        val bt = btConfig.value
        val drivers = UsbSerialProber.getDefaultProber().findAllDrivers(
            application.getSystemService(Context.USB_SERVICE) as UsbManager)
        // A saved device is required: with Bluetooth preferred but none saved, a found USB device
        // is still used.
        val useBluetooth = (preferBluetooth.value || drivers.isEmpty()) && bt != null
        if (useBluetooth) {
            return connectDevice(bt!!)
        }
        // Reached with no drivers only when no Bluetooth device is saved.
        if (drivers.isEmpty()) {
            throw BluetoothException(
                "No flight controller found. Plug it in with a USB OTG cable, or choose a Bluetooth " +
                "device in More ▸ Bluetooth.")
        }
        val usb = UsbSerialConnection.open(application, 115200)
        return ConnectedPort(usb, usb, "USB")
    }

    /** Bluetooth Classic over RFCOMM, or LE through connectBluetooth: MultiStepSuspendLambda case 9 on the IO dispatcher. */
    private suspend fun connectDevice(bt: BtDevice): ConnectedPort =
        Launcher.withContext(Dispatchers.IO, MultiStepSuspendLambda(bt, this, null, 9)) as ConnectedPort

    /**
     * Connect over Bluetooth LE. Makes up to two attempts, 1.5 s apart; only failures whose message
     * reports "status 147", "status 133" or "no answer" are retried, any other error is thrown at once.
     */
    private suspend fun connectBluetooth(bt: BtDevice): ConnectedPort {
        var last: BluetoothException? = null
        repeat(2) { attempt ->
            if (attempt > 0) delay(1500)
            val ble = BleSerialPort(application)
            try {
                BleSerialPort.connect(ble, bt.address)
                return ConnectedPort(ble, ble, "Bluetooth ${bt.displayName()}")
            } catch (e: BluetoothException) {
                // Each attempt builds a fresh BleSerialPort, so the failed one is closed before
                // retrying or rethrowing.
                ble.close()
                last = e
                val retry = (e.message ?: "").contains("status 147") ||
                            (e.message ?: "").contains("status 133") ||
                            (e.message ?: "").contains("no answer")
                if (!retry) throw e
            }
        }
        // Every loop path returns, throws or sets last, so last is never null here.
        throw last ?: BluetoothException("Could not connect over Bluetooth LE.")
    }

    companion object {
        /** connectBluetooth (Bluetooth LE), for MultiStepSuspendLambda case 9, which passes its continuation. */
        @JvmStatic fun connectLe(factory: FlightControllerConnector, device: BtDevice, continuation: Continuation): Any? =
            runSuspending(continuation) { factory.connectBluetooth(device) }
    }
}

/** MultiStepSuspendLambda case 9 calls FlightControllerConnector LinkFactory. */
typealias LinkFactory = FlightControllerConnector
