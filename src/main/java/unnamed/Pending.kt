package unnamed

// What the view model names for later jobs, as far as it compiles; their issues complete it.

/** Per-point clearance over the terrain (the terrain issue joins it to TerrainProfileJob). */
suspend fun terrainClearance(points: List<MissionPoint>, home: Pair<Double, Double>?, minAgl: Double): Map<Int, Double> = emptyMap()

/** Ground heights for the points set to Ground (the terrain issue joins it to SuspendingTaskImpl). */
suspend fun fillGroundHeights(vm: MissionViewModel, anchor: Pair<Double, Double>, missing: List<IndexedValue<MissionItem>>, basis: String) {
    vm.groundStatus = GroundStatus.UNAVAILABLE
}

/** Switches what a point's height counts from (the terrain issue joins it to AltitudeModeLambda). */
fun MissionViewModel.changeHeightFrom(item: MissionItem, type: PointType) {
    showStatus("Height from ${type.name.lowercase()} is not available yet.")
}
