/*
 * Passes each device that classic Bluetooth discovery broadcasts to the scanner as an unpaired
 * entry, together with its name and, when the broadcast carries one, its signal strength.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat

/** Adds each device that classic discovery finds to the search. */
class DiscoveryReceiver(private val scanner: BluetoothScanner) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without a device extra is dropped and adds nothing.
        val device = IntentCompat.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java) ?: return
        // Short.MIN_VALUE marks a missing RSSI: with no extra the value is null, while an RSSI of
        // -60 passes on as -60.
        val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).takeIf { it != Short.MIN_VALUE }
        scanner.addDevice(device, intent.getStringExtra(BluetoothDevice.EXTRA_NAME), false, rssi?.toInt())
    }
}
