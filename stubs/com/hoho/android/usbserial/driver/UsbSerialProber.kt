// Stand-in for usb-serial-for-android (not served by the registry): the called members only.
package com.hoho.android.usbserial.driver

import android.hardware.usb.UsbManager

/** Finds a driver for each attached USB device that has a serial-like interface. */
class UsbSerialProber {
    fun findAllDrivers(manager: UsbManager): List<UsbSerialDriver> =
        manager.deviceList.values.map { UsbSerialDriver(it) }

    companion object {
        @JvmStatic fun getDefaultProber(): UsbSerialProber = UsbSerialProber()
    }
}

class UsbSerialDriver(val device: android.hardware.usb.UsbDevice)
