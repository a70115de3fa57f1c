/*
 * Tests mission files through the menu. A mission is saved to a picked file and opened back, with
 * home, status and map region checked, and a Replace mission? prompt appears when points are
 * already loaded. Sharing sends the mission XML through a chooser, and a file with an unknown
 * action is refused. The document picker is answered by handing Robolectric a result for the
 * activity's last request, and waitFor polls because reading and writing finish later.
 */
package org.amission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MissionActionType
import unnamed.MissionItem
import unnamed.SettingsAction
import unnamed.toItemList

/** Mission files from the menu: save (SettingsAction 2), open (SettingsAction 3, MultiStepSuspendLambda case 14, MissionLoader), share. */
@RunWith(RobolectricTestRunner::class)
class OpenFileTest {
    @After
    fun settle() = idle()

    /**
     * Writes the text into mission.mission in the app's cache directory and returns its file URI.
     * Every call reuses that one file, so file("") gives an empty file to save into.
     */
    private fun file(text: String): Uri =
        Uri.fromFile(File(RuntimeEnvironment.getApplication().cacheDir, "mission.mission").apply { writeText(text) })

    /** Answers the document picker that the last menu entry started with [uri]. */
    private fun pick(activity: MainActivity, uri: Uri) {
        val shadow = shadowOf(activity)
        // Replies RESULT_OK, with the URI as data, to the intent the activity last started for a
        // result. It throws if none was started.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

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
        idle()
        val saved = file("")
        click("⋮")
        click("Save to file (phone, Drive, pCloud…)")
        pick(activity, saved)
        // Waits for either outcome, so a failed save ends the wait and fails the next assertion
        // instead of timing out.
        waitFor { vm.status.startsWith("Saved") || vm.status.startsWith("Could not") }
        assertEquals("Saved the mission to the file.", vm.status)
        // Mission and home are cleared so the values after opening can only come from the file.
        vm.clearMission()
        vm.home = null

        click("⋮")
        click("Open from file…")
        pick(activity, saved)
        waitFor { vm.waypoints.isNotEmpty() }
        // The expected list is toItemList(points), the form in which vm.waypoints is compared.
        assertEquals(toItemList(points), vm.waypoints)
        assertEquals(Pair(47.39, 8.54), vm.home)
        assertEquals("Opened 2 waypoints from file", vm.status)
        // The map fits the opened mission.
        idle()
        // The region must be under one degree of latitude tall and contain every point within 1e-6
        // degrees, so it frames the two points.
        val region = vm.mapRegion!!
        assertTrue(region.lat2 - region.lat1 < 1.0)
        for (wp in vm.waypoints) {
            assertTrue(wp.lat in region.lat1 - 1e-6..region.lat2 + 1e-6 && wp.lon in region.lon1 - 1e-6..region.lon2 + 1e-6)
        }

        // With one point loaded, opening the same file asks first and keeps the single point until
        // the prompt is confirmed.
        vm.setWaypoints(points.take(1), null)
        click("⋮")
        click("Open from file…")
        pick(activity, saved)
        waitFor { "Replace mission?" in screenTexts() }
        assertEquals(1, vm.waypoints.size)
        // click taps the last node with this text through its clickable ancestor, which confirms
        // the replacement.
        click("Replace mission?")
        assertEquals(toItemList(points), vm.waypoints)
    }

    @Test
    fun shareSendsTheMissionXml() {
        val activity = startApp()
        val vm = activity.viewModel
        vm.setWaypoints(listOf(MissionItem(0, MissionActionType.WAYPOINT, 473977000, 85456000, 5000)), null)
        idle()
        click("⋮")
        click("Share…")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent in EXTRA_INTENT, and its text must equal missionXml
        // exactly.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(vm.missionXml(), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun anUnknownActionIsRefusedNamingThePoint() {
        val vm = startApp().viewModel
        val xml = "<mission><missionitem no=\"1\" action=\"WAYPOINT\" lat=\"47.5\" lon=\"8.2\" alt=\"50\" " +
            "parameter1=\"0\" parameter2=\"0\" parameter3=\"0\" flag=\"0\"/><missionitem no=\"2\" action=\"FLIP\"/></mission>"
        // Runs the open action directly on the file URI, skipping the menu and picker. The second
        // item's FLIP fails the whole read, so no point is loaded.
        SettingsAction(vm, 3).invoke(file(xml))
        waitFor { vm.status.startsWith("Could not") }
        assertEquals("Could not read the file: Point 2: unknown action 'FLIP'", vm.status)
        assertTrue(vm.waypoints.isEmpty())
    }
}
