/*
 * Caches the horizontal position of one text offset, chosen by direction and whether the offset is
 * a line edge, so repeat lookups skip the layout call. It also adds the results of a suspending
 * float sink into the same total field. Which source it holds depends on the constructor, and each
 * method casts to the one type it needs.
 */
package unnamed

class LineHeightCache {
    val source: Any
    var cacheKey: Int
    var total: Float = 0f

    constructor(cacheKey: Int, source: SuspendFloatSink) {
        this.cacheKey = cacheKey
        this.source = source
    }

    constructor(source: TextLayoutSource) {
        this.source = source
        // The value -1 never equals a token built from a non-negative index, so the first heightOf
        // call always recomputes.
        this.cacheKey = -1
    }

    fun heightOf(index: Int, checkBoundary: Boolean, updateCache: Boolean, useHead: Boolean): Float {
        val textLayout = source as TextLayoutSource
        var isLineEdge = 0
        if (checkBoundary) {
            val line = BluetoothSupport.lineForOffset(textLayout.layout, index, checkBoundary)
            val lineStart = textLayout.layout.getLineStart(line)
            val lineEnd = textLayout.lineEnd(line)
            if (index == lineStart || index == lineEnd) {
                isLineEdge = 1
            }
        }
        // Each index owns four cache slots, picked by direction and whether it sits on a line edge.
        val slotBase = index * 4
        var variant = 0
        if (useHead) {
            if (isLineEdge == 0) variant = 1
        } else {
            variant = if (isLineEdge == 0) 3 else 2
        }
        // For example, index 5 with useHead false and no line edge gives 5*4+3 = 23.
        val cacheToken = slotBase + variant

        if (cacheKey == cacheToken) return total

        val height = if (useHead) textLayout.primaryHorizontal(index, checkBoundary) else textLayout.secondaryHorizontal(index, checkBoundary)
        // A miss with updateCache false returns a fresh value and keeps the earlier cached token.
        if (updateCache) {
            cacheKey = cacheToken
            total = height
        }
        return height
    }

    suspend fun accumulate(value: Float) {
        val result = (source as SuspendFloatSink).consume(value)
        // This adds into the same total that heightOf returns on a cache hit.
        total += result
    }
}
