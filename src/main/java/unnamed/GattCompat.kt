package unnamed

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import androidx.annotation.RequiresApi

/** BluetoothGatt calls that changed shape in Android 13. */
object GattCompat {
    /** Writes [value] to [descriptor]; returns the status code. */
    @RequiresApi(33)
    @JvmStatic fun writeDescriptor(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, value: ByteArray): Int =
        gatt.writeDescriptor(descriptor, value)
}
