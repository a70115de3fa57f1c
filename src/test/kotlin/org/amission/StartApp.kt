package org.amission

import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.TerrainStandIn

/**
 * The start: MainActivity under Robolectric with the flight-controller stand-in plugged in over USB
 * and the terrain-height stand-in answering from the test grid; prints the texts on screen and
 * writes screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val fc = plugInFlightController()
        println("flight controller stand-in on localhost:${fc.port}, plugged in over USB")
        val terrain = TerrainStandIn(File(javaClass.getResource("/terrain-grid.txt")!!.toURI()))
        System.setProperty("elevation.url", terrain.url)
        println("terrain-height stand-in at ${terrain.url}")
        val activity = startApp()
        val texts = screenTexts(activity)
        texts.forEach { println("screen: $it") }
        val png = File(System.getProperty("user.dir"), "screen.png")
        writePng(activity, png)
        println("window written to $png")
        assertTrue(texts.contains("Tap the map to add waypoints"))
    }
}
