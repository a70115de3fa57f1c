package org.amission

import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.hoho.android.usbserial.driver.UsbSerialPort
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import standin.FlightControllerStandIn

/** Starts MainActivity as the launcher does and lets the screen compose. */
fun startApp(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    return activity
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The compose semantics roots of every window (the activity, dialogs and menus). */
fun semanticsRoots(): List<SemanticsNode> {
    val out = mutableListOf<SemanticsNode>()
    fun walkView(v: View) {
        if (v is ViewRootForTest) out += v.semanticsOwner.unmergedRootSemanticsNode
        if (v is ViewGroup) for (i in 0 until v.childCount) walkView(v.getChildAt(i))
    }
    val global = WindowManagerGlobal.getInstance()
    global.viewRootNames.forEach { walkView(global.getRootView(it)) }
    return out
}

private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

/** The texts on screen, read from the compose views' semantics trees. */
fun screenTexts(activity: MainActivity? = null): List<String> =
    semanticsRoots().flatMap { it.all() }.mapNotNull { it.text() }

/** Taps the last node showing [text] that is clickable or inside something clickable. */
fun click(text: String) {
    fun clickable(n: SemanticsNode?): SemanticsNode? =
        if (n == null || SemanticsActions.OnClick in n.config) n else clickable(n.parent)
    val node = semanticsRoots().flatMap { it.all() }.filter { it.text() == text }.reversed().firstNotNullOf { clickable(it) }
    node.config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}

/** Types [value] into the text field labelled [label] (its own label, or the row's). */
fun type(label: String, value: String) {
    val nodes = semanticsRoots().flatMap { it.all() }
    val at = nodes.indexOfLast { it.text() == label }
    val field = generateSequence(nodes[at]) { it.parent }.firstOrNull { SemanticsActions.SetText in it.config }
        ?: nodes.drop(at).first { SemanticsActions.SetText in it.config }
    field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    idle()
}

/** Draws the window into a PNG file. */
fun writePng(activity: MainActivity, file: File) {
    val root = activity.window.decorView
    val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bmp))
    file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/**
 * Starts the flight-controller stand-in and plugs it in over USB: Android reports a USB device the
 * app may use, and the USB serial stand-in carries its bytes to the stand-in.
 */
fun plugInFlightController(): FlightControllerStandIn {
    val fc = FlightControllerStandIn()
    System.setProperty(UsbSerialPort.ADDRESS_PROPERTY, "localhost:${fc.port}")
    val device = Shadow.newInstanceOf(UsbDevice::class.java)
    ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002")
    val usb = RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)
    shadowOf(usb).addOrUpdateUsbDevice(device, true)
    return fc
}

/** Runs the main looper until [done] holds, for at most 10 s. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(10)
    }
}
