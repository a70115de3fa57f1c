/*
 * Draws the save-for-offline panel as a composable body. It is a vertically scrolling column with
 * explanatory text, the layer name, a coverage note and an estimate of tiles and size, followed by
 * a name field. Next comes either a download progress row with cancel or a save button, then any
 * status message and the list of saved areas with delete buttons. Imagery-only layers also get
 * max-zoom chips and a permission checkbox. Fixed inputs come from the final fields set at
 * construction, while progress, message and saved areas are read live from downloadState on each
 * pass, and callbacks sit in remembered slots that are rebuilt only when the values they capture
 * change.
 */
package unnamed;

import androidx.compose.foundation.layout.LayoutWeightElement;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineAreaSection implements Combiner {

    public final String layerName;

    public final boolean imageryOnly;

    public final int minZoom;

    public final int maxZoom;

    /**
     * The visible map area to save; when null, a prompt to move the map replaces the estimate, the
     * font note and the size warning.
     */
    public final MapRegion bounds;

    public final long tileCount;

    public final double sizeMb;

    public final boolean storesFonts;

    /**
     * Only adds a warning under the estimate; the save button's enabled state follows canSave
     * alone.
     */
    public final boolean tooLarge;

    /**
     * While true, the zoom chips, name field, checkbox and delete buttons are all disabled.
     */
    public final boolean busy;

    public final MutableValueHolder nameState;

    public final OfflineDownloads downloadState;

    public final MapConfig saveAction;

    public final boolean canSave;

    /**
     * Holds the selected max zoom; each chip compares its level against it, and ZoomChoiceClick
     * receives it along with that level.
     */
    public final IntSetting zoomState;

    public final MutableValueHolder offlineCheckedState;

    public OfflineAreaSection(String layerName,
                              boolean imageryOnly,
                              int minZoom,
                              int maxZoom,
                              MapRegion bounds,
                              long tileCount,
                              double sizeMb,
                              boolean storesFonts,
                              boolean tooLarge,
                              boolean busy,
                              MutableValueHolder nameState,
                              OfflineDownloads downloadState,
                              MapConfig saveAction,
                              boolean canSave,
                              IntSetting zoomState,
                              MutableValueHolder offlineCheckedState) {
        this.layerName = layerName;
        this.imageryOnly = imageryOnly;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.bounds = bounds;
        this.tileCount = tileCount;
        this.sizeMb = sizeMb;
        this.storesFonts = storesFonts;
        this.tooLarge = tooLarge;
        this.busy = busy;
        this.nameState = nameState;
        this.downloadState = downloadState;
        this.saveAction = saveAction;
        this.canSave = canSave;
        this.zoomState = zoomState;
        this.offlineCheckedState = offlineCheckedState;
    }

    /**
     * Called with the composer and the changed-flags integer; returns Unit whether the panel was
     * emitted or skipped.
     */
    @Override
    public final Object invoke(final Object composer, final Object changed) {
        Composer ui = Composer.wrap(composer);
        int flags = (Integer) changed;
        RowArrangement rowStart = Widgets.rowStart;
        VerticalBias centerVertically = Alignments.centerVertically;
        // When shouldRender returns false, the else branch calls skipToGroupEnd, which keeps this
        // group's previous output instead of emitting anything.
        if (ui.shouldRender(flags & 1, (flags & 3) != 2)) {
            androidx.compose.foundation.ScrollState scroll = ScrollStates.remember(ui);
            EmptyModifier modifier = EmptyModifier.instance;
            Modifier scrollable = Layouts.verticalScroll(modifier, scroll);
            // The column spaces its children 8.0F apart; this policy, the locals, the compound
            // hash and the materialized scroll modifier are gathered before the node starts and
            // applied to it right after.
            ColumnPolicy columnPolicy = Columns.measure(new SpacedArrangement(8.0F, new MissionScreenLambda(0)), ui, 6);
            int hash = Long.hashCode(ui.compoundHash);
            LocalValues locals = ui.currentLocals();
            Modifier materialized = ComposeHelpers.materialize(ui, scrollable);
            NodeConstructor constructor = ComposeNodeOps.Constructor;
            ui.startNode();
            // On first composition a fresh layout node is built from the constructor; on later
            // passes the existing node is reused and only the setters below touch it.
            if (ui.inserting) {
                ui.createNode(constructor);
            } else {
                ui.useNode();
            }
            NodeSetter setMeasurePolicy = ComposeNodeOps.SetMeasure;
            // Each node in this body receives its setters in the same order: measure policy,
            // locals, hash, then modifier.
            PointEditorViews.setIfChanged(ui, setMeasurePolicy, columnPolicy);
            NodeSetter setLocalValues = ComposeNodeOps.SetLocals;
            PointEditorViews.setIfChanged(ui, setLocalValues, locals);
            NodeSetter setHashCode = ComposeNodeOps.SetHash;
            // The hash is written when inserting, so a new node always gets it, or when the
            // remembered value no longer matches.
            if (ui.inserting || !Intrinsics.areEqual(ui.rememberedValue(), hash)) {
                Strings.updateNode(hash, ui, hash, setHashCode);
            }
            NodeSetter setModifier = ComposeNodeOps.SetModifier;
            PointEditorViews.setIfChanged(ui, setModifier, materialized);
            LocalKey typography = TypeScaleLocals.current;
            TextViews.text("Save the area currently on screen so it works without internet.", null, 0L, 0L, null, 0L,
                    null, 0L, 0, false, 0, 0, ((TypeScale) ui.consume(typography)).subtitleStyle, ui, 6, 0, 65534);
            String layerName = this.layerName;
            TextViews.text("Layer: ".concat(layerName), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    ((TypeScale) ui.consume(typography)).titleStyle, ui, 0, 0, 65534);
            boolean imageryOnly = this.imageryOnly;
            int minZoom = this.minZoom;
            int maxZoom = this.maxZoom;
            // Imagery layers say nothing shows outside the zoom range, so minZoom 12 and maxZoom
            // 17 read "between map zoom 12 and 17". Street layers only warn about zooming out past
            // minZoom, which StringJoins.wrapNumber combines with the two fragments.
            TextViews.text(imageryOnly
                    ? "Without internet the imagery shows only inside the area on screen now and between map zoom "
                    + minZoom + " and " + maxZoom + ". Zoom in further, zoom out, or pan outside it and the map goes dark."
                    : StringJoins.wrapNumber(minZoom,
                    "Without internet the map shows only the area on screen now. It stays readable when zoomed in further, but zooming out past level ",
                    " or panning outside leaves it blank."), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    ((TypeScale) ui.consume(typography)).bodyStyle, ui, 0, 0, 65534);
            boolean busy = this.busy;
            // Remembered slots hold this sentinel until first written, so comparing against it
            // tells whether a callback still has to be created.
            Object empty = ComposerEmpty.INSTANCE;
            // Only imagery layers get the max-zoom row; the else branch opens and closes an empty
            // group so that both branches leave a group behind.
            if (imageryOnly) {
                ui.startGroup(1311248221);
                RowPolicy rowPolicy = RowPolicies.create(new SpacedArrangement(6.0F, new MissionScreenLambda(0)),
                        centerVertically, ui, 54);
                int rowHash = Long.hashCode(ui.compoundHash);
                LocalValues rowLocals = ui.currentLocals();
                Modifier rowModifier = ComposeHelpers.materialize(ui, modifier);
                ui.startNode();
                if (ui.inserting) {
                    ui.createNode(constructor);
                } else {
                    ui.useNode();
                }
                PointEditorViews.setIfChanged(ui, setMeasurePolicy, rowPolicy);
                PointEditorViews.setIfChanged(ui, setLocalValues, rowLocals);
                if (ui.inserting || !Intrinsics.areEqual(ui.rememberedValue(), rowHash)) {
                    Strings.updateNode(rowHash, ui, rowHash, setHashCode);
                }
                PointEditorViews.setIfChanged(ui, setModifier, rowModifier);
                TextViews.text("Max zoom", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, ui, 6, 0, 131070);
                ui.startGroup(-82295749);
                // The choices are fixed at 16, 17 and 18; a chip is selected when zoomState
                // currently holds its level and is enabled only while not busy.
                for (Number number : (List<Number>) kotlin.collections.CollectionsKt.<Number>listOf(new Integer[]{16, 17, 18})) {
                    int level = number.intValue();
                    IntSetting zoomState = this.zoomState;
                    boolean selected = zoomState.get() == level;
                    // changedInt runs for every chip, so a chip's ZoomChoiceClick is rebuilt when
                    // its level differs from the last pass or its slot is still empty.
                    boolean levelChanged = ui.changedInt(level);
                    Object onSelect = ui.rememberedValue();
                    if (levelChanged || onSelect == empty) {
                        onSelect = new ZoomChoiceClick(level, zoomState);
                        ui.updateRememberedValue(onSelect);
                    }
                    Chips.filterChip(selected, (ValueProvider2) onSelect,
                            SuspendUtils.composableLambda(-804399002, new ZoomLabel(level, 0, (byte) 0), ui), null, !busy,
                            null, null, null, null, ui, 384, 4072);
                }
                // Closes, in order, the chip loop group, the row node (marked by true) and the
                // imagery group.
                ui.endGroup(false);
                ui.endGroup(true);
                ui.endGroup(false);
            } else {
                ui.startGroup(1296336880);
                ui.endGroup(false);
            }
            MapRegion bounds = this.bounds;
            if (bounds == null) {
                ui.startGroup(1311708664);
                TextViews.text("Move the map first so the area is known.", null, 0L, 0L, null, 0L, null, 0L, 0, false,
                        0, 0, null, ui, 6, 0, 131070);
                ui.endGroup(false);
            } else {
                ui.startGroup(1311834183);
                Locale locale = Locale.US;
                // Locale.US fixes the grouping comma, so 12345 tiles always format as "12,345".
                String tiles = String.format(locale, "%,d", Arrays.copyOf(new Object[]{Long.valueOf(tileCount)}, 1));
                double sizeMb = this.sizeMb;
                // Below 10 MB the size keeps one decimal, below 100000 it shows whole grouped
                // megabytes, and above that it uses fixed text. For example, 4.26 gives "4.3 MB"
                // and 2345.6 gives "2,346 MB". With zoom 10 to 16 and 12345 tiles the line reads
                // "Zoom 10 to 16 · about 12,345 tiles · roughly 4.3 MB (estimate)".
                String summary = "Zoom " + minZoom + " to " + maxZoom + " \u00b7 about " + tiles + " tiles \u00b7 roughly "
                        + (sizeMb < 10.0
                        ? String.format(locale, "%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(sizeMb)}, 1))
                        : sizeMb < 100000.0
                        ? String.format(locale, "%,.0f MB", Arrays.copyOf(new Object[]{Double.valueOf(sizeMb)}, 1))
                        : "over 100,000 MB") + " (estimate)";
                TextViews.text(summary, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        ((TypeScale) ui.consume(typography)).bodyStyle, ui, 0, 0, 65534);
                if (storesFonts) {
                    ui.startGroup(1312120220);
                    TextViews.text("The first Street area also stores the map fonts (about 18 MB). Later Street areas reuse them.",
                            null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                            ((TypeScale) ui.consume(typography)).bodyStyle, ui, 6, 0, 65534);
                    ui.endGroup(false);
                } else {
                    ui.startGroup(1296336880);
                    ui.endGroup(false);
                }
                // The warning is tinted with the palette's warning color and names the street
                // service limits only for non-imagery layers. Both branches start a group that the
                // shared endGroup below closes, and the endGroup after it closes the bounds group.
                if (this.tooLarge) {
                    ui.startGroup(1312433289);
                    String warning = imageryOnly ? "Too large. Zoom the map in to a smaller area or lower the max zoom."
                            : "Too large for the free street map service (limit 3000 tiles or 50 MB per download). Zoom in to a smaller area.";
                    TextViews.text(warning, null, ((Palette) ui.consume(PaletteLocals.LOCAL)).warning, 0L, null, 0L,
                            null, 0L, 0, false, 0, 0, ((TypeScale) ui.consume(typography)).bodyStyle, ui, 0, 0, 65530);
                } else {
                    ui.startGroup(1296336880);
                }
                ui.endGroup(false);
                ui.endGroup(false);
            }
            MutableValueHolder nameState = this.nameState;
            String name = (String) nameState.getValue();
            // Shared by the name field, the permission checkbox and every delete button.
            boolean editable = !busy;
            FillElement fill = Layouts.fillMaxWidth;
            // The name callback, a StateLambda over nameState, is rebuilt only when nameState
            // reports a change or the slot is still empty.
            boolean nameChanged = ui.changed(nameState);
            Object onNameChange = ui.rememberedValue();
            if (nameChanged || onNameChange == empty) {
                onNameChange = new StateLambda(nameState, 6);
                ui.updateRememberedValue(onNameChange);
            }
            TextFields.outlined(name, (ValueProvider) onNameChange, fill, editable, null, SectionLambdas.nameLabel,
                    false, null, null, null, true, 0, 0, null, null, ui, 1573248, 8257456);
            // Imagery layers also ask the user to confirm that the provider allows saving tiles;
            // the checkbox shows offlineCheckedState.
            if (imageryOnly) {
                ui.startGroup(1313208196);
                RowPolicy rowPolicy = RowPolicies.create(rowStart, centerVertically, ui, 48);
                int rowHash = Long.hashCode(ui.compoundHash);
                LocalValues rowLocals = ui.currentLocals();
                Modifier rowModifier = ComposeHelpers.materialize(ui, modifier);
                NodeConstructor rowConstructor = ComposeNodeOps.Constructor;
                ui.startNode();
                if (ui.inserting) {
                    ui.createNode(rowConstructor);
                } else {
                    ui.useNode();
                }
                PointEditorViews.setIfChanged(ui, ComposeNodeOps.SetMeasure, rowPolicy);
                PointEditorViews.setIfChanged(ui, ComposeNodeOps.SetLocals, rowLocals);
                NodeSetter rowSetHashCode = ComposeNodeOps.SetHash;
                if (ui.inserting || !Intrinsics.areEqual(ui.rememberedValue(), rowHash)) {
                    Strings.updateNode(rowHash, ui, rowHash, rowSetHashCode);
                }
                PointEditorViews.setIfChanged(ui, ComposeNodeOps.SetModifier, rowModifier);
                MutableValueHolder offlineCheckedState = this.offlineCheckedState;
                boolean checked = (Boolean) offlineCheckedState.getValue();
                Object onCheckedChange = ui.rememberedValue();
                // This callback has no change key; it is created once, while the slot is empty,
                // and keeps the offlineCheckedState holder it captured then.
                if (onCheckedChange == empty) {
                    onCheckedChange = new StateLambda(offlineCheckedState, 7);
                    ui.updateRememberedValue(onCheckedChange);
                }
                Controls.checkbox(checked, (ValueProvider) onCheckedChange, null, editable, null, ui, 48, 52);
                TextViews.text("I checked that my imagery provider allows saving tiles for offline use.", null, 0L, 0L,
                        null, 0L, null, 0L, 0, false, 0, 0,
                        ((TypeScale) ui.consume(TypeScaleLocals.current)).bodyStyle, ui, 6, 0, 65534);
                ui.endGroup(true);
                ui.endGroup(false);
            } else {
                ui.startGroup(1296336880);
                ui.endGroup(false);
            }
            OfflineDownloads downloads = this.downloadState;
            StateValue progressState = downloads.progress;
            StateValue areasState = downloads.areas;
            Float progress = (Float) progressState.getValue();
            // A non-null progress means a download is running, so the progress bar, percentage and
            // cancel button take the save button's place.
            if (progress != null) {
                ui.startGroup(1313735227);
                // The value provider for the bar is rebuilt whenever progress differs, so the bar
                // follows each new fraction.
                boolean progressChanged = ui.changed(progress);
                Object progressValue = ui.rememberedValue();
                if (progressChanged || progressValue == empty) {
                    progressValue = new ActionRunner(17, progress);
                    ui.updateRememberedValue(progressValue);
                }
                ProgressBars.linear((ValueProvider2) progressValue, fill, 0L, 0L, 0, 0.0F, null, ui, 48);
                RowPolicy rowPolicy = RowPolicies.create(rowStart, centerVertically, ui, 48);
                int rowHash = Long.hashCode(ui.compoundHash);
                LocalValues rowLocals = ui.currentLocals();
                Modifier rowModifier = ComposeHelpers.materialize(ui, modifier);
                NodeConstructor rowConstructor = ComposeNodeOps.Constructor;
                ui.startNode();
                if (ui.inserting) {
                    ui.createNode(rowConstructor);
                } else {
                    ui.useNode();
                }
                PointEditorViews.setIfChanged(ui, ComposeNodeOps.SetMeasure, rowPolicy);
                PointEditorViews.setIfChanged(ui, ComposeNodeOps.SetLocals, rowLocals);
                NodeSetter rowSetHashCode = ComposeNodeOps.SetHash;
                if (ui.inserting || !Intrinsics.areEqual(ui.rememberedValue(), rowHash)) {
                    Strings.updateNode(rowHash, ui, rowHash, rowSetHashCode);
                }
                PointEditorViews.setIfChanged(ui, ComposeNodeOps.SetModifier, rowModifier);
                // The percentage truncates, so a progress of 0.456 shows "45%". Weight 1 lets the
                // text take the width left over beside the cancel button.
                TextViews.text((int) (progress * 100.0F) + "%", new LayoutWeightElement(1.0F, true), 0L, 0L, null, 0L,
                        null, 0L, 0, false, 0, 0, null, ui, 0, 0, 131068);
                boolean downloadsChanged = ui.changedInstance(downloads);
                Object onCancel = ui.rememberedValue();
                if (downloadsChanged || onCancel == empty) {
                    // Cancel is a method reference to downloads.cancel, rebuilt when a different
                    // downloads instance arrives.
                    MethodReference cancel = new MethodReference(0, 0, OfflineDownloads.class, downloads, "cancel", "cancel(Z)V");
                    ui.updateRememberedValue(cancel);
                    onCancel = cancel;
                }
                Widgets.textButton((ValueProvider2) onCancel, null, false, null, null, null, null,
                        SectionLambdas.cancelLabel, ui, 805306368, 510);
                ui.endGroup(true);
                ui.endGroup(false);
            } else {
                ui.startGroup(1314110451);
                // Bitwise | instead of || runs every changed check on each pass, whatever the
                // earlier ones return. A change in bounds, downloads, saveAction, the zoom range,
                // nameState or layerName rebuilds the SaveAreaClick.
                boolean targetChanged = ui.changed(bounds) | ui.changedInstance(downloads);
                MapConfig saveAction = this.saveAction;
                boolean inputsChanged = targetChanged | ui.changed(saveAction) | ui.changedInt(minZoom)
                        | ui.changedInt(maxZoom) | ui.changed(nameState) | ui.changed(layerName);
                Object onSave = ui.rememberedValue();
                if (inputsChanged || onSave == empty) {
                    SaveAreaClick click = new SaveAreaClick(bounds, downloads, saveAction, minZoom, maxZoom, layerName, nameState);
                    ui.updateRememberedValue(click);
                    onSave = click;
                }
                ValueProvider2 save = (ValueProvider2) onSave;
                Combiner saveLabel = SectionLambdas.saveLabel;
                // The save button fills the width and is enabled by canSave alone.
                Widgets.button(save, fill, canSave, null, null, null, null, null, saveLabel, ui, 805306416, 504);
                ui.endGroup(false);
            }
            // Any status message from downloads appears under the buttons; null still leaves an
            // empty group in its place.
            String message = (String) downloads.message.getValue();
            if (message == null) {
                ui.startGroup(1314482419);
                ui.endGroup(false);
            } else {
                ui.startGroup(1314482420);
                TextViews.text(message, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        ((TypeScale) ui.consume(TypeScaleLocals.current)).bodyStyle, ui, 0, 0, 65534);
                ui.endGroup(false);
            }
            Controls.divider(Layouts.paddingHV(modifier, 0.0F, 4.0F, 1), 0.0F, 0L, ui, 6);
            TextViews.text("Saved areas", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    ((TypeScale) ui.consume(typography)).titleStyle, ui, 6, 0, 65534);
            // "None yet." appears only for an empty list; both branches start a group that the
            // following endGroup closes.
            if (((List) areasState.getValue()).isEmpty()) {
                ui.startGroup(1314740619);
                TextViews.text("None yet.", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        ((TypeScale) ui.consume(typography)).bodyStyle, ui, 6, 0, 65534);
            } else {
                ui.startGroup(1296336880);
            }
            ui.endGroup(false);
            ui.startGroup(-650320601);
            // Each saved area becomes a full-width row: a weighted column holding the name and
            // details, then a delete button.
            for (SavedArea area : (List<SavedArea>) areasState.getValue()) {
                FillElement rowFill = Layouts.fillMaxWidth;
                RowPolicy rowPolicy = RowPolicies.create(rowStart, centerVertically, ui, 48);
                int rowHash = Long.hashCode(ui.compoundHash);
                LocalValues rowLocals = ui.currentLocals();
                Modifier rowModifier = ComposeHelpers.materialize(ui, rowFill);
                NodeConstructor rowConstructor = ComposeNodeOps.Constructor;
                ui.startNode();
                if (ui.inserting) {
                    ui.createNode(rowConstructor);
                } else {
                    ui.useNode();
                }
                NodeSetter rowSetMeasurePolicy = ComposeNodeOps.SetMeasure;
                PointEditorViews.setIfChanged(ui, rowSetMeasurePolicy, rowPolicy);
                NodeSetter rowSetLocalValues = ComposeNodeOps.SetLocals;
                PointEditorViews.setIfChanged(ui, rowSetLocalValues, rowLocals);
                NodeSetter rowSetHashCode = ComposeNodeOps.SetHash;
                if (ui.inserting || !Intrinsics.areEqual(ui.rememberedValue(), rowHash)) {
                    Strings.updateNode(rowHash, ui, rowHash, rowSetHashCode);
                }
                NodeSetter rowSetModifier = ComposeNodeOps.SetModifier;
                PointEditorViews.setIfChanged(ui, rowSetModifier, rowModifier);
                LayoutWeightElement weight = new LayoutWeightElement(1.0F, true);
                ColumnPolicy infoPolicy = Columns.measure(Widgets.columnTop, ui, 0);
                int infoHash = Long.hashCode(ui.compoundHash);
                LocalValues infoLocals = ui.currentLocals();
                // The info column takes weight 1, so the delete button keeps its own width at the
                // row's end.
                Modifier infoModifier = ComposeHelpers.materialize(ui, weight);
                ui.startNode();
                if (ui.inserting) {
                    ui.createNode(rowConstructor);
                } else {
                    ui.useNode();
                }
                PointEditorViews.setIfChanged(ui, rowSetMeasurePolicy, infoPolicy);
                PointEditorViews.setIfChanged(ui, rowSetLocalValues, infoLocals);
                if (ui.inserting || !Intrinsics.areEqual(ui.rememberedValue(), infoHash)) {
                    Strings.updateNode(infoHash, ui, infoHash, rowSetHashCode);
                }
                PointEditorViews.setIfChanged(ui, rowSetModifier, infoModifier);
                String areaName = area.name;
                boolean complete = area.complete;
                TextViews.text(areaName, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        ((TypeScale) ui.consume(typography)).subtitleStyle, ui, 0, 0, 65534);
                String size = UiUtils.formatSize(area.size);
                // An unfinished area gets a prefix, so if formatSize returned "12 MB" the text
                // becomes "incomplete · 12 MB".
                if (!complete) {
                    size = "incomplete \u00b7 ".concat(size);
                }
                String layer = area.layer;
                int fromZoom = area.minZoom;
                int toZoom = area.maxZoom;
                // The details line combines the layer, the zoom range joined by an en dash, and
                // the size text, with " · " separators.
                String details = StringJoins.appendBoth(new StringBuilder().append(layer).append(" \u00b7 zoom ")
                        .append(fromZoom).append("\u2013").append(toZoom), " \u00b7 ", size);
                TextStyling bodyStyle = ((TypeScale) ui.consume(typography)).bodyStyle;
                long color;
                // Complete areas use the default text color and incomplete ones the palette
                // warning color; each branch keeps its own group around the choice.
                if (complete) {
                    ui.startGroup(738154779);
                    ui.endGroup(false);
                    color = ColorValues.unspecified;
                } else {
                    ui.startGroup(738156149);
                    color = ((Palette) ui.consume(PaletteLocals.LOCAL)).warning;
                    ui.endGroup(false);
                }
                TextViews.text(details, null, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, ui, 0, 0, 65530);
                // Closes the info column node before the delete button is added to the row.
                ui.endGroup(true);
                // The delete callback captures downloads and the area and is rebuilt when either
                // instance changes; the button is disabled while busy.
                boolean deleteChanged = ui.changedInstance(downloads) | ui.changedInstance(area);
                Object onDelete = ui.rememberedValue();
                if (deleteChanged || onDelete == empty) {
                    onDelete = new PairLambda(15, downloads, area);
                    ui.updateRememberedValue(onDelete);
                }
                Widgets.iconButton((ValueProvider2) onDelete, null, editable, null, null, null,
                        SectionLambdas.deleteIcon, ui, 805306368, 506);
                // Closes the row node for this area.
                ui.endGroup(true);
            }
            // Closes the saved-areas loop group and then the outer scrolling column node.
            ui.endGroup(false);
            ui.endGroup(true);
        } else {
            ui.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
