/*
 * Renders an altitude profile into a ChartDrawScope, with every value measured from data.baseline;
 * data.offset both lifts the dashed line and decides warning versus good colour. draw derives the
 * plot area from fixed dp margins and a padded y range. It then paints in a fixed order, each
 * layer over the last: grid and y labels, zero line, unit title, distance labels, filled profile,
 * solid profile line, dashed offset line, clearance-coloured terrain segments and labelled points.
 * All shapes share axisMin, axisMax and totalDistance through RouteAltitudeKt.mapX and mapY.
 * Points travel as packed longs, x's float bits high and y's low.
 */
package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

/**
 * Draws nothing when there are fewer than two segments, but still returns Unit.INSTANCE.
 */
public final class AltitudeChartDrawer implements DrawBlock {
    /**
     * Supplies segments, baseline, offset and the labels list that each segment's labelIndex
     * points into.
     */
    public final ProfileData data;
    /**
     * Colour of the horizontal grid line drawn at each y tick with stroke width 1.
     */
    public final long gridColor;
    public final ChartTextMeasurer textMeasurer;
    public final TextStyle labelStyle;
    /**
     * Colour of the zero line, which is drawn only when 0 lies inside the axis range.
     */
    public final long lineColor;
    /**
     * Text style for the numbers above labelled points; every other label uses labelStyle.
     */
    public final TextStyle valueStyle;

    public AltitudeChartDrawer(ProfileData data, long gridColor, ChartTextMeasurer textMeasurer, TextStyle labelStyle, long lineColor, TextStyle valueStyle) {
        this.data = data;
        this.gridColor = gridColor;
        this.textMeasurer = textMeasurer;
        this.labelStyle = labelStyle;
        this.lineColor = lineColor;
        this.valueStyle = valueStyle;
    }

