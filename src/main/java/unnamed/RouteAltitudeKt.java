/*
 * Jetpack Compose UI for a route's terrain-clearance panel. WarningPanel is the entry point. It
 * shows an editable warning limit and then branches on the model's ground-profile state: empty,
 * loading, unavailable or ready. The ready state goes to AltitudeSummary, which lists the points
 * below the limit (or a clear message), then draws RouteChart, the MinClearanceText legend and a
 * route-length line. Each composable follows the same restart-group pattern: compare its
 * parameters through the changed bitmask, skip or run the body, then store a restart block holding
 * its arguments. mapX, mapY, roundUpToNice and drawDashedLine are geometry and formatting helpers
 * for chart drawing.
 */
package unnamed;

import android.graphics.DashPathEffect;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.node.ComposeUiNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public abstract class RouteAltitudeKt {
    /**
     * GoodColor is used for the chart's marker text style and WarningColor for every low-point
     * warning line in AltitudeSummary.
     */
    public static final long GoodColor = Launcher.color(4280191205L);
    public static final long WarningColor = Launcher.color(4292030255L);
    public static final long ErrorColor = Launcher.color(4294675456L);
    public static final long NeutralColor = Launcher.color(4287458915L);

    /**
     * Lays out a horizontal row, vertically centred with 6 between children. The content comes
     * first and str follows it in the small text style.
     */
    public static final void InfoSection(String str, ComposableBlock content, UiComposer composer, int i) {
        int i2;
        composer.startRestartGroup(1689880013);
        // When the caller leaves the low flag bits clear, str is compared here: 4 marks it as
        // changed and 2 as unchanged.
        if ((i & 6) == 0) {
            i2 = i | (composer.changed(str) ? 4 : 2);
        } else {
            i2 = i;
        }
        // The body is skipped only when (i2 & 19) is exactly 18, meaning str is unchanged and no
        // forced run is requested.
        if (composer.shouldExecute(i2 & 1, (i2 & 19) != 18)) {
            VerticalAlignment alignment = MapStyleHelper.centerBias;
            RowPolicy rowPolicy = RowMeasurePolicies.rowMeasurePolicy(new SpacedArrangement(6.0f, new MissionScreenLambda(0)), alignment, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            UiModifier modifier = ModifierMaterializer.materialize(composer, EmptyModifier.instance);
            ComposeUiNode.Companion.getClass();
            NodeFactory factory = ComposeNodeOps.Constructor;
            composer.startReusableNode();
            // The first composition creates the layout node; later compositions reuse the existing
            // one.
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            PointEditorViews.setIfChanged(composer, ComposeNodeOps.SetMeasure, rowPolicy);
            PointEditorViews.setIfChanged(composer, ComposeNodeOps.SetLocals, localMap);
            NodeSetter keyHashSetter = ComposeNodeOps.SetHash;
            // The compound key hash is written only on insert, or when it differs from the
            // remembered value.
            if (composer.inserting || !CollectionUtils.areEqual(composer.rememberedValue(), keyHash)) {
                Strings.applyCompositeKeyHash(keyHash, composer, keyHash, keyHashSetter);
            }
            PointEditorViews.setIfChanged(composer, ComposeNodeOps.SetModifier, modifier);
            // content is invoked before the text, so it sits at the row's start.
            content.invoke(composer, 6);
            TextComposables.text(str, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TypeScale) composer.consume(TypeScaleLocal.key)).smallStyle, composer, i2 & 14, 0, 65534);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // Stores the arguments so the scope can run this function again on recomposition.
            restartScope.block = new RestartBlock(i, 6, str, content);
        }
    }

    /**
     * Draws the altitude profile on a canvas. A text measurer and a drawer object are kept across
     * recompositions and rebuilt only when their inputs change.
     */
    public static final void RouteChart(ProfileData profileData, UiModifier modifier, UiComposer composer, int i) {
        composer.startRestartGroup(-760176878);
        int i2 = (composer.changedInstance(profileData) ? 4 : 2) | i;
        if (composer.shouldExecute(i2 & 1, (i2 & 19) != 18)) {
            FontResolver fontResolver = (FontResolver) composer.consume(UiLocals.fontResolver);
            ScreenDensity density = (ScreenDensity) composer.consume(UiLocals.density);
            LayoutDir layoutDir = (LayoutDir) composer.consume(UiLocals.layoutDirection);
            // The measurer depends on the font resolver, the density and the layout direction. The
            // constant 8 is folded into the change check as well.
            boolean changed = composer.changed(fontResolver) | composer.changed(density) | composer.changedInt(layoutDir.ordinal()) | composer.changedInt(8);
            Object remembered = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The empty sentinel means no value has been remembered yet, as on the first
            // composition.
            if (changed || remembered == empty) {
                remembered = new TextMeasureHelper(fontResolver, density, layoutDir);
                composer.updateRememberedValue(remembered);
            }
            TextMeasureHelper measurer = (TextMeasureHelper) remembered;
            LocalKey colorKey = ColorLocal.key;
            long mutedText = ((ColorPalette) composer.consume(colorKey)).mutedText;
            long lineColor = ((ColorPalette) composer.consume(colorKey)).lineColor;
            long labelSize = TextUnits.sp(10);
            // Axis labels use 10 sp in the muted text colour; marker labels use 11 sp in
            // GoodColor.
            TextStyleSpec labelStyle = new TextStyleSpec(mutedText, labelSize, null, 0L, 0, 0L, 16777212);
            long markerSize = TextUnits.sp(11);
            TextStyleSpec markerStyle = new TextStyleSpec(GoodColor, markerSize, null, 0L, 0, 0L, 16777212);
            // A new AltitudeChartDrawer is built when the profile data, either colour, the
            // measurer or either style changes. Otherwise the remembered drawer is reused.
            boolean changed2 = composer.changedInstance(profileData) | composer.changedLong(lineColor) | composer.changed(measurer) | composer.changed(labelStyle) | composer.changedLong(mutedText) | composer.changed(markerStyle);
            Object drawer = composer.rememberedValue();
            if (changed2 || drawer == empty) {
                AltitudeChartDrawer chartDrawer = new AltitudeChartDrawer(profileData, lineColor, measurer, labelStyle, mutedText, markerStyle);
                composer.updateRememberedValue(chartDrawer);
                drawer = chartDrawer;
            }
            // The remembered drawer is passed to the canvas as its draw callback.
            DrawCanvas.canvas(modifier, (SingleArgCallback) drawer, composer, 6);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new RestartCallback(i, 5, profileData, modifier);
        }
    }

    /**
     * Returns left plus the share distance/total of width. E.g. left=10, total=1000, width=300,
     * distance=250 gives 85. With total equal to 0 the result is infinite or NaN.
     */
    public static final float mapX(float left, double total, float width, double distance) {
        return left + ((float) ((distance / total) * width));
    }

    /**
     * Maps value from min..max onto top+height down to top, so larger values land nearer top. E.g.
     * top=20, height=200, min=0, max=100, value=25 gives 170. max equal to min divides by zero.
     */
    public static final float mapY(float top, float height, double min, double max, double value) {
        return top + ((float) (height - ((((value - min) / (max - min)) * height))));
    }

    /**
     * Shows the clearance result for a ready profile, then the chart, the legend and the route
     * length. Low points produce warnings; with none, a single clear message is shown instead.
     */
    public static final void AltitudeSummary(ProfileReady profileReady, MissionViewModel missionModel, UiComposer composer, int i) {
        int i2;
        IntSetting minAgl = missionModel.minAgl;
        composer.startRestartGroup(962129550);
        if ((i & 6) == 0) {
            i2 = i | (composer.changedInstance(profileReady) ? 4 : 2);
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            // Bit 64 from the caller selects an instance comparison of missionModel instead of
            // changed. 32 marks it as changed and 16 as unchanged.
            i2 |= ((i & 64) == 0 ? composer.changed(missionModel) : composer.changedInstance(missionModel)) ? 32 : 16;
        }
        if (composer.shouldExecute(i2 & 1, (i2 & 19) != 18)) {
            ProfileData profileData = profileReady.data;
            ArrayList samples = profileData.samples;
            ArrayList lowPoints = profileData.lowPoints;
            // Each branch opens its own replace group with a distinct key, so switching between
            // the warning and clear layouts replaces the content rather than reusing it.
            if (!lowPoints.isEmpty()) {
                composer.startReplaceGroup(-1810148314);
                // Linear scan for the smallest clearance. The strict comparison keeps the first of
                // equal values. E.g. clearances 12, 8, 8 pick the first 8.
                Iterator it = lowPoints.iterator();
                if (!it.hasNext()) {
                    CoroutineChecks.throwNoSuchElement();
                    return;
                }
                Object lowest = it.next();
                if (it.hasNext()) {
                    double minClearance = ((LowPoint) lowest).clearance;
                    do {
                        Object next = it.next();
                        double clearance = ((LowPoint) next).clearance;
                        if (Double.compare(minClearance, clearance) > 0) {
                            minClearance = clearance;
                            lowest = next;
                        }
                    } while (it.hasNext());
                }
                LowPoint lowPoint = (LowPoint) lowest;
                // The warning lines are stacked in a column that fills the width.
                FillElement fillModifier = Layouts.fillMaxWidth;
                ColumnPolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), composer, 0);
                int keyHash = Long.hashCode(composer.compoundKeyHash);
                LocalMap localMap = composer.currentLocalMap();
                UiModifier modifier = ModifierMaterializer.materialize(composer, fillModifier);
                ComposeUiNode.Companion.getClass();
                NodeFactory factory = ComposeNodeOps.Constructor;
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                PointEditorViews.setIfChanged(composer, ComposeNodeOps.SetMeasure, columnPolicy);
                PointEditorViews.setIfChanged(composer, ComposeNodeOps.SetLocals, localMap);
                NodeSetter keyHashSetter = ComposeNodeOps.SetHash;
                if (composer.inserting || !CollectionUtils.areEqual(composer.rememberedValue(), keyHash)) {
                    Strings.applyCompositeKeyHash(keyHash, composer, keyHash, keyHashSetter);
                }
                PointEditorViews.setIfChanged(composer, ComposeNodeOps.SetModifier, modifier);
                // The headline names the limit in metres, the lowest point's clearance and that
                // point's number.
                String str = "\u26a0 Lower than " + minAgl.get() + " m above ground: " + formatMeters(lowPoint.clearance) + " near point " + lowPoint.pointNumber + ".";
                TextStyleSpec headingStyle = ((TypeScale) composer.consume(TypeScaleLocal.key)).headingStyle;
                TextComposables.text(
                    str,
                    null,
                    WarningColor,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    headingStyle,
                    composer,
                    384,
                    0,
                    65530
                );
                composer.startReplaceGroup(1700171341);
                // the four lowest points, at most
                for (LowPoint point : (List<LowPoint>) CollectionsKt.take(CollectionsKt.sortedWith(lowPoints, new SortComparator(12)), 4)) {
                    String line = "Point " + point.pointNumber + ": " + formatMeters(point.clearance) + " above ground, at " + formatDistance(point.distance);
                    TextStyleSpec smallStyle = ((TypeScale) composer.consume(TypeScaleLocal.key)).smallStyle;
                    TextComposables.text(line, null, WarningColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, smallStyle, composer, 384, 0, 65530);
                }
                composer.endGroup(false);
                // Reports how many points were left out. E.g. 7 low points list four and report 3
                // more.
                if (lowPoints.size() > 4) {
                    composer.startReplaceGroup(1166002365);
                    String more = Strings.surroundInt(lowPoints.size() - 4, "\u2026and ", " more.");
                    TextStyleSpec smallStyle = ((TypeScale) composer.consume(TypeScaleLocal.key)).smallStyle;
                    TextComposables.text(more, null, WarningColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, smallStyle, composer, 384, 0, 65530);
                } else {
                    // An empty group keeps the group structure the same in both branches, so the
                    // endGroup below always has a matching start.
                    composer.startReplaceGroup(1162115523);
                }
                composer.endGroup(false);
                // Closes, in order, the overflow group, the column node, and the group started for
                // the warning branch.
                composer.endGroup(true);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(-1809352947);
                // Same minimum search over the samples. No samples gives null, which is shown as
                // "-".
                Iterator it = samples.iterator();
                Object lowest;
                if (!it.hasNext()) {
                    lowest = null;
                } else {
                    lowest = it.next();
                    if (it.hasNext()) {
                        double minClearance = ((SampleSegment) lowest).clearance;
                        do {
                            Object next = it.next();
                            double clearance = ((SampleSegment) next).clearance;
                            if (Double.compare(minClearance, clearance) > 0) {
                                lowest = next;
                                minClearance = clearance;
                            }
                        } while (it.hasNext());
                    }
                }
                SampleSegment lowestSample = (SampleSegment) lowest;
                TextComposables.text("Clear: lowest point is " + (lowestSample != null ? formatMeters(lowestSample.clearance) : "-") + " above ground (limit " + minAgl.get() + " m).",
                        null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TypeScale) composer.consume(TypeScaleLocal.key)).emphasisStyle, composer, 0, 0, 65534);
                composer.endGroup(false);
            }
            // The chart fills the width at a height of 220.
            RouteChart(profileData, UiModifier.height(Layouts.fillMaxWidth, 220.0f), composer, 48);
            MinClearanceText(minAgl.get(), composer, 0);
            // The route length is the distance of the last sample, or 0 when there are no samples.
            SampleSegment lastSample = (SampleSegment) CollectionsKt.lastOrNull(samples);
            // When the ground height was assumed, the line adds a hint on where to set the real
            // take-off spot.
            TextComposables.text("Route " + formatDistance(lastSample != null ? lastSample.distance : 0.0d) + " \u00b7 take-off ground " + Launcher.formatRounded(profileData.takeOffGround) + " m above sea level"
                    + (profileReady.assumedGround
                    ? " (assumed to be at point 1's ground: set the real take-off spot in More \u25b8 Home point)" : ""),
                    null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TypeScale) composer.consume(TypeScaleLocal.key)).smallStyle, composer, 0, 0, 65534);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new RestartBlock(i, 5, profileReady, missionModel);
        }
    }

    /**
     * Lays out the clearance legend for limit in a wrapping row, 14 apart across and 4 between
     * lines.
     */
    public static final void MinClearanceText(int limit, UiComposer composer, int changed) {
        composer.startRestartGroup(-42297550);
        // 4 marks limit as changed and 2 as unchanged. The body is skipped only when (dirty & 3)
        // is 2.
        int dirty = (composer.changedInt(limit) ? 4 : 2) | changed;
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            FlowLayouts.flowRow(null, new SpacedArrangement(14.0f, new MissionScreenLambda(0)), new SpacedArrangement(4.0f, new MissionScreenLambda(0)), null, 0, 0, SuspendUtils.composableLambda(792325463, new ClearanceLegend(limit), composer), composer, 1573296, 57);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // Restarts with the same limit and the caller's flags.
            restartScope.block = new IntRestartBlock(limit, changed);
        }
    }

    /**
     * Top-level panel: a column spaced 8 apart holding a row with the limit field, then a block
     * chosen by the profile state, then a fixed attribution note.
     */
    public static final void WarningPanel(MissionViewModel missionModel, UiComposer composer, int i) {
        int i2;
        composer.startRestartGroup(1262859561);
        if ((i & 6) == 0) {
            // Bit 8 from the caller selects an instance comparison of the model instead of
            // changed.
            i2 = i | (((i & 8) == 0 ? composer.changed(missionModel) : composer.changedInstance(missionModel)) ? 4 : 2);
        } else {
            i2 = i;
        }
        if (composer.shouldExecute(i2 & 1, (i2 & 3) != 2)) {
            FillElement fillModifier = Layouts.fillMaxWidth;
            ColumnPolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(new SpacedArrangement(8.0f, new MissionScreenLambda(0)), composer, 6);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            UiModifier modifier = ModifierMaterializer.materialize(composer, fillModifier);
            ComposeUiNode.Companion.getClass();
            NodeFactory factory = ComposeNodeOps.Constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter measurePolicySetter = ComposeNodeOps.SetMeasure;
            PointEditorViews.setIfChanged(composer, measurePolicySetter, columnPolicy);
            NodeSetter localMapSetter = ComposeNodeOps.SetLocals;
            PointEditorViews.setIfChanged(composer, localMapSetter, localMap);
            NodeSetter keyHashSetter = ComposeNodeOps.SetHash;
            if (composer.inserting || !CollectionUtils.areEqual(composer.rememberedValue(), keyHash)) {
                Strings.applyCompositeKeyHash(keyHash, composer, keyHash, keyHashSetter);
            }
            NodeSetter modifierSetter = ComposeNodeOps.SetModifier;
            PointEditorViews.setIfChanged(composer, modifierSetter, modifier);
            VerticalAlignment alignment = MapStyleHelper.centerBias;
            // A nested row, left-aligned and vertically centred, built with the same node factory
            // and setters as the column.
            RowPolicy rowPolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), alignment, composer, 48);
            int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap rowLocalMap = composer.currentLocalMap();
            UiModifier rowModifier = ModifierMaterializer.materialize(composer, EmptyModifier.instance);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            PointEditorViews.setIfChanged(composer, measurePolicySetter, rowPolicy);
            PointEditorViews.setIfChanged(composer, localMapSetter, rowLocalMap);
            if (composer.inserting || !CollectionUtils.areEqual(composer.rememberedValue(), rowKeyHash)) {
                Strings.applyCompositeKeyHash(rowKeyHash, composer, rowKeyHash, keyHashSetter);
            }
            PointEditorViews.setIfChanged(composer, modifierSetter, rowModifier);
            String limitText = String.valueOf(missionModel.minAgl.get());
            // The callback is rebuilt when the model is flagged as changed (bits 14 equal to 4),
            // or when bit 8 is set and an instance comparison reports a change.
            int modelChanged = (i2 & 14) != 4 && ((i2 & 8) == 0 || !composer.changedInstance(missionModel)) ? 0 : 1;
            Object action = composer.rememberedValue();
            if (modelChanged != 0 || action == Composer.Companion.getEmpty()) {
                // The remembered callback is handed to the labelled field as its change handler.
                action = new SettingsAction(missionModel, 4);
                composer.updateRememberedValue(action);
            }
            LabeledFields.drawLabeledField(
                "Warn below (m):",
                limitText,
                true,
                (SingleArgCallback) action,
                composer,
                390,
                0
            );
            // Closes the row node; the state-dependent content below goes into the outer column.
            composer.endGroup(true);
            // The four known states are matched in order; the first two are compared by equality
            // with their single instances.
            GroundProfileState profileState = (GroundProfileState) missionModel.groundProfile.getValue();
            if (CollectionUtils.areEqual(profileState, ProfileEmpty.INSTANCE)) {
                composer.startReplaceGroup(-161421263);
                TextComposables.text("Add waypoints to see the altitude profile.", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                composer.endGroup(false);
            } else if (CollectionUtils.areEqual(profileState, ProfileLoading.INSTANCE)) {
                composer.startReplaceGroup(-161418497);
                TextComposables.text("Loading terrain heights…", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                composer.endGroup(false);
            } else if (profileState instanceof ProfileUnavailable) {
                composer.startReplaceGroup(-161416198);
                TextComposables.text("Terrain heights are not available. They need internet the first time a route is checked.", null, ((ColorPalette) composer.consume(ColorLocal.key)).errorColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
                composer.endGroup(false);
            } else {
                // Any other state closes an empty group and ends through throwNoWhenBranch.
                if (!(profileState instanceof ProfileReady)) {
                    composer.startReplaceGroup(-161423069);
                    composer.endGroup(false);
                    CoroutineChecks.throwNoWhenBranch();
                    return;
                }
                composer.startReplaceGroup(-161413128);
                // Moves the model's change bits from the first parameter slot to the second ((i2
                // << 3) & 112) and sets 64, so AltitudeSummary compares the model by instance. The
                // profile's bits stay 0, so AltitudeSummary checks that argument itself.
                AltitudeSummary((ProfileReady) profileState, missionModel, composer, (i2 << 3) & 112 | 64);
                composer.endGroup(false);
            }
            TextStyleSpec smallStyle = ((TypeScale) composer.consume(TypeScaleLocal.key)).smallStyle;
            // The data attribution and safety note appear under every state.
            TextComposables.text("Terrain heights: Open-Meteo.com (CC BY 4.0), from the Copernicus DEM. Heights above ground use terrain data of about 90 m resolution. Trees, buildings and masts are not included, so keep a margin. Heights are measured from the ground where the quad takes off.",
                    null, ((ColorPalette) composer.consume(ColorLocal.key)).mutedText, 0L, null, 0L, null, 0L, 0, false, 0, 0, smallStyle, composer, 0, 0, 65530);
            // Closes the outer column node.
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new PanelRestartBlock(missionModel, i, 0);
        }
    }

    /**
     * Distances of 1000 and up use kilometres with two decimals, e.g. 2500 gives "2.50 km".
     * Locale.US keeps the decimal point a dot. Smaller values are rounded and given in metres.
     */
    public static final String formatDistance(double d) {
        if (d >= 1000.0d) {
            return String.format(Locale.US, "%.2f km", Arrays.copyOf(new Object[]{Double.valueOf(d / 1000.0d)}, 1));
        }
        return Launcher.formatRounded(d) + " m";
    }

    public static final String formatMeters(double d) {
        return Launcher.formatRounded(d) + " m";
    }

    /**
     * Returns the smallest table value not below value. E.g. 30 gives 50 and 260 gives 500. Zero or
     * negative values give 10. Values above 1,000,000 and NaN fall through to 1,000,000.
     */
    public static final double roundUpToNice(double value) {
        double[] steps = {10.0d, 20.0d, 25.0d, 50.0d, 100.0d, 200.0d, 250.0d, 500.0d, 1000.0d, 2000.0d, 5000.0d, 10000.0d, 20000.0d, 50000.0d, 100000.0d, 200000.0d, 500000.0d, 1000000.0d};
        int i = 0;
        while (true) {
            // 18 is the table length; every entry is checked in ascending order.
            if (i < 18) {
                double step = steps[i];
                if (step >= value) {
                    return step;
                }
                i++;
            } else {
                // No entry was at or above value, so the largest step is returned.
                return steps[17];
            }
        }
    }

    // Horizontal line across the middle of the drawing area, dashed when requested.
    public static final void drawDashedLine(ChartDrawScope scope, long color, float strokeWidth, boolean dashed) {
        // size() packs the width's float bits in the high 32 bits and the height's in the low 32
        // bits. Half the height puts the line at the vertical middle.
        float halfHeight = Float.intBitsToFloat((int) (scope.size() & 4294967295L)) / 2.0f;
        // Packs x = 0 and y = half the height into one long offset in the same layout.
        long start = (((long) Float.floatToRawIntBits(0.0f)) << 32) | (Float.floatToRawIntBits(halfHeight) & 4294967295L);
        // The end point uses the full width as x and the same middle y.
        long end = (((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (scope.size() >> 32)))) << 32) | (Float.floatToRawIntBits(Float.intBitsToFloat((int) (scope.size() & 4294967295L)) / 2.0f) & 4294967295L);
        // The dash pattern is 9 drawn, then 6 skipped; without dashing the path effect is null and
        // the line is solid.
        ChartDrawScope.drawLineDefault(scope, color, start, end, strokeWidth, 0,
                dashed ? new PlatformPathEffect(new DashPathEffect(new float[]{9.0f, 6.0f}, 0.0f)) : null, 464);
    }
}
