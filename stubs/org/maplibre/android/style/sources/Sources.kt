// Stand-in for MapLibre Native's style sources: they keep their data.
package org.maplibre.android.style.sources

import org.maplibre.android.style.expressions.Expression
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection

abstract class Source(val id: String)

class GeoJsonSource(id: String) : Source(id) {
    private var features: List<Feature> = emptyList()

    fun setGeoJson(features: FeatureCollection) {
        this.features = features.features() ?: emptyList()
    }

    /** The source's features; this stand-in takes no filter. */
    fun querySourceFeatures(filter: Expression?): List<Feature> {
        require(filter == null) { "filters are not supported here" }
        return features
    }
}

/** Tile addresses with {z}/{x}/{y} in them, and the TileJSON version they follow. */
class TileSet(val tilejson: String, vararg val tiles: String)

class RasterSource(id: String, tileSet: TileSet, tileSize: Int) : Source(id)
