/*
 * Reads a position from the phone's location services (mode 0) or from the quad's GPS (any other
 * mode), centers the map on it, sets it as home and then calls onDone. Both paths set locating
 * while they work and clear it on every exit, including a thrown error. They report progress, or
 * the reason no position was found, through setStatus.
 */
package unnamed

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class LocationReader(
    private val mode: Int,
    private val model: MissionViewModel,
    private val onDone: ValueProvider2,
) {
    suspend fun run() {
        when(mode) {
            0 -> model.readPhoneGps()
            else -> model.readQuadGps()
        }
    }

    private suspend fun MissionViewModel.readPhoneGps() {
        locating.value = true
        setStatus("Finding the phone's position…")
        try {
            val location = SuspendUtils.locator.getBestLocation(application)
            // A null location skips this block and falls through to the permission check below,
            // which chooses between the no-position and no-permission messages.
            location?.also {
                // The pre-increment gives each map request a count one higher than the previous
                // one.
                centerTarget.value = MapCenterRequest(
                    it.latitude, it.longitude,
                    "phone GPS", ++centerRequestCount
                )
                // For example, an accuracy of 12.7 m becomes " (accurate to about 12 m)" because
                // toInt truncates, and the suffix is empty when the location has no accuracy.
                val accuracy = if (it.hasAccuracy())
                    " (accurate to about ${it.accuracy.toInt()} m)" else ""
                setHome(it.latitude, it.longitude, "the phone's GPS$accuracy")
                onDone.provideValue()
            }
            if(location == null) {
                // One granted permission from the list is enough to blame the missing position on
                // location services instead of on access.
                val granted = SuspendUtils.permissions.any {
                    ContextCompat.checkSelfPermission(application, it) == PackageManager.PERMISSION_GRANTED
                }
                setStatus(if(granted) {
                    "The phone has no position yet. Turn on location services, or go outside."
                } else {
                    "Allow location access to use the phone's GPS."
                })
            }
        } catch (e: Throwable) {
            // On failure the flag is cleared before rethrowing; on success it is cleared directly
            // below.
            locating.value = false
            throw e
        }
        locating.value = false
    }

    private suspend fun MissionViewModel.readQuadGps() {
        locating.value = true
        setStatus("Reading the quad's GPS…")
        try {
            // openDevice yields one of four reading kinds, and each becomes a status message. Only
            // a fix moves the map, sets home and calls onDone.
            when(val reading = openDevice()) {
                is QuadGpsUnavailable -> setStatus(
                    "No quad to read. Plug it in with USB, or choose its Bluetooth module in More ▸ Bluetooth connection."
                )
                is QuadGpsError -> setStatus(
                    "Could not read the quad's GPS (${reading.error})."
                )
                is QuadGpsNoFix -> {
                    setStatus(
                        "The quad has no GPS fix yet (${reading.fix.satellites} satellites)." +
                        " Wait for a fix and try again, or use the phone's GPS."
                    )
                }
                is QuadGpsFix -> {
                    val fix = reading.fix
                    // The coordinates arrive as degrees times 10^7, so for example 473977420
                    // becomes 47.397742.
                    centerTarget.value = MapCenterRequest(
                        fix.latitudeE7 / 1e7, fix.longitudeE7 / 1e7,
                        "quad GPS", ++centerRequestCount
                    )
                    setHome(
                        fix.latitudeE7 / 1e7, fix.longitudeE7 / 1e7,
                        "the quad's GPS (${fix.satellites} satellites)")
                    onDone.provideValue()
                }
            }
        }
        finally { locating.value = false }
    }
}
