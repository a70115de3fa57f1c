/*
 * Shows a MapLibre map inside Compose, draws the mission over it, turns taps into waypoints and
 * reports the visible area back to the view model. The AndroidView factory builds the MapView
 * once, and getMapAsync later puts the loaded map into mapState. That recomposition restarts the
 * tap handler and all effects, which are keyed on the map. The style effect sets a new style and
 * counts each finished load in styleLoads. The overlay effect is keyed on that count, so the
 * mission is drawn again into the fresh, empty sources of every new style.
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.CoroutineScope
import org.maplibre.android.MapLibre
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.CircleLayer
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.RasterLayer
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.android.style.sources.RasterSource
import org.maplibre.android.style.sources.TileSet

/**
 * The map: the street or satellite style of [MissionViewModel.mapSettings] with the mission drawn
 * over it by MapOverlayRenderer. A tap adds a waypoint there.
 */
@Composable
fun MissionMap(vm: MissionViewModel, modifier: Modifier = Modifier) {
    // Stays null until getMapAsync delivers the map, so until then the tap handler and every
    // effect do nothing.
    val mapState = remember { mutableStateOf<MapLibreMap?>(null) }
    val map = mapState.value
    // Bumped in the setStyle callback so the overlay effect reruns once each new style is ready.
    var styleLoads by remember { mutableIntStateOf(0) }
    AndroidView(
        factory = { context ->
            MapLibre.getInstance(context)
            MapView(context).apply {
                // getMapAsync answers later, after the view is built; the camera listener is
                // attached before mapState is set.
                getMapAsync { loaded ->
                    loaded.addOnCameraIdleListener {
                        // Read on camera idle, so the view model gets the area as south, north,
                        // west and east edges plus zoom only once the camera settles.
                        val bounds = loaded.projection.visibleRegion.latLngBounds
                        vm.mapRegion = MapRegion(
                            bounds.latitudeSouth, bounds.latitudeNorth, bounds.longitudeWest, bounds.longitudeEast,
                            loaded.cameraPosition.zoom,
                        )
                    }
                    mapState.value = loaded
                }
            }
        },
        modifier = modifier.pointerInput(map) {
            // The block is keyed on map, so it starts again and gets past this check once the map
            // arrives.
            if (map == null) return@pointerInput
            detectTapGestures { tap ->
                val position = ValueCombiner(7, map).invoke(tap.x, tap.y) as LatLng
                vm.addWaypoint(position.latitude, position.longitude)
            }
        },
    )
    val config = vm.mapSettings
    // This is null for the street layer. As an effect key it means the style reloads only when the
    // map or this tile address changes, not on other settings.
    val tiles = if (config.layer == MapLayer.SATELLITE) satelliteTiles(config) else null
    LaunchedEffect(map, tiles) {
        // Custom tiles are given a size of 256 pixels; MapTiler and Mapbox tiles are given 512.
        map?.setStyle(mapStyle(tiles, if (config.provider == MapProvider.CUSTOM) 256 else 512)) { styleLoads++ }
    }
    // Every key here is something the overlay shows, plus styleLoads, because a style replaced by
    // the effect above has empty overlay sources.
    LaunchedEffect(map, styleLoads, vm.waypoints, vm.selectedIndex, vm.home, vm.lastPosition) {
        map?.getStyle(
            MapOverlayRenderer(
                vm.display, vm.waypoints, vm.selectedIndex,
                vm.lastPosition?.let { GeoPosition(it.first, it.second) },
                vm.home?.let { LatLon(it.first, it.second) },
            )
        )
    }
    // Fit the map to the mission whenever the list is replaced wholesale.
    val revision = vm.revision
    // rememberUpdatedState lets the fit effect read the latest points while restarting only when
    // revision changes, not on every edit.
    val waypoints = rememberUpdatedState(vm.waypoints)
    LaunchedEffect(map, revision, block = effect(MultiStepSuspendLambda(revision, mapState, waypoints, null)))
    val target = vm.centerTarget.value
    // A null target still runs the effect, with a null LatLon.
    LaunchedEffect(map, target, block = effect(MissionLoader(target?.let { LatLon(it.latitude, it.longitude) }, mapState, null, 1)))
}

/** A recovered suspend lambda as an effect's block: kotlinx calls it with the effect's scope. */
@Suppress("UNCHECKED_CAST")
private fun effect(block: BinaryFunction) = block as suspend CoroutineScope.() -> Unit

/** The satellite tile address of [config]'s provider, with {z}/{x}/{y} in it. */
fun satelliteTiles(config: MapConfig): String = when (config.provider) {
    MapProvider.MAPTILER -> "https://api.maptiler.com/tiles/satellite-v2/{z}/{x}/{y}.jpg?key=" + config.apiKey
    MapProvider.MAPBOX -> "https://api.mapbox.com/v4/mapbox.satellite/{z}/{x}/{y}@2x.jpg90?access_token=" + config.apiKey
    // The custom address is used as it stands, so it must carry its own {z}/{x}/{y} and any key.
    MapProvider.CUSTOM -> config.customUrl
}

/** StyleUrl keeps its address only in its text, "Url(url=…)". */
val unnamed.Style.url: String get() = toString().substringAfter("url=").removeSuffix(")")

/** The street style, or satellite tiles when [tiles] is given, with the sources and layers of the overlay. */
private fun mapStyle(tiles: String?, tileSize: Int): Style.Builder {
    val builder = Style.Builder()
    if (tiles == null) {
        // The street style's address comes from the url extension, which parses StyleUrl's
        // toString text.
        builder.fromUri(StyleUrl().url)
    } else {
        // Both the raster source and its layer are named "satellite"; TileSet takes "2.2.0" as its
        // TileJSON version.
        builder.withSource(RasterSource("satellite", TileSet("2.2.0", tiles), tileSize))
            .withLayer(RasterLayer("satellite", "satellite"))
    }
    // The four GeoJSON sources start empty. Layers draw in the order added: the route line, then
    // points, home, and the blue position circle on top.
    return builder
        .withSource(GeoJsonSource("wp-line"))
        .withSource(GeoJsonSource("wp-points"))
        .withSource(GeoJsonSource("home-position"))
        .withSource(GeoJsonSource("me-position"))
        .withLayer(LineLayer("wp-line", "wp-line").withProperties(PropertyFactory.lineColor(0xFFE53935.toInt()), PropertyFactory.lineWidth(3f)))
        .withLayer(
            SymbolLayer("wp-points", "wp-points")
                .withProperties(PropertyFactory.iconImage(Expression.get("icon")), PropertyFactory.iconAllowOverlap(true))
        )
        .withLayer(
            SymbolLayer("home-position", "home-position")
                .withProperties(PropertyFactory.iconImage("home-point"), PropertyFactory.iconAllowOverlap(true))
        )
        .withLayer(
            CircleLayer("me-position", "me-position")
                .withProperties(PropertyFactory.circleColor(0xFF1E88E5.toInt()), PropertyFactory.circleRadius(7f))
        )
}
