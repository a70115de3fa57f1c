package unnamed

import android.content.Context

// What the map's recovered files name: the overlay's inputs and the Kotlin library helpers it reaches.

/** The map styles of the recovered code; StyleUrl is the street map's. */
interface Style

/** Screen facts the map markers are drawn with. */
class MarkerStyle(context: Context) {
    @JvmField val density: Float = context.resources.displayMetrics.density
}

/** The own position shown on the map. */
class GeoPosition(@JvmField val latitude: Double, @JvmField val longitude: Double)

/** A request to centre the map on a position, numbered so that a repeated one still counts. */
class MapCenterRequest(@JvmField val latitude: Double, @JvmField val longitude: Double, val source: String, val sequence: Int)

/** An iterator's items with their index (kotlin.collections.IndexingIterator). */
class IndexedIterator(@JvmField val iterator: Iterator<Any?>) {
    private val indexed = iterator.withIndex()

    fun next(): IndexedEntry = indexed.next().let { IndexedEntry(it.index, it.value) }
}

class IndexedEntry(@JvmField val index: Int, @JvmField val value: Any?)

object CollectionSizes {
    @JvmStatic fun capacityOf(items: Iterable<*>): Int = Collections2.sizeOrDefault(items)
}
