package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.hardware.usb.UsbManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.hoho.android.usbserial.driver.UsbSerialProber
import java.io.File
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

private const val PREF_DEFAULT_ALT_M = "defaultAltM"

private const val PREF_MIN_AGL_M = "minAglM"

private const val PREF_PANEL_HEIGHT_DP = "panelHeightDp"

private const val PREFS = "amission_prefs"

private const val DEFAULT_ALT_M = 80

private const val DEFAULT_MIN_AGL_M = 40

class MissionViewModel(application: Application) : AndroidViewModel(application) {

    private val missionFile = MissionFile(application)

    private val mapSettingsStore = MapSettingsStore(application)

    /**
     * Reads mapSettingsStore, so that property must be declared above this one.
     */
    var mapSettings: MapConfig by mutableStateOf(readMapConfig())

    /** Kept as saved, so each store keeps its own key when you switch between them. */
    private fun readMapConfig(): MapConfig {
        val p = mapSettingsStore.prefs
        return MapConfig(
            runCatching { MapLayer.valueOf(p.getString("layer", "")!!) }.getOrDefault(MapLayer.STREET),
            runCatching { MapProvider.valueOf(p.getString("provider", "")!!) }.getOrDefault(MapProvider.MAPTILER),
            p.getString("apiKey", "") ?: "",
            p.getString("customUrl", "") ?: "",
        )
    }

    // The mission as last stored; an empty one when there is no file or it cannot be read.
    val savedMission: SavedMission = try {
        // A missing file, or any read or parse error, gives an empty mission with no home.
        if (!missionFile.path.exists()) SavedMission(emptyList(), null)
        else parseMission(missionFile.path.readText())
    } catch (e: Exception) {
        SavedMission(emptyList(), null)
    }

    val prefs: SharedPreferences = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Built from savedMission, which must be initialised earlier in declaration order.
     */
    var waypoints: List<MissionItem> by mutableStateOf(savedMission.waypoints)

    var selectedIndex: Int? by mutableStateOf(null)

    var status: String by mutableStateOf("Tap the map to add waypoints")

    var writing: Boolean by mutableStateOf(false)

    // Bumped each time the list is replaced wholesale, so the UI refits the map then.
    var revision: Int by mutableIntStateOf(if (waypoints.any { it.action.needsGround() }) 1 else 0)

    var home: Pair<Double, Double>? by mutableStateOf(savedMission.home)

    var dirty: Boolean by mutableStateOf(false)

    /** The altitude for points added next, in metres. */
    var defaultAltM: Int by mutableIntStateOf(prefs.getInt(PREF_DEFAULT_ALT_M, DEFAULT_ALT_M))

    var panelHeightDp: Float by mutableFloatStateOf(prefs.getFloat(PREF_PANEL_HEIGHT_DP, 0f))

    /** Lowest height above ground any point may fly, in metres. */
    var minAglM: Int by mutableIntStateOf(prefs.getInt(PREF_MIN_AGL_M, DEFAULT_MIN_AGL_M))

    /** defaultAltM and minAglM as the settings fields read and write them. */
    @JvmField val defaultAlt = object : IntSetting {
        override fun get() = defaultAltM
        override fun set(value: Int) { defaultAltM = value }
    }

    @JvmField val minAgl = object : IntSetting {
        override fun get() = minAglM
        override fun set(value: Int) { minAglM = value }
    }

    var profileResults: Map<Int, Double> by mutableStateOf(emptyMap())

    /** The altitude panel's terrain profile (TerrainProfileJob). */
    @JvmField val groundProfile = mutableStateOf<GroundProfileState>(ProfileEmpty)

    var mapRegion: MapRegion? by mutableStateOf(null)

    /** Where the map is asked to centre next. */
    val centerTarget = mutableStateOf<MapCenterRequest?>(null)

    val display = MarkerStyle(application)

    val usb = UsbLink(application)

    var uploadProblem: String? by mutableStateOf(null)

    var transferMessage: String? by mutableStateOf(null)

