// Stand-in for MapLibre Native's camera classes: the called members only.
package org.maplibre.android.camera

import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap

/** Where the camera looks, its zoom, tilt and bearing. */
class CameraPosition(
    @JvmField val target: LatLng,
    @JvmField val zoom: Double,
    @JvmField val tilt: Double,
    @JvmField val bearing: Double,
)

/** A camera change, worked out against the map it is applied to. */
interface CameraUpdate {
    fun getCameraPosition(maplibreMap: MapLibreMap): CameraPosition
}

object CameraUpdateFactory {
    /** Looks at [latLng] at [zoom], keeping tilt and bearing. */
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Double): CameraUpdate = object : CameraUpdate {
        override fun getCameraPosition(maplibreMap: MapLibreMap): CameraPosition =
            maplibreMap.cameraPosition.let { CameraPosition(latLng, zoom, it.tilt, it.bearing) }
    }

    /** Shows all of [bounds] as large as the view allows, [padding] pixels in from each side. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate = object : CameraUpdate {
        override fun getCameraPosition(maplibreMap: MapLibreMap): CameraPosition =
            maplibreMap.projection.cameraFor(bounds, padding)
    }
}
