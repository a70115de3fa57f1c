/*
 * Composes the app's main screen: a status row with the menu button, a row of tools, the map, a
 * fixed-height bottom panel with the point table, the selected point's editor and the warning
 * panel, and then whichever dialogs are open. Flags that belong to the screen (menu open, which
 * menu dialog, satellite, offline) live in remembered states. Mission data, pending plans and
 * upload or transfer messages live on the MissionViewModel, and each dialog closes by clearing its
 * own flag or field. File pickers and the permission request are registered at screen level and
 * hand their results to SettingsAction kinds 1 to 3.
 */
package unnamed

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Modifier as UiModifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch

/** A recovered label or body (MissionScreenLambda's kinds), composed in place. */
@Composable
fun Label(kind: Int) {
    // The caller's composer is wrapped and passed with changed flags 0, so the label composes as
    // part of the caller's group.
    MissionScreenLambda(kind).invoke(Composer.wrap(currentComposer), 0)
}

/** The app's root content, which MissionScreenLambda kind 6 puts in a full-screen surface. */
val mainContent: Combiner = contentOf { MainScreen(viewModel()) }

/** The dialogs the menu opens. */
private enum class Dialog { ABOUT, CLEAR, HOME, BLUETOOTH, SETTINGS }

/** The main screen: the status line, tools and menu, the map, and the bottom panel with the points. */
@Composable
fun MainScreen(vm: MissionViewModel) {
    var menu by remember { mutableStateOf(false) }
    // Null means none is open; setting another value replaces the current dialog, so at most one
    // of these shows at a time.
    var dialog by remember { mutableStateOf<Dialog?>(null) }
    // The pickers live with the screen, not the menu, so their results arrive after the menu closes.
    val openFile = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { SettingsAction(vm, 3).invoke(it) }
    val saveFile = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/xml")) { SettingsAction(vm, 2).invoke(it) }
    // Locate asks for location access first; SettingsAction 1 then locates whatever the answer.
    val locate = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { SettingsAction(vm, 1).invoke(it) }
    // Wrapped in a StateHolder so that ComposeWrapper below and the menu's openSatellite callback
    // both write the same flag that shows SatelliteDialog.
    val satellite = remember { StateHolder(mutableStateOf(false)) }
    val offline = remember { mutableStateOf(false) }
    Column(UiModifier.fillMaxSize()) {
        Row(UiModifier.fillMaxWidth()) {
            Text(vm.status, UiModifier.weight(1f).padding(8.dp))
            TextButton({ menu = true }) { Label(13) }
            // The menu is composed only while the flag is set; it reports closing, the satellite
            // request and each chosen dialog through these lambdas.
            if (menu) Menu(vm, openFile, saveFile, { menu = false }, { satellite.value = true }) { dialog = it }
        }
        Row {
            TextButton({ ActionRunner(13, vm).provideValue() }) { Label(19) }
            // Gets whether the current map settings are usable, plus the satellite flag it can
            // set.
            ComposeWrapper(vm, vm.mapSettings.isUsable(), satellite).invoke(Composer.wrap(currentComposer), 0)
            TextButton({ locate.launch(MapStyleHelper.locationPermissions) }) { Label(21) }
            TextButton({ vm.revision++ }) { Label(22) }
            TextButton({ offline.value = true }) { Label(23) }
        }
        // The weight gives the map all the height that the rows and the fixed-height panel leave.
        MissionMap(vm, UiModifier.weight(1f).fillMaxWidth())
        // The panel keeps its height (panelHeightDp when set), so the map above it does not jump.
        Column(UiModifier.height(if (vm.panelHeightDp > 0f) vm.panelHeightDp.dp else 180.dp).verticalScroll(rememberScrollState())) {
            // One wrapped composer serves all three direct calls in this column.
            val c = Composer.wrap(currentComposer)
            PointEditorViews.drawPointTable(vm, c, 0)
            // The item editor appears only while a point is selected.
            vm.selectedIndex?.let { PointEditorViews.drawPointItem(vm, it, c, 0) }
            // WarningPanel takes a composer of another type, so c is wrapped again.
            RouteAltitudeKt.WarningPanel(vm, UiComposer.wrap(c), 0)
        }
    }
    // Each branch's dismiss sets dialog back to null, which removes it on the next composition.
    when (dialog) {
        Dialog.ABOUT -> AlertDialog({ dialog = null }, { TextButton({ dialog = null }) { Text("OK") } }, text = { Label(2) })
        // Only the confirm button clears the mission; tapping outside or Cancel closes the dialog
        // and leaves it unchanged.
        Dialog.CLEAR -> AlertDialog(
            { dialog = null },
            { TextButton({ dialog = null; vm.clearMission() }) { Label(16) } },
            dismissButton = { TextButton({ dialog = null }) { Text("Cancel") } },
            title = { Label(7) },
        )
        Dialog.HOME -> HomeDialog(vm) { dialog = null }
        Dialog.BLUETOOTH -> BluetoothDialog { dialog = null }
        Dialog.SETTINGS -> AlertDialog({ dialog = null }, { TextButton({ dialog = null }) { Text("OK") } }, title = { Label(24) }, text = {
            Column {
                val c = Composer.wrap(currentComposer)
                // The field shows the current value as text, and SettingsAction 0 (4 for the next
                // field) receives the edited text.
                PointEditorViews.drawLabeledField("Default altitude (m):", vm.defaultAltM.toString(), true, SettingsAction(vm, 0), c, 0, 0)
                PointEditorViews.drawLabeledField("Warn below (m):", vm.minAglM.toString(), true, SettingsAction(vm, 4), c, 0, 0)
            }
        })
        null -> {}
    }
    // Shown whenever the view model holds a pending plan, independently of the menu dialogs.
    vm.pendingPlan.value?.let {
        AlertDialog(
            { vm.pendingPlan.value = null },
            { TextButton({ vm.pendingPlan.value = null; vm.loadMission(it) }) { Label(28) } },
            dismissButton = { TextButton({ vm.pendingPlan.value = null }) { Text("Cancel") } },
            title = { Label(27) },
        )
    }
    if (satellite.value == true) SatelliteDialog(vm) { satellite.value = false }
    // Gets the state object itself, not its value, so the panel reads and writes the flag that the
    // tool row sets.
    OfflinePanel(vm, offline)
    vm.uploadProblem?.let {
        AlertDialog({ vm.uploadProblem = null }, { TextButton({ vm.uploadProblem = null }) { Text("OK") } }, title = { Label(26) }, text = { Text(it) })
    }
    vm.transferMessage?.let {
        // While a transfer is active, neither an outside tap nor OK removes the message; OK is
        // enabled again once it ends.
        AlertDialog(
            { if (!vm.transferActive) vm.transferMessage = null },
            { TextButton({ vm.transferMessage = null }, enabled = !vm.transferActive) { Text("OK") } },
            text = { Text(it) },
        )
    }
}

