/*
 * Switches one waypoint's altitude reference to mode and converts its stored height wherever the
 * needed reference heights are known. It first asks the owner's elevation provider for heights at
 * target, waiting at most 2 s. It then checks that the waypoint at index still matches target
 * before changing it. The new point replaces that entry in a copy of the owner's list, which goes
 * to setWaypoints with the current selectedIndex, and a status message for mode is set.
 */
package unnamed

import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class AltitudeModeLambda(
    private val owner: MissionViewModel,
    private val index: Int,
    private val target: MissionItem,
    private val mode: PointType,
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Reference heights; null when there is no provider or the lookup takes longer than 2 s.
        val provider = owner.elevationProvider()
        val heights = if (provider == null) {
            null
        } else {
            withTimeoutOrNull(2000L) { MultiStepSuspendLambda(provider, target, null, 15).invoke(this) } as List<*>?
        }
        val points = owner.waypoints
        // The lookup suspends, so the list may change meanwhile. If the index is gone, or the
        // point's latitude, longitude or type differs from target, the call ends without writing
        // anything or setting a status.
        var point = points.getOrNull(index) ?: return
        if (point.latitude != target.latitude) return
        if (point.longitude != target.longitude) return
        if (point.getType() != target.getType()) return

        // base is the first looked-up height and offset the second. Either one is null when the
        // lookup timed out or returned fewer values.
        val base = heights?.getOrNull(0) as Double?
        val offset = heights?.getOrNull(1) as Double?
        val reference = owner.groundBasis()
        val converted = point.altCm
        val current = point.getType()
        // If the point already uses mode, it is written back unchanged and the status is still
        // set.
        if (current != mode) {
            // meters is the height above the take-off spot. For example, altCm 12345 gives
            // 123.45 m from HOME, and 23.45 m from SEA_LEVEL when base is 100.
            val meters: Double? = when (current) {
                PointType.HOME -> converted / 100.0
                PointType.GROUND -> if (hasGroundFor(point, reference)) converted / 100.0 else null
                PointType.SEA_LEVEL -> if (base != null) converted / 100.0 - base else null
            }
            // cleared drops groundM and groundBasis, so leaving GROUND for HOME or SEA_LEVEL
            // discards the stored ground height.
            val cleared = point.copy(groundM = null, groundBasis = null)
            when (mode) {
                PointType.HOME -> {
                    point = cleared.withAbsoluteAltitude(false)
                    // When meters is null, only the reference flag changes and altCm keeps its old
                    // number.
                    if (meters != null) {
                        point = point.copy(altCm = Math.round(meters * 100.0).toInt())
                    }
                }
                PointType.GROUND -> {
                    val seaLevel = if (meters != null && offset != null && base != null) {
                        // For example, meters 50, offset 130 and base 100 give 20, stored as
                        // groundM 20. A result of 812.6 rounds to 813 and is capped at 500.
                        meters - (offset - base)
                    } else {
                        meters ?: (converted / 100.0)
                    }
                    // altCm is left as it was. Only groundM carries the new value.
                    point = point.withAbsoluteAltitude(false).copy(
                        groundM = Math.round(seaLevel).toInt().coerceIn(-500, 500),
                        groundBasis = null,
                    )
                }
                PointType.SEA_LEVEL -> {
                    point = cleared.withAbsoluteAltitude(true)
                    // With base 100 and meters 23.45, altCm becomes 12345. Without both values,
                    // altCm stays as it was.
                    if (meters != null && base != null) {
                        point = point.copy(altCm = Math.round((base + meters) * 100.0).toInt())
                    }
                }
            }
        }
        val updated = ArrayList<MissionItem>(owner.waypoints)
        updated.set(index, point)
        owner.setWaypoints(updated, owner.selectedIndex)
        owner.setStatus(
            when (mode) {
                PointType.GROUND -> "Ground mode works online only: ground heights are looked up on the internet the first time, then kept on this phone."
                PointType.SEA_LEVEL -> "Altitude is now measured from sea level."
                PointType.HOME -> "Altitude is now measured from the take-off point."
            },
        )
    }
}
