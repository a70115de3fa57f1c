/*
 * Draws mission data onto a MapLibre style: it fills the home, own-position, waypoint and
 * route-line GeoJSON sources from fields captured at construction. Marker bitmaps are drawn on
 * demand and stored in the style by name, so later renders reuse them. Waypoints are first paired
 * with their list index and filtered to those with a position. That filtered list feeds both the
 * numbered point markers and the route line, which keeps only some action types. A source missing
 * from the style is skipped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.maplibre.android.maps.Style;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;
import org.maplibre.geojson.LineString;
import org.maplibre.geojson.Point;

/**
 * Updates the style's overlay: home point, own position, waypoint markers and the
 * route line between waypoints.
 */
public final class MapOverlayRenderer implements StyleRenderer {
    /**
     * Only its density is read, to scale bitmap sizes, stroke widths and text from dp to pixels.
     */
    public final MarkerStyle mapStyle;
    public final List waypoints;
    /**
     * Index into waypoints of the highlighted item, or null when none is selected.
     */
    public final Integer selectedIndex;
    public final GeoPosition mePosition;
    public final LatLon homePosition;

    public MapOverlayRenderer(MarkerStyle mapStyle,
                              List waypoints,
                              Integer selectedIndex,
                              GeoPosition mePosition,
                              LatLon homePosition) {
        this.mapStyle = mapStyle;
        this.waypoints = waypoints;
        this.selectedIndex = selectedIndex;
        this.mePosition = mePosition;
        this.homePosition = homePosition;
    }

