package unnamed

import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import java.io.File
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan
import kotlinx.coroutines.MainScope
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.offline.OfflineManager
import org.maplibre.android.offline.OfflineRegion
import org.maplibre.android.offline.OfflineRegionError
import org.maplibre.android.offline.OfflineRegionStatus
import org.maplibre.android.offline.OfflineTilePyramidRegionDefinition

/** A state as OfflineAreaSection reads it. */
class StateValue<T>(real: MutableState<T>) : MutableState<T> by real

/**
 * The saved offline map areas and the one download that may be running, through MapLibre's
 * offline engine: [progress] is null unless a download runs.
 */
class OfflineDownloads(@JvmField val context: Context) {
    /** Set up on first use: MapLibre, then its one OfflineManager (ActionRunner case 16). */
    @JvmField val offlineManager: Lazy<OfflineManager> = lazy { ActionRunner(16, this).provideValue() as OfflineManager }
    @JvmField val progress = StateValue(mutableStateOf<Float?>(null))
    @JvmField val areas = StateValue(mutableStateOf<List<SavedArea>>(emptyList()))
    @JvmField val message = mutableStateOf<String?>(null)
    private val scope = MainScope()
    private var running: OfflineRegion? = null

    private val observer = object : OfflineRegion.OfflineRegionObserver {
        override fun onStatusChanged(status: OfflineRegionStatus) {
            if (!status.isComplete) {
                progress.value = status.completedResourceCount.toFloat() / status.requiredResourceCount
                return
            }
            stop()
            message.value = "Area saved."
        }

        override fun onError(error: OfflineRegionError) {
            message.value = error.message
        }

        override fun mapboxTileCountLimitExceeded(limit: Long) {
            cancel(true)
            message.value = "Stopped: more than $limit Mapbox tiles."
        }
    }

    /** Lists the saved areas again (MapTaskCoroutine case 2). */
    fun refresh() {
        Launcher.launch(scope, null, null, MapTaskCoroutine(this, null, 2), 3)
    }

    /** The listed regions with their status, as saved areas. */
    fun show(regions: List<OfflineRegion>) {
        val found = ArrayList<SavedArea>()
        var left = regions.size
        if (left == 0) areas.value = emptyList()
        for (region in regions) {
            region.getStatus(object : OfflineRegion.OfflineRegionStatusCallback {
                override fun onStatus(status: OfflineRegionStatus?) {
                    if (status != null) found.add(SavedArea(region, status))
                    done()
                }

                override fun onError(error: String?) {
                    message.value = error
                    done()
                }

                fun done() {
                    if (--left == 0) areas.value = found.sortedBy { it.region.id }
                }
            })
        }
    }

    /** Saves [bounds] between the zooms under [name]: the style of [config], then its tiles. */
    fun start(bounds: MapRegion, config: MapConfig, minZoom: Int, maxZoom: Int, layer: String, name: String) {
        val style = if (config.layer == MapLayer.SATELLITE) satelliteStyle(config) else StyleUrl().url
        val definition = OfflineTilePyramidRegionDefinition(
            style, LatLngBounds(bounds.lat2, bounds.lon2, bounds.lat1, bounds.lon1), minZoom.toDouble(), maxZoom.toDouble(),
            context.resources.displayMetrics.density,
        )
        val metadata = JSONObject().put("name", name).put("layer", layer).toString().toByteArray()
        message.value = null
        offlineManager.value.createOfflineRegion(definition, metadata, object : OfflineManager.CreateOfflineRegionCallback {
            override fun onCreate(offlineRegion: OfflineRegion) {
                running = offlineRegion
                progress.value = 0f
                offlineRegion.setObserver(observer)
                offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE)
            }

            override fun onError(error: String) {
                message.value = error
            }
        })
    }

    /** Stops the running download; what it saved so far stays as an incomplete area. */
    fun cancel(quiet: Boolean = false) {
        stop()
        if (!quiet) message.value = "Cancelled."
    }

    fun delete(area: SavedArea) {
        area.region.delete(object : OfflineRegion.OfflineRegionDeleteCallback {
            override fun onDelete() = refresh()

            override fun onError(error: String) {
                message.value = error
            }
        })
    }

    private fun stop() {
        running?.setDownloadState(OfflineRegion.STATE_INACTIVE)
        running?.setObserver(null)
        running = null
        progress.value = null
        refresh()
    }

    /** The satellite tiles as a style the engine can load, in a file. */
    private fun satelliteStyle(config: MapConfig): String {
        val source = JSONObject().put("type", "raster").put("tiles", JSONArray().put(satelliteTiles(config)))
            .put("tileSize", if (config.provider == MapProvider.CUSTOM) 256 else 512)
        val style = JSONObject().put("version", 8).put("sources", JSONObject().put("satellite", source))
            .put("layers", JSONArray().put(JSONObject().put("id", "satellite").put("type", "raster").put("source", "satellite")))
        val file = File(context.filesDir, "satellite-style.json")
        file.writeText(style.toString())
        return "file://" + file.path
    }
}

class OfflineRegionsCallback(private val model: OfflineDownloads) : OfflineManager.ListOfflineRegionsCallback {
    override fun onList(offlineRegions: Array<OfflineRegion>?) {
        model.show(offlineRegions?.toList() ?: emptyList())
    }

    override fun onError(error: String) {
        model.message.value = error
    }
}

