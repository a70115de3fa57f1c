/*
 * Builds a terrain clearance profile for a mission route and publishes each stage to
 * stateHolder.groundProfile. After a cancellable delay it sets loading, then samples the route at
 * vertices and at evenly spaced points between them. It fetches terrain heights for the launch
 * site plus every sample on the Default dispatcher. It then derives each sample's MSL altitude and
 * clearance, groups consecutive low-clearance samples into penetrations, and publishes ready,
 * empty or unavailable.
 */
package unnamed

import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Acts as a suspend function type, so a caller runs it by invoking it with a coroutine scope.
 */
class TerrainProfileJob(
    private val stateHolder: MissionViewModel,
    private val points: ArrayList<MissionPoint>,
    private val start: LatLon?,
    private val threshold: Double,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val state = stateHolder.groundProfile

        // If the job is cancelled during this delay, the state is never changed.
        delay(600)
        state.value = ProfileLoading

        val samples = if (points.isEmpty()) {
            emptyList()
        } else if (points.size == 1) {
            // A single point gives one sample at distance 0 that belongs to segment 0 and point 0.
            listOf(PathSample(points[0].latitude, points[0].longitude, 0.0, 0, 0.0, 0))
        } else {

            val distances = points.accumulate()
            // sample spacing: at least 25 m, at most about 300 samples along the route
            val interval = max(25.0, distances.last() / 300.0)
            buildList {
                for (segment in 0 until points.size - 1) {
                    val a = points[segment]
                    val b = points[segment + 1]
                    val segLen = distances[segment + 1] - distances[segment]
                    // Each segment starts with its vertex sample at fraction 0, tagged with that
                    // vertex's index.
                    add(PathSample(a.latitude, a.longitude, distances[segment], segment, 0.0, segment))
                    if (segLen > 0.0) {
                        var d = interval
                        // Stops half an interval before the next vertex. For example, with segLen
                        // 60 and interval 25, d=25 is added, and d=50 fails 50 < 47.5.
                        while (d < segLen - interval / 2.0) {
                            val f = d / segLen
                            val lat = a.latitude + (b.latitude - a.latitude) * f
                            val lon = a.longitude + (b.longitude - a.longitude) * f
                            add(PathSample(lat, lon, distances[segment] + d, segment, f, null))
                            d += interval
                        }
                    }
                }
                val last = points.last()
                // The final vertex is tied to the last segment at fraction 1, so interpolation
                // still has a segment to use.
                add(PathSample(last.latitude, last.longitude, distances.last(), points.size - 2, 1.0, points.size - 1))
            }
        }

        // With no points and no start there is nothing to profile.
        if (points.isEmpty() && start == null) {
            state.value = ProfileEmpty
            return
        }
        // With no points but a start, only the launch site is queried and the sample list stays
        // empty.
        val launchSite = start ?: LatLon(points[0].latitude, points[0].longitude)
        val batchPoints: List<LatLon> = listOf(launchSite) + samples.map { LatLon(it.latitude, it.longitude) }
        val heights = withContext(Dispatchers.Default) { batchPoints.getTerrainHeights() }
        // One missing height makes the whole profile unavailable.
        if (heights.any { it == null }) {
            state.value = ProfileUnavailable()
            return
        }
        val resolvedHeights = heights.map { it!! }
        // Index 0 is the launch site, so dropping it lines the heights up with the samples.
        val sampleGroundMsl = resolvedHeights.drop(1)
        val launchSiteMsl = resolvedHeights[0]
        // Throws IllegalArgumentException if the height service returned a different count.
        require(samples.size == sampleGroundMsl.size) { "need one terrain height per sample" }
        val cumulativeDistances = points.accumulate()
        val profileSamples = buildList {
            samples.forEachIndexed { i, sample ->
                // relative altitudes are measured from the launch site's ground height
                val altMslM = if (points.size == 1) {
                    val point = points[0]
                    if (point.altitudeIsMsl) point.altitude else point.altitude + launchSiteMsl
                } else {
                    val a = points[sample.segmentIndex]
                    val b = points[sample.segmentIndex + 1]
                    val aMsl = if (a.altitudeIsMsl) a.altitude else launchSiteMsl + a.altitude
                    val bMsl = if (b.altitudeIsMsl) b.altitude else launchSiteMsl + b.altitude
                    // Linear blend between segment ends. For example, aMsl 100, bMsl 200 and
                    // fraction 0.25 give 125.
                    aMsl + sample.segmentFraction * (bMsl - aMsl)
                }
                add(
                    SampleSegment(
                        sample.distance,
                        sampleGroundMsl[i],
                        altMslM,
                        altMslM - sampleGroundMsl[i],
                        sample.pointIndex,
                    ),
                )
            }
        }
        val penetrations = buildList {
            // A startIndex of -1 marks that no low-clearance run is open, and the first sample
            // below the threshold opens one.
            val openRun = Penetration()
            openRun.startIndex = -1
            profileSamples.forEachIndexed { i, s ->
                if (s.clearance < threshold) {
                    if (openRun.startIndex < 0) {
                        openRun.startIndex = i
                    }
                } else {
                    openRun.flushPenetration(profileSamples, points, this, cumulativeDistances, i)
                }
            }
            // A final flush at the sample count closes a run that reaches the end of the route.
            openRun.flushPenetration(profileSamples, points, this, cumulativeDistances, profileSamples.size)
        }
        val pointIds = points.map { it.id }
        val data = ProfileData(
            profileSamples,
            cumulativeDistances,
            pointIds,
            launchSiteMsl,
            threshold,
            penetrations,
        )
        // The profile is marked as an estimate when the first point stood in for a missing start.
        state.value = ProfileReady(profile = data, isStartEstimate = start == null)
    }
}
