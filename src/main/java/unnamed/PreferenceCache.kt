/*
 * Keeps named double values loaded once from a JSON file. The file is read into a shared map on
 * the first call to `loadCache`, provided `cacheFile` was set beforehand. Separately,
 * `roundedMean` runs a task for one coordinate pair on a background dispatcher and rounds its
 * first result.
 */
package unnamed

import java.io.File
import java.util.HashMap

import org.json.JSONObject

object PreferenceCache {
    @JvmField
    val cache: HashMap<String, Double> = HashMap()
    @JvmField
    var cacheFile: File? = null
    @JvmField
    var loaded = false

    @JvmStatic
    fun loadCache() {
        if (!loaded) {
            // The flag is set before reading, so a failed or skipped load is never retried. Any
            // parse error empties the map instead of leaving it partly filled.
            loaded = true
            try {
                val f = cacheFile
                if (f != null && f.exists()) {
                    val json = JSONObject(f.readText())
                    val keys: Iterator<String> = json.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        cache[key] = json.getDouble(key)
                    }
                }
            } catch (e: Exception) {
                cache.clear()
            }
        }
    }

    suspend fun roundedMean(latitude: Double, longitude: Double): Int? {
        val points = listOf(ValuePair(latitude, longitude))
        val results = Launcher.withContext(CoroutineDispatchers.background, MapTaskCoroutine(points, null, 1)) as List<*>
        // An empty result list gives null.
        val first = results.firstOrNull() as Double? ?: return null
        // `Math.round` rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
        val rounded = Math.round(first).toInt()
        return rounded
    }
}
