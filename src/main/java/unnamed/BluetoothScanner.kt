package unnamed

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

/**
 * The Bluetooth device search. ActionRunner case 4 starts it: the bonded devices, then classic
 * discovery and an LE scan, stopped after 12 seconds.
 */
class BluetoothScanner(@JvmField val context: Context) {
    @JvmField val scanning: MutableValueHolder = StateFactory.mutableStateOf(false)
    @JvmField val devices = FoundDevices()

    /** Why the search did not start or failed, or null. */
    @JvmField val error = mutableStateOf<String?>(null)
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val stopRunnable = Runnable { stopScan() }
    @JvmField var discoveryReceiver: DiscoveryReceiver? = null
    @JvmField var scanCallback: DeviceScanCallback? = null

    fun setMessage(message: String?) {
        error.value = message
    }

    /** Adds a device, or updates the one with its address; a device stays paired once seen bonded. */
    fun addDevice(device: BluetoothDevice, name: String?, paired: Boolean, rssi: Int?) {
        val transport = if (device.type == BluetoothDevice.DEVICE_TYPE_LE) BtTransport.LE else BtTransport.CLASSIC
        val index = devices.indexOfFirst { it.device.address == device.address }
        val found = FoundDevice(BtDevice(device.address, name ?: device.name, transport), paired || index >= 0 && devices[index].paired, rssi)
        if (index < 0) devices.add(found) else devices[index] = found
    }

    fun onScanStarted() {
        Log.i("BluetoothScanner", "Searching for Bluetooth devices")
    }

    /** Stops both scans; a search that is not running stops nothing. */
    fun stopScan() {
        handler.removeCallbacks(stopRunnable)
        val adapter = BluetoothSupport.getAdapter(context)
        try {
            adapter?.cancelDiscovery()
            scanCallback?.let { adapter?.bluetoothLeScanner?.stopScan(it) }
        } catch (_: SecurityException) {
        }
        discoveryReceiver?.let { context.unregisterReceiver(it) }
        discoveryReceiver = null
        scanCallback = null
        scanning.value = false
    }
}

/** The devices found: a snapshot list, which DeviceListScreen reads as the state of the list. */
class FoundDevices : ValueHolder, MutableList<FoundDevice> by mutableStateListOf() {
    override val value: Any? get() = this
}
