package org.amission

import android.net.Uri
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.MissionActionType
import unnamed.MissionItem
import unnamed.SettingsAction
import unnamed.toItemList

/** Opening a mission file: SettingsAction 3, MultiStepSuspendLambda case 14 and MissionLoader. */
@RunWith(RobolectricTestRunner::class)
class OpenFileTest {
    @After
    fun settle() = idle()

    private fun file(text: String): Uri =
        Uri.fromFile(File(RuntimeEnvironment.getApplication().cacheDir, "mission.mission").apply { writeText(text) })

    @Test
    fun aSavedMissionOpensAgainAndAsksBeforeReplacingOne() {
        val activity = startApp()
        val vm = activity.viewModel
        val points = listOf(
            MissionItem(0, MissionActionType.WAYPOINT, 473977000, 85456000, 5000),
            MissionItem(0, MissionActionType.WAYPOINT, 474100000, 85600000, 6050, 0, 0, 1),
        )
        vm.setWaypoints(points, null)
        vm.setHome(47.39, 8.54, "test")
        val saved = file(vm.missionXml())
        vm.clearMission()
        vm.home = null

        SettingsAction(vm, 3).invoke(saved)
        waitFor { vm.waypoints.isNotEmpty() }
        assertEquals(toItemList(points), vm.waypoints)
        assertEquals(Pair(47.39, 8.54), vm.home)
        assertEquals("Opened 2 waypoints from file", vm.status)
        // The map fits the opened mission.
        idle()
        val region = vm.mapRegion!!
        assertTrue(region.lat2 - region.lat1 < 1.0)
        for (wp in vm.waypoints) {
            assertTrue(wp.lat in region.lat1 - 1e-6..region.lat2 + 1e-6 && wp.lon in region.lon1 - 1e-6..region.lon2 + 1e-6)
        }

        SettingsAction(vm, 3).invoke(saved)
        waitFor { vm.pendingPlan.value != null }
        assertEquals(toItemList(points), vm.pendingPlan.value!!.waypoints)
        assertEquals(toItemList(points), vm.waypoints)
    }

    @Test
    fun anUnknownActionIsRefusedNamingThePoint() {
        val vm = startApp().viewModel
        val xml = "<mission><missionitem no=\"1\" action=\"WAYPOINT\" lat=\"47.5\" lon=\"8.2\" alt=\"50\" " +
            "parameter1=\"0\" parameter2=\"0\" parameter3=\"0\" flag=\"0\"/><missionitem no=\"2\" action=\"FLIP\"/></mission>"
        SettingsAction(vm, 3).invoke(file(xml))
        waitFor { vm.status.startsWith("Could not") }
        assertEquals("Could not read the file: Point 2: unknown action 'FLIP'", vm.status)
        assertTrue(vm.waypoints.isEmpty())
    }
}
