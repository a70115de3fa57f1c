/*
 * Tests terrain heights served by TerrainStandIn from the test grid, which the elevation.url
 * system property points to. The panel must warn about a point flown too low and show route text.
 * A point's height must convert between take-off, ground and sea-level bases. Messages must appear
 * when the service is gone, and the profile must be empty with no points and no home. Lookups
 * finish after short waits, so settle advances the main looper 700 ms before polling.
 */
package org.amission

import android.os.Looper
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.TerrainStandIn
import unnamed.GroundStatus
import unnamed.MissionActionType
import unnamed.MissionItem
import unnamed.ProfileEmpty
import unnamed.ProfileReady
import unnamed.ProfileUnavailable
import unnamed.PointType
import unnamed.TerrainProfileJob

/** Terrain heights from the stand-in's grid, where the ground rises 100 m every 0.01 degree east from 400 m at 8.0. */
@RunWith(RobolectricTestRunner::class)
class TerrainTest {
    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own server, closed in
     * stop.
     */
    private val terrain = TerrainStandIn(File(javaClass.getResource("/terrain-grid.txt")!!.toURI()))

    @Before fun pointTheAppAtTheStandIn() {
        // Set in @Before so the URL is in place before each test's startApp.
        System.setProperty("elevation.url", terrain.url)
    }

    @After fun stop() = terrain.close()

    /** Lets the lookups' short waits pass, then runs the main looper until [done]. */
    private fun settle(done: () -> Boolean) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        waitFor(done)
    }

    /**
     * Latitude is fixed at 47.015, longitude is given in E7, and altitude in metres is stored as
     * centimetres.
     */
    private fun point(lonE7: Int, altM: Int, groundM: Int? = null) =
        MissionItem(0, MissionActionType.WAYPOINT, 470150000, lonE7, altM * 100, groundM = groundM)

    @Test
    fun profileOverRisingGroundNamesThePointBelowTheWarnHeight() {
        val vm = startApp().viewModel
        vm.setHome(47.015, 8.005, "test")
        // Ground 450, 500 and 600 m: the last point flies 10 m above it, under the 40 m warn height.
        vm.setWaypoints(listOf(point(80050000, 80), point(80100000, 150), point(80200000, 160)), null)
        // Take-off at 8.005 is on 450 m of ground. The last point's 160 m puts it at 610 m above
        // sea level, over ground of 600 m at 8.02, which leaves 10 m.
        settle { vm.groundProfile.value is ProfileReady }
        val texts = screenTexts()
        assertTrue(texts.contains("⚠ Lower than 40 m above ground: 10 m near point 3."))
        assertTrue(texts.any { it.startsWith("Route 1.14 km · take-off ground 450 m above sea level") })
        assertTrue(texts.contains("Terrain heights: Open-Meteo.com (CC BY 4.0), from the Copernicus DEM. Heights above ground use terrain data of about 90 m resolution. Trees, buildings and masts are not included, so keep a margin. Heights are measured from the ground where the quad takes off."))
    }

    @Test
    fun groundAndSeaLevelConvertTheHeightByTheGrid() {
        val vm = startApp().viewModel
        vm.setHome(47.015, 8.0, "test")
        // Take-off ground 400 m, the point's ground 600 m: 250 m above take-off is 50 m above ground.
        vm.setWaypoints(listOf(point(80200000, 250)), 0)
        idle()
        click("Ground")
        // The first wait is for the ground value, then settle waits for groundBasis and an idle
        // lookup status.
        waitFor { vm.waypoints[0].groundM != null }
        settle { vm.waypoints[0].groundBasis != null && vm.groundStatus == GroundStatus.IDLE }
        assertEquals(PointType.GROUND, vm.waypoints[0].getType())
        assertEquals(50, vm.waypoints[0].groundM)
        assertEquals(25000, vm.waypoints[0].altCm)
        assertTrue(screenTexts().contains("250m"))

        // 60 m above the 600 m ground is 660 m above sea level, minus the 400 m take-off, giving
        // 260 m or 26000 cm. Sea level then shows 660 m as 66000 cm.
        type("Above ground (m):", "60")
        settle { vm.waypoints[0].groundBasis != null }
        assertEquals(26000, vm.waypoints[0].altCm)

        click("Sea level")
        waitFor { vm.waypoints[0].getType() == PointType.SEA_LEVEL }
        assertEquals(66000, vm.waypoints[0].altCm)
    }

    @Test
    fun withoutTheServiceThePanelSaysSoAndUploadWaits() {
        // The server is closed before startApp, so lookups fail. The point's groundM of 50 makes
        // Upload warn about missing ground heights.
        terrain.close()
        val vm = startApp().viewModel
        vm.setWaypoints(listOf(MissionItem(0, MissionActionType.WAYPOINT, 470250000, 80300000, 5000, groundM = 50)), null)
        settle { vm.groundProfile.value is ProfileUnavailable && vm.groundStatus == GroundStatus.UNAVAILABLE }
        assertTrue(screenTexts().contains("Terrain heights are not available. They need internet the first time a route is checked."))
        click("⋮")
        click("Upload")
        assertTrue(screenTexts().contains("Check before uploading"))
        assertTrue(screenTexts().any { it.startsWith("Some points are set to Ground and their ground heights could not be looked up.") })
    }

    @Test
    fun noPointsAndNoHomeGiveAnEmptyProfile() = runBlocking {
        val vm = startApp().viewModel
        // Runs TerrainProfileJob directly in runBlocking's scope with an empty point list and a
        // null third argument. The profile must become ProfileEmpty.
        TerrainProfileJob(vm, ArrayList(), null, 40.0).invoke(this)
        assertEquals(ProfileEmpty, vm.groundProfile.value)
    }
}
