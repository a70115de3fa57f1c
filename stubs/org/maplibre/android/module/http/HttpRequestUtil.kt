// Stand-in for MapLibre Native's HTTP settings: the called member only.
package org.maplibre.android.module.http

import okhttp3.OkHttpClient

/** Where the map's resources are requested: the client set here. */
object HttpRequestUtil {
    @JvmStatic var client: OkHttpClient? = null
        private set

    /** Sets the OkHttpClient the map's resources are requested through. */
    @JvmStatic fun setOkHttpClient(client: OkHttpClient?) {
        this.client = client
    }
}
