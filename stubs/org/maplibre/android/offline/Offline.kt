// Stand-in for MapLibre Native's offline engine: the saved regions are kept as records (definition,
// metadata, download state); an active region "downloads" by counting the tiles of its definition and
// reports its progress over time on the main looper. Nothing is fetched from the network.
package org.maplibre.android.offline

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.maplibre.android.geometry.LatLngBounds
import unnamed.TileLimitNotifier
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan

class OfflineManager private constructor(private val context: Context) {
    private val regions = ArrayList<OfflineRegion>()
    private var nextId = 1L

    fun listOfflineRegions(callback: ListOfflineRegionsCallback) {
        callback.onList(regions.toTypedArray())
    }

    fun createOfflineRegion(definition: OfflineRegionDefinition, metadata: ByteArray, callback: CreateOfflineRegionCallback) {
        val region = OfflineRegion(this, nextId++, definition, metadata)
        regions.add(region)
        callback.onCreate(region)
    }

    internal fun remove(region: OfflineRegion) {
        regions.remove(region)
    }

    interface ListOfflineRegionsCallback {
        fun onList(offlineRegions: Array<OfflineRegion>?)
        fun onError(error: String)
    }

    interface CreateOfflineRegionCallback {
        fun onCreate(offlineRegion: OfflineRegion)
        fun onError(error: String)
    }

    companion object {
        private var instance: OfflineManager? = null

        /** One manager for the application (a new application, as each Robolectric test has, gets its own). */
        @JvmStatic @Synchronized
        fun getInstance(context: Context): OfflineManager =
            instance?.takeIf { it.context === context.applicationContext }
                ?: OfflineManager(context.applicationContext).also { instance = it }
    }
}

/** A saved area: what was asked for, the caller's own bytes (its name), and how far its download got. */
class OfflineRegion internal constructor(
    private val manager: OfflineManager,
    val id: Long,
    val definition: OfflineRegionDefinition,
    val metadata: ByteArray,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var observer: OfflineRegionObserver? = null
    private var state = STATE_INACTIVE
    private val requiredTiles = definition.tileCount()
    private var completedTiles = 0L

    /** One step of the download: a tenth of the tiles, then the observer hears of it. */
    private val step: Runnable = object : Runnable {
        override fun run() {
            val styleURL = (definition as? OfflineTilePyramidRegionDefinition)?.styleURL ?: ""
            if (styleURL.startsWith("mapbox://") && requiredTiles > MAPBOX_TILE_LIMIT) {
                state = STATE_INACTIVE
                handler.post(TileLimitNotifier(observer, MAPBOX_TILE_LIMIT))
                return
            }
            completedTiles = minOf(requiredTiles, completedTiles + maxOf(1L, requiredTiles / 10))
            observer?.onStatusChanged(status())
            if (state == STATE_ACTIVE && completedTiles < requiredTiles) handler.postDelayed(this, STEP_MS)
        }
    }

    fun setObserver(observer: OfflineRegionObserver?) {
        this.observer = observer
    }

    fun setDownloadState(state: Int) {
        if (state == this.state) return
        this.state = state
        handler.removeCallbacks(step)
        if (state == STATE_ACTIVE) handler.postDelayed(step, STEP_MS)
    }

    fun getStatus(callback: OfflineRegionStatusCallback) {
        callback.onStatus(status())
    }

    fun delete(callback: OfflineRegionDeleteCallback) {
        setDownloadState(STATE_INACTIVE)
        manager.remove(this)
        callback.onDelete()
    }

    private fun status() = OfflineRegionStatus(state, completedTiles, 0L, requiredTiles)

    interface OfflineRegionObserver {
        fun onStatusChanged(status: OfflineRegionStatus)
        fun onError(error: OfflineRegionError)
        fun mapboxTileCountLimitExceeded(limit: Long)
    }

    interface OfflineRegionStatusCallback {
        fun onStatus(status: OfflineRegionStatus?)
        fun onError(error: String?)
    }

    interface OfflineRegionDeleteCallback {
        fun onDelete()
        fun onError(error: String)
    }

    companion object {
        const val STATE_INACTIVE = 0
        const val STATE_ACTIVE = 1

        /** The engine's default limit on tiles from mapbox:// sources. */
        private const val MAPBOX_TILE_LIMIT = 6000L
        private const val STEP_MS = 200L
    }
}

/** How far a region's download got; the stand-in fetches nothing, so no bytes are stored. */
class OfflineRegionStatus internal constructor(
    val downloadState: Int,
    val completedResourceCount: Long,
    val completedResourceSize: Long,
    val requiredResourceCount: Long,
) {
    val isComplete: Boolean get() = completedResourceCount >= requiredResourceCount
}

class OfflineRegionError(val reason: String, val message: String)

interface OfflineRegionDefinition {
    val bounds: LatLngBounds
    val minZoom: Double
    val maxZoom: Double
}

class OfflineTilePyramidRegionDefinition(
    val styleURL: String,
    override val bounds: LatLngBounds,
    override val minZoom: Double,
    override val maxZoom: Double,
    val pixelRatio: Float,
) : OfflineRegionDefinition

/** The Web Mercator tiles covering the bounds at each whole zoom of the range. */
private fun OfflineRegionDefinition.tileCount(): Long {
    var tiles = 0L
    for (z in floor(minZoom).toInt()..floor(maxZoom).toInt()) {
        val n = 1 shl z
        fun column(lon: Double) = floor((lon + 180.0) / 360.0 * n).toLong().coerceIn(0L, n - 1L)
        fun row(lat: Double): Long {
            val phi = Math.toRadians(lat.coerceIn(-85.0511, 85.0511))
            return floor((1.0 - ln(tan(PI / 4 + phi / 2)) / PI) / 2.0 * n).toLong().coerceIn(0L, n - 1L)
        }
        tiles += (column(bounds.longitudeEast) - column(bounds.longitudeWest) + 1) *
            (row(bounds.latitudeSouth) - row(bounds.latitudeNorth) + 1)
    }
    return tiles
}