    @Override
    public final void render(Style style) {
        // The home icon is built only when the style lacks an image named "home-point", so it is
        // drawn once per style.
        if (style.getImage("home-point") == null) {
            MarkerStyle markerStyle = this.mapStyle;
            // A 30 dp square. At density 2.0 this is 60 px, with center 30 and circle radius 30 -
            // 3 = 27.
            int size = (int) (30 * markerStyle.density);
            Bitmap homeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(homeBitmap);
            float center = size / 2.0f;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(-13730510);
            canvas.drawCircle(center, center, center - (1.5f * markerStyle.density), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0f * markerStyle.density);
            paint.setColor(-1);
            // The same circle is drawn again as a stroke, so the outline sits over the filled
            // disc.
            canvas.drawCircle(center, center, center - (1.5f * markerStyle.density), paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(15.0f * markerStyle.density);
            paint.setFakeBoldText(true);
            // Paint ascent is negative and descent positive, so subtracting half their sum moves
            // the baseline down and centres the glyph vertically.
            canvas.drawText("H", center, center - ((paint.descent() + paint.ascent()) / 2.0f), paint);
            style.addImage("home-point", homeBitmap);
        }
        GeoJsonSource homeSource = (GeoJsonSource) style.getSource("home-position");
        if (homeSource != null) {
            LatLon latLon = this.homePosition;
            // Point.fromLngLat takes longitude first. A null home position sends an empty
            // collection, which clears any earlier home point.
            FeatureCollection homeFeatures = latLon != null
                    ? FeatureCollection.fromFeature(Feature.fromGeometry(Point.fromLngLat(
                    ((Number) latLon.longitude).doubleValue(), ((Number) latLon.latitude).doubleValue())))
                    : FeatureCollection.fromFeatures(new Feature[0]);
            homeSource.setGeoJson(homeFeatures);
        }
        GeoJsonSource meSource = (GeoJsonSource) style.getSource("me-position");
        if (meSource != null) {
            GeoPosition position = this.mePosition;
            // A missing own position likewise clears the source.
            FeatureCollection meFeatures = position != null
                    ? FeatureCollection.fromFeature(Feature.fromGeometry(Point.fromLngLat(position.longitude, position.latitude)))
                    : FeatureCollection.fromFeatures(new Feature[0]);
            meSource.setGeoJson(meFeatures);
        }
        // waypoints paired with their list index, keeping only those that have a map position
        ArrayList visibleItems = new ArrayList();
        // Indexes are taken before filtering, so each entry keeps its position in the full list.
        // If item 1 of three has no position, the markers read 1 and 3.
        IndexedIterator indexed = new IndexedIterator(this.waypoints.iterator());
        while (indexed.iterator.hasNext()) {
            Object next = indexed.next();
            if (((MissionItem) ((IndexedEntry) next).value).action.hasPosition()) {
                visibleItems.add(next);
            }
        }
        ArrayList<Feature> pointFeatures = new ArrayList<>(CollectionSizes.capacityOf(visibleItems));
        Iterator pointIterator = visibleItems.iterator();
        while (pointIterator.hasNext()) {
            IndexedEntry entry = (IndexedEntry) pointIterator.next();
            int index = entry.index;
            MissionItem missionItem = (MissionItem) entry.value;
            int number = index + 1;
            Integer selected = this.selectedIndex;
            boolean isSelected = selected != null && index == selected.intValue();
            // Selected markers use the "wps-" prefix, so the highlighted and plain versions of a
            // number are cached apart; selected index 4 gives "wps-5".
            String iconName = isSelected ? "wps-" + number : "wp-" + number;
            // An existing image with this name is reused and never redrawn.
            if (style.getImage(iconName) == null) {
                MarkerStyle markerStyle = this.mapStyle;
                boolean highlighted = selected != null && index == selected.intValue();
                float density = markerStyle.density;
                // Waypoint markers are 32 dp, slightly larger than the 30 dp home marker.
                int size = (int) (32 * markerStyle.density);
                Bitmap markerBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas markerCanvas = new Canvas(markerBitmap);
                float center = size / 2.0f;
                Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                markerPaint.setColor(highlighted ? -19712 : -1754827);
                markerCanvas.drawCircle(center, center, center - (1.5f * density), markerPaint);
                markerPaint.setStyle(Paint.Style.STROKE);
                markerPaint.setStrokeWidth(2.0f * density);
                markerPaint.setColor(-1);
                markerCanvas.drawCircle(center, center, center - (1.5f * density), markerPaint);
                markerPaint.setStyle(Paint.Style.FILL);
                markerPaint.setTextAlign(Paint.Align.CENTER);
                // Numbers of three or more digits get 11 dp text instead of 14 dp so they fit
                // inside the circle.
                markerPaint.setTextSize((number > 99 ? 11.0f : 14.0f) * density);
                markerPaint.setFakeBoldText(true);
                markerCanvas.drawText(String.valueOf(number), center, center - ((markerPaint.descent() + markerPaint.ascent()) / 2.0f), markerPaint);
                style.addImage(iconName, markerBitmap);
            }
            Feature pointFeature = Feature.fromGeometry(Point.fromLngLat(missionItem.longitude(), missionItem.latitude()));
            // The "idx" property holds the index in the full list, not the marker's displayed
            // number.
            pointFeature.addNumberProperty("idx", Integer.valueOf(index));
            pointFeature.addStringProperty("icon", iconName);
            pointFeatures.add(pointFeature);
        }
        GeoJsonSource pointsSource = (GeoJsonSource) style.getSource("wp-points");
        if (pointsSource != null) {
            pointsSource.setGeoJson(FeatureCollection.fromFeatures(pointFeatures));
        }
        // only these action types form the route line
        ArrayList routeItems = new ArrayList();
        // Filtering starts from visibleItems, so a route point always has a position and keeps
        // list order.
        Iterator routeIterator = visibleItems.iterator();
        while (routeIterator.hasNext()) {
            Object next = routeIterator.next();
            MissionActionType actionType = ((MissionItem) ((IndexedEntry) next).value).action;
            if (actionType == MissionActionType.WAYPOINT || actionType == MissionActionType.POSHOLD_TIME || actionType == MissionActionType.LAND) {
                routeItems.add(next);
            }
        }
        Feature feature = null;
        // A line needs at least two points; with fewer, feature stays null and the line source is
        // cleared below.
        if (routeItems.size() >= 2) {
            ArrayList<Point> linePoints = new ArrayList<>(CollectionSizes.capacityOf(routeItems));
            Iterator lineIterator = routeItems.iterator();
            while (lineIterator.hasNext()) {
                IndexedEntry entry = (IndexedEntry) lineIterator.next();
                linePoints.add(Point.fromLngLat(((MissionItem) entry.value).longitude(), ((MissionItem) entry.value).latitude()));
            }
            feature = Feature.fromGeometry(LineString.fromLngLats(linePoints));
        }
        GeoJsonSource lineSource = (GeoJsonSource) style.getSource("wp-line");
        if (lineSource != null) {
            if (feature != null) {
                lineSource.setGeoJson(FeatureCollection.fromFeature(feature));
                // Returning here skips the empty-collection fallback.
                return;
            }
            lineSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[0]));
        }
    }
}