    /**
     * Draws the altitude chart: grid with axis labels, filled profile, solid and dashed lines,
     * clearance-coloured segments and labelled points.
     */
    @Override
    public final Object draw(Object obj) {
        ChartDrawScope scope = (ChartDrawScope) obj;
        long goodColor = RouteAltitudeKt.GoodColor;
        long warningColor = RouteAltitudeKt.WarningColor;
        ProfileData profileData = this.data;
        ArrayList segments = profileData.segments;
        double offset = profileData.offset;
        double baseline = profileData.baseline;
        if (segments.size() >= 2) {
            // Margins in dp: left holds the right-aligned y labels, top the unit title drawn at y
            // = 0, bottom the distance labels placed 3 dp under the plot.
            float left = scope.dpToPx(46.0F);
            float right = scope.dpToPx(10.0F);
            float top = scope.dpToPx(16.0F);
            float bottom = scope.dpToPx(22.0F);
            // scope.size() packs the canvas size: width's float bits in the high 32 bits, height's in
            // the low 32. The margins are subtracted to get the plot area.
            float chartWidth = Float.intBitsToFloat((int) (scope.size() >> 32)) - left - right;
            float chartHeight = Float.intBitsToFloat((int) (scope.size() & 0xffffffffL)) - top - bottom;
            Pair range;
            if (segments.isEmpty()) {
                Double low = 0.0;
                Double high = 1.0;
                range = new Pair(low, high);
            } else {
                // The y range must cover both the profile (profileData.relativeAltitude) and the
                // terrain minus baseline, so each sample contributes the smaller of the two in
                // this pass and the larger in the max pass.
                Iterator minIterator = segments.iterator();
                if (!minIterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                SampleSegment firstMin = (SampleSegment) minIterator.next();
                double min = Math.min(profileData.relativeAltitude(firstMin), firstMin.terrain - baseline);
                while (minIterator.hasNext()) {
                    SampleSegment segment = (SampleSegment) minIterator.next();
                    min = Math.min(min, Math.min(profileData.relativeAltitude(segment), segment.terrain - baseline));
                }
                Iterator maxIterator = segments.iterator();
                if (!maxIterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                SampleSegment firstMax = (SampleSegment) maxIterator.next();
                double max = Math.max(profileData.relativeAltitude(firstMax), firstMax.terrain - baseline);
                while (maxIterator.hasNext()) {
                    SampleSegment segment = (SampleSegment) maxIterator.next();
                    max = Math.max(max, Math.max(profileData.relativeAltitude(segment), segment.terrain - baseline));
                }
                Double low = min;
                Double high = max;
                range = new Pair(low, high);
            }
            double lowest = ((Number) range.getFirst()).doubleValue();
            double highest = ((Number) range.getSecond()).doubleValue();
            Iterator iterator = segments.iterator();
            if (!iterator.hasNext()) {
                throw new NoSuchElementException();
            }
            // Highest point of the dashed offset line; folding it into maxValue keeps the dashed
            // line inside the axis range.
            double clearanceTop = profileData.relativeAltitude((SampleSegment) iterator.next()) + offset;
            while (iterator.hasNext()) {
                clearanceTop = Math.max(clearanceTop, profileData.relativeAltitude((SampleSegment) iterator.next()) + offset);
            }
            double maxValue = Math.max(highest, clearanceTop);
            double span = maxValue - lowest;
            // Padding is 10% of the span but at least 10, and the step aims at about five
            // intervals over the padded span. Example: lowest −20 and maxValue 130 give span 150,
            // padding 15 and a raw step of (30 + 150) / 5 = 36; if roundUpToNice returned 50,
            // axisMin = floor(−35 / 50)·50 = −50 and axisMax = ceil(145 / 50)·50 = 150, so ticks
            // fall at −50, 0, 50, 100 and 150.
            double padding = Math.max(10.0, 0.1 * span);
            double step = RouteAltitudeKt.roundUpToNice((2.0 * padding + span) / 5.0);
            double axisMin = Math.floor((lowest - padding) / step) * step;
            double axisMax = Math.ceil((maxValue + padding) / step) * step;
            // The last sample's distance is taken as the route length; flooring it at 1 keeps the
            // range handed to mapX and to the distance step positive.
            SampleSegment lastSegment = (SampleSegment) CollectionsKt.lastOrNull(segments);
            double totalDistance = Math.max(lastSegment != null ? lastSegment.distance : 0.0, 1.0);
            ChartTextMeasurer textMeasurer = this.textMeasurer;
            TextStyle labelStyle = this.labelStyle;
            // The 1e-06 slack lets the top tick survive rounding drift from adding step
            // repeatedly; without it axisMax itself could be skipped.
            for (double tick = axisMin; tick <= axisMax + 1e-06; tick += step) {
                float tickY = RouteAltitudeKt.mapY(top, chartHeight, axisMin, axisMax, tick);
                long lineStart = (long) Float.floatToRawIntBits(left) << 32 | Float.floatToRawIntBits(tickY) & 0xffffffffL;
                long lineEnd = (long) Float.floatToRawIntBits(left + chartWidth) << 32 | Float.floatToRawIntBits(tickY) & 0xffffffffL;
                ChartDrawScope.drawLineDefault(scope, this.gridColor, lineStart, lineEnd, 1.0F, 0, null, 496);
                MeasuredText layout = ChartTextMeasurer.measure(textMeasurer, String.valueOf(MathKt.roundToInt(tick)), labelStyle);
                // layout.size packs the integer width in the high 32 bits and the height in the
                // low 32; the label is right-aligned 4 dp left of the plot and vertically centred
                // on its tick.
                long size = layout.size;
                float labelX = left - (int) (size >> 32) - scope.dpToPx(4.0F);
                float labelY = tickY - (int) (size & 0xffffffffL) / 2.0F;
                TextDrawing.drawText(scope, layout, (long) Float.floatToRawIntBits(labelX) << 32 | Float.floatToRawIntBits(labelY) & 0xffffffffL);
            }
            // The line at value 0 uses lineColor and a thicker 1.5 dp stroke, and is skipped when
            // the axis range does not contain 0.
            if (axisMin <= 0.0 && 0.0 <= axisMax) {
                float zeroY = RouteAltitudeKt.mapY(top, chartHeight, axisMin, axisMax, 0.0);
                long lineStart = (long) Float.floatToRawIntBits(left) << 32 | Float.floatToRawIntBits(zeroY) & 0xffffffffL;
                long lineEnd = (long) Float.floatToRawIntBits(left + chartWidth) << 32 | Float.floatToRawIntBits(zeroY) & 0xffffffffL;
                float strokeWidth = scope.dpToPx(1.5F);
                ChartDrawScope.drawLineDefault(scope, this.lineColor, lineStart, lineEnd, strokeWidth, 0, null, 496);
            }
            TextDrawing.drawText(scope, ChartTextMeasurer.measure(textMeasurer, "m above take-off", labelStyle),
                    (long) Float.floatToRawIntBits(scope.dpToPx(4.0F) + left) << 32 | Float.floatToRawIntBits(0.0F) & 0xffffffffL);
            // Distance ticks aim at about four intervals; the same 1e-06 slack as the y loop keeps
            // the end tick.
            double distanceStep = RouteAltitudeKt.roundUpToNice(totalDistance / 4.0);
            for (double distance = 0.0; distance <= totalDistance + 1e-06; distance += distanceStep) {
                // Under 2000 in total, labels are whole metres (1234 → "1234 m"); otherwise
                // kilometres, without a decimal when the step is at least 1000 (3000 → "3 km") and
                // with one decimal otherwise (2500 → "2.5 km"). Locale.US keeps the decimal point
                // a dot.
                MeasuredText layout = ChartTextMeasurer.measure(textMeasurer,
                        totalDistance < 2000.0 ? MathKt.roundToInt(distance) + " m"
                        : distanceStep >= 1000.0
                        ? String.format(Locale.US, "%.0f km",
                        Arrays.copyOf(new Object[]{Double.valueOf(distance / 1000.0)}, 1))
                        : String.format(Locale.US, "%.1f km",
                        Arrays.copyOf(new Object[]{Double.valueOf(distance / 1000.0)}, 1)), labelStyle);
                // Each distance label is centred horizontally on its tick and placed 3 dp below
                // the bottom of the plot.
                float labelX = RouteAltitudeKt.mapX(left, totalDistance, chartWidth, distance) - (int) (layout.size >> 32) / 2.0F;
                float labelY = scope.dpToPx(3.0F) + (top + chartHeight);
                TextDrawing.drawText(scope, layout, (long) Float.floatToRawIntBits(labelX) << 32 | Float.floatToRawIntBits(labelY) & 0xffffffffL);
            }
            ChartPath fillPath = ChartPath.create();
            Path path = fillPath.path;
            // The fill polygon starts on the axisMin line under the first sample, follows altitude
            // − baseline through every sample, drops back to axisMin under the last one and is
            // closed, so it shades the area under the profile at 55% alpha.
            path.moveTo(RouteAltitudeKt.mapX(left, totalDistance, chartWidth, ((SampleSegment) CollectionsKt.first(segments)).distance),
                    RouteAltitudeKt.mapY(top, chartHeight, axisMin, axisMax, axisMin));
            int fillCount = segments.size();
            for (int i = 0; i < fillCount; i++) {
                SampleSegment segment = (SampleSegment) segments.get(i);
                fillPath.lineTo(RouteAltitudeKt.mapX(left, totalDistance, chartWidth, segment.distance),
                        RouteAltitudeKt.mapY(top, chartHeight, axisMin, axisMax, segment.altitude - baseline));
            }
            fillPath.lineTo(RouteAltitudeKt.mapX(left, totalDistance, chartWidth, ((SampleSegment) CollectionsKt.last(segments)).distance),
                    RouteAltitudeKt.mapY(top, chartHeight, axisMin, axisMax, axisMin));
            path.close();
            ChartDrawScope.drawPathDefault(scope, fillPath, PackedColor.withAlpha(0.55F, RouteAltitudeKt.NeutralColor), null, 60);
            ChartPath linePath = ChartPath.create();
            int lineCount = segments.size();
            int lineIndex = 0;
            for (int i = 0; i < lineCount; i++) {
                Object item = segments.get(i);
                int nextIndex = lineIndex + 1;
                if (lineIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                SampleSegment segment = (SampleSegment) item;
                float x = RouteAltitudeKt.mapX(left, totalDistance, chartWidth, segment.distance);
                float y = RouteAltitudeKt.mapY(top, chartHeight, axisMin, axisMax, segment.altitude - baseline);
                // The first sample starts the contour with moveTo; each later sample extends it
                // with lineTo.
                if (lineIndex == 0) {
                    linePath.path.moveTo(x, y);
                } else {
                    linePath.lineTo(x, y);
                }
                lineIndex = nextIndex;
            }
            float lineWidth = scope.dpToPx(2.0F);
            ChartDrawScope.drawPathDefault(scope, linePath, RouteAltitudeKt.NeutralColor, new ChartStroke(lineWidth, 0.0F, 0, 0, null, 30), 52);
            ChartPath dashPath = ChartPath.create();
            int dashCount = segments.size();
            int dashIndex = 0;
            for (int i = 0; i < dashCount; i++) {
                Object item = segments.get(i);
                int nextIndex = dashIndex + 1;
                if (dashIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                SampleSegment segment = (SampleSegment) item;
                float x = RouteAltitudeKt.mapX(left, totalDistance, chartWidth, segment.distance);
                // Same polyline as the solid one, shifted up by offset and drawn dashed in
                // ErrorColor.
                float y = RouteAltitudeKt.mapY(top, chartHeight, axisMin, axisMax, segment.altitude - baseline + offset);
                if (dashIndex == 0) {
                    dashPath.path.moveTo(x, y);
                } else {
                    dashPath.lineTo(x, y);
                }
                dashIndex = nextIndex;
            }
            float dashWidth = scope.dpToPx(1.5F);
            // Dash pattern of 14 on and 10 off, phase 0; unlike the stroke widths these are not
            // passed through dpToPx.
            float[] intervals = {14.0F, 10.0F};
            DashPathEffect effect = new DashPathEffect(intervals, 0.0F);
            PlatformPathEffect pathEffect = new PlatformPathEffect(effect);
            ChartDrawScope.drawPathDefault(scope, dashPath, RouteAltitudeKt.ErrorColor, new ChartStroke(dashWidth, 0.0F, 0, 0, pathEffect, 14), 52);
            int lastIndex = segments.size() - 1;
            int segmentIndex = 0;
            // Walks adjacent pairs (0,1), (1,2) and so on, so n samples give n − 1 terrain lines,
            // each 3 dp wide; segmentIndex advances between the two reads, so this pass's "to" is
            // the next pass's "from". A pair turns warningColor when either end's clearance is
            // below offset: clearances 60 and 40 with offset 50 give min 40 < 50.
            while (segmentIndex < lastIndex) {
                SampleSegment from = (SampleSegment) segments.get(segmentIndex);
                segmentIndex++;
                SampleSegment to = (SampleSegment) segments.get(segmentIndex);
                long color = Math.min(from.clearance, to.clearance) < offset ? warningColor : goodColor;
                float fromX = RouteAltitudeKt.mapX(left, totalDistance, chartWidth, from.distance);
                float fromY = RouteAltitudeKt.mapY(top, chartHeight, axisMin, axisMax, from.terrain - baseline);
                long start = (long) Float.floatToRawIntBits(fromX) << 32 | Float.floatToRawIntBits(fromY) & 0xffffffffL;
                float toX = RouteAltitudeKt.mapX(left, totalDistance, chartWidth, to.distance);
                float toY = RouteAltitudeKt.mapY(top, chartHeight, axisMin, axisMax, to.terrain - baseline);
                long end = (long) Float.floatToRawIntBits(toX) << 32 | Float.floatToRawIntBits(toY) & 0xffffffffL;
                ChartDrawScope.drawLineDefault(scope, color, start, end, scope.dpToPx(3.0F), 0, null, 496);
            }
            int labelCount = segments.size();
            for (int j = 0; j < labelCount; j++) {
                SampleSegment segment = (SampleSegment) segments.get(j);
                Integer labelIndex = segment.labelIndex;
                // Only samples carrying a labelIndex get a marker; the index picks the number from
                // profileData.labels, shown as an int.
                if (labelIndex != null) {
                    int intValue = labelIndex;
                    float pointX = RouteAltitudeKt.mapX(left, totalDistance, chartWidth, segment.distance);
                    float pointY = RouteAltitudeKt.mapY(top, chartHeight, axisMin, axisMax, segment.terrain - baseline);
                    long point = (long) Float.floatToRawIntBits(pointX) << 32 | Float.floatToRawIntBits(pointY) & 0xffffffffL;
                    // The ring is drawn over a filled dot of colour PackedColor.white. The ring colour reflects
                    // only this sample's clearance.
                    boolean belowClearance = segment.clearance < offset;
                    ChartDrawScope.drawCircleDefault(scope, PackedColor.white, scope.dpToPx(5.0F), point, null, 120);
                    long ringColor = belowClearance ? warningColor : goodColor;
                    float radius = scope.dpToPx(5.0F);
                    float ringWidth = scope.dpToPx(2.0F);
                    ChartDrawScope.drawCircleDefault(scope, ringColor, radius, point, new ChartStroke(ringWidth, 0.0F, 0, 0, null, 30), 104);
                    MeasuredText layout = ChartTextMeasurer.measure(textMeasurer, String.valueOf(((Number) profileData.labels.get(intValue)).intValue()), this.valueStyle);
                    long labelSize = layout.size;
                    float centerX = Float.intBitsToFloat((int) (point >> 32));
                    // The value label is centred on the marker horizontally, and its bottom edge
                    // sits 6 dp above the marker centre.
                    float labelY = Float.intBitsToFloat((int) (point & 0xffffffffL)) - (int) (labelSize & 0xffffffffL) - scope.dpToPx(6.0F);
                    TextDrawing.drawText(scope, layout,
                            (long) Float.floatToRawIntBits(centerX - (int) (labelSize >> 32) / 2.0F) << 32
                            | Float.floatToRawIntBits(labelY) & 0xffffffffL);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
