/*
 * Tests editing points through the table and the point editor. It covers adding points at the map
 * centre, changing altitude, action and jump target, keeping edits across a fresh start, and
 * deleting. It also checks the clickable warning for a bad jump, refusal of an out-of-range
 * latitude, and the About screen. startWithMap empties the mission and centres the map at 47.5,
 * 8.5, so each + adds a point there.
 */
package org.amission

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.MapCenterRequest
import unnamed.MissionActionType

@RunWith(RobolectricTestRunner::class)
class PointEditorTest {
    private fun startWithMap(): MainActivity {
        val activity = startApp()
        activity.viewModel.setWaypoints(emptyList(), null)
        activity.viewModel.centerTarget.value = MapCenterRequest(47.5, 8.5, "test", 1)
        idle()
        return activity
    }

    @Test
    fun tableAndEditorEditTheMissionAndKeepIt() {
        val vm = startWithMap().viewModel
        click("+")
        click("+")
        assertEquals(2, vm.waypoints.size)
        assertEquals(47.5, vm.waypoints[0].lat, 1e-6)
        assertEquals(8.5, vm.waypoints[1].lon, 1e-6)
        type("Alt (cm):", "12345")
        assertEquals(12345, vm.waypoints[1].altCm)
        click("Waypoint")
        click("Jump")
        type("Target point:", "1")
        assertEquals(MissionActionType.JUMP, vm.waypoints[1].action)
        assertEquals(1, vm.waypoints[1].p1)
        assertTrue(screenTexts().contains("Jump"))

        // After the fresh start, later taps act on the new screen, so the deletion is checked on
        // again.
        val again = startApp().viewModel
        assertEquals(vm.waypoints, again.waypoints)

        click("Waypoint")
        click("Delete")
        // Deleting point 1 leaves only the jump.
        assertEquals(listOf(MissionActionType.JUMP), again.waypoints.map { it.action })
    }

    @Test
    fun badJumpShowsItsWarningWhichSelectsThePoint() {
        val vm = startWithMap().viewModel
        click("+")
        click("+")
        click("2")
        click("Waypoint")
        click("Jump")
        type("Target point:", "5")
        // The selection is cleared first, so selectedIndex 1, the zero-based index of point 2, can
        // only come from tapping the warning.
        vm.selectedIndex = null
        idle()
        click("⚠ Point 2 jumps to point 5, which does not exist.")
        assertEquals(1, vm.selectedIndex)
    }

    @Test
    fun outOfRangeLatitudeIsRefused() {
        val vm = startWithMap().viewModel
        click("+")
        click("1")
        val before = vm.waypoints[0].latE7
        // 95 lies beyond the ±90 latitude range, so latE7 is unchanged. 46.5 is stored as
        // 465000000.
        type("Lat:", "95")
        assertEquals(before, vm.waypoints[0].latE7)
        type("Lat:", "46.5")
        assertEquals(465000000, vm.waypoints[0].latE7)
    }

    @Test
    fun aboutShowsLicenceAndCredits() {
        startWithMap()
        click("⋮")
        click("About, licence and credits")
        val texts = screenTexts()
        assertTrue(texts.contains("Use at your own risk"))
        assertTrue(texts.contains("Licence"))
        assertTrue(texts.contains("Credits"))
    }
}
