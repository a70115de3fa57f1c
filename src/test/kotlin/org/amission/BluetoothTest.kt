/*
 * Robolectric tests for choosing and using a Bluetooth module. Each test starts with Bluetooth
 * permissions granted and the adapter on, pairs one shadow device, and wires a
 * FlightControllerStandIn to the app's next RFCOMM socket or GATT connection so the app's bytes
 * reach it. The tests then open the Bluetooth dialog through the overflow menu, scan, tap the
 * module and check the texts on screen. The upload test also flips the dialog's switch and checks
 * which controller received the saved points. After each test the USB address property is cleared
 * and the main looper is run to idle.
 */
package org.amission

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.hoho.android.usbserial.driver.UsbSerialPort
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.UUID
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
import unnamed.BleSerialPort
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
        // Grants every permission in BluetoothPermissions.permissions, so the app does not have to
        // ask for them during these tests.
        shadowOf(app).grantPermissions(*BluetoothPermissions.permissions)
        // The adapter is on by default; withBluetoothOffTheSearchAsksToTurnItOn switches it off
        // again in its own body, after this has run.
        shadowOf(adapter).setEnabled(true)
    }

    @After
    fun settle() {
        // System properties live for the whole JVM, so the USB address is cleared here to keep a
        // value set in one test out of the next.
        System.clearProperty(UsbSerialPort.ADDRESS_PROPERTY)
        idle()
    }

    /** A module paired in Android's settings, Classic unless [type] says LE. */
    private fun pairedModule(type: Int = BluetoothDevice.DEVICE_TYPE_CLASSIC): BluetoothDevice =
        adapter.getRemoteDevice("00:11:22:33:44:55").also {
            shadowOf(it).setName("FC BT")
            shadowOf(it).setType(type)
            // The bonded set holds only this device. Its fixed name and address are what the tests
            // later read on screen and click.
            shadowOf(adapter).setBondedDevices(setOf(it))
        }

    /** The next RFCOMM socket the app opens to [device] carries its bytes to this stand-in. */
    private fun FlightControllerStandIn.answerNextSocket(device: BluetoothDevice) {
        // Runs before each wiring; aPairedModuleIsTestedKeptAndUsedForUploads wires the same
        // device twice, once for the connection test and once for the upload.
        ShadowBluetoothDevice.reset()
        val socket = shadowOf(device.createRfcommSocketToServiceRecord(BluetoothLink.SERVICE_UUID))
        // serve blocks on the socket, so it runs on its own thread. outputStreamSink yields what
        // the app writes, and inputStreamFeeder carries the answers back. The thread is a daemon,
        // so a serve that is still running cannot keep the JVM alive.
        thread(isDaemon = true) { serve(socket.outputStreamSink, socket.inputStreamFeeder) }
    }

    /**
     * The next GATT connection to [device] reaches a Nordic UART module: what the app writes goes to this
     * stand-in and its answers come back as notifications.
     */
    private fun FlightControllerStandIn.answerOverGatt(device: BluetoothDevice) = shadowOf(device).setGattConnectionInterceptor { gatt ->
        fun uuid(n: Int) = UUID.fromString("6e40000$n-b5a3-f393-e0a9-e50e24dcca9e")
        // The template is filled with 1, 2 and 3 for the service, the writable rx characteristic
        // and the notifying tx characteristic.
        val rx = BluetoothGattCharacteristic(uuid(2), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        val tx = BluetoothGattCharacteristic(uuid(3), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        // tx carries the client configuration descriptor, so the app has a descriptor to write
        // when it enables notifications.
        tx.addDescriptor(BluetoothGattDescriptor(BleSerialPort.CLIENT_CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE))
        val service = BluetoothGattService(uuid(1), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(rx)
        service.addCharacteristic(tx)
        val shadow = shadowOf(gatt)
        shadow.addDiscoverableService(service)
        // Keeps the app's own callback before it is replaced below; every event is forwarded to
        // it.
        val port = shadow.gattCallback
        val toFc = PipedOutputStream()
        val fromFc = PipedInputStream()
        val fcOut = PipedOutputStream(fromFc)
        // Bytes the app writes flow through toFc into serve. The answers go out through fcOut and
        // are read back from fromFc.
        thread(isDaemon = true) { serve(PipedInputStream(toFc), fcOut) }
        thread(isDaemon = true) {
            val buffer = ByteArray(64)
            // Each read takes up to 64 bytes and only the bytes read are copied, so one answer may
            // reach the app as several notifications.
            while (true) port.onCharacteristicChanged(gatt, tx, buffer.copyOf(fromFc.read(buffer)))
        }
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, state: Int) = port.onConnectionStateChange(g, status, state)
            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = port.onMtuChanged(g, mtu, status)
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = port.onServicesDiscovered(g, status)
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = port.onDescriptorWrite(g, d, status)
            // The written value reaches the FlightControllerStandIn before the write is
            // acknowledged to the app.
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                toFc.write(c.value)
                port.onCharacteristicWrite(g, c, status)
            }
        })
        // Starts the connection only after the service and the callbacks are in place.
        shadow.notifyConnection(device.address)
    }

    /** Flips the dialog's switch. */
    private fun toggleSwitch() {
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // single requires exactly one toggleable node on screen and throws otherwise.
        semanticsRoots().flatMap { it.all() }.single { SemanticsProperties.ToggleableState in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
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
        // The connection test uses the first socket answered above; waitFor polls until the
        // firmware answer appears.
        waitFor { "Connected: INAV 8.0.1 on GEPRC_TAKER_H743." in screenTexts() }
        click("Close")

        // With a USB cable in as well, the switch makes the upload use Bluetooth.
        val usb = plugInFlightController()
        // A second startApp checks that the chosen module is kept across a restart.
        val vm = startApp().viewModel
        click("⋮")
        click("Bluetooth connection…")
        assertTrue(screenTexts().contains("Selected: FC BT (Classic)"))
        toggleSwitch()
        click("Close")
        // The connection test used up the first socket, so a new one is answered for the upload.
        fc.answerNextSocket(device)
        vm.setWaypoints(listOf(
            MissionItem(0, MissionActionType.WAYPOINT, 473977000, 85456000, 5000),
            MissionItem(0, MissionActionType.RTH, 0, 0, 0, 1),
        ), null)
        vm.upload(save = true)
        waitFor { !vm.transferActive }
        assertEquals("Uploaded 2 points over Bluetooth FC BT and saved them on the flight controller.", vm.transferMessage)
        assertEquals(2, fc.saved.size)
        // Nothing reached the controller plugged in over USB, so the switch sent the upload over
        // Bluetooth only.
        assertTrue(usb.saved.isEmpty())
    }

    @Test
    fun aModuleWhoseFlightControllerDoesNotAnswer() {
        val fc = FlightControllerStandIn()
        // With answering false the socket opens but no reply comes back, which gives the
        // partial-success message.
        fc.answering = false
        fc.answerNextSocket(pairedModule())
        startApp()
        openDialogAndScan()
        click("FC BT")
        waitFor { screenTexts().any { it.startsWith("Connected over Bluetooth, but the flight controller did not answer.") } }
        // Forget clears the selection and returns the dialog to its no-device text.
        click("Forget")
        assertTrue(screenTexts().contains("No device selected. Without one, only USB is used."))
    }

    @Test
    fun aBleModuleIsTestedOverGatt() {
        val fc = FlightControllerStandIn()
        fc.answerOverGatt(pairedModule(BluetoothDevice.DEVICE_TYPE_LE))
        startApp()
        openDialogAndScan()
        assertTrue(screenTexts().contains("BLE · paired · 00:11:22:33:44:55"))
        click("FC BT")
        waitFor { "Connected: INAV 8.0.1 on GEPRC_TAKER_H743." in screenTexts() }
    }
}
