/*
 * Builds a table from MapProvider ordinals to switch labels: MAPTILER 1, MAPBOX 2, CUSTOM 3.
 */
package unnamed;

public abstract class ProviderSwitchMap {
    public static final int[] array;

    static {
        // Sized to the enum, so any constant not listed keeps 0.
        int[] mapping = new int[MapProvider.values().length];
        try {
            mapping[MapProvider.MAPTILER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MapProvider.MAPBOX.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MapProvider.CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        array = mapping;
    }
}
