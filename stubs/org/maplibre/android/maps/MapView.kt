// Stand-in for MapLibre Native's map view (its renderer is built for Android only): a plain view that
// keeps camera, style, sources and layers, projects by Web Mercator and draws the GeoJSON sources.
package org.maplibre.android.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.widget.FrameLayout
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdate
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.geometry.VisibleRegion
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.CircleLayer
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.RasterLayer
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

fun interface OnMapReadyCallback {
    fun onMapReady(maplibreMap: MapLibreMap)
}

class MapView(context: Context) : FrameLayout(context) {
    private val map = MapLibreMap(this)
    private val waiting = ArrayList<OnMapReadyCallback>()

    init {
        setWillNotDraw(false)
    }

    /** Hands over the map once the view has its size, as the real view does once its surface exists. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        if (width > 0) post { callback.onMapReady(map) } else waiting.add(callback)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        waiting.forEach { callback -> post { callback.onMapReady(map) } }
        waiting.clear()
    }

    /**
     * MapLibre renders the style its address names and every layer type; this draws only lines and
     * points of GeoJSON sources over a flat colour, darker when any layer is raster, whose tiles
     * are never drawn.
     */
    override fun onDraw(canvas: Canvas) {
        val style = map.style ?: return
        canvas.clipRect(0, 0, width, height)
        canvas.drawColor(if (style.layers.any { it is RasterLayer }) 0xFF3E4A3D.toInt() else 0xFFEFEBE3.toInt())
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        for (layer in style.layers) {
            val features = (style.getSource(layer.sourceId) as? GeoJsonSource)?.querySourceFeatures(null) ?: continue
            for (feature in features) {
                val geometry = feature.geometry()
                if (layer is LineLayer && geometry is LineString) {
                    val path = Path()
                    geometry.coordinates().forEachIndexed { i, p ->
                        val s = map.projection.toScreenLocation(LatLng(p.latitude(), p.longitude()))
                        if (i == 0) path.moveTo(s.x, s.y) else path.lineTo(s.x, s.y)
                    }
                    paint.style = Paint.Style.STROKE
                    paint.color = layer.properties["line-color"] as Int
                    paint.strokeWidth = (layer.properties["line-width"] as Float) * resources.displayMetrics.density
                    canvas.drawPath(path, paint)
                } else if (geometry is Point) {
                    val s = map.projection.toScreenLocation(LatLng(geometry.latitude(), geometry.longitude()))
                    paint.style = Paint.Style.FILL
                    if (layer is CircleLayer) {
                        paint.color = layer.properties["circle-color"] as Int
                        canvas.drawCircle(s.x, s.y, (layer.properties["circle-radius"] as Float) * resources.displayMetrics.density, paint)
                    } else if (layer is SymbolLayer) {
                        val icon = layer.properties["icon-image"]
                        // Of an expression only the first argument is used, as the feature
                        // property naming the image; MapLibre evaluates the whole expression.
                        val name = if (icon is Expression) feature.getStringProperty(icon.arguments[0] as String) else icon as String
                        val image = style.getImage(name) ?: continue
                        canvas.drawBitmap(image, s.x - image.width / 2f, s.y - image.height / 2f, paint)
                    }
                }
            }
        }
    }
}

class MapLibreMap internal constructor(private val view: MapView) {
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0.0, 0.0, 0.0)
        private set
    val projection = Projection(view, this)
    internal var style: Style? = null
    private val styleWaiting = ArrayList<Style.OnStyleLoaded>()
    private val idleListeners = ArrayList<OnCameraIdleListener>()

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.getCameraPosition(this)
        view.invalidate()
        idleListeners.forEach { it.onCameraIdle() }
    }

    fun addOnCameraIdleListener(listener: OnCameraIdleListener) {
        idleListeners.add(listener)
    }

    /** Replaces the style; with neither address nor JSON the style starts empty. The camera is idle once it has loaded. */
    fun setStyle(builder: Style.Builder, callback: Style.OnStyleLoaded) {
        // The callback, then earlier getStyle callers, then idle listeners all run inside this
        // call; MapLibre loads a style asynchronously.
        val loaded = Style(builder)
        style = loaded
        view.invalidate()
        callback.onStyleLoaded(loaded)
        styleWaiting.forEach { it.onStyleLoaded(loaded) }
        styleWaiting.clear()
        idleListeners.forEach { it.onCameraIdle() }
    }

    /** Calls back with the style once it is loaded. */
    fun getStyle(callback: Style.OnStyleLoaded) {
        style?.let { callback.onStyleLoaded(it); view.invalidate() } ?: styleWaiting.add(callback)
    }
}

/** Web Mercator between positions and view pixels: the world is 512 dp wide at zoom 0. */
class Projection internal constructor(private val view: MapView, private val map: MapLibreMap) {
    private fun worldSize(zoom: Double) = 512.0 * view.resources.displayMetrics.density * 2.0.pow(zoom)

    private fun x(lon: Double) = (lon + 180.0) / 360.0

    private fun y(lat: Double): Double {
        val phi = Math.toRadians(lat.coerceIn(-85.051128779806, 85.051128779806))
        return (1.0 - ln(tan(PI / 4 + phi / 2)) / PI) / 2.0
    }

    private fun latOf(y: Double) = Math.toDegrees(atan(sinh(PI * (1.0 - 2.0 * y))))

    /**
     * Camera tilt and bearing are ignored here, unlike MapLibre's projection. Example: at zoom 0
     * and density 1 the world is 512 px wide, so a point 90° east of the target lands 128 px right
     * of the centre.
     */
    fun toScreenLocation(location: LatLng): PointF {
        val camera = map.cameraPosition
        val size = worldSize(camera.zoom)
        return PointF(
            (view.width / 2.0 + (x(location.longitude) - x(camera.target.longitude)) * size).toFloat(),
            (view.height / 2.0 + (y(location.latitude) - y(camera.target.latitude)) * size).toFloat(),
        )
    }

    fun fromScreenLocation(point: PointF): LatLng {
        val camera = map.cameraPosition
        val size = worldSize(camera.zoom)
        val x = x(camera.target.longitude) + (point.x - view.width / 2.0) / size
        val y = y(camera.target.latitude) + (point.y - view.height / 2.0) / size
        return LatLng(latOf(y), x * 360.0 - 180.0)
    }

    val visibleRegion: VisibleRegion
        get() {
            val w = view.width.toFloat()
            val h = view.height.toFloat()
            val farLeft = fromScreenLocation(PointF(0f, 0f))
            val nearRight = fromScreenLocation(PointF(w, h))
            return VisibleRegion(
                farLeft, fromScreenLocation(PointF(w, 0f)), fromScreenLocation(PointF(0f, h)), nearRight,
                LatLngBounds(farLeft.latitude, nearRight.longitude, nearRight.latitude, farLeft.longitude),
            )
        }

    internal fun cameraFor(bounds: LatLngBounds, padding: Int): CameraPosition {
        val left = x(bounds.longitudeWest)
        val right = x(bounds.longitudeEast)
        val top = y(bounds.latitudeNorth)
        val bottom = y(bounds.latitudeSouth)
        val scale = min((view.width - 2.0 * padding) / (right - left), (view.height - 2.0 * padding) / (bottom - top))
        val zoom = log2(scale / worldSize(0.0)).coerceIn(0.0, 25.5)
        val camera = map.cameraPosition
        return CameraPosition(LatLng(latOf((top + bottom) / 2), (left + right) / 2 * 360.0 - 180.0), zoom, camera.tilt, camera.bearing)
    }
}
