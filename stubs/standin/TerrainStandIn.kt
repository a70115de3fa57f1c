// Stand-in for Open-Meteo's elevation API (a web service these machines cannot reach): a small HTTP
// server on a port of localhost that answers GET /v1/elevation?latitude=a,b&longitude=c,d with
// {"elevation":[...]}, the heights read from a grid file it is given and interpolated between the
// grid's nodes. A point outside the grid, or a malformed request, gets HTTP 400 with the reason.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * The grid file: lines starting with # are comments; the first other line is "south west step"
 * (degrees), then one line of heights in metres per row of nodes, from the southern row up, each
 * from west to east.
 */
class TerrainStandIn(grid: File) : Closeable {
    private val south: Double
    private val west: Double
    private val step: Double
    private val heights: List<DoubleArray>

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 4)

    init {
        val lines = grid.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        val head = lines.first().split(Regex("\\s+")).map { it.toDouble() }
        south = head[0]
        west = head[1]
        step = head[2]
        heights = lines.drop(1).map { line -> line.split(Regex("\\s+")).map { it.toDouble() }.toDoubleArray() }
        server.createContext("/v1/elevation") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    /** The address the app's setting (the system property elevation.url) takes. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/v1/elevation"

    private fun answer(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val (status, body) = try {
            val lats = query.getValue("latitude").split(",").map { it.toDouble() }
            val lons = query.getValue("longitude").split(",").map { it.toDouble() }
            require(lats.size == lons.size) { "latitude and longitude must have the same number of elements" }
            200 to lats.indices.joinToString(",", "{\"elevation\":[", "]}") { height(lats[it], lons[it]).toString() }
        } catch (e: Exception) {
            400 to "{\"error\":true,\"reason\":\"${(e.message ?: "bad request").replace("\"", "'")}\"}"
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The height at a point, bilinear between the four nodes around it. */
    fun height(lat: Double, lon: Double): Double {
        val y = (lat - south) / step
        val x = (lon - west) / step
        require(y >= 0 && x >= 0 && y <= heights.size - 1 && x <= heights[0].size - 1) { "$lat,$lon is outside the grid" }
        val row = minOf(y.toInt(), heights.size - 2)
        val col = minOf(x.toInt(), heights[0].size - 2)
        val fy = y - row
        val fx = x - col
        val low = heights[row][col] * (1 - fx) + heights[row][col + 1] * fx
        val high = heights[row + 1][col] * (1 - fx) + heights[row + 1][col + 1] * fx
        return low * (1 - fy) + high * fy
    }

    override fun close() = server.stop(0)
}
