package unnamed

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult

/** Adds each device that the Bluetooth LE scan finds to the search. */
class DeviceScanCallback(private val scanner: BluetoothScanner) : ScanCallback() {
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        scanner.addDevice(result.device, result.scanRecord?.deviceName, false, result.rssi)
    }
}
