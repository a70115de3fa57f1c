/*
 * Checks that a default altitude set in settings is used by the + button and kept across a
 * restart. 120 m becomes 12000 cm on the new point, and a fresh startApp reads defaultAltM back as
 * 120.
 */
package org.amission

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.MapCenterRequest

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun newDefaultAltitudeIsUsedAndKept() {
        val vm = startApp().viewModel
        vm.setWaypoints(emptyList(), null)
        vm.centerTarget.value = MapCenterRequest(47.005, 8.005, "test", 1)
        idle()
        click("⋮")
        click("⚙")
        type("Default altitude (m):", "120")
        click("OK")
        click("+")
        assertEquals(12000, vm.waypoints.last().altCm)
        assertEquals(120, startApp().viewModel.defaultAltM)
    }
}
