package unnamed

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// The terrain joins: the names AltitudeModeLambda, SuspendingTaskImpl (kind 6), TerrainProfileJob,
// RouteAltitudeKt and AltitudeChartDrawer give the view model, the mission points and the terrain
// profile, and the view model's calls into them.

/** Where terrain heights are asked for: Open-Meteo's elevation API, or the address in the system property elevation.url. */
object ElevationApi {
    @JvmStatic fun address(): String = System.getProperty("elevation.url") ?: "https://api.open-meteo.com/v1/elevation"
}

/** The launch point as the ground lookups take it, or null without one. */
fun MissionViewModel.elevationProvider(): LatLon? = launchPoint()?.let { LatLon(it.first, it.second) }

fun MissionViewModel.updatePoints(list: List<*>, index: Int?) {
    @Suppress("UNCHECKED_CAST")
    setWaypoints(list as List<MissionItem>, index)
}

/** groundStatus as the state SuspendingTaskImpl reads and writes. */
val MissionViewModel.lookupStatus: MutableState<GroundStatus>
    get() = object : MutableState<GroundStatus> {
        override var value: GroundStatus
            get() = groundStatus
            set(value) { groundStatus = value }

        override fun component1() = value

        override fun component2(): (GroundStatus) -> Unit = { value = it }
    }

/** A mission point as AltitudeModeLambda reads it. */
val MissionItem.latitude: Double get() = lat

val MissionItem.longitude: Double get() = lon

/** Sets INAV's absolute-altitude flag (p3 bit 0) to [absolute]. */
fun MissionItem.withAbsoluteAltitude(absolute: Boolean): MissionItem = copy(p3 = if (absolute) p3 or 1 else p3 and 1.inv())

/** Runs MultiStepSuspendLambda (a suspend lambda of the scope) on [scope]. */
suspend fun MultiStepSuspendLambda.invoke(scope: CoroutineScope): Any? =
    suspendCoroutineUninterceptedOrReturn { invoke(scope, it) }

/** Switches what [item]'s height counts from (AltitudeModeLambda). */
fun MissionViewModel.changeHeightFrom(item: MissionItem, type: PointType) {
    val index = waypoints.indexOf(item)
    if (index < 0) return
    viewModelScope.launch { AltitudeModeLambda(this@changeHeightFrom, index, item, type).invoke(this) }
}

/** Ground heights for the points set to Ground (SuspendingTaskImpl kind 6). */
suspend fun fillGroundHeights(vm: MissionViewModel, anchor: Pair<Double, Double>, missing: List<IndexedValue<MissionItem>>, basis: String) {
    val task = SuspendingTaskImpl(vm, LatLon(anchor.first, anchor.second), ArrayList(missing), basis, null, 6)
    coroutineScope { suspendCoroutineUninterceptedOrReturn<Any?> { task.invoke(this, it) } }
}

/**
 * The terrain check: runs TerrainProfileJob, which publishes the profile the altitude panel shows,
 * and gives each point's height above ground by its number.
 */
suspend fun MissionViewModel.terrainClearance(points: List<MissionPoint>, home: Pair<Double, Double>?, minAgl: Double): Map<Int, Double> {
    coroutineScope { TerrainProfileJob(this@terrainClearance, ArrayList(points), home?.let { LatLon(it.first, it.second) }, minAgl).invoke(this) }
    val ready = groundProfile.value as? ProfileReady ?: return emptyMap()
    return ready.data.samples.mapNotNull { s -> s.labelIndex?.let { points[it].id to s.clearance } }.toMap()
}

/** The distance from the first point to each point along the route, in metres. */
fun List<MissionPoint>.accumulate(): List<Double> {
    var total = 0.0
    return mapIndexed { i, p ->
        if (i > 0) total += distanceM(this[i - 1].latitude, this[i - 1].longitude, p.latitude, p.longitude)
        total
    }
}

/** Ground heights above sea level (MapTaskCoroutine mode 1), null where none is known. */
@Suppress("UNCHECKED_CAST")
suspend fun List<LatLon>.getTerrainHeights(): List<Double?> =
    Launcher.withContext(kotlinx.coroutines.Dispatchers.IO, MapTaskCoroutine(this, null, 1)) as List<Double?>

/** What the altitude panel shows. */
sealed interface GroundProfileState

object ProfileEmpty : GroundProfileState

object ProfileLoading : GroundProfileState

/** Some terrain height could not be had. */
class ProfileUnavailable : GroundProfileState

/** The profile; [isStartEstimate] when the first point stood in for the take-off spot. */
class ProfileReady(profile: ProfileData, isStartEstimate: Boolean) : GroundProfileState {
    @JvmField val data = profile
    @JvmField val assumedGround = isStartEstimate
}

/** A place along the route where the ground is looked up; [pointIndex] when it is a mission point. */
class PathSample(
    val latitude: Double, val longitude: Double, val distance: Double,
    val segmentIndex: Int, val segmentFraction: Double, val pointIndex: Int?,
)

/**
 * One sample of the profile: [altitude] is the ground's height and [terrain] the flight path's,
 * both above sea level, [clearance] the height above ground, [labelIndex] the point's index.
 */
class SampleSegment(
    @JvmField val distance: Double,
    @JvmField val altitude: Double,
    @JvmField val terrain: Double,
    @JvmField val clearance: Double,
    @JvmField val labelIndex: Int?,
)

/** The lowest place of a stretch flown below the warn height, named by the point nearest to it. */
class LowPoint(@JvmField val clearance: Double, @JvmField val pointNumber: Int, @JvmField val distance: Double)

/** A stretch of samples below the warn height, open from [startIndex] (-1 when none is open). */
class Penetration {
    var startIndex = -1

    /** Closes the open stretch before sample [end], adding its lowest place to [out]. */
    fun flushPenetration(samples: List<SampleSegment>, points: List<MissionPoint>, out: MutableList<LowPoint>, distances: List<Double>, end: Int) {
        if (startIndex < 0) return
        val lowest = (startIndex until end).minBy { samples[it].clearance }.let { samples[it] }
        val nearest = distances.indices.minBy { Math.abs(distances[it] - lowest.distance) }
        out.add(LowPoint(lowest.clearance, points[nearest].id, lowest.distance))
        startIndex = -1
    }
}

/** The profile of the route: samples, the take-off spot's ground, the warn height and the low points. */
class ProfileData(
    samples: List<SampleSegment>,
    distances: List<Double>,
    pointIds: List<Int>,
    launchSiteMsl: Double,
    threshold: Double,
    lowPoints: List<LowPoint>,
) {
    @JvmField val samples = ArrayList(samples)
    @JvmField val segments = this.samples
    @JvmField val labels: List<Number> = pointIds
    @JvmField val takeOffGround = launchSiteMsl
    @JvmField val baseline = launchSiteMsl
    @JvmField val offset = threshold
    @JvmField val lowPoints = ArrayList(lowPoints)

    /** The ground's height above the take-off spot's. */
    fun relativeAltitude(sample: SampleSegment): Double = sample.altitude - baseline
}

/** Low points, lowest first. */
class SortComparator(kind: Int) : Comparator<LowPoint> {
    override fun compare(a: LowPoint, b: LowPoint) = a.clearance.compareTo(b.clearance)
}
