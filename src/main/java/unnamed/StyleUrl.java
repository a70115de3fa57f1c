/*
 * Stateless style value: every instance equals every other and all share one constant hash, which
 * keeps equals and hashCode consistent.
 */
package unnamed;

public final class StyleUrl implements Style {
    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof StyleUrl);
    }

    @Override
    public final int hashCode() {
        return 1976698421;
    }

    @Override
    public final String toString() {
        return "Url(url=https://tiles.openfreemap.org/styles/liberty)";
    }
}
