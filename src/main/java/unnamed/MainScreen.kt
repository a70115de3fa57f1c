package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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

/** The main screen: the status line and menu, the map, and the bottom panel with the points. */
@Composable
fun MainScreen(vm: MissionViewModel) {
    var menu by remember { mutableStateOf(false) }
    var about by remember { mutableStateOf(false) }
    Column(UiModifier.fillMaxSize()) {
        Row(UiModifier.fillMaxWidth()) {
            Text(vm.status, UiModifier.weight(1f).padding(8.dp))
            Box {
                TextButton({ menu = true }) { Label(13) }
                DropdownMenu(menu, { menu = false }) {
                    DropdownMenuItem({ Label(15) }, { menu = false; about = true })
                }
            }
        }
        MissionMap(vm, UiModifier.weight(1f).fillMaxWidth())
        Column(UiModifier.heightIn(max = 320.dp).verticalScroll(rememberScrollState())) {
            val c = Composer.wrap(currentComposer)
            PointEditorViews.drawPointTable(vm, c, 0)
            vm.selectedIndex?.let { PointEditorViews.drawPointItem(vm, it, c, 0) }
        }
    }
    if (about) {
        AlertDialog({ about = false }, { TextButton({ about = false }) { Text("OK") } }, text = { Label(2) })
    }
}
