package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.util.Locale
import org.json.JSONObject

/** PointAction is the view model's name for MissionActionType. */
typealias PointAction = MissionActionType

/** ElevationCache is the view model's name for PreferenceCache. */
typealias ElevationCache = PreferenceCache

/** MultiStepSuspendLambda calls MissionLoader ReadPlanBlock and MapTaskCoroutine RouteBlock. */
typealias ReadPlanBlock = MissionLoader

typealias RouteBlock = MapTaskCoroutine

/** MissionLoader and MultiStepSuspendLambda call MissionItem Waypoint. */
typealias Waypoint = MissionItem

/** Points with a position need a ground height when they fly above ground. */
fun MissionActionType.needsGround(): Boolean = hasPosition

/**
 * One mission point as INAV keeps it: coordinates in 1e-7 degrees, altitude in cm, three
 * parameters and the last-point flag. [groundM] is the height above ground of a point set to
 * Ground and [groundBasis] stamps the lookup that converted it.
 */
data class MissionItem(
    @JvmField val number: Int,
    @JvmField val action: MissionActionType,
    @JvmField val latE7: Int,
    @JvmField val lonE7: Int,
    @JvmField val altCm: Int,
    @JvmField val p1: Int = 0,
    @JvmField val p2: Int = 0,
    @JvmField val p3: Int = 0,
    @JvmField val isLast: Boolean = false,
    @JvmField val groundM: Int? = null,
    @JvmField val groundBasis: String? = null,
) {
    /** The constructor as MissionLoader calls it: [mask] 1536 leaves groundM and groundBasis null. */
    constructor(
        number: Int, action: MissionActionType, latE7: Int, lonE7: Int, altCm: Int, p1: Int, p2: Int, p3: Int, isLast: Boolean, mask: Int,
    ) : this(number, action, latE7, lonE7, altCm, p1, p2, p3, isLast)

    val lat: Double get() = latE7 / 1E07
    val lon: Double get() = lonE7 / 1E07

    fun latitude(): Double = lat

    fun longitude(): Double = lon

    /** Home, Ground or Sea level: what the altitude is measured from. */
    fun getType(): PointType = when {
        groundM != null -> PointType.GROUND
        (p3 and 1) != 0 -> PointType.SEA_LEVEL
        else -> PointType.HOME
    }

    companion object {
        /** copy as the Java callers call it: each set bit of [mask] keeps the item's own value for that slot. */
        @JvmStatic fun copy(
            item: MissionItem, number: Int, action: MissionActionType?, latE7: Int, lonE7: Int, altCm: Int,
            p1: Int, p2: Int, p3: Int, isLast: Boolean, groundM: Int?, groundBasis: String?, mask: Int,
        ) = MissionItem(
            if (mask and 1 != 0) item.number else number,
            if (mask and 2 != 0) item.action else action!!,
            if (mask and 4 != 0) item.latE7 else latE7,
            if (mask and 8 != 0) item.lonE7 else lonE7,
            if (mask and 16 != 0) item.altCm else altCm,
            if (mask and 32 != 0) item.p1 else p1,
            if (mask and 64 != 0) item.p2 else p2,
            if (mask and 128 != 0) item.p3 else p3,
            if (mask and 256 != 0) item.isLast else isLast,
            if (mask and 512 != 0) item.groundM else groundM,
            if (mask and 1024 != 0) item.groundBasis else groundBasis,
        )

        @JvmStatic @JvmName("copy\$default")
        fun copyDefault(
            item: MissionItem, number: Int, action: MissionActionType?, latE7: Int, lonE7: Int, altCm: Int,
            p1: Int, p2: Int, p3: Int, isLast: Boolean, groundM: Int?, groundBasis: String?, mask: Int,
        ) = copy(item, number, action, latE7, lonE7, altCm, p1, p2, p3, isLast, groundM, groundBasis, mask)
    }
}

/** What a point's altitude is measured from. */
enum class PointType { HOME, GROUND, SEA_LEVEL }

enum class GroundStatus { IDLE, LOOKING, UNAVAILABLE }

class SavedMission(val waypoints: List<MissionItem>, val home: Pair<Double, Double>?)

/** A mission read from a file: its points, how many points after the last one were left out, and its home. */
class ParsedMission(val waypoints: List<MissionItem>, val skippedMissions: Int, val home: Pair<Double, Double>?)

/** The view model calls ParsedMission LoadedMission, MultiStepSuspendLambda ImportedPlan. */
typealias LoadedMission = ParsedMission

typealias ImportedPlan = ParsedMission

/** A file that is not a mission this app can fly, with the reason the user reads. */
class MissionFormatException(message: String) : Exception(message)

typealias PlanFormatException = MissionFormatException

/** A warning about the mission, naming the point (by its 1-based number) it is about. */
class MissionProblem(@JvmField val number: Int, @JvmField val message: String)

/** The visible map area and its zoom. */
class MapRegion(val lat1: Double, val lat2: Double, val lon1: Double, val lon2: Double, val zoom: Double)

/** A point of the terrain check, by its number: altitude in metres, from home or from sea level when altitudeIsMsl. */
class MissionPoint(val id: Int, val latitude: Double, val longitude: Double, val altitude: Double, val altitudeIsMsl: Boolean)

enum class MapLayer { STREET, SATELLITE }

enum class MapProvider(val label: String) { MAPTILER("MapTiler"), MAPBOX("Mapbox"), CUSTOM("Custom") }

/** Where the mission is kept between starts. */
class MissionFile(context: Context) {
    val path = File(context.filesDir, "mission.json")
}

class MapSettingsStore(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("map_settings", Context.MODE_PRIVATE)
}

/** What readFromDrone gives when no USB serial device is attached. */
object NoDevice

class ReadFailed(val message: String)

/** Reads what MissionViewModel.saveMission wrote. */
fun parseMission(text: String): SavedMission {
    val json = JSONObject(text)
    val array = json.optJSONArray("waypoints")
    val items = ArrayList<MissionItem>()
    if (array != null) {
        for (i in 0 until array.length()) {
            val o = array.getJSONObject(i)
            items.add(
                MissionItem(
                    number = i + 1,
                    action = MissionActionType.valueOf(o.getString("action")),
                    latE7 = o.getInt("latE7"),
                    lonE7 = o.getInt("lonE7"),
                    altCm = o.getInt("altCm"),
                    p1 = o.optInt("p1"),
                    p2 = o.optInt("p2"),
                    p3 = o.optInt("p3"),
                    isLast = i == array.length() - 1,
                    groundM = if (o.has("groundM")) o.getInt("groundM") else null,
                    groundBasis = if (o.has("groundBasis")) o.getString("groundBasis") else null,
                )
            )
        }
    }
    val home = json.optJSONObject("home")?.let { Pair(it.getDouble("lat"), it.getDouble("lon")) }
    return SavedMission(items, home)
}

/** The points as they are written and checked: numbered from 1, the last one flagged. */
fun toItemList(list: List<MissionItem>): List<MissionItem> =
    list.mapIndexed { i, item -> item.copy(number = i + 1, isLast = i == list.size - 1) }

/** Degrees with seven decimals, trailing zeros dropped; for example 47.5 gives "47.5". */
fun formatCoordinate(value: Double): String =
    String.format(Locale.US, "%.7f", value).trimEnd('0').trimEnd('.')

/**
 * True when the point needs no ground height, or has one stamped for its own position, height
 * above ground and the current [basis].
 */
fun hasGroundFor(item: MissionItem, basis: String): Boolean =
    item.groundM == null || item.groundBasis == "${item.latE7},${item.lonE7},${item.groundM},$basis"
