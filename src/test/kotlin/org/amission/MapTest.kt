/*
 * Robolectric tests against the MapLibre map inside MainActivity. They find the MapView in the
 * window, get its map and style, tap the screen, and read back the wp-points, wp-line and
 * home-position sources. The checks cover tapped waypoints landing at the projected coordinates,
 * fitting and centring the camera, setting home and adding RTH, and clearing. They also cover a
 * custom tile URL that must contain {z}, {x} and {y} before it is accepted and kept across a
 * restart.
 */
package org.amission

import android.graphics.PointF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.android.style.sources.RasterSource
import org.maplibre.geojson.LineString
import org.robolectric.RobolectricTestRunner
import unnamed.MapCenterRequest
import unnamed.MapConfig
import unnamed.MapLayer
import unnamed.MapProvider
import unnamed.MissionActionType
import unnamed.MissionItem

@RunWith(RobolectricTestRunner::class)
class MapTest {
    /**
     * Searches depth-first and returns the first MapView found under v.
     */
    private fun mapView(v: View): MapView? =
        v as? MapView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { mapView(g.getChildAt(it)) } }

    private fun mapOf(activity: MainActivity): Pair<MapView, MapLibreMap> {
        val view = mapView(activity.window.decorView)!!
        var map: MapLibreMap? = null
        view.getMapAsync { map = it }
        // idle lets the pending callback run before map is read; if the map did not arrive, map!!
        // throws.
        idle()
        return view to map!!
    }

    private fun styleOf(map: MapLibreMap): Style {
        var style: Style? = null
        // Relies on getStyle calling back before it returns; if no style has been delivered by
        // then, style!! throws.
        map.getStyle { style = it }
        return style!!
    }

    private fun features(map: MapLibreMap, source: String) = (styleOf(map).getSource(source) as GeoJsonSource).querySourceFeatures(null)

    private fun tap(activity: MainActivity, view: View, at: PointF) {
        val origin = IntArray(2)
        view.getLocationInWindow(origin)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // The events go to the decor view, so the view's window origin is added to turn the
            // point into window coordinates. A DOWN and an UP at the same time make a tap.
            val event = MotionEvent.obtain(time, time, action, origin[0] + at.x, origin[1] + at.y, 0)
            activity.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
        idle()
    }

    @Test
    fun tapsAddWaypointsThatFitAndCentreShow() {
        val activity = startApp()
        val vm = activity.viewModel
        val (view, map) = mapOf(activity)
        val taps = listOf(PointF(100f, 120f), PointF(220f, 300f))
        // Projected before tapping, with the same camera the taps land on.
        val expected = taps.map { map.projection.fromScreenLocation(it) }
        taps.forEach { tap(activity, view, it) }
        assertEquals(2, vm.waypoints.size)
        vm.waypoints.zip(expected).forEach { (wp, at) ->
            assertEquals(at.latitude, wp.lat, 1e-6)
            assertEquals(at.longitude, wp.lon, 1e-6)
        }
        assertEquals(2, features(map, "wp-points").size)
        // There is one point feature per waypoint, and a single line whose coordinate count equals
        // the waypoint count.
        assertEquals(2, (features(map, "wp-line").single().geometry() as LineString).coordinates().size)

        vm.revision++ // Fit
        idle()
        assertTrue(map.cameraPosition.zoom > 0.5)
        val region = vm.mapRegion!!
        for (wp in vm.waypoints) {
            val at = map.projection.toScreenLocation(LatLng(wp.lat, wp.lon))
            // Allows one pixel of slack at each edge here, and 1e-6 degrees around mapRegion
            // below.
            assertTrue("$at", at.x in -1f..view.width + 1f && at.y in -1f..view.height + 1f)
            assertTrue(wp.lat in region.lat1 - 1e-6..region.lat2 + 1e-6 && wp.lon in region.lon1 - 1e-6..region.lon2 + 1e-6)
        }

        vm.centerTarget.value = MapCenterRequest(47.4, 8.5, "test", 1)
        idle()
        // The centre request moves the camera exactly to that position, at zoom 16.
        assertEquals(LatLng(47.4, 8.5), map.cameraPosition.target)
        assertEquals(16.0, map.cameraPosition.zoom, 0.0)
    }

    @Test
    fun homeRthAndClear() {
        val activity = startApp()
        val vm = activity.viewModel
        val (_, map) = mapOf(activity)
        // The second argument selects index 0, so "Selected point or map centre" uses this point:
        // 475000000 and 82500000 are 47.5 and 8.25 in 1e7 units.
        vm.setWaypoints(listOf(MissionItem(0, MissionActionType.WAYPOINT, 475000000, 82500000, 5000)), 0)
        idle()
        click("⋮")
        click("Home point")
        click("Selected point or map centre")
        assertEquals(Pair(47.5, 8.25), vm.home)
        idle()
        assertEquals(1, features(map, "home-position").size)

        vm.addRthAtEnd()
        // addRthAtEnd appends an RTH after the existing waypoint.
        assertEquals(listOf(MissionActionType.WAYPOINT, MissionActionType.RTH), vm.waypoints.map { it.action })

        vm.clearMission()
        idle()
        assertTrue(vm.waypoints.isEmpty())
        // Clearing also empties the point source once idle has run.
        assertTrue(features(map, "wp-points").isEmpty())

        // With no point selected, home goes to the centre of the map.
        vm.centerTarget.value = MapCenterRequest(46.0, 7.0, "test", 1)
        idle()
        // After clearMission nothing is selected, so setHomeFromMap takes the map centre set just
        // above.
        vm.setHomeFromMap()
        assertEquals(46.0, vm.home!!.first, 1e-4)
        assertEquals(7.0, vm.home!!.second, 1e-4)
    }

    @Test
    fun customTilesNeedTheirPlaceholdersAndAreKept() {
        val vm = startApp().viewModel
        click("Satellite") // no key yet: the settings open
        click("Custom")
        // This URL lacks {z}, so pressing Satellite leaves the layer on STREET.
        type("Tile URL (https, {z}/{x}/{y})", "https://tiles.example/{x}/{y}.png")
        click("Satellite")
        assertEquals(MapLayer.STREET, vm.mapSettings.layer)

        val url = "https://tiles.example/{z}/{x}/{y}.png"
        type("Tile URL (https, {z}/{x}/{y})", url)
        click("Satellite")
        // With all three placeholders present, the dialog closes.
        assertFalse(screenTexts().contains("Satellite imagery"))
        val again = startApp()
        // The new startApp reads the kept settings back: the satellite layer, the custom provider,
        // "" as the third field, and the URL.
        assertEquals(MapConfig(MapLayer.SATELLITE, MapProvider.CUSTOM, "", url), again.viewModel.mapSettings)
        // The style has a raster source named satellite while the satellite layer is chosen;
        // switching to Street removes it.
        assertTrue(styleOf(mapOf(again).second).getSource("satellite") is RasterSource)

        click("Street")
        assertEquals(MapConfig(MapLayer.STREET, MapProvider.CUSTOM, "", url), again.viewModel.mapSettings)
        assertTrue(styleOf(mapOf(again).second).getSource("satellite") == null)
    }
}
