// Stand-in for MapLibre Native's offline engine: the saved regions are kept as records (definition,
// metadata); the offline maps issue adds what downloading them calls.
package org.maplibre.android.offline

import android.content.Context
import org.maplibre.android.geometry.LatLngBounds

class OfflineManager private constructor(context: Context) {
    private val regions = ArrayList<OfflineRegion>()

    fun listOfflineRegions(callback: ListOfflineRegionsCallback) {
        callback.onList(regions.toTypedArray())
    }

    interface ListOfflineRegionsCallback {
        fun onList(offlineRegions: Array<OfflineRegion>?)
        fun onError(error: String)
    }

    companion object {
        private var instance: OfflineManager? = null

        @JvmStatic @Synchronized
        fun getInstance(context: Context): OfflineManager =
            instance ?: OfflineManager(context.applicationContext).also { instance = it }
    }
}

/** A saved area: what was asked for, and the caller's own bytes (its name). */
class OfflineRegion internal constructor(val id: Long, val definition: OfflineRegionDefinition, val metadata: ByteArray)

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
