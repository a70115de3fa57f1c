// Stand-in for MapLibre Native's entry point (its native library is built for Android only): the called members only.
package org.maplibre.android

import android.content.Context

/** The library's one instance, made from the application context before a map view is built. */
class MapLibre private constructor(val context: Context) {
    companion object {
        private var instance: MapLibre? = null

        @JvmStatic @Synchronized
        fun getInstance(context: Context): MapLibre =
            instance ?: MapLibre(context.applicationContext).also { instance = it }
    }
}
