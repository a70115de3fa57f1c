package unnamed;

import org.maplibre.android.maps.Style;

/** Draws on a loaded map style; the map calls it as its style-loaded callback. */
public interface StyleRenderer extends Style.OnStyleLoaded {
    void render(Style style);

    @Override
    default void onStyleLoaded(Style style) {
        render(style);
    }
}
