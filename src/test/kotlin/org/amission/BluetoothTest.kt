package org.amission

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import standin.FlightControllerStandIn
import unnamed.BluetoothLink
import unnamed.BluetoothPermissions
import unnamed.MissionActionType
import unnamed.MissionItem

@RunWith(RobolectricTestRunner::class)
class BluetoothTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter

    @Before
    fun allowBluetooth() {
        shadowOf(app).grantPermissions(*BluetoothPermissions.permissions)
        shadowOf(adapter).setEnabled(true)
    }

    @After
    fun settle() = idle()

    /** A Classic module paired in Android's settings. */
    private fun pairedModule(): BluetoothDevice = adapter.getRemoteDevice("00:11:22:33:44:55").also {
        shadowOf(it).setName("FC BT")
        shadowOf(it).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
        shadowOf(adapter).setBondedDevices(setOf(it))
    }

    /** The next RFCOMM socket the app opens to [device] carries its bytes to this stand-in. */
    private fun FlightControllerStandIn.answerNextSocket(device: BluetoothDevice) {
        ShadowBluetoothDevice.reset()
        val socket = shadowOf(device.createRfcommSocketToServiceRecord(BluetoothLink.SERVICE_UUID))
        thread(isDaemon = true) { serve(socket.outputStreamSink, socket.inputStreamFeeder) }
    }

    private fun openDialogAndScan() {
        click("⋮")
        click("Bluetooth connection…")
        click("Scan")
    }

    @Test
    fun withBluetoothOffTheSearchAsksToTurnItOn() {
        shadowOf(adapter).setEnabled(false)
        startApp()
        openDialogAndScan()
        assertTrue(screenTexts().contains("No device selected. Without one, only USB is used."))
        assertTrue(screenTexts().contains("Turn Bluetooth on first."))
    }

    @Test
    fun aPairedModuleIsTestedKeptAndUsedForUploads() {
        val fc = FlightControllerStandIn()
        val device = pairedModule()
        fc.answerNextSocket(device)
        startApp()
        openDialogAndScan()
        assertTrue(screenTexts().contains("Classic · paired · 00:11:22:33:44:55"))
        click("FC BT")
        waitFor { "Connected: INAV 8.0.1 on GEPRC_TAKER_H743." in screenTexts() }
        click("Close")

        val vm = startApp().viewModel
        click("⋮")
        click("Bluetooth connection…")
        assertTrue(screenTexts().contains("Selected: FC BT (Classic)"))
        click("Close")
        fc.answerNextSocket(device)
        vm.setWaypoints(listOf(
            MissionItem(0, MissionActionType.WAYPOINT, 473977000, 85456000, 5000),
            MissionItem(0, MissionActionType.RTH, 0, 0, 0, 1),
        ), null)
        vm.upload(save = true)
        waitFor { !vm.transferActive }
        assertEquals("Uploaded 2 points over Bluetooth FC BT and saved them on the flight controller.", vm.transferMessage)
        assertEquals(2, fc.saved.size)
    }

    @Test
    fun aModuleWhoseFlightControllerDoesNotAnswer() {
        val fc = FlightControllerStandIn()
        fc.answering = false
        fc.answerNextSocket(pairedModule())
        startApp()
        openDialogAndScan()
        click("FC BT")
        waitFor { screenTexts().any { it.startsWith("Connected over Bluetooth, but the flight controller did not answer.") } }
    }
}
