// Stand-in for MapLibre Native's style layers: they keep their source and properties.
package org.maplibre.android.style.layers

import org.maplibre.android.style.expressions.Expression

abstract class Layer(val id: String, val sourceId: String) {
    internal val properties = HashMap<String, Any?>()

    fun setProperties(vararg values: PropertyValue<*>) {
        values.forEach { properties[it.name] = it.value }
    }
}

class SymbolLayer(id: String, sourceId: String) : Layer(id, sourceId) {
    fun withProperties(vararg values: PropertyValue<*>): SymbolLayer = apply { setProperties(*values) }
}

class LineLayer(id: String, sourceId: String) : Layer(id, sourceId) {
    fun withProperties(vararg values: PropertyValue<*>): LineLayer = apply { setProperties(*values) }
}

class CircleLayer(id: String, sourceId: String) : Layer(id, sourceId) {
    fun withProperties(vararg values: PropertyValue<*>): CircleLayer = apply { setProperties(*values) }
}

/**
 * Unlike MapLibre's RasterLayer, this one has no withProperties; only the inherited setProperties
 * stores values, and onDraw reads none of them.
 */
class RasterLayer(id: String, sourceId: String) : Layer(id, sourceId)

open class PropertyValue<T>(@JvmField val name: String, @JvmField val value: T)

object PropertyFactory {
    @JvmStatic fun iconImage(value: String) = PropertyValue("icon-image", value)
    @JvmStatic fun iconImage(expression: Expression) = PropertyValue("icon-image", expression)
    @JvmStatic fun iconAllowOverlap(value: Boolean) = PropertyValue("icon-allow-overlap", value)
    @JvmStatic fun lineColor(color: Int) = PropertyValue("line-color", color)
    @JvmStatic fun lineWidth(width: Float) = PropertyValue("line-width", width)
    @JvmStatic fun circleColor(color: Int) = PropertyValue("circle-color", color)
    @JvmStatic fun circleRadius(radius: Float) = PropertyValue("circle-radius", radius)
}