/** A saved area as the panel lists it: its name and layer (the region's metadata), zooms and status. */
class SavedArea(@JvmField val region: OfflineRegion, status: OfflineRegionStatus) {
    @JvmField val name: String
    @JvmField val layer: String
    @JvmField val complete = status.isComplete
    @JvmField val size = status.completedResourceSize
    @JvmField val minZoom = region.definition.minZoom.toInt()
    @JvmField val maxZoom = region.definition.maxZoom.toInt()

    init {
        val info = JSONObject(String(region.metadata))
        name = info.optString("name")
        layer = info.optString("layer")
    }
}

/** Save: downloads the area on screen under the name typed. */
class SaveAreaClick(
    private val bounds: MapRegion?, private val downloads: OfflineDownloads, private val config: MapConfig,
    private val minZoom: Int, private val maxZoom: Int, private val layer: String, private val name: MutableValueHolder,
) : ValueProvider2 {
    override fun provideValue(): Any {
        if (bounds != null) downloads.start(bounds, config, minZoom, maxZoom, layer, (name.value as String).trim())
        return Unit
    }
}

/** A max zoom chip's click. */
class ZoomChoiceClick(private val level: Int, private val zoom: IntSetting) : ValueProvider2 {
    override fun provideValue(): Any {
        zoom.set(level)
        return Unit
    }
}

/** Sets the state to the value given: the name typed (kind 6), the terms box (kind 7). */
class StateLambda(private val state: MutableValueHolder, kind: Int) : ValueProvider {
    override fun invoke(value: Any?): Any {
        state.value = value
        return Unit
    }
}

/** Kind 15: deletes a saved area. */
class PairLambda(kind: Int, private val downloads: OfflineDownloads, private val area: SavedArea) : ValueProvider2 {
    override fun provideValue(): Any {
        downloads.delete(area)
        return Unit
    }
}

/** The free street map service's limits per download. */
private const val STREET_TILE_LIMIT = 3000
private const val STREET_MB_LIMIT = 50.0

/** Street tiles exist up to zoom 14; the map draws them larger beyond it. */
private const val STREET_MAX_ZOOM = 14
private const val SATELLITE_TILE_LIMIT = 20000

/** Rough sizes of one tile, in MB. */
private const val STREET_TILE_MB = 0.015
private const val SATELLITE_TILE_MB = 0.03

/** The Web Mercator tiles covering the area at each zoom from [minZoom] to [maxZoom]. */
fun tileCount(area: MapRegion, minZoom: Int, maxZoom: Int): Long = (minZoom..maxZoom).sumOf { z ->
    val n = 1 shl z
    fun x(lon: Double) = floor((lon + 180.0) / 360.0 * n).toLong().coerceIn(0L, n - 1L)
    fun y(lat: Double): Long {
        val phi = Math.toRadians(lat.coerceIn(-85.0511, 85.0511))
        return floor((1.0 - ln(tan(PI / 4 + phi / 2)) / PI) / 2.0 * n).toLong().coerceIn(0L, n - 1L)
    }
    (x(area.lon2) - x(area.lon1) + 1) * (y(area.lat1) - y(area.lat2) + 1)
}

/** The "Offline" panel in a dialog while [open]: the estimate for the area on screen, saving it, and the saved areas. */
@Composable
fun OfflinePanel(vm: MissionViewModel, open: MutableState<Boolean>) {
    val context = LocalContext.current
    val downloads = remember { OfflineDownloads(context) }
    val name = remember { StateFactory.mutableStateOf("") }
    val checked = remember { StateFactory.mutableStateOf(false) }
    val maxZoomChoice = remember {
        object : IntSetting {
            var level by mutableIntStateOf(17)

            override fun get() = level

            override fun set(value: Int) {
                level = value
            }
        }
    }
    if (!open.value) return
    LaunchedEffect(Unit) { downloads.refresh() }
    val config = vm.mapSettings
    val imagery = config.layer == MapLayer.SATELLITE
    val layer = config.layer.name.lowercase().replaceFirstChar { it.uppercase() }
    val bounds = vm.mapRegion
    val maxZoom = if (imagery) maxZoomChoice.get() else STREET_MAX_ZOOM
    val minZoom = (bounds?.zoom ?: 0.0).toInt().coerceIn(0, maxZoom)
    val tiles = bounds?.let { tileCount(it, minZoom, maxZoom) } ?: 0L
    val sizeMb = tiles * if (imagery) SATELLITE_TILE_MB else STREET_TILE_MB
    val tooLarge = if (imagery) tiles > SATELLITE_TILE_LIMIT else tiles > STREET_TILE_LIMIT || sizeMb > STREET_MB_LIMIT
    val storesFonts = !imagery && downloads.areas.value.none { it.layer == layer && it.complete }
    val canSave = bounds != null && !tooLarge && (name.value as String).isNotBlank() && (!imagery || checked.value == true)
    val section = OfflineAreaSection(
        layer, imagery, minZoom, maxZoom, bounds, tiles, sizeMb, storesFonts, tooLarge, downloads.progress.value != null,
        name, downloads, config, canSave, maxZoomChoice, checked,
    )
    AlertDialog(
        { open.value = false },
        { TextButton({ open.value = false }) { Text("Close") } },
        title = { Label(23) },
        text = { section.invoke(Composer.wrap(currentComposer), 0) },
    )
}
