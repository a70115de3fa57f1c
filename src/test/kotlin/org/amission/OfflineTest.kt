/*
 * Tests the Offline panel for storing map areas. It checks the tile estimate and the free street
 * map's size limit, and how a satellite layer and a chosen zoom change the estimate. It also saves
 * a named area with progress, keeps the area across a recreate, deletes it, and cancels a running
 * save. Helpers read the compose semantics trees to find nodes, and advance the main looper's
 * clock so download progress arrives.
 */
package org.amission

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MapConfig
import unnamed.MapLayer
import unnamed.MapProvider

@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    /**
     * Must equal the panel's message exactly, since the tests look it up with list membership.
     */
    private val tooLarge = "Too large for the free street map service (limit 3000 tiles or 50 MB per download). Zoom in to a smaller area."

    /** The map's stand-in engine reports download progress over time. */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Takes the one screen text starting with "Zoom " and fails if there are none or several.
     */
    private fun estimate() = screenTexts().single { it.startsWith("Zoom ") }

    /**
     * Finds the last node with exactly this text, climbs to its nearest clickable ancestor, and
     * reports it enabled when that ancestor lacks Disabled. It throws if no node or no clickable
     * ancestor exists.
     */
    private fun enabled(text: String): Boolean {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        val node = semanticsRoots().flatMap { all(it) }
            .last { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { t -> t.text } == text }
        val button = generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
        return SemanticsProperties.Disabled !in button.config
    }

    /** Opens the panel on the area around two points [span] degrees apart. */
    private fun openOn(span: Double): MainActivity {
        val activity = startApp()
        // Fit frames the two points, so the panel works on that small area. In these tests 0.001
        // stays under the limit, and 0.05 gives a save still running after 200 ms.
        activity.viewModel.addWaypoint(47.0, 8.0)
        activity.viewModel.addWaypoint(47.0 + span, 8.0 + span)
        click("Fit")
        click("Offline")
        return activity
    }

    @Test
    fun streetLimitRefusesAndMaxZoomChangesTheEstimate() {
        val activity = startApp()
        click("Offline")
        type("Area name", "World")
        // The street layer estimates zoom 0 to 14 for the starting view, which exceeds the limit,
        // so Save area stays disabled.
        assertTrue(estimate().startsWith("Zoom 0 to 14 · about "))
        assertTrue(tooLarge in screenTexts())
        assertFalse(enabled("Save area"))

        click("Close")
        // With a MapTiler satellite layer the estimate runs to zoom 17, and tapping 18 raises the
        // upper zoom to 18.
        activity.viewModel.useSatellite(MapConfig(MapLayer.SATELLITE, MapProvider.MAPTILER, "key", ""))
        click("Offline")
        assertTrue(estimate().startsWith("Zoom 0 to 17 · "))
        click("18")
        assertTrue(estimate().startsWith("Zoom 0 to 18 · "))
    }

    @Test
    fun namedAreaSavesStaysAfterRestartAndDeletes() {
        val activity = openOn(0.001)
        assertFalse(tooLarge in screenTexts())
        type("Area name", "Field")
        click("Save area")
        assertTrue("0%" in screenTexts() && "Cancel" in screenTexts())
        // 5000 ms of looper time lets the save finish. The listed entry then reads "Street · zoom
        // 14–14 · 0 B".
        advance(5000)
        assertTrue("Area saved." in screenTexts())
        assertTrue("Field" in screenTexts())
        assertTrue("Street · zoom 14–14 · 0 B" in screenTexts())

        click("Close")
        // recreate rebuilds the activity, so the entry found afterwards was kept beyond it.
        activity.recreate()
        idle()
        click("Offline")
        assertTrue("Field" in screenTexts())
        click("🗑")
        assertFalse("Field" in screenTexts())
        assertTrue("None yet." in screenTexts())
    }

    @Test
    fun cancelStopsARunningSave() {
        openOn(0.05)
        type("Area name", "Valley")
        click("Save area")
        // After 200 ms progress must be past 0%. After Cancel, no percentage is left and the entry
        // is marked incomplete.
        advance(200)
        val percent = screenTexts().single { it.endsWith("%") }
        assertTrue(percent != "0%")
        click("Cancel")
        advance(5000)
        assertEquals(emptyList<String>(), screenTexts().filter { it.endsWith("%") })
        assertTrue("Cancelled." in screenTexts())
        assertTrue(screenTexts().any { it.startsWith("Street · zoom ") && "incomplete" in it })
    }
}
