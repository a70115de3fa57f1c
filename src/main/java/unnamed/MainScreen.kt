package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The main screen: the status line and the map above the mission panels. */
@Composable
fun MainScreen(vm: MissionViewModel) {
    MaterialTheme {
        Column(Modifier.fillMaxSize()) {
            Text(vm.status, Modifier.padding(8.dp))
            MissionMap(vm, Modifier.weight(1f).fillMaxWidth())
        }
    }
}