/** The menu: a dialog of entries. */
@Composable
private fun Menu(
    vm: MissionViewModel,
    openFile: ActivityResultLauncher<Array<String>>,
    saveFile: ActivityResultLauncher<String>,
    close: () -> Unit,
    openSatellite: () -> Unit,
    open: (Dialog) -> Unit,
) {
    val context = LocalContext.current
    AlertDialog(close, {}, text = {
        Column(UiModifier.verticalScroll(rememberScrollState())) {
            @Composable
            fun item(label: @Composable () -> Unit, action: () -> Unit) = TextButton({ close(); action() }) { label() }
            item({ Label(4) }) { open(Dialog.HOME) }
            item({ Label(12) }) { vm.addRthAtEnd() }
            item({ Label(16) }) { open(Dialog.CLEAR) }
            Label(5)
            item({ Label(10) }) { ActionRunner(12, DocumentLauncher(openFile)).provideValue() }
            // Suggests this file name to the document creator; the chosen location goes to
            // SettingsAction 2.
            item({ Label(9) }) { saveFile.launch("mission.mission") }
            // Shares the mission XML as plain text through the system chooser.
            item({ Label(11) }) { context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/xml").putExtra(Intent.EXTRA_TEXT, vm.missionXml()), null)) }
            Label(5)
            item({ Text("Upload") }) { vm.upload(true) }
            item({ Label(8) }) { vm.upload(false) }
            item({ Text("Read from flight controller") }) { vm.readMissionFromFc() }
            item({ Label(14) }) { open(Dialog.BLUETOOTH) }
            Label(5)
            // The satellite dialog lives on the screen, so the menu only sets the screen's flag.
            item({ Label(17) }) { openSatellite() }
            item({ Label(24) }) { open(Dialog.SETTINGS) }
            item({ Label(15) }) { open(Dialog.ABOUT) }
        }
    })
}

/** "Satellite imagery": the provider, its key or tile address; applying it switches to Satellite. */
@Composable
private fun SatelliteDialog(vm: MissionViewModel, close: () -> Unit) {
    // The draft starts from the current map settings; edits change only the draft until applying
    // succeeds.
    var draft by remember { mutableStateOf(vm.mapSettings) }
    AlertDialog(
        close,
        {
            // Closes only when useSatellite returns true; otherwise the dialog stays open with the
            // draft.
            val apply = ValueProvider { if (vm.useSatellite(it as MapConfig)) close(); Unit }
            ComposeWrapper(apply, draft, !draft.isUsable()).invoke(Composer.wrap(currentComposer), 0)
        },
        dismissButton = { TextButton(close) { Text("Cancel") } },
        title = { Label(17) },
        text = {
            Column {
                for (provider in MapProvider.entries) {
                    // Mask 13 (bits 0, 2 and 3) keeps the first, third and fourth fields from the
                    // draft and replaces only the provider.
                    Row(UiModifier.clickable { draft = MapConfig.`copy$default`(draft, null, provider, null, null, 13) }) {
                        RadioButton(draft.provider == provider, null)
                        ValueCombiner(6, provider).invoke(Composer.wrap(currentComposer), 0)
                    }
                }
                // A custom provider edits the tile address and any other edits the API key; mask 7
                // and mask 11 each replace only that one field, so switching provider keeps both
                // texts.
                if (draft.provider == MapProvider.CUSTOM) {
                    TextField(draft.customUrl, { draft = MapConfig.`copy$default`(draft, null, null, null, it, 7) }, label = { Label(18) })
                } else {
                    TextField(draft.apiKey, { draft = MapConfig.`copy$default`(draft, null, null, it, null, 11) }, label = { Text("API key") })
                }
            }
        },
    )
}

/**
 * "Home point": at the selected point or the map centre, or from the phone's or the quad's GPS
 * (LocationReader modes 0 and 1), which close the dialog once they found a position and else leave
 * their message in it.
 */
@Composable
private fun HomeDialog(vm: MissionViewModel, close: () -> Unit) {
    // Set when a GPS read starts and not reset here, so the status line stays visible for as long
    // as the dialog is open.
    var reading by remember { mutableStateOf(false) }
    fun read(mode: Int) {
        reading = true
        // Launched in the view model's scope, so the read continues even if the dialog leaves
        // composition; its callback closes the dialog.
        vm.viewModelScope.launch { LocationReader(mode, vm) { close() }.run() }
    }
    AlertDialog(close, {}, dismissButton = { TextButton(close) { Text("Cancel") } }, title = { Label(4) }, text = {
        Column {
            TextButton({ close(); vm.setHomeFromMap() }) { Text("Selected point or map centre") }
            // Disabled while the view model is locating, so a second read cannot start during the
            // first.
            TextButton({ read(0) }, enabled = !vm.locating.value) { Text("Phone's GPS") }
            TextButton({ read(1) }, enabled = !vm.locating.value) { Text("Quad's GPS") }
            if (reading) Text(vm.status)
        }
    })
}
