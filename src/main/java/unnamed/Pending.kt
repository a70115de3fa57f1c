package unnamed

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import java.io.Closeable
import java.io.IOException
import org.maplibre.android.offline.OfflineManager
import org.maplibre.android.offline.OfflineRegion

// What the view model names for later jobs, as far as it compiles; their issues complete it.

/** The USB link to the flight controller (the USB issue joins it to MSP). */
class UsbLink(val context: Context) {
    var port: Closeable? = null

    fun connect(): MissionConnection = throw IOException("The USB link is not joined yet.")
}

interface MissionConnection : Closeable {
    fun readMission(): Any
}

/** Per-point clearance over the terrain (the terrain issue joins it to TerrainProfileJob). */
suspend fun terrainClearance(points: List<MissionPoint>, home: Pair<Double, Double>?, minAgl: Double): Map<Int, Double> = emptyMap()

/** Ground heights for the points set to Ground (the terrain issue joins it to SuspendingTaskImpl). */
suspend fun fillGroundHeights(vm: MissionViewModel, anchor: Pair<Double, Double>, missing: List<IndexedValue<MissionItem>>, basis: String) {
    vm.groundStatus = GroundStatus.UNAVAILABLE
}

/** The saved offline map areas (the offline maps issue completes it). */
class OfflineDownloads(context: Context) {
    @JvmField val offlineManager: Lazy<OfflineManager> = lazy { OfflineManager.getInstance(context) }
    val regions = mutableStateOf<List<OfflineRegion>>(emptyList())
    val message = mutableStateOf<String?>(null)
}

class OfflineRegionsCallback(private val model: OfflineDownloads) : OfflineManager.ListOfflineRegionsCallback {
    override fun onList(offlineRegions: Array<OfflineRegion>?) {
        model.regions.value = offlineRegions?.toList() ?: emptyList()
    }

    override fun onError(error: String) {
        model.message.value = error
    }
}