    var transferActive: Boolean by mutableStateOf(false)

    /** Progress of the ground height lookup for points that need it. */
    var groundStatus: GroundStatus by mutableStateOf(GroundStatus.IDLE)

    // A ground height lookup in flight, cancelled when the points change again.
    private var groundJob: Job? = null

    // A terrain check in flight for a previous set of points, cancelled when they change again.
    private var elevationJob: Job? = null

    /** True while Locate or Home point is finding a position. */
    @JvmField val locating = mutableStateOf(false)

    var centerRequestCount: Int = 0

    var lastPosition: Pair<Double, Double>? = null

    /** A mission opened from a file over one that has points, waiting for "Replace mission?". */
    val pendingPlan = mutableStateOf<ParsedMission?>(null)

    init {
        // Assigned only when unset, so a path already in place is kept.
        if (ElevationCache.cacheFile == null) {
            ElevationCache.cacheFile = File(application.filesDir, "elevation_cache.json")
        }
        startElevationLookup()
    }

    suspend fun readFromDrone(): Any {
        val link = usb
        // Without an open port, give up early when no USB serial device is attached.
        if (link.port == null) {
            val manager = link.context.getSystemService(Context.USB_SERVICE) as UsbManager
            val drivers = UsbSerialProber.getDefaultProber().findAllDrivers(manager)
            // Returns without trying to connect when no USB serial driver matches an attached
            // device.
            if (drivers.isEmpty()) return NoDevice
        }
        return try {
            // use closes the connection after the read, on success or failure.
            link.connect().use { connection ->
                withContext(Dispatchers.IO) { connection.readMission() }
            }
        } catch (e: Exception) {
            // An exception without a message is reported as "error".
            ReadFailed(e.message ?: "error")
        }
    }

    /**
     * Checks the mission first: what keeps it from flying as planned goes to uploadProblem (the
     * "Check before uploading" dialog) and nothing is sent. Otherwise writes every point to the
     * flight controller, saved there when [save] and in its memory only when not.
     */
    fun upload(save: Boolean) {
        if (transferActive) return
        val problems = missionProblems().map { it.message } + listOfNotNull(groundHeightProblem())
        if (waypoints.isEmpty() || problems.isNotEmpty()) {
            uploadProblem = if (waypoints.isEmpty()) "The mission has no points yet." else problems.joinToString("\n\n")
            return
        }
        val items = toItemList(waypoints)
        writing = true
        transferActive = true
        transferMessage = "Connecting to the flight controller…"
        viewModelScope.launch {
            transferMessage = try {
                withContext(Dispatchers.IO) {
                    FlightControllerConnector(getApplication()).connectUsb().use { connection ->
                        connection.mspJob { msp ->
                            val controller = MissionController()
                            controller.writeMission(msp, items) {
                                transferMessage = "Writing point $it of ${items.size} over ${connection.label}…"
                            }
                            if (save) {
                                transferMessage = "Saving the mission on the flight controller…"
                                controller.saveMission(msp)
                            }
                        }
                        if (save) "Uploaded ${items.size} points over ${connection.label} and saved them on the flight controller."
                        else "Uploaded ${items.size} points over ${connection.label} to the flight controller's memory only: they are gone when it powers off."
                    }
                }
            } catch (e: Exception) {
                "Upload failed: ${e.message ?: "error"}"
            }
            transferActive = false
        }
    }

