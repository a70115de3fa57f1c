/*
 * Each test sets up only the location sources it needs: a plugged-in FlightControllerStandIn with
 * a GPS position, the phone's location permission, or a simulated phone location. It then taps
 * Locate or a Home point source and waits for locating to go false. After that it reads status,
 * centerTarget or home. A permission denial is fed back through onRequestPermissionsResult.
 */
package org.amission

import android.content.pm.PackageManager.PERMISSION_DENIED
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.hoho.android.usbserial.driver.UsbSerialPort
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.FlightControllerStandIn
import unnamed.MapStyleHelper
import unnamed.MissionViewModel

/**
 * Locate (the permission request, SettingsAction 1, MultiStepSuspendLambda case 13): the quad's GPS
 * over MSP, else the phone's; Home point from either (LocationReader).
 */
@RunWith(RobolectricTestRunner::class)
class LocateTest {
    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(LocationManager::class.java)

    @After
    fun unplug() {
        System.clearProperty(UsbSerialPort.ADDRESS_PROPERTY)
        idle()
    }

    /**
     * Grants every permission in MapStyleHelper.locationPermissions; a test that skips this sees
     * the permission request instead.
     */
    private fun allowLocation() = shadowOf(app).grantPermissions(*MapStyleHelper.locationPermissions)

    /** The phone's GPS reports a fresh fix at [lat], [lon]. */
    private fun phoneAt(lat: Double, lon: Double) = shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lon
        // Both the wall-clock time and the elapsed-realtime stamp are set to the present moment.
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })

    /** Starts the app, taps Locate and waits until it is done. */
    private fun locate(): MissionViewModel {
        val vm = startApp().viewModel
        click("Locate")
        // Status and centerTarget are read only after locating has gone false.
        waitFor { !vm.locating.value }
        return vm
    }

    @Test
    fun locateCentresOnTheQuadsGps() {
        val fc = plugInFlightController()
        // Latitude and longitude are in 1e7 units, so 473_977_000 reads as 47.3977 below. The 9
        // appears in the status as the satellite count.
        fc.gps = FlightControllerStandIn.GpsFix(2, 9, 473_977_000, 85_456_000, 410)
        allowLocation()
        // The phone also has a position, so the assertions show that the quad's GPS is preferred.
        phoneAt(46.5, 7.5)
        val vm = locate()
        assertEquals("Centered on the quad's GPS (9 satellites)", vm.status)
        val target = vm.centerTarget.value!!
        assertEquals(47.3977, target.latitude, 1e-9)
        assertEquals(8.5456, target.longitude, 1e-9)
    }

    @Test
    fun withoutAQuadLocateCentresOnThePhone() {
        allowLocation()
        phoneAt(46.5, 7.5)
        val vm = locate()
        assertEquals("Centered on the phone's GPS.", vm.status)
        // A delta of 0.0 means the phone's latitude must arrive unchanged.
        assertEquals(46.5, vm.centerTarget.value!!.latitude, 0.0)
    }

    @Test
    fun withNeitherLocateSaysSo() {
        allowLocation()
        // No flight controller is plugged in and phone location is off, so neither source has a
        // position.
        shadowOf(locationManager).setLocationEnabled(false)
        val vm = locate()
        assertEquals("Phone location is unavailable. Turn on location services, or go outside.", vm.status)
        assertEquals(null, vm.centerTarget.value)
    }

    @Test
    fun withoutLocationAccessLocateAsksForIt() {
        val activity = startApp()
        click("Locate")
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(MapStyleHelper.locationPermissions.toList(), request.requestedPermissions.toList())
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        waitFor { !activity.viewModel.locating.value }
        assertEquals("Allow location access to use the phone's GPS.", activity.viewModel.status)
    }

    @Test
    fun homePointFromTheQuadsOrThePhonesGps() {
        plugInFlightController()
        allowLocation()
        phoneAt(46.5, 7.5)
        val vm = startApp().viewModel
        // Reopens the menu on each call, because choosing a source closes the dialog, as the check
        // on "Quad's GPS" below confirms.
        fun homeFrom(source: String): Pair<Double, Double> {
            click("⋮")
            click("Home point")
            click(source)
            waitFor { !vm.locating.value }
            return vm.home!!
        }
        val quad = homeFrom("Quad's GPS")
        assertEquals(47.3977, quad.first, 1e-9)
        assertEquals(8.5456, quad.second, 1e-9)
        assertFalse("Quad's GPS" in screenTexts())
        // The phone's position comes back as an exact pair.
        assertEquals(Pair(46.5, 7.5), homeFrom("Phone's GPS"))
    }
}
