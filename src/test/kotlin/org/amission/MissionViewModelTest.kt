/*
 * Checks the view model's mission logic without the menus: waypoints and home surviving a fresh
 * start, the messages missionProblems gives for bad jumps, unflown points and a trailing Set Head,
 * and the XML missionXml writes. Each test sets the list through setWaypoints and reads the
 * results straight from the view model.
 */
package org.amission

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.MissionActionType
import unnamed.MissionItem

@RunWith(RobolectricTestRunner::class)
class MissionViewModelTest {
    // Compose's main dispatcher keeps waiting for work it queued; dropped at the test's end, it stalls the later tests.
    @After
    fun settle() = idle()

    /**
     * Converts degrees to the E7 integers MissionItem takes, so 47.5 becomes 475000000 and 8.25
     * becomes 82500000. The altitude is 5000 cm and p1 is the jump target.
     */
    private fun item(action: MissionActionType, p1: Int = 0, lat: Double = 47.5, lon: Double = 8.25) =
        MissionItem(0, action, (lat * 1E7).toInt(), (lon * 1E7).toInt(), 5000, p1)

    @Test
    fun missionAndHomeAreKeptAfterRestart() {
        val vm = startApp().viewModel
        vm.setWaypoints(listOf(item(MissionActionType.WAYPOINT), item(MissionActionType.JUMP, 1, 0.0, 0.0)), null)
        vm.setHome(47.4, 8.2, "test")
        // A second startApp builds a new activity, and its view model must hold the same points
        // and home.
        val again = startApp().viewModel
        assertEquals(vm.waypoints, again.waypoints)
        assertEquals(vm.home, again.home)
        assertTrue(again.waypoints.last().isLast)
    }

    @Test
    fun missionProblemsNameBadJumpsUnflownPointsAndTrailingHeading() {
        val vm = startApp().viewModel
        // The jump targets point 5 but only two points exist, so exactly one message is expected.
        vm.setWaypoints(listOf(item(MissionActionType.WAYPOINT), item(MissionActionType.JUMP, 5)), null)
        assertEquals(listOf("Point 2 jumps to point 5, which does not exist."), vm.missionProblems().map { it.message })

        // The RTH at point 2 ends the mission, so the first problem is numbered 3 for the skipped
        // points 3 and 4. The trailing SET_HEAD gives the second problem.
        vm.setWaypoints(listOf(item(MissionActionType.WAYPOINT), item(MissionActionType.RTH), item(MissionActionType.WAYPOINT), item(MissionActionType.SET_HEAD)), null)
        val problems = vm.missionProblems()
        assertEquals(3, problems[0].number)
        assertEquals("Points 3, 4 are never flown. Point 2 (RTH) ends the mission, so everything after it is skipped. Delete them or move the end.", problems[0].message)
        assertEquals("The mission ends with a Set Head, which has no waypoint after it to affect.", problems[1].message)

        // A jump back to the start reaches every point before it.
        vm.setWaypoints(listOf(item(MissionActionType.WAYPOINT), item(MissionActionType.WAYPOINT), item(MissionActionType.JUMP, 1)), null)
        assertTrue(vm.missionProblems().isEmpty())
    }

    @Test
    fun missionXmlHoldsHomeAndEveryPoint() {
        val vm = startApp().viewModel
        vm.setWaypoints(listOf(item(MissionActionType.WAYPOINT), MissionItem(0, MissionActionType.LAND, 475000000, 82500000, 1234)), null)
        vm.setHome(47.4, 8.2, "test")
        val xml = vm.missionXml()
        // setHome takes latitude first, and the XML writes longitude as home-x and latitude as
        // home-y.
        assertTrue(xml, xml.contains(" home-x=\"8.2\" home-y=\"47.4\""))
        // Altitude is written in metres from centimetres: 5000 becomes 50, and the LAND point's
        // 1234 becomes 12.34.
        assertTrue(xml, xml.contains("<missionitem no=\"1\" action=\"WAYPOINT\" lat=\"47.5\" lon=\"8.25\" alt=\"50\" parameter1=\"0\" parameter2=\"0\" parameter3=\"0\" flag=\"0\"/>"))
        assertTrue(xml, xml.contains("<missionitem no=\"2\" action=\"LAND\" lat=\"47.5\" lon=\"8.25\" alt=\"12.34\" parameter1=\"0\" parameter2=\"0\" parameter3=\"0\" flag=\"165\"/>"))
    }
}
