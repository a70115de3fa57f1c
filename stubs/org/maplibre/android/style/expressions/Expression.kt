// Stand-in for MapLibre Native's style expressions: the called ones only.
package org.maplibre.android.style.expressions

class Expression(val operator: String, vararg val arguments: Any) {
    companion object {
        /** The value of a feature's property [key]. */
        @JvmStatic fun get(key: String) = Expression("get", key)
    }
}
