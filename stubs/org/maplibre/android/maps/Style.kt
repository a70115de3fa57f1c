// Stand-in for MapLibre Native's style: keeps the style address, sources, layers and images.
package org.maplibre.android.maps

import android.graphics.Bitmap
import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.sources.Source

class Style internal constructor(builder: Builder) {
    val uri: String? = builder.uri
    private val sourcesById = LinkedHashMap<String, Source>()
    val layers: List<Layer> = ArrayList(builder.layers)
    private val images = HashMap<String, Bitmap>()

    init {
        builder.sources.forEach { sourcesById[it.id] = it }
    }

    fun getSource(id: String): Source? = sourcesById[id]

    fun getLayer(id: String): Layer? = layers.firstOrNull { it.id == id }

    fun getImage(id: String): Bitmap? = images[id]

    fun addImage(name: String, image: Bitmap) {
        images[name] = image
    }

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }

    class Builder {
        internal var uri: String? = null
        internal val sources = ArrayList<Source>()
        internal val layers = ArrayList<Layer>()

        /**
         * The address is only stored; nothing is fetched from it, whereas MapLibre loads the
         * style's sources and layers from it.
         */
        fun fromUri(uri: String): Builder = apply { this.uri = uri }

        fun withSource(source: Source): Builder = apply { sources.add(source) }

        fun withLayer(layer: Layer): Builder = apply { layers.add(layer) }
    }
}
