package unnamed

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
import androidx.compose.ui.Modifier as UiModifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/** A recovered label or body (MissionScreenLambda's kinds), composed in place. */
@Composable
fun Label(kind: Int) {
    MissionScreenLambda(kind).invoke(Composer.wrap(currentComposer), 0)
}

/** The app's root content, which MissionScreenLambda kind 6 puts in a full-screen surface. */
val mainContent: Combiner = contentOf { MainScreen(viewModel()) }

/** The dialogs the menu opens. */
private enum class Dialog { ABOUT, CLEAR, SATELLITE, SETTINGS }

/** The main screen: the status line, tools and menu, the map, and the bottom panel with the points. */
@Composable
fun MainScreen(vm: MissionViewModel) {
    var menu by remember { mutableStateOf(false) }
    var dialog by remember { mutableStateOf<Dialog?>(null) }
    Column(UiModifier.fillMaxSize()) {
        Row(UiModifier.fillMaxWidth()) {
            Text(vm.status, UiModifier.weight(1f).padding(8.dp))
            TextButton({ menu = true }) { Label(13) }
            if (menu) Menu(vm, { menu = false }) { dialog = it }
        }
        Row {
            TextButton({ vm.saveMapConfig(MapConfig.`copy$default`(vm.mapSettings, MapLayer.STREET, null, null, null, 14)) }) { Label(19) }
            TextButton({ if (!vm.useSatellite(vm.mapSettings)) dialog = Dialog.SATELLITE }) { Label(20) }
            TextButton({ vm.revision++ }) { Label(22) }
        }
        MissionMap(vm, UiModifier.weight(1f).fillMaxWidth())
        // The panel keeps its height (panelHeightDp when set), so the map above it does not jump.
        Column(UiModifier.height(if (vm.panelHeightDp > 0f) vm.panelHeightDp.dp else 180.dp).verticalScroll(rememberScrollState())) {
            val c = Composer.wrap(currentComposer)
            PointEditorViews.drawPointTable(vm, c, 0)
            vm.selectedIndex?.let { PointEditorViews.drawPointItem(vm, it, c, 0) }
            RouteAltitudeKt.WarningPanel(vm, UiComposer.wrap(c), 0)
        }
    }
    when (dialog) {
        Dialog.ABOUT -> AlertDialog({ dialog = null }, { TextButton({ dialog = null }) { Text("OK") } }, text = { Label(2) })
        Dialog.CLEAR -> AlertDialog(
            { dialog = null },
            { TextButton({ dialog = null; vm.clearMission() }) { Label(16) } },
            dismissButton = { TextButton({ dialog = null }) { Text("Cancel") } },
            title = { Label(7) },
        )
        Dialog.SATELLITE -> SatelliteDialog(vm) { dialog = null }
        Dialog.SETTINGS -> AlertDialog({ dialog = null }, { TextButton({ dialog = null }) { Text("OK") } }, title = { Label(24) }, text = {
            Column {
                val c = Composer.wrap(currentComposer)
                PointEditorViews.drawLabeledField("Default altitude (m):", vm.defaultAltM.toString(), true, SettingsAction(vm, 0), c, 0, 0)
                PointEditorViews.drawLabeledField("Warn below (m):", vm.minAglM.toString(), true, SettingsAction(vm, 4), c, 0, 0)
            }
        })
        null -> {}
    }
    vm.uploadProblem?.let {
        AlertDialog({ vm.uploadProblem = null }, { TextButton({ vm.uploadProblem = null }) { Text("OK") } }, title = { Label(26) }, text = { Text(it) })
    }
    vm.transferMessage?.let {
        AlertDialog(
            { if (!vm.transferActive) vm.transferMessage = null },
            { TextButton({ vm.transferMessage = null }, enabled = !vm.transferActive) { Text("OK") } },
            text = { Text(it) },
        )
    }
}

/** The menu: a dialog of entries. */
@Composable
private fun Menu(vm: MissionViewModel, close: () -> Unit, open: (Dialog) -> Unit) {
    AlertDialog(close, {}, text = {
        Column(UiModifier.verticalScroll(rememberScrollState())) {
            @Composable
            fun item(label: @Composable () -> Unit, action: () -> Unit) = TextButton({ close(); action() }) { label() }
            item({ Label(4) }) { vm.setHomeFromMap() }
            item({ Label(12) }) { vm.addRthAtEnd() }
            item({ Label(16) }) { open(Dialog.CLEAR) }
            Label(5)
            item({ Text("Upload") }) { vm.upload(true) }
            item({ Label(8) }) { vm.upload(false) }
            item({ Text("Read from flight controller") }) { vm.readMissionFromFc() }
            Label(5)
            item({ Label(17) }) { open(Dialog.SATELLITE) }
            item({ Label(24) }) { open(Dialog.SETTINGS) }
            item({ Label(15) }) { open(Dialog.ABOUT) }
        }
    })
}

/** "Satellite imagery": the provider, its key or tile address; applying it switches to Satellite. */
@Composable
private fun SatelliteDialog(vm: MissionViewModel, close: () -> Unit) {
    var draft by remember { mutableStateOf(vm.mapSettings) }
    AlertDialog(
        close,
        { TextButton({ if (vm.useSatellite(draft)) close() }, enabled = draft.isUsable()) { Label(20) } },
        dismissButton = { TextButton(close) { Text("Cancel") } },
        title = { Label(17) },
        text = {
            Column {
                for (provider in MapProvider.entries) {
                    Row {
                        RadioButton(draft.provider == provider, { draft = MapConfig.`copy$default`(draft, null, provider, null, null, 13) })
                        Text(provider.label)
                    }
                }
                if (draft.provider == MapProvider.CUSTOM) {
                    TextField(draft.customUrl, { draft = MapConfig.`copy$default`(draft, null, null, null, it, 7) }, label = { Label(18) })
                } else {
                    TextField(draft.apiKey, { draft = MapConfig.`copy$default`(draft, null, null, it, null, 11) }, label = { Text("API key") })
                }
            }
        },
    )
}
