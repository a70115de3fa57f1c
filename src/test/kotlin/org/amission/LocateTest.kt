package org.amission

import com.hoho.android.usbserial.driver.UsbSerialPort
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.SettingsAction

/** Locate: SettingsAction 1 and MultiStepSuspendLambda case 13, the quad's GPS over MSP, else the phone's. */
@RunWith(RobolectricTestRunner::class)
class LocateTest {
    @After
    fun unplug() {
        System.clearProperty(UsbSerialPort.ADDRESS_PROPERTY)
        idle()
    }

    @Test
    fun locateCentresOnTheQuadsGps() {
        val fc = plugInFlightController()
        val vm = startApp().viewModel
        SettingsAction(vm, 1).invoke(emptyMap<Any, Any>())
        waitFor { !vm.locating.value }
        assertEquals("Centered on the quad's GPS (11 satellites)", vm.status)
        val target = vm.centerTarget.value!!
        assertEquals(fc.gps.lat / 1e7, target.latitude, 0.0)
        assertEquals(fc.gps.lon / 1e7, target.longitude, 0.0)
    }

    @Test
    fun withoutQuadOrLocationAccessTheUserIsAskedForIt() {
        val vm = startApp().viewModel
        SettingsAction(vm, 1).invoke(emptyMap<Any, Any>())
        waitFor { !vm.locating.value }
        assertEquals("Allow location access to use the phone's GPS.", vm.status)
    }
}
