/*
 * Robolectric tests for mission transfer over USB with a FlightControllerStandIn plugged in. They
 * cover upload with and without saving, reading the controller's mission back, no device, a
 * controller that never answers, and a bad jump caught before anything is sent. Each test starts
 * the app and drives MissionViewModel directly. It waits for transferActive to turn false before
 * checking transferMessage and the controller's mission and saved lists.
 */
package org.amission

import com.hoho.android.usbserial.driver.UsbSerialPort
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.FlightControllerStandIn
import unnamed.MissionActionType
import unnamed.MissionItem
import unnamed.MissionViewModel
import unnamed.toItemList

@RunWith(RobolectricTestRunner::class)
class FlightControllerTest {
    private val points = listOf(
        MissionItem(0, MissionActionType.WAYPOINT, 473977000, 85456000, 5000),
        MissionItem(0, MissionActionType.POSHOLD_TIME, 473980000, 85460000, 6000, 10),
        MissionItem(0, MissionActionType.RTH, 0, 0, 0, 1),
    )

    @After
    fun unplug() {
        System.clearProperty(UsbSerialPort.ADDRESS_PROPERTY)
        // Work left in the main looper would keep Compose from drawing in later tests.
        idle()
    }

    /**
     * Blocks until the transfer ends, then returns its final message, which may be null.
     */
    private fun MissionViewModel.finish(): String? {
        waitFor { !transferActive }
        return transferMessage
    }

    @Test
    fun uploadWritesEveryPointAndTheLastIsFlagged() {
        val fc = plugInFlightController()
        val vm = startApp().viewModel
        vm.setWaypoints(points, null)
        vm.upload(save = false)
        assertEquals(
            "Uploaded 3 points over USB to the flight controller's memory only: they are gone when it powers off.",
            vm.finish(),
        )
        // Built from the view model's waypoints after setWaypoints, so the numbering and the
        // isLast flag come from the app. Only the last point gets LAST_FLAG; the others get 0.
        val expected = vm.waypoints.map {
            FlightControllerStandIn.Waypoint(it.number, it.action.code, it.latE7, it.lonE7, it.altCm, it.p1, it.p2, it.p3, if (it.isLast) FlightControllerStandIn.LAST_FLAG else 0)
        }
        assertEquals(expected, fc.mission)
        // save = false writes only fc.mission; fc.saved stays empty until the second upload.
        assertTrue(fc.saved.isEmpty())

        vm.upload(save = true)
        assertEquals("Uploaded 3 points over USB and saved them on the flight controller.", vm.finish())
        assertEquals(expected, fc.saved)
    }

    @Test
    fun readBringsTheFlightControllersMissionIntoAnEmptyMission() {
        // Action codes 1, 3 and 4 must read back as WAYPOINT, POSHOLD_TIME and RTH for the
        // comparison with toItemList(points) to pass.
        plugInFlightController().mission += listOf(
            FlightControllerStandIn.Waypoint(1, 1, 473977000, 85456000, 5000, 0, 0, 0, 0),
            FlightControllerStandIn.Waypoint(2, 3, 473980000, 85460000, 6000, 10, 0, 0, 0),
            FlightControllerStandIn.Waypoint(3, 4, 0, 0, 0, 1, 0, 0, FlightControllerStandIn.LAST_FLAG),
        )
        val vm = startApp().viewModel
        vm.readMissionFromFc()
        assertEquals("Read 3 points from the flight controller.", vm.finish())
        assertEquals(toItemList(points), vm.waypoints)
    }

    @Test
    fun withoutUsbDeviceTheUserIsToldToPlugItIn() {
        val vm = startApp().viewModel
        vm.setWaypoints(points, null)
        vm.upload(save = true)
        // Only the start is checked, because the message goes on after this text.
        assertTrue(vm.finish()!!.startsWith("Upload failed: No flight controller found. Plug it in with a USB OTG cable"))
        // Reading fails with its own message, separate from the upload's.
        vm.readMissionFromFc()
        assertEquals("No USB serial device found. Check the OTG cable.", vm.finish())
    }

    @Test
    fun aFlightControllerThatDoesNotAnswerTimesOut() {
        plugInFlightController().answering = false
        val vm = startApp().viewModel
        vm.setWaypoints(points, null)
        vm.upload(save = true)
        assertEquals("Upload failed: The flight controller did not answer (MSP command 209). Is it running INAV?", vm.finish())
    }

    @Test
    fun aBadJumpStopsAtTheCheck() {
        val fc = plugInFlightController()
        val vm = startApp().viewModel
        // The second point is a JUMP whose parameter is 7, in a mission of two points.
        vm.setWaypoints(points.take(1) + MissionItem(0, MissionActionType.JUMP, 0, 0, 0, 7), null)
        vm.upload(save = true)
        assertEquals("Point 2 jumps to point 7, which does not exist.", vm.uploadProblem)
        // The check runs before any transfer starts, so transferActive stays false and fc.mission
        // stays empty.
        assertEquals(false, vm.transferActive)
        assertTrue(fc.mission.isEmpty())
    }
}
