/*
 * Bundles many small two-argument lambdas into one class selected by an integer kind, each run
 * through Combiner.invoke. Kind 0 computes a layout offset from a size and a layout direction, and
 * kind 1 joins label parts into a comma-separated string. The remaining kinds are composable
 * bodies that take a Composer and change flags. Each composable kind either skips to the group end
 * when the composer allows it or emits its content. Kind 2 builds a scrolling column of paragraphs
 * and itself uses a kind-0 instance for its spacing. Every branch except 0 and 1 returns Unit.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state apart from kind, and invoke never mutates it, so a single instance can serve
 * repeated calls.
 */
public final class MissionScreenLambda implements Combiner {
    /**
     * Selects the branch in invoke: 0 to 28 have dedicated cases, and any other value falls to the
     * default branch.
     */
    public final int kind;

    /**
     * No range check is done here; an unknown kind only shows up as the default behaviour when
     * invoke runs.
     */
    public MissionScreenLambda(int i) {
        this.kind = i;
    }

    @Override // unnamed.Combiner
    public final Object invoke(Object obj, Object obj2) {
        // Shared result for every composable branch, including the skip paths.
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // Kind 0: obj is an integer size and obj2 the LayoutDirection.
                int intValue = ((Number) obj).intValue();
                // The factor is 0 for left-to-right and 2 otherwise, so the result is either 0 or
                // the whole size: size 7 gives 0 in Ltr and round(2 * 3.5) = 7 in Rtl.
                return Integer.valueOf(Math.round((1 + (((LayoutDirection) obj2) == LayoutDirection.Ltr ? -1 : 1)) * (intValue / 2.0f)));
            case 1:
                // Kind 1: obj is the accumulated string, and obj2 is the next part, appended
                // through its toString.
                String acc = (String) obj;
                LabelPart next = (LabelPart) obj2;
                // The empty-accumulator check avoids a leading separator: "" then A gives "A",
                // then B gives "A, B".
                return acc.length() == 0 ? next.toString() : acc + ", " + next;
            case 2:
                // Kind 2 builds a vertically scrolling column of paragraphs and headings.
                Composer composer = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                // Bit 0 of the change flags, and whether the low two bits differ from 2, decide
                // whether composition can be skipped; the same test guards every composable kind
                // below.
                if (!composer.shouldCompose(intValue2 & 1, (intValue2 & 3) != 2)) {
                    // When skipped, nothing is emitted, and control breaks out of the switch to
                    // the final Unit return.
                    composer.skipToGroupEnd();
                } else {
                    // Scroll state is remembered through the composer, so the column keeps its
                    // position across recompositions.
                    Modifier then = Layouts.verticalScroll(EmptyModifier.INSTANCE, ScrollStates.remember(composer));
                    // Children are spaced 10 units apart by an arrangement built around a kind-0
                    // instance of this class, so the direction-dependent offset above drives
                    // placement.
                    ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(new SpacedArrangement(10.0f, new MissionScreenLambda(0)), composer, 6);
                    // The compound key hash is folded to an int with Long.hashCode for the
                    // key-hash setter below.
                    int i = Long.hashCode(composer.compoundKeyHash);
                    LocalValues locals = composer.currentLocals();
                    Modifier modifier = ComposeNodes.materializeModifier(composer, then);
                    NodeFactory factory = UiNodeSetters.constructor;
                    // A reusable node is started, then created fresh while inserting or reused
                    // from the existing tree; the setters below must run after this so they target
                    // that node.
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    // The measure policy and locals are passed to Updater.set on every pass.
                    Updater.set(composer, UiNodeSetters.setMeasurePolicy, columnPolicy);
                    Updater.set(composer, UiNodeSetters.setLocals, locals);
                    NodeSetter setKeyHash = UiNodeSetters.setKeyHash;
                    // The key hash is written only when inserting or when the remembered value no
                    // longer equals i, which avoids a redundant update on ordinary recomposition.
                    if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(i))) {
                        KeyHashes.apply(i, composer, i, setKeyHash);
                    }
                    // The modifier, materialised earlier from the scroll modifier, is set last,
                    // after policy, locals and key hash.
                    Updater.set(composer, UiNodeSetters.setModifier, modifier);
                    // Children follow in display order: a disclaimer paragraph, then heading and
                    // body pairs.
                    Texts.text("An unofficial mission planner for INAV flight controllers. It is not affiliated with or endorsed by the INAV project.", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                    // One weight is read once and shared by all three headings.
                    TextWeight headingWeight = TextWeight.heading;
                    // Headings differ from body text only by passing headingWeight, with matching
                    // changes to the two flag arguments.
                    Texts.text("Use at your own risk", null, 0L, 0L, headingWeight, 0L, null, 0L, 0, false, 0, 0, null, composer, 196614, 0, 131038);
                    Texts.text("This is flight software and it is early. Check every mission in the INAV Configurator, test with the props off, and keep control of the aircraft. Terrain heights are approximate.", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    Texts.text("Licence", null, 0L, 0L, headingWeight, 0L, null, 0L, 0, false, 0, 0, null, composer, 196614, 0, 131038);
                    Texts.text("Free software under the GNU General Public License version 3. It comes with ABSOLUTELY NO WARRANTY; you may redistribute it under the terms of that licence. Source code: https://git.example/mission-planner", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    Texts.text("Credits", null, 0L, 0L, headingWeight, 0L, null, 0L, 0, false, 0, 0, null, composer, 196614, 0, 131038);
                    // The credits paragraph uses newline-separated lines and takes the small style
                    // read from the current type scale, hence its different final flag argument.
                    Texts.text("Street map: OpenFreeMap, OpenMapTiles, map data © OpenStreetMap contributors (ODbL).\nMap rendering: MapLibre Native.\nTerrain heights: Open-Meteo.com (CC BY 4.0), derived from the Copernicus DEM.\nSatellite imagery: your own provider, under its own terms.\nUSB serial: usb-serial-for-android (MIT).\nMission file format and protocol behaviour follow the INAV firmware and Configurator (GPL-3.0).", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TypeScale) composer.consume(TypeScaleLocals.current)).smallStyle, composer, 0, 0, 65534);
                    // Ends the node opened by startReusableNode, keeping the start and end calls
                    // paired before returning.
                    composer.end(true);
                    return unit;
                }
                // Reached only from the skip path above.
                break;
            case 3:
                // Kinds 3 to 28 and the default follow one pattern: cast obj to Composer and obj2
                // to the change flags, skip when allowed, otherwise emit a single element.
                Composer composer2 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if (!composer2.shouldCompose(intValue3 & 1, (intValue3 & 3) != 2)) {
                    composer2.skipToGroupEnd();
                } else {
                    // Emits a short title label; the flag argument 6 and the trailing mask are the
                    // same as for the other single-label kinds.
                    Texts.text("Bluetooth connection", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 6, 0, 131070);
                }
                return unit;
            case 4:
                Composer composer3 = (Composer) obj;
                int intValue4 = ((Number) obj2).intValue();
                if (!composer3.shouldCompose(intValue4 & 1, (intValue4 & 3) != 2)) {
                    composer3.skipToGroupEnd();
                } else {
                    // Another title-style label, emitted only when composition is not skipped.
                    Texts.text("Home point", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer3, 6, 0, 131070);
                }
                return unit;
            case 5:
                Composer composer4 = (Composer) obj;
                int intValue5 = ((Number) obj2).intValue();
                if (!composer4.shouldCompose(1 & intValue5, (intValue5 & 3) != 2)) {
                    composer4.skipToGroupEnd();
                } else {
                    // Emits a divider instead of text, with default arguments and no flags.
                    ComposeNodes.divider(null, composer4, 0);
                }
                return unit;
            case 6:
                Composer composer5 = (Composer) obj;
                int intValue6 = ((Number) obj2).intValue();
                if (!composer5.shouldCompose(intValue6 & 1, (intValue6 & 3) != 2)) {
                    composer5.skipToGroupEnd();
                } else {
                    // Wraps Launcher.content in a surface that fills the available size; this is
                    // the only branch that passes another content block down.
                    Surfaces.surface(Layouts.fillMaxSize, null, 0L, 0.0f, Launcher.content, composer5, 12582918, 126);
                }
                return unit;
            case 7:
                Composer composer6 = (Composer) obj;
                int intValue7 = ((Number) obj2).intValue();
                if (!composer6.shouldCompose(intValue7 & 1, (intValue7 & 3) != 2)) {
                    composer6.skipToGroupEnd();
                } else {
                    // Confirmation title for the clearing action whose plain label is kind 16.
                    Texts.text("Clear mission?", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer6, 6, 0, 131070);
                }
                return unit;
            case 8:
                Composer composer7 = (Composer) obj;
                int intValue8 = ((Number) obj2).intValue();
                if (!composer7.shouldCompose(intValue8 & 1, (intValue8 & 3) != 2)) {
                    composer7.skipToGroupEnd();
                } else {
                    // Kinds 8 to 11 each emit one action label in the same way; only the text
                    // differs.
                    Texts.text("Upload without saving (FC memory only)", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer7, 6, 0, 131070);
                }
                return unit;
            case 9:
                Composer composer8 = (Composer) obj;
                int intValue9 = ((Number) obj2).intValue();
                if (!composer8.shouldCompose(intValue9 & 1, (intValue9 & 3) != 2)) {
                    composer8.skipToGroupEnd();
                } else {
                    Texts.text("Save to file (phone, Drive, pCloud…)", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer8, 6, 0, 131070);
                }
                return unit;
            case 10:
                Composer composer9 = (Composer) obj;
                int intValue10 = ((Number) obj2).intValue();
                if (!composer9.shouldCompose(intValue10 & 1, (intValue10 & 3) != 2)) {
                    composer9.skipToGroupEnd();
                } else {
                    Texts.text("Open from file…", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer9, 6, 0, 131070);
                }
                return unit;
            case 11:
                Composer composer10 = (Composer) obj;
                int intValue11 = ((Number) obj2).intValue();
                if (!composer10.shouldCompose(intValue11 & 1, (intValue11 & 3) != 2)) {
                    composer10.skipToGroupEnd();
                } else {
                    Texts.text("Share…", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer10, 6, 0, 131070);
                }
                return unit;
            case 12:
                Composer composer11 = (Composer) obj;
                int intValue12 = ((Number) obj2).intValue();
                if (!composer11.shouldCompose(intValue12 & 1, (intValue12 & 3) != 2)) {
                    composer11.skipToGroupEnd();
                } else {
                    // Single option label, composed under the same skip test as the others.
                    Texts.text("Add RTH at end", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer11, 6, 0, 131070);
                }
                return unit;
            case 13:
                Composer composer12 = (Composer) obj;
                int intValue13 = ((Number) obj2).intValue();
                if (!composer12.shouldCompose(intValue13 & 1, (intValue13 & 3) != 2)) {
                    composer12.skipToGroupEnd();
                } else {
                    // Shows the menu icons with default arguments and flag value 3072 instead of
                    // the text flags used elsewhere.
                    MenuIcons.show(null, null, null, composer12, 3072);
                }
                return unit;
            case 14:
                Composer composer13 = (Composer) obj;
                int intValue14 = ((Number) obj2).intValue();
                if (!composer13.shouldCompose(intValue14 & 1, (intValue14 & 3) != 2)) {
                    composer13.skipToGroupEnd();
                } else {
                    // Differs from kind 3 only by the trailing ellipsis in its text.
                    Texts.text("Bluetooth connection…", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer13, 6, 0, 131070);
                }
                return unit;
            case 15:
                Composer composer14 = (Composer) obj;
                int intValue15 = ((Number) obj2).intValue();
                if (!composer14.shouldCompose(intValue15 & 1, (intValue15 & 3) != 2)) {
                    composer14.skipToGroupEnd();
                } else {
                    Texts.text("About, licence and credits", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer14, 6, 0, 131070);
                }
                return unit;
            case 16:
                Composer composer15 = (Composer) obj;
                int intValue16 = ((Number) obj2).intValue();
                if (!composer15.shouldCompose(intValue16 & 1, (intValue16 & 3) != 2)) {
                    composer15.skipToGroupEnd();
                } else {
                    // Without the question mark this is the action label, while kind 7 emits the
                    // confirmation title.
                    Texts.text("Clear mission", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer15, 6, 0, 131070);
                }
                return unit;
            case 17:
                Composer composer16 = (Composer) obj;
                int intValue17 = ((Number) obj2).intValue();
                if (!composer16.shouldCompose(intValue17 & 1, (intValue17 & 3) != 2)) {
                    composer16.skipToGroupEnd();
                } else {
                    Texts.text("Satellite imagery", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer16, 6, 0, 131070);
                }
                return unit;
            case 18:
                Composer composer17 = (Composer) obj;
                int intValue18 = ((Number) obj2).intValue();
                if (!composer17.shouldCompose(intValue18 & 1, (intValue18 & 3) != 2)) {
                    composer17.skipToGroupEnd();
                } else {
                    // Label text that also spells out the expected tile URL pattern with its z, x
                    // and y placeholders.
                    Texts.text("Tile URL (https, {z}/{x}/{y})", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer17, 6, 0, 131070);
                }
                return unit;
            case 19:
                Composer composer18 = (Composer) obj;
                int intValue19 = ((Number) obj2).intValue();
                if (!composer18.shouldCompose(intValue19 & 1, (intValue19 & 3) != 2)) {
                    composer18.skipToGroupEnd();
                } else {
                    // Kinds 19 and 20 emit the two one-word choice labels side by side in the
                    // switch.
                    Texts.text("Street", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer18, 6, 0, 131070);
                }
                return unit;
            case 20:
                Composer composer19 = (Composer) obj;
                int intValue20 = ((Number) obj2).intValue();
                if (!composer19.shouldCompose(intValue20 & 1, (intValue20 & 3) != 2)) {
                    composer19.skipToGroupEnd();
                } else {
                    Texts.text("Satellite", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer19, 6, 0, 131070);
                }
                return unit;
            case 21:
                Composer composer20 = (Composer) obj;
                int intValue21 = ((Number) obj2).intValue();
                if (!composer20.shouldCompose(intValue21 & 1, (intValue21 & 3) != 2)) {
                    composer20.skipToGroupEnd();
                } else {
                    // Kinds 21 to 23 each emit a one-word label.
                    Texts.text("Locate", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer20, 6, 0, 131070);
                }
                return unit;
            case 22:
                Composer composer21 = (Composer) obj;
                int intValue22 = ((Number) obj2).intValue();
                if (!composer21.shouldCompose(intValue22 & 1, (intValue22 & 3) != 2)) {
                    composer21.skipToGroupEnd();
                } else {
                    Texts.text("Fit", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer21, 6, 0, 131070);
                }
                return unit;
            case 23:
                Composer composer22 = (Composer) obj;
                int intValue23 = ((Number) obj2).intValue();
                if (!composer22.shouldCompose(intValue23 & 1, (intValue23 & 3) != 2)) {
                    composer22.skipToGroupEnd();
                } else {
                    Texts.text("Offline", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer22, 6, 0, 131070);
                }
                return unit;
            case 24:
                Composer composer23 = (Composer) obj;
                int intValue24 = ((Number) obj2).intValue();
                if (!composer23.shouldCompose(intValue24 & 1, (intValue24 & 3) != 2)) {
                    composer23.skipToGroupEnd();
                } else {
                    // A single gear glyph is used as the whole label.
                    Texts.text("⚙", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer23, 6, 0, 131070);
                }
                return unit;
            case 25:
                Composer composer24 = (Composer) obj;
                int intValue25 = ((Number) obj2).intValue();
                if (!composer24.shouldCompose(intValue25 & 1, (intValue25 & 3) != 2)) {
                    composer24.skipToGroupEnd();
                } else {
                    Texts.text("Point", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer24, 6, 0, 131070);
                }
                return unit;
            case 26:
                Composer composer25 = (Composer) obj;
                int intValue26 = ((Number) obj2).intValue();
                if (!composer25.shouldCompose(intValue26 & 1, (intValue26 & 3) != 2)) {
                    composer25.skipToGroupEnd();
                } else {
                    Texts.text("Check before uploading", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer25, 6, 0, 131070);
                }
                return unit;
            case 27:
                Composer composer26 = (Composer) obj;
                int intValue27 = ((Number) obj2).intValue();
                if (!composer26.shouldCompose(intValue27 & 1, (intValue27 & 3) != 2)) {
                    composer26.skipToGroupEnd();
                } else {
                    // Kinds 27 and 28 emit identical text, yet each keeps its own case.
                    Texts.text("Replace mission?", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer26, 6, 0, 131070);
                }
                return unit;
            case 28:
                Composer composer27 = (Composer) obj;
                int intValue28 = ((Number) obj2).intValue();
                if (!composer27.shouldCompose(intValue28 & 1, (intValue28 & 3) != 2)) {
                    composer27.skipToGroupEnd();
                } else {
                    Texts.text("Replace mission?", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer27, 6, 0, 131070);
                }
                return unit;
            // Covers kind 29 and any other value outside 0 to 28.
            default:
                Composer composer28 = (Composer) obj;
                int intValue29 = ((Number) obj2).intValue();
                if (!composer28.shouldCompose(intValue29 & 1, (intValue29 & 3) != 2)) {
                    composer28.skipToGroupEnd();
                } else {
                    Texts.text("Offline maps", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer28, 6, 0, 131070);
                }
                return unit;
        }
        // Reached only after kind 2 skips; every other branch returns directly.
        return unit;
    }
}
