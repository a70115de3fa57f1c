/*
 * Drives the overflow menu "⋮" of the running app and checks the view model's point list after
 * each entry. Adding RTH appends a point, Upload first shows a check dialog naming mission
 * problems, and Clear asks before emptying the list. All steps share one activity, so each stage
 * starts from the list the previous stage left.
 */
package org.amission

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.MissionActionType
import unnamed.MissionItem

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @Test
    fun menuAddsRthClearsAfterAskingAndChecksBeforeUploading() {
        val vm = startApp().viewModel
        vm.setWaypoints(listOf(MissionItem(0, MissionActionType.WAYPOINT, 475000000, 82500000, 5000)), null)
        idle()
        click("⋮")
        click("Add RTH at end")
        assertEquals(listOf(MissionActionType.WAYPOINT, MissionActionType.RTH), vm.waypoints.map { it.action })

        // The jump becomes point 3 and targets point 7, past the three points, so Upload has a
        // problem to name.
        vm.setWaypoints(vm.waypoints + MissionItem(0, MissionActionType.JUMP, 0, 0, 0, 7), null)
        click("⋮")
        click("Upload")
        assertTrue(screenTexts().contains("Check before uploading"))
        assertTrue(screenTexts().any { it.startsWith("Point 3 jumps to point 7") })
        click("OK")

        click("⋮")
        click("Clear mission")
        assertTrue(screenTexts().contains("Clear mission?"))
        assertEquals(3, vm.waypoints.size)
        // The second tap hits the dialog's button, because click picks the last node showing this
        // text.
        click("Clear mission")
        assertTrue(vm.waypoints.isEmpty())
    }
}