    /** Replaces the mission with the one the flight controller holds (the menu confirms first when there is one). */
    fun readMissionFromFc() {
        if (transferActive) return
        writing = false
        transferActive = true
        transferMessage = "Reading the mission from the flight controller…"
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            transferMessage = when (val result = readFromDrone()) {
                NoDevice -> "No USB serial device found. Check the OTG cable."
                is ReadFailed -> "Could not read the mission: ${result.message}"
                else -> (result as List<MissionItem>).let { list ->
                    if (list.isEmpty()) "The flight controller holds no mission."
                    else {
                        setWaypoints(list, null)
                        revision++
                        "Read ${list.size} points from the flight controller."
                    }
                }
            }
            transferActive = false
        }
    }

    /** True when there is neither a USB serial device nor a saved Bluetooth module to ask for the quad's GPS. */
    fun quadUnavailable(): Boolean {
        val manager = getApplication<Application>().getSystemService(Context.USB_SERVICE) as UsbManager
        return UsbSerialProber.getDefaultProber().findAllDrivers(manager).isEmpty() &&
            FlightControllerConnector(getApplication()).btConfig.value == null
    }

    fun addWaypoint(lat: Double, lon: Double) {
        val item = MissionItem(
            number = 0,
            action = PointAction.WAYPOINT,
            latE7 = (lat * 1E07).roundToInt(),
            lonE7 = (lon * 1E07).roundToInt(),
            altCm = defaultAltM * 100,
        )
        setWaypoints(waypoints + item, waypoints.size)
    }

    /** Adds a waypoint at the centre of the visible map area. */
    fun addAtMapCenter() {
        val region = mapRegion ?: return showStatus("Move the map first so the area is known.")
        addWaypoint((region.lat1 + region.lat2) / 2.0, (region.lon1 + region.lon2) / 2.0)
    }

    fun deleteSelected() {
        val index = selectedIndex ?: return
        setWaypoints(waypoints.filterIndexed { i, _ -> i != index }, null)
    }

    fun loadMission(mission: LoadedMission) {
        val loadedHome = mission.home
        val items = mission.waypoints
        // A file without a home keeps the current one.
        if (loadedHome != null) {
            home = loadedHome
        }
        setWaypoints(items, null)
        // Bumped after setWaypoints, so the map refits to the loaded list.
        revision++
        val note = if (mission.skippedMissions > 0) " (the file held more missions; only the first was opened)" else ""
        showStatus("Opened ${items.size} waypoints from file$note")
    }

    /** Why the mission cannot be written yet because ground heights are missing, or null. */
    fun groundHeightProblem(): String? {
        val basis = groundBasis()
        val missing = waypoints.filter { it.action.needsGround() && !hasGroundFor(it, basis) }
        // Null when every point that needs ground has a height for the current basis, whatever
        // groundStatus says.
        if (missing.isEmpty()) return null
        return when (groundStatus) {
            GroundStatus.LOOKING ->
                "Ground heights are still being looked up. Wait a moment and try again."
            GroundStatus.UNAVAILABLE ->
                "Some points are set to Ground and their ground heights could not be looked up. That needs internet the first time. Connect to the internet, or switch those points to Home."
            GroundStatus.IDLE ->
                "Ground heights are not ready yet. Wait a moment and try again."
        }
    }

    /** Bad jumps, points that are never reached and a trailing heading or POI command. */
    fun missionProblems(): List<MissionProblem> {
        val list = waypoints
        if (list.isEmpty()) return emptyList()
        val items = toItemList(list)
        val problems = ArrayList<MissionProblem>()
        val size = items.size
        val badJumps = HashSet<Int>()
        items.forEachIndexed { index, item ->
            if (item.action == PointAction.JUMP && (1 > item.p1 || item.p1 > size)) {
                badJumps.add(index)
                problems.add(
                    MissionProblem(item.number, "Point ${item.number} jumps to point ${item.p1}, which does not exist.")
                )
            }
        }

        // Walk the mission from the first point, following jumps, to see which points are flown.
        val reached = BooleanArray(size)
        val pending = ArrayDeque<Int>()
        pending.addLast(0)
        while (pending.isNotEmpty()) {
            val index = pending.removeLast()
            // Out-of-range indices are dropped here. The reached check also stops a jump loop from
            // cycling forever.
            if (index < 0 || index >= size || reached[index]) continue
            reached[index] = true
            val item = items[index]
            when (item.action) {
                PointAction.RTH, PointAction.LAND -> {}
                PointAction.JUMP -> {
                    if (!badJumps.contains(index)) {
                        // Point numbers are 1-based and the walk uses 0-based indices. Both the
                        // jump target and the following point are queued, so either path counts as
                        // flown.
                        pending.addLast(item.p1 - 1)
                    }
                    if (index + 1 < size) {
                        pending.addLast(index + 1)
                    }
                }
                else -> if (index + 1 < size) {
                    pending.addLast(index + 1)
                }
            }
        }

        val unreached = items.indices.filter { !reached[it] }
        if (unreached.isNotEmpty()) {
            val first = unreached.first()
            // Looks back from the first unflown point for the nearest RTH or LAND, to name it as
            // the cause.
            val end = (first - 1 downTo 0).firstOrNull {
                items[it].action == PointAction.RTH || items[it].action == PointAction.LAND
            }
            val names = unreached.joinToString(", ") { items[it].number.toString() }
            val reason = if (end != null)
                "Point ${items[end].number} (${items[end].action.label}) ends the mission, so"
            else "Nothing leads to them, so"
            problems.add(
                MissionProblem(
                    items[first].number,
                    (if (unreached.size == 1) "Point $names is never flown. " else "Points $names are never flown. ") +
                        reason + " everything after it is skipped. Delete " +
                        (if (unreached.size == 1) "it" else "them") + " or move the end."
                )
            )
        }

        val last = items.last()
        if (last.action != PointAction.SET_HEAD && last.action != PointAction.SET_POI) {
            return problems
        }
        problems.add(
            MissionProblem(last.number, "The mission ends with a ${last.action.label}, which has no waypoint after it to affect.")
        )
        return problems
    }

    /** Identifies what ground heights were measured against: home if set, else the first point that needs ground. */
    fun groundBasis(): String {
        val home = home
        val first = waypoints.firstOrNull { it.action.needsGround() }
        if (home != null) {
            // Home is rounded to 1e-7 degree units, so the same home always gives the same key.
            // For example, (47.5, 8.25) gives "H475000000,82500000".
            return "H" + Math.round(home.first * 1E07) + "," + Math.round(home.second * 1E07)
        }
        if (first != null) {
            return "P${first.latE7},${first.lonE7}"
        }
        return "none"
    }

    /** Home if set, otherwise the first point that needs ground. */
    fun launchPoint(): Pair<Double, Double>? =
        home ?: waypoints.firstOrNull { it.action.needsGround() }?.let { Pair(it.lat, it.lon) }

    /** The mission as an XML document, with the visible map area and home. */
    fun missionXml(): String {
        val region = mapRegion
        val list = waypoints
        // The centre is the midpoint of the visible bounds. For example, latitudes 40 and 42 give
        // 41. Zoom is truncated to a whole number.
        val centreLat = region?.let { (it.lat1 + it.lat2) / 2.0 }
        val centreLon = region?.let { (it.lon1 + it.lon2) / 2.0 }
        val zoom = region?.let { it.zoom.toInt() }
        val home = home
        val items = toItemList(list)
        val builder = StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<mission>\n\t<version value=\"2.3-pre8\"/>\n\t<mwp")
        if (centreLon != null && centreLat != null) {
            builder.append(" cx=\"")
            builder.append(formatCoordinate(centreLon))
            builder.append("\" cy=\"")
            builder.append(formatCoordinate(centreLat))
            builder.append('"')
        }
        builder.append(" home-x=\"")
        // home-x takes longitude and home-y takes latitude. Both are 0 when no home is set.
        builder.append(formatCoordinate(home?.second ?: 0.0))
        builder.append("\" home-y=\"")
        builder.append(formatCoordinate(home?.first ?: 0.0))
        builder.append("\"")
        if (zoom != null) {
            builder.append(" zoom=\"")
            builder.append(zoom)
            builder.append('"')
        }
        builder.append("/>\n")
        for (item in items) {
            builder.append("\t<missionitem no=\"")
            builder.append(item.number)
            builder.append("\" action=\"")
            builder.append(item.action.name)
            builder.append("\" lat=\"")
            builder.append(formatCoordinate(item.lat))
            builder.append("\" lon=\"")
            builder.append(formatCoordinate(item.lon))
            builder.append("\" alt=\"")
            val altCm = item.altCm
            builder.append(
                if (altCm % 100 == 0) (altCm / 100).toString()
                else String.format(Locale.US, "%.2f", altCm / 100.0).trimEnd('0').trimEnd('.')
            )
            builder.append("\" parameter1=\"")
            builder.append(item.p1)
            builder.append("\" parameter2=\"")
            builder.append(item.p2)
            builder.append("\" parameter3=\"")
            builder.append(item.p3)
            builder.append("\" flag=\"")
            builder.append(if (item.isLast) 165 else 0)
            builder.append("\"/>\n")
        }
        return builder.append("</mission>\n").toString()
    }

    fun saveMission() {
        val items = waypoints
        val home = home
        val target = missionFile.path
        // The data goes to a sibling .tmp file first. A failed write therefore leaves the previous
        // mission file as it was.
        val file = File(target.parentFile, "${target.name}.tmp")
        val json = JSONObject()
        val array = JSONArray()
        for (wp in items) {
            val entry = JSONObject().put("action", wp.action.name)
                .put("latE7", wp.latE7).put("lonE7", wp.lonE7)
                .put("altCm", wp.altCm).put("p1", wp.p1)
                .put("p2", wp.p2).put("p3", wp.p3)
            // Ground fields are stored only when present, so a point without them reads back
            // without them.
            wp.groundM?.let { entry.put("groundM", it) }
            wp.groundBasis?.let { entry.put("groundBasis", it) }
            array.put(entry)
        }
        json.put("waypoints", array)
        if (home != null) {
            json.put("home", JSONObject().put("lat", home.first).put("lon", home.second))
        }
        file.writeText(json.toString())
        if (!file.renameTo(target)) {
            // A stale destination can block the rename; replace it.
            target.delete()
            file.renameTo(target)
        }
    }

    /** Looks up ground heights for points that need one and do not have it for the current basis. */
    fun refreshGroundHeights() {
        // Cancelled first, so a lookup for an older basis cannot finish after this one starts.
        groundJob?.cancel()
        val basis = groundBasis()
        val anchor = launchPoint()
        val missing = waypoints.withIndex().filter {
            it.value.action.needsGround() && !hasGroundFor(it.value, basis)
        }
        if (missing.isNotEmpty() && anchor != null) {
            groundJob = viewModelScope.launch { fillGroundHeights(this@MissionViewModel, anchor, missing, basis) }
            return
        }
        // Reached only when every point that needs ground already has a height for the current
        // basis.
        groundStatus = GroundStatus.IDLE
    }

    fun startElevationLookup() {
        refreshGroundHeights()
        // Cancelled so a check for older points cannot overwrite profileResults after a newer one.
        elevationJob?.cancel()
        val points = waypoints
            .filter {
                it.action == PointAction.WAYPOINT || it.action == PointAction.POSHOLD_TIME || it.action == PointAction.LAND
            }
            .map { MissionPoint(it.number, it.lat, it.lon, it.altCm / 100.0, (it.p3 and 1) != 0) }
        if (points.isEmpty()) {
            // With no checkable points, results are cleared instead of left from an earlier list.
            profileResults = emptyMap()
            groundProfile.value = ProfileEmpty
            return
        }
        val home = home
        val minAgl = minAglM.toDouble()
        elevationJob = viewModelScope.launch {
            profileResults = terrainClearance(points, home, minAgl)
        }
    }

    fun setHome(lat: Double, lon: Double, source: String) {
        // Non-finite input falls back to 0. Latitude is clamped to -85..85.
        val homeLat = if (lat.isFinite()) lat.coerceIn(-85.0, 85.0) else 0.0
        var homeLon = 0.0
        if (lon.isFinite()) {
            // Wrap into -180..180.
            val shifted = (lon + 180.0) % 360.0
            // Kotlin's % keeps the sign of the dividend, so a negative remainder is shifted up.
            // For example, 190 becomes -170 and -190 becomes 170.
            homeLon = (if (shifted < 0.0) shifted + 360.0 else shifted) - 180.0
        }
        home = Pair(homeLat, homeLon)
        // A new home changes groundBasis(), so stored ground heights no longer match and are
        // looked up again.
        saveMission()
        startElevationLookup()
        showStatus("Home set from $source. Relative altitudes now count from there.")
    }

    fun showStatus(message: String) {
        status = message
    }

    /** Renumbers the points, marks the last one, stores the list and keeps [index] selected if it exists. */
    fun setWaypoints(list: List<MissionItem>, index: Int?) {
        // Numbers start at 1 and only the final point has isLast set. Jump checks and the XML flag
        // rely on both.
        waypoints = list.mapIndexed { i, item -> item.copy(number = i + 1, isLast = i == list.size - 1) }
        // An index outside the new list clears the selection.
        selectedIndex = if (index != null && index >= 0 && index < waypoints.size) index else null
        saveMission()
        startElevationLookup()
    }

    /** Applied the moment it changes. */
    fun saveMapConfig(config: MapConfig) {
        mapSettings = config
        mapSettingsStore.prefs.edit()
            .putString("layer", config.layer.name)
            .putString("provider", config.provider.name)
            .putString("apiKey", config.apiKey)
            .putString("customUrl", config.customUrl)
            .apply()
    }

    /** Shows satellite imagery from [config]'s provider when its key or tile address is usable; false when not. */
    fun useSatellite(config: MapConfig): Boolean {
        if (!config.isUsable()) return false
        saveMapConfig(MapConfig(MapLayer.SATELLITE, config.provider, config.apiKey, config.customUrl))
        return true
    }

    /** Home at the selected point when it has a position, else at the centre of the map. */
    fun setHomeFromMap() {
        val item = selectedIndex?.let { waypoints.getOrNull(it) }
        if (item != null && item.action.hasPosition) {
            setHome(item.lat, item.lon, "point ${item.number}")
            return
        }
        val region = mapRegion ?: return
        setHome((region.lat1 + region.lat2) / 2.0, (region.lon1 + region.lon2) / 2.0, "the map centre")
    }

    fun clearMission() {
        setWaypoints(emptyList(), null)
    }

    /** Appends a return to home; it has no position of its own. */
    fun addRthAtEnd() {
        setWaypoints(waypoints + MissionItem(0, PointAction.RTH, 0, 0, 0), waypoints.size)
    }

    fun updateItem(change: MissionItem.() -> MissionItem) {
        // Does nothing when no point is selected.
        val index = selectedIndex ?: return
        val list = waypoints.toMutableList()
        list[index] = list[index].change()
        setWaypoints(list, selectedIndex)
    }

    /** The quad's GPS read over MSP; unavailable when there is no flight controller to ask. */
    suspend fun openDevice(): QuadGpsResult {
        if (quadUnavailable()) return QuadGpsUnavailable.INSTANCE
        return try {
            val gps = withContext(Dispatchers.IO) {
                FlightControllerConnector(getApplication()).connectUsb().use { connection ->
                    connection.mspJob { MissionController().readGps(it) }
                }
            }
            if (gps.fixType > 0) QuadGpsFix(gps) else QuadGpsNoFix(gps)
        } catch (e: Exception) {
            QuadGpsError(e.message ?: "error")
        }
    }

    companion object {
        /** openDevice, for MultiStepSuspendLambda case 13, which passes its continuation. */
        @JvmStatic fun readQuadGps(model: MissionViewModel, continuation: Continuation): Any? = runSuspending(continuation) { model.openDevice() }
    }
}

/** MultiStepSuspendLambda calls MissionViewModel MissionMapViewModel. */
typealias MissionMapViewModel = MissionViewModel

val MissionViewModel.application: Application get() = getApplication()

fun MissionViewModel.showMessage(message: String) = showStatus(message)

/** LocationReader's name: setStatus is showStatus. */
fun MissionViewModel.setStatus(message: String) = showStatus(message)
