/*
 * Builds the Bluetooth picker dialog from state that remember keeps across recompositions: a
 * connector, the scanner, a coroutine scope and three mutable states for testing, status and the
 * tapped device. One permission launcher serves both cases, and the selection state tells its
 * callback which one was meant. The list itself is DeviceListScreen, invoked with the wrapped
 * current composer.
 */
package unnamed

import android.app.Application
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext

/**
 * "Bluetooth connection…": DeviceListScreen in a dialog. The answer to the permission request starts the
 * search, or tests the device that was tapped; the search stops when the dialog closes.
 */
@Composable
fun BluetoothDialog(close: () -> Unit) {
    val context = LocalContext.current
    // The cast needs the application context to be an Application.
    val fcc = remember { FlightControllerConnector(context.applicationContext as Application) }
    val scanner = remember { BluetoothScanner(context) }
    val scope = rememberCoroutineScope()
    val testing = remember { StateFactory.mutableStateOf(false) }
    val status = remember { StateFactory.mutableStateOf(null) }
    val selection = remember { StateFactory.mutableStateOf(null) }
    val launcher = remember { ScanLauncher() }
    // The result of rememberLauncherForActivityResult is stored on every composition, while the
    // remembered ScanLauncher holder stays the same. Code holding the holder therefore launches
    // through the latest registration.
    launcher.request = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // The selection is cleared as soon as it is read. A later permission answer with no new
        // tap then starts a search instead of testing the same device again.
        val device = selection.value as BtDevice?
        selection.value = null
        when {
            // With no device selected, the scan is started whatever the permission answer was.
            device == null -> ActionRunner(4, scanner).provideValue()
            BluetoothPermissions.hasPermissions(context) ->
                DeviceClickHandler(fcc, device, scanner, scope, testing, status, context, launcher, selection).provideValue()
            else -> status.value = "Allow Bluetooth (Nearby devices) access first."
        }
    }
    // When the dialog leaves the composition the effect is disposed. stopScan then cancels
    // discovery and the LE scan and unregisters the discovery receiver.
    DisposableEffect(scanner) { onDispose { scanner.stopScan() } }
    AlertDialog(close, { TextButton(close) { Text("Close") } }, title = { Label(3) }, text = {
        DeviceListScreen(fcc, context, launcher, scanner, scope, testing, status, selection).invoke(Composer.wrap(currentComposer), 0)
    })
}
