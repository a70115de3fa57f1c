package org.amission

import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start: MainActivity under Robolectric with the flight-controller stand-in plugged in over USB;
 * prints the texts on screen and writes screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val fc = plugInFlightController()
        println("flight controller stand-in on localhost:${fc.port}, plugged in over USB")
        val activity = startApp()
        val texts = screenTexts(activity)
        texts.forEach { println("screen: $it") }
        val png = File(System.getProperty("user.dir"), "screen.png")
        writePng(activity, png)
        println("window written to $png")
        assertTrue(texts.contains("Tap the map to add waypoints"))
    }
}
