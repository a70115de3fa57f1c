package unnamed;

/**
 * A text range that shares one direction.
 *
 * @param start The start index
 * @param end   The end index
 * @param isRtl true if the run is RTL
 */
public final class BidiRun {
    public final int start;
    public final int end;
    public final boolean isRtl;

    public BidiRun(int start, int end, boolean isRtl) {
        this.start = start;
        this.end = end;
        this.isRtl = isRtl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BidiRun)) return false;

        if (start != ((BidiRun) other).start) return false;
        if (end != ((BidiRun) other).end) return false;
        if (isRtl != ((BidiRun) other).isRtl) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the same three fields that equals compares, so equal runs give equal hashes.
        int result = Integer.hashCode(start) * 31;
        result = Strings.combineHash(end, result, 31);
        result = Boolean.hashCode(isRtl) + result;

        return result;
    }

    @Override
    public final String toString() {
        return "BidiRun(start=" + start + ", end=" + end + ", isRtl=" + isRtl + ")";
    }
}
