package unnamed

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import org.maplibre.android.offline.OfflineManager
import org.maplibre.android.offline.OfflineRegion

/** The saved offline map areas (the offline maps issue completes it). */
class OfflineDownloads(@JvmField val context: Context) {
    /** Set up on first use: MapLibre, then its one OfflineManager (ActionRunner case 16). */
    @JvmField val offlineManager: Lazy<OfflineManager> = lazy { ActionRunner(16, this).get2() as OfflineManager }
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
