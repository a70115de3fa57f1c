/*
 * Builds the Compose screens for editing a mission's points. It draws a table of waypoints with a
 * list of mission problems above it, an editor card for one point whose rows depend on its action
 * type, and shared rows that pair a fixed-width label with a text field or custom content. The
 * draw functions share one pattern: open a restart group, build dirty bits from their arguments,
 * run or skip the body, then attach an update block that calls the same function again with the
 * same arguments. User edits flow out through callbacks such as SettingsAction and SpeedAction
 * into MissionViewModel, while text fields keep a local copy that an effect resyncs. Standalone
 * helpers cover range-checked system-property parsing, coordinate and distance formatting, slicing
 * text around a cursor, trace-section support and lookup of a holder view by layout id.
 */
package unnamed;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

import androidx.compose.foundation.BorderModifierNodeElement;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.foundation.layout.LayoutWeightElement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

/**
 * Holds only static members, so callers use it as a namespace of composables and helpers rather
 * than creating instances.
 */
public abstract class PointEditorViews {
    /**
     * Value of Trace.TRACE_TAG_APP, read by reflection in isTraceTagEnabled below API 29. It is
     * meaningful only after isTagEnabledMethod has been set, because both are filled in the same
     * block.
     */
    public static long traceTagApp;
    /**
     * Reflective handle to Trace.isTagEnabled(long), cached after the first successful lookup. Its
     * null check decides whether traceTagApp still needs to be read, so the two fields must stay
     * in step.
     */
    public static Method isTagEnabledMethod;

    /**
     * Writes a node property only when it differs from the value stored in the composer's current
     * slot, then stores the new value. Every call uses one slot, so the sequence of setIfChanged
     * calls for a node must stay the same from one composition to the next.
     */
    public static final void setIfChanged(Composer composer, Combiner setter, Object value) {
        // While inserting, the slot holds nothing to compare against, so the value is always
        // stored and applied. Otherwise an equal value returns at once and the node is left
        // untouched.
        if (!composer.inserting && Intrinsics.areEqual(composer.rememberedValue(), value)) {
            return;
        }
        composer.updateRememberedValue(value);
        composer.apply(setter, value);
    }

    /**
     * Reads a JVM system property as a decimal long and checks it against minValue..maxValue. A
     * missing property returns defaultValue without any range check. A present but unparsable
     * value, or one outside the range, throws IllegalStateException with the property name and the
     * text in the message.
     */
    public static final long getSystemPropertyLong(String name, long defaultValue, long minValue, long maxValue) {
        int level = Limits.value;
        Long parsed = null;
        String property = null;
        try {
            // A SecurityException leaves property null, so a denied read behaves exactly like an
            // absent property and returns the default.
            property = System.getProperty(name);
        } catch (SecurityException e) {}
        if (property == null) {
            return defaultValue;
        }
        kotlin.text.CharsKt.checkRadix(10);
        int length = property.length();
        // Parses the value as a decimal long, accumulating negatively to avoid overflow
        parse: {
            // An empty string skips the block entirely, leaves parsed null and so ends in the
            // unrecognized-value exception.
            if (length != 0) {
                int index = 0;
                char first = property.charAt(0);
                // Compares the first character with the code of '0'. Only a character below '0'
                // can be a sign, so anything else starts as the first digit with no sign.
                int cmp = Intrinsics.compare(first, 48);
                // The digits are accumulated as a negative number. For a positive value the most
                // negative allowed total is minus Long.MAX_VALUE, so the result can later be
                // negated without overflow.
                long limit = -9223372036854775807L;
                int negative;
                // A lone "+" or "-" breaks out with parsed null. Any other character below '0'
                // that is not a sign does the same.
                if (cmp < 0) {
                    negative = 1;
                    if (length == 1) {
                        break parse;
                    }
                    if (first != '+') {
                        if (first != '-') {
                            break parse;
                        }
                        // A minus sign lets the total reach Long.MIN_VALUE, one further than a
                        // positive value may go, so "-9223372036854775808" parses.
                        limit = Long.MIN_VALUE;
                        index = 1;
                    } else {
                        negative = 0;
                        index = 1;
                    }
                } else {
                    negative = 0;
                }
                // result stays at or below zero throughout; each digit is subtracted after
                // multiplying by ten, so "42" builds -4 and then -42.
                long result = 0L;
                // First-pass threshold for the multiply step. Once result drops below it, the
                // threshold is replaced by limit / 10 and tested again, so the tighter bound is
                // computed only for long inputs.
                long limitBeforeMul = -256204778801521550L;
                while (true) {
                    // At the end of the string the sign is applied: "-42" keeps result -42, while
                    // "42" or "+42" negates -42 to 42.
                    if (index >= length) {
                        if (negative != 0) {
                            parsed = result;
                            break;
                        }
                        parsed = -result;
                        break;
                    }
                    // A non-digit anywhere, as in "12a", breaks the loop with parsed still null,
                    // which leads to the unrecognized-value exception.
                    int digit = Character.digit((int) property.charAt(index), 10);
                    if (digit < 0) {
                        break;
                    }
                    // If result is already below limit / 10, multiplying by ten would pass the
                    // limit, so parsing stops with parsed null.
                    if (result < limitBeforeMul) {
                        if (limitBeforeMul != -256204778801521550L) {
                            break;
                        }
                        limitBeforeMul = limit / 10L;
                        if (result < limitBeforeMul) {
                            break;
                        }
                    }
                    long shifted = result * 10L;
                    long digitValue = digit;
                    // Checks that subtracting the digit stays at or above limit. For
                    // "9223372036854775808" the last step gives -9223372036854775800, which is
                    // below -9223372036854775807 + 8, so the input is rejected; a final 7 instead
                    // would land exactly on the limit and be accepted.
                    if (shifted < limit + digitValue) {
                        break;
                    }
                    result = shifted - digitValue;
                    index++;
                }
            }
        }
        if (parsed == null) {
            throw new IllegalStateException(("System property '" + name + "' has unrecognized value '" + property + "'")
                    .toString());
        }
        long jLongValue = parsed;
        // Range check on the parsed value only. With min 1 and max 10, "0" and "11" both throw,
        // and "5" is returned.
        if (minValue > jLongValue || jLongValue > maxValue) {
            throw new IllegalStateException(("System property '" + name + "' should be in range " + minValue + ".."
                    + maxValue + ", but is '" + jLongValue + "'").toString());
        }
        return jLongValue;
    }

    public static int getSystemPropertyInt(int defaultValue, int flags, String name) {
        // Accepts values from 1 up to Integer.MAX_VALUE when bit 8 of flags is set, or up to
        // 2097150 otherwise. The default is cast straight to int and is not range-checked.
        return (int) getSystemPropertyLong(name, defaultValue, 1L, (flags & 8) != 0 ? Integer.MAX_VALUE : 2097150);
    }

    /**
     * Maps a role number to an Android widget class name. Roles 0, 1, 3, 5, 6 and 7 have a name,
     * and every other value, including 2 and 4, returns null.
     */
    public static final String viewClassName(int role) {
        if (role == 0) return "android.widget.Button";
        if (role == 1) return "android.widget.CheckBox";
        if (role == 3) return "android.widget.RadioButton";
        if (role == 5) return "android.widget.ImageView";
        if (role == 6) return "android.widget.Spinner";
        return role != 7 ? null : "android.widget.NumberPicker";
    }

    /**
     * Draws the parameter rows that belong to the point's action type, using item.p1 and item.p2
     * as the shown values. Bits 0x6 of i describe viewModel and bits 0x30 describe item; whenever
     * the caller leaves a slot clear, it is filled here from changedInstance.
     */
    public static final void drawActionDetails(MissionViewModel viewModel, MissionItem item, Composer composer, int i) {
        composer.startRestartGroup(-1871096027);
        int dirty;
        // A slot reading 4 means the argument differs from the last composition and 2 means it is
        // the same. The caller's own bits are kept whenever it already filled the slot.
        if ((i & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 0x30) == 0) {
            dirty |= composer.changedInstance(item) ? 32 : 16;
        }

        // The second argument is false only when the low bit is clear and both slots read "same"
        // (2 | 16 = 18 under mask 0x13). In that case the composer may skip the body, and
        // skipToGroupEnd below keeps the previous output.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            MissionActionType pointAction = item.action;
            int param2 = item.p2;
            int param1 = item.p1;
            int ordinal = pointAction.ordinal();
            Object empty = ComposerEmpty.INSTANCE;

            // Switches on the action's ordinal. Each branch opens its own replace group with a
            // distinct key so the slot layout of one branch never mixes with another's when the
            // type changes.
            switch (ordinal) {
                case 0: {
                    composer.startReplaceGroup(1468019781);
                    // Remember pattern: the callback is rebuilt when viewModel is a different
                    // instance or when the slot is still empty on first composition, and otherwise
                    // the stored one is reused. The integer passed to SettingsAction selects which
                    // field of the item it updates.
                    boolean changedInstance2 = composer.changedInstance(viewModel);
                    Object objO = composer.rememberedValue();
                    if (changedInstance2 || objO == empty) {
                        objO = new SettingsAction(viewModel, 14);
                        composer.updateRememberedValue(objO);
                    }
                    // For ordinal 0 the single parameter p1 is edited through the speed row;
                    // passing 0 leaves every slot for drawSpeedField to compute.
                    drawSpeedField(param1, (ValueProvider) objO, composer, 0);
                    composer.end(false);
                    break;
                }
                case 1: {
                    composer.startReplaceGroup(-1735916807);
                    String str = String.valueOf(param1);
                    boolean changedInstance3 = composer.changedInstance(viewModel);
                    Object objO2 = composer.rememberedValue();
                    if (changedInstance3 || objO2 == empty) {
                        objO2 = new SettingsAction(viewModel, 15);
                        composer.updateRememberedValue(objO2);
                    }
                    // 390 is 0x186: the label slot reads 6 and the wholeNumber slot reads 0x180,
                    // so drawLabeledField compares only value and onChange itself. A changed1 of 0
                    // keeps wholeNumber as passed.
                    drawLabeledField("Time (s):", str, true, (ValueProvider) objO2, composer, 390, 0);
                    boolean changedInstance4 = composer.changedInstance(viewModel);
                    Object objO3 = composer.rememberedValue();
                    if (changedInstance4 || objO3 == empty) {
                        objO3 = new SettingsAction(viewModel, 16);
                        composer.updateRememberedValue(objO3);
                    }
                    // This branch edits two values: p1 as a time in seconds above, and p2 through
                    // the speed row here.
                    drawSpeedField(param2, (ValueProvider) objO3, composer, 0);
                    composer.end(false);
                    break;
                }
                case 2:
                    composer.startReplaceGroup(-1735595678);
                    // Wraps the content in a composable lambda under a fixed key so its slots are
                    // kept across recompositions; ItemLambda's first argument selects which
                    // content it draws for the given viewModel and item.
                    drawLabeledContent("Land after RTH:", SuspendUtils.composableLambda(1192690594, new ItemLambda(0, viewModel, item), composer), composer, 54);
                    composer.end(false);
                    break;
                case 4: {
                    composer.startReplaceGroup(-1735247951);
                    String str2 = String.valueOf(param1);
                    boolean changedInstance5 = composer.changedInstance(viewModel);
                    Object objO4 = composer.rememberedValue();
                    if (changedInstance5 || objO4 == empty) {
                        objO4 = new SettingsAction(viewModel, 5);
                        composer.updateRememberedValue(objO4);
                    }
                    // Ordinal 4 edits two numbers, a target point in p1 and a repeat count in p2,
                    // where the label says -1 means repeat without end.
                    drawLabeledField("Target point:", str2, true, (ValueProvider) objO4, composer, 390, 0);
                    String str3 = String.valueOf(param2);
                    boolean changedInstance6 = composer.changedInstance(viewModel);
                    Object objO5 = composer.rememberedValue();
                    if (changedInstance6 || objO5 == empty) {
                        objO5 = new SettingsAction(viewModel, 6);
                        composer.updateRememberedValue(objO5);
                    }
                    drawLabeledField("Repeat (-1 = ∞):", str3, true, (ValueProvider) objO5, composer, 390, 0);
                    composer.end(false);
                    break;
                }
                case 5: {
                    composer.startReplaceGroup(1468059919);
                    String str4 = String.valueOf(param1);
                    boolean changedInstance7 = composer.changedInstance(viewModel);
                    Object objO6 = composer.rememberedValue();
                    if (changedInstance7 || objO6 == empty) {
                        objO6 = new SettingsAction(viewModel, 7);
                        composer.updateRememberedValue(objO6);
                    }
                    // Ordinal 5 edits p1 as a heading in degrees, where the label says -1 turns it
                    // off.
                    drawLabeledField("Heading (°, -1 = off):", str4, true, (ValueProvider) objO6, composer, 390, 0);
                    composer.end(false);
                    break;
                }
                // Ordinals 3 and 6 draw nothing but still open and close a group, keeping the
                // group structure the same shape as the other branches.
                case 3:
                case 6:
                    composer.startReplaceGroup(-1734533029);
                    composer.end(false);
                    break;
                // Ordinals above 6 close their empty group and call Errors.noWhenBranchMatched
                // before returning.
                default:
                    composer.startReplaceGroup(1468019187);
                    composer.end(false);
                    Errors.noWhenBranchMatched();
                    return;
            }
        } else {
            composer.skipToGroupEnd();
        }

        // endRestartGroup returns a scope only when the body read state that can change; the
        // update block then redraws this function with the same viewModel, item and flags. Each
        // draw function passes its own tag as the last RecomposeAction argument.
        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposeAction(viewModel, item, i, 0);
        }
    }

    /**
     * Shows the altitude in centimetres as an editable field, followed by the same value as a
     * readable distance. Slot bits of i follow the same viewModel and item layout as
     * drawActionDetails.
     */
    public static final void drawAltitude(MissionViewModel viewModel, MissionItem item, Composer composer, int i) {
        int altitude = item.altCm;

        composer.startRestartGroup(1288314297);
        int dirty;
        if ((i & 6) == 0) {
            dirty = i | (composer.changedInstance(viewModel) ? 4 : 2);
        } else {
            dirty = i;
        }
        if ((i & 0x30) == 0) {
            dirty |= composer.changedInstance(item) ? 32 : 16;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            Alignment alignmentCenterBias = MapStyleHelper.centerBias;
            // Row layout with start arrangement and vertical centering, so the field and the
            // distance text sit on one centred line.
            MeasurePolicy measurePolicy = RowMeasurePolicies.measure(Layouts.startArrangement, alignmentCenterBias, composer, 48);
            int compoundKeyHash = Long.hashCode(composer.compoundKeyHash);
            NodeRef nodeRefL = composer.currentCompositionLocalMap();
            ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
            Modifier modifierMaterialize = ComposeHelpers.materialize(composer, modifierCompanion);
            ComposeNodes.INSTANCE.getClass();
            NodeConstructor updater = ComposeNodeOps.Constructor;
            // Emits the row node: on first composition the node is created, otherwise the existing
            // one is reused. The four setters that follow must run in this order on every pass,
            // because each one uses one slot.
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(updater);
            } else {
                composer.useNode();
            }
            setIfChanged(composer, ComposeNodeOps.SetMeasure, measurePolicy);
            setIfChanged(composer, ComposeNodeOps.SetLocals, nodeRefL);
            NodeSetter setter2 = ComposeNodeOps.SetHash;
            // Same compare-then-write as setIfChanged, done inline for the int composition hash
            // through Strings.updateNode.
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compoundKeyHash)) {
                Strings.updateNode(compoundKeyHash, composer, compoundKeyHash, setter2);
            }
            setIfChanged(composer, ComposeNodeOps.SetModifier, modifierMaterialize);
            String str = String.valueOf(altitude);
            boolean changedInstance = composer.changedInstance(viewModel);
            Object objO = composer.rememberedValue();
            if (changedInstance || objO == ComposerEmpty.INSTANCE) {
                objO = new SettingsAction(viewModel, 10);
                composer.updateRememberedValue(objO);
            }
            drawLabeledField("Alt (cm):", str, true, (ValueProvider) objO, composer, 390, 0);
            // formatDistance turns the centimetre value into metres, so 1250 is shown as "12.50m"
            // and 1200 as "12m", 8 dp to the right of the field.
            TextComposables.Text(formatDistance(altitude), Layouts.padding(modifierCompanion, 8.0f, 0.0f, 0.0f, 14), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 48, 0, 131068);
            // end(true) closes the node opened by startNode; without it the node and the group
            // would stay unbalanced.
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposeAction(viewModel, item, i, 3);
        }
    }

    /**
     * Shows a "Height from:" row whose content comes from ItemLambda tag 2 for the given viewModel
     * and item. The dirty bits only decide whether this row may be skipped; the content lambda
     * keeps its own slots under its fixed key.
     */
    public static final void drawHeightFrom(MissionViewModel viewModel, MissionItem item, Composer composer, int i) {
        composer.startRestartGroup(1915770459);
        int dirty;
        if ((i & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 0x30) == 0) {
            dirty |= composer.changedInstance(item) ? 32 : 16;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            ContentLambda contentLambdaM = SuspendUtils.composableLambda(1503613886, new ItemLambda(2, viewModel, item), composer);
            drawLabeledContent("Height from:", contentLambdaM, composer, 54);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposeAction(viewModel, item, i, 4);
        }
    }

    /**
     * Draws one table cell whose share of the row width is weight. text is tracked in the 0x70
     * slot of i, where its changed state is recorded as 32 or 16.
     */
    public static final void drawWeightedCell(String text, float weight, Composer composer, int i) {
        composer.startRestartGroup(1928854894);
        int changed = i | (composer.changed(text) ? 32 : 16);
        // Mask 0x93 checks the low bit, the 0x2 bit and the text slot; 146 means the caller marked
        // its own slot and text reads "same", so the body may be skipped.
        if (composer.shouldExecute(changed & 1, (changed & 0x93) != 146)) {
            // Written as not-greater-than so NaN is caught along with zero and negatives;
            // Preconditions.check then receives the message.
            if (!(weight > 0.0)) {
                Preconditions.check("invalid weight; must be greater than zero");
            }
            // Weights above Float.MAX_VALUE, that is infinity, are clamped to it; the second
            // argument fills the cell. Shifting changed right by 3 and masking 0xe moves text's
            // slot into the first slot of Text.
            TextComposables.Text(text, new LayoutWeightElement(!(weight > Float.MAX_VALUE) ? weight : Float.MAX_VALUE, true), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, changed >> 3 & 0xe, 0, 131068);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposeWeighted(text, weight, i, 1);
        }
    }

    /**
     * Shows the terrain elevation at the item's coordinates. Its value is fetched by a launched
     * effect and shown from a remembered state that starts as "…". Here item uses the 0x6 slot
     * because it is the first parameter.
     */
    public static final void drawElevation(MissionItem item, Composer composer, int i) {
        composer.startRestartGroup(2031346577);
        int dirty;
        if ((i & 6) == 0) {
            dirty = (composer.changedInstance(item) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            // Latitude and longitude are boxed Integers scaled by 1e7; they serve as the effect
            // keys below, so moving the point restarts the lookup.
            Integer num = item.latE7;
            Integer num2 = item.lonE7;
            boolean changedInstance = composer.changedInstance(item);
            Object objO = composer.rememberedValue();
            Object empty = ComposerEmpty.INSTANCE;
            if (changedInstance || objO == empty) {
                // The fetch action is rebuilt whenever item is a different instance, so it always
                // reads the current point.
                objO = new PointLambda(item, null, 19);
                composer.updateRememberedValue(objO);
            }
            Combiner combiner = (Combiner) objO;
            Object objO2 = composer.rememberedValue();
            if (objO2 == empty) {
                // Remembered once with no key, so after the first fetch a later item keeps showing
                // the old text until the restarted effect writes a new one.
                objO2 = StateFactory.mutableStateOf("…");
                composer.updateRememberedValue(objO2);
            }
            MutableValueHolder mutableValueHolder = (MutableValueHolder) objO2;
            boolean changedInstance2 = composer.changedInstance(combiner);
            Object objO3 = composer.rememberedValue();
            if (changedInstance2 || objO3 == empty) {
                // Combines the fetch action with the state holder; it is rebuilt when the fetch
                // action changes, which in turn follows the item.
                objO3 = new PointLambda(combiner, mutableValueHolder, null, 15);
                composer.updateRememberedValue(objO3);
            }
            // The effect is cancelled and relaunched when either coordinate changes, and also when
            // the combined action is a new instance.
            Effects.launchedEffect(num, num2, (Combiner) objO3, composer);
            drawLabeledContent("Elevation (m):", SuspendUtils.composableLambda(796864628, new ValueLambda(5, mutableValueHolder), composer), composer, 54);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposeField(item, i);
        }
    }

    /**
     * Shows the ground distance between the home position from the view model and this item. home
     * is read from viewModel on every run of the body, so it is current whenever the row
     * recomposes.
     */
    public static final void drawGroundDistance(MissionViewModel viewModel, MissionItem item, Composer composer, int i) {
        composer.startRestartGroup(-1935151790);
        int dirty;
        if ((i & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 0x30) == 0) {
            dirty |= composer.changedInstance(item) ? 32 : 16;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            Pair home = viewModel.getHome();
            drawLabeledContent("Grd Dist (m):", SuspendUtils.composableLambda(1414340085, new DistanceLambda(3, home, item), composer), composer, 54);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposeAction(viewModel, item, i, 6);
        }
    }

    /**
     * Shows the ground-relative height editor and where that height is stored, followed by two
     * fixed notes. Used in place of drawAltitude when the point's type is GROUND.
     */
    public static final void drawGroundStatus(MissionViewModel viewModel, MissionItem item, Composer composer, int i) {
        composer.startRestartGroup(1033482100);
        int dirty;
        if ((i & 6) == 0) {
            dirty = i | (composer.changedInstance(viewModel) ? 4 : 2);
        } else {
            dirty = i;
        }
        if ((i & 0x30) == 0) {
            dirty |= composer.changedInstance(item) ? 32 : 16;
        }

        boolean zIsUnavailable = true;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            Integer aboveGround = item.groundM;
            // A missing groundM is shown as "0", so an empty value and a stored zero look the same
            // in the field.
            String elevazioneStr = String.valueOf(aboveGround != null ? aboveGround.intValue() : 0);
            boolean changedInstance2 = composer.changedInstance(viewModel);
            Object objO = composer.rememberedValue();
            if (changedInstance2 || objO == ComposerEmpty.INSTANCE) {
                objO = new SettingsAction(viewModel, 12);
                composer.updateRememberedValue(objO);
            }
            drawLabeledField("Above ground (m):", elevazioneStr, true, (ValueProvider) objO, composer, 390, 0);
            // True when the item already holds a ground value for the view model's current ground
            // basis.
            boolean memberStored = MissionKt.hasGroundFor(item, viewModel.groundBasis());
            // Marks the value as missing only when nothing is stored and the view model reports
            // ground data as UNAVAILABLE; in every other case it is false.
            boolean storedAsMissing = memberStored || viewModel.getGroundStatus() != GroundStatus.UNAVAILABLE ? false : zIsUnavailable;
            drawLabeledContent("Stored as:", SuspendUtils.composableLambda(1728799985, new StoredLambda(memberStored, item, storedAsMissing), composer), composer, 54);
            LocalKey textStylesLocal = TextStyleLocals.LOCAL;
            TextStyle style = ((TextStyles) composer.consume(textStylesLocal)).bodyMedium;
            LocalKey paletteLocal = PaletteLocals.LOCAL;
            // The warning uses the palette's warning colour and the bodyMedium style; the text and
            // style are read from composition locals on each run.
            TextComposables.Text("⚠ Ground works online only. The ground height under each point is looked up on the internet the first time and then kept on this phone. Until it is known, this mission cannot be uploaded or saved.", null, ((Palette) composer.consume(paletteLocal)).warning, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 65530);
            TextStyle style2 = ((TextStyles) composer.consume(textStylesLocal)).bodyMedium;
            TextComposables.Text("The quad flies the converted number as a fixed height, it does not follow the ground. Terrain data is bare ground at about 90 m resolution, without trees or buildings.", null, ((Palette) composer.consume(paletteLocal)).secondaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0, style2, composer, 0, 0, 65530);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposeAction(viewModel, item, i, 5);
        }
    }

    /**
     * Draws a header label with a layout weight, using header colour and the labelLarge style.
     * Unlike drawWeightedCell, it never compares text itself and relies on the caller's flags.
     */
    public static final void drawWeightedLabel(String text, float weight, Composer composer, int i) {
        composer.startRestartGroup(2135525083);
        // drawPointTable passes 438, which is 0x1B6; under mask 0x93 that gives 0x92 = 146, so the
        // second argument is false and the body runs only when the composer requires it.
        if (composer.shouldExecute(i & 1, (i & 0x93) != 146)) {
            if (!(weight > 0.0)) {
                Preconditions.check("invalid weight; must be greater than zero");
            }
            TextComposables.Text(text, new LayoutWeightElement(!(weight > Float.MAX_VALUE) ? weight : Float.MAX_VALUE, true), MathConstants.headerColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyles) composer.consume(TextStyleLocals.LOCAL)).labelLarge, composer, 390, 0, 65528);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposeWeighted(text, weight, i, 0);
        }
    }

    /**
     * Draws a full-width row with a 120 dp label followed by caller-supplied content in the row
     * scope. drawLabeledField uses the same 120 dp label width, so labels and values line up
     * across both kinds of row.
     */
    public static final void drawLabeledContent(String text, ContentLambda content, Composer composer, int i) {
        composer.startRestartGroup(1236205003);
        if (composer.shouldExecute(i & 1, (i & 0x13) != 18)) {
            Alignment center = MapStyleHelper.centerBias;
            FillElement fillWidth = Layouts.fillMaxWidth;
            MeasurePolicy measurePolicy = RowMeasurePolicies.measure(Layouts.startArrangement, center, composer, 48);
            int compoundKeyHash = Long.hashCode(composer.compoundKeyHash);
            NodeRef nodeRefL = composer.currentCompositionLocalMap();
            Modifier modifierMaterialize = ComposeHelpers.materialize(composer, fillWidth);
            ComposeNodes.INSTANCE.getClass();
            NodeConstructor updater = ComposeNodeOps.Constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(updater);
            } else {
                composer.useNode();
            }
            setIfChanged(composer, ComposeNodeOps.SetMeasure, measurePolicy);
            setIfChanged(composer, ComposeNodeOps.SetLocals, nodeRefL);
            NodeSetter setter2 = ComposeNodeOps.SetHash;
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compoundKeyHash)) {
                Strings.updateNode(compoundKeyHash, composer, compoundKeyHash, setter2);
            }
            setIfChanged(composer, ComposeNodeOps.SetModifier, modifierMaterialize);
            TextComposables.Text(text, Layouts.width(ModifierCompanion.INSTANCE, 120.0f), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 54, 0, 131068);
            Integer flags = 54;
            // Invokes the content with the row scope and flags 54, the same value the callers in
            // this class pass for a static label and lambda.
            content.invoke(RowScopes.INSTANCE, composer, flags);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            // The update block redraws with the same text, content and flags; 10 selects this
            // function inside RecomposeContent.
            scopeOwnerU.updateBlock = new RecomposeContent(i, 10, text, content);
        }
    }

    /**
     * Draws the mission's problems as clickable warning lines; clicking one hands that problem's
     * number to the view model through ClickHandler tag 0. When there are no problems nothing is
     * emitted.
     */
    public static final void drawActionList(MissionViewModel viewModel, Composer composer, int i) {
        composer.startRestartGroup(-907816095);
        int dirty;
        if ((i & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            List list = viewModel.missionProblems();
            // With no problems the function closes its restart group and registers its update
            // block itself before returning, keeping the group balanced. Tag 1 is used here and
            // tag 2 on the normal path.
            if (list.isEmpty()) {
                ScopeOwner scopeOwnerU = composer.endRestartGroup();
                if (scopeOwnerU != null) {
                    scopeOwnerU.updateBlock = new RecomposeList(viewModel, i, 1);
                }
                return;
            }
            Modifier modifierJ = Layouts.padding(Layouts.fillMaxWidth, 0.0f, 0.0f, 0.0f, 7);
            // Column with 4 dp between lines and no padding except the default bottom value chosen
            // by the padding helper's mask.
            ColumnPolicy columnPolicy = Columns.measure(new SpacedArrangement(4.0f, new MissionScreenLambda(0)), composer, 6);
            int compoundKeyHash = Long.hashCode(composer.compoundKeyHash);
            NodeRef nodeRefL = composer.currentCompositionLocalMap();
            Modifier modifierMaterialize = ComposeHelpers.materialize(composer, modifierJ);
            ComposeNodes.INSTANCE.getClass();
            NodeConstructor updater = ComposeNodeOps.Constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(updater);
            } else {
                composer.useNode();
            }
            setIfChanged(composer, ComposeNodeOps.SetMeasure, columnPolicy);
            setIfChanged(composer, ComposeNodeOps.SetLocals, nodeRefL);
            NodeSetter setter2 = ComposeNodeOps.SetHash;
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compoundKeyHash)) {
                Strings.updateNode(compoundKeyHash, composer, compoundKeyHash, setter2);
            }
            setIfChanged(composer, ComposeNodeOps.SetModifier, modifierMaterialize);
            composer.startReplaceGroup(613670038);
            // Each line reads the warning colour and bodyLarge style from composition locals
            // inside the loop.
            for (MissionProblem issue : (List<MissionProblem>) list) {
                String str = "⚠ ".concat(issue.message);
                long warningColor = ((Palette) composer.consume(PaletteLocals.LOCAL)).warning;
                TextStyle style = ((TextStyles) composer.consume(TextStyleLocals.LOCAL)).bodyLarge;
                composer.startReplaceGroup(613677577);
                Modifier nodeCastIfNeeded = Layouts.fillMaxWidth;
                Number number = issue.number;
                composer.startReplaceGroup(1584809445);
                int iIntValue = number.intValue();
                // The click handler is rebuilt when either the view model instance or the
                // problem's number changes, so each line points at its own problem.
                boolean changedInstance = composer.changedInstance(viewModel) | composer.changedInt(iIntValue);
                Object objO = composer.rememberedValue();
                if (changedInstance || objO == ComposerEmpty.INSTANCE) {
                    objO = new ClickHandler(viewModel, iIntValue, 0);
                    composer.updateRememberedValue(objO);
                }
                Modifier nodeCastIfNeeded2 = Layouts.clickable(nodeCastIfNeeded, false, null, (ValueProvider2) objO, 15);
                composer.end(false);
                // Falls back to the plain full-width modifier if the clickable helper returns
                // null.
                if (nodeCastIfNeeded2 != null) {
                    nodeCastIfNeeded = nodeCastIfNeeded2;
                }
                composer.end(false);
                TextComposables.Text(str, nodeCastIfNeeded, warningColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 65528);
            }
            // Closes, in order, the replace group around the loop and then the column node.
            composer.end(false);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposeList(viewModel, i, 2);
        }
    }

    /**
     * Draws the point table: the problem list, a coloured header row with an add button and column
     * titles, then one clickable row per waypoint with its number, action label, p1 and p2. The
     * selected row uses the palette's selected colour.
     */
    public static final void drawPointTable(MissionViewModel viewModel, Composer composer, int i) {
        ShapeValue rectangleShape = Layouts.rectangleShape;
        HorizontalArrangement rowArrangement = Layouts.startArrangement;
        composer.startRestartGroup(198099775);
        int dirty;
        if ((i & 6) == 0) {
            dirty = i | (composer.changedInstance(viewModel) ? 4 : 2);
        } else {
            dirty = i;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            FillElement fillWidth = Layouts.fillMaxWidth;
            ColumnPolicy columnPolicy = Columns.measure(Layouts.topArrangement, composer, 0);
            int compoundKeyHash = Long.hashCode(composer.compoundKeyHash);
            NodeRef nodeRefL = composer.currentCompositionLocalMap();
            Modifier modifierMaterialize = ComposeHelpers.materialize(composer, fillWidth);
            ComposeNodes.INSTANCE.getClass();
            NodeConstructor updater = ComposeNodeOps.Constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(updater);
            } else {
                composer.useNode();
            }
            NodeSetter setter2 = ComposeNodeOps.SetMeasure;
            setIfChanged(composer, setter2, columnPolicy);
            NodeSetter setter3 = ComposeNodeOps.SetLocals;
            setIfChanged(composer, setter3, nodeRefL);
            NodeSetter setter4 = ComposeNodeOps.SetHash;
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compoundKeyHash)) {
                Strings.updateNode(compoundKeyHash, composer, compoundKeyHash, setter4);
            }
            NodeSetter setter5 = ComposeNodeOps.SetModifier;
            setIfChanged(composer, setter5, modifierMaterialize);
            // Only the viewModel slot (0xe) is passed on, so drawActionList compares nothing the
            // table has already compared.
            drawActionList(viewModel, composer, dirty & 0xe);
            Modifier headerModifier = Layouts.paddingHV(Layouts.background(fillWidth, Launcher.color(4287008394L), rectangleShape), 0.0f, 4.0f, 1);
            MeasurePolicy measurePolicy = RowMeasurePolicies.measure(rowArrangement, MapStyleHelper.centerBias, composer, 48);
            int compoundKeyHash1 = Long.hashCode(composer.compoundKeyHash);
            NodeRef nodeRefL1 = composer.currentCompositionLocalMap();
            Modifier modifierMaterialize1 = ComposeHelpers.materialize(composer, headerModifier);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(updater);
            } else {
                composer.useNode();
            }
            setIfChanged(composer, setter2, measurePolicy);
            setIfChanged(composer, setter3, nodeRefL1);
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compoundKeyHash1)) {
                Strings.updateNode(compoundKeyHash1, composer, compoundKeyHash1, setter4);
            }
            setIfChanged(composer, setter5, modifierMaterialize1);
            boolean changedInstance = composer.changedInstance(viewModel);
            Object objO = composer.rememberedValue();
            Object empty = ComposerEmpty.INSTANCE;
            if (changedInstance || objO == empty) {
                // A function reference to viewModel.addAtMapCenter, remembered per viewModel
                // instance, used as the header button's click action.
                MissionReference addReference = new MissionReference(0, viewModel, MissionViewModel.class, "addAtMapCenter", "addAtMapCenter()V", 0, 0, 11);
                composer.updateRememberedValue(addReference);
                objO = addReference;
            }
            FunctionRef addAction = (FunctionRef) objO;
            Insets defaultPadding = TableColors.defaultPadding;
            TableColorsValue tableColorsValueA = TableColors.colors(Launcher.color(4281245263L), composer);
            Insets noPadding = new Insets(0.0f, 0.0f, 0.0f, 0.0f);
            ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
            Modifier addModifier = Layouts.width(Layouts.padding(modifierCompanion, 4.0f, 0.0f, 0.0f, 14), 64.0f);
            Layouts.iconButton((ValueProvider2) addAction, addModifier, false, null, tableColorsValueA, null, null, noPadding, ButtonContent.add, composer, 817889328, 364);
            // Header weights 0.5, 2, 1 and 1 match the weights of the data cells below, so titles
            // sit above their columns.
            drawWeightedLabel("#", 0.5f, composer, 438);
            drawWeightedLabel("Type", 2.0f, composer, 438);
            drawWeightedLabel("P1", 1.0f, composer, 438);
            drawWeightedLabel("P2", 1.0f, composer, 438);
            composer.end(true);
            composer.startReplaceGroup(-919264684);
            // Iterates the waypoints with a manual index, which drives selection, the click
            // handler and the row background.
            Iterator iterator = viewModel.getWaypoints().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                int i2 = index + 1;
                // an index that went negative means the list overflowed
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                MissionItem item = (MissionItem) obj;
                Integer selectedIndex = viewModel.getSelectedIndex();
                long background;
                // Unselected rows and the selected row use differently keyed groups, so switching
                // selection does not reuse the wrong slots.
                if (selectedIndex == null || index != selectedIndex.intValue()) {
                    composer.startReplaceGroup(1260698558);
                    composer.end(false);
                    background = MathConstants.unselectedColor;
                } else {
                    composer.startReplaceGroup(1260697605);
                    background = ((Palette) composer.consume(PaletteLocals.LOCAL)).selected;
                    composer.end(false);
                }
                Modifier modifierB2 = Layouts.background(Layouts.fillMaxWidth, background, rectangleShape);
                // Rebuilt when the view model changes or the row's index changes, so a click
                // always selects the index of the row it belongs to.
                boolean changedInstance2 = composer.changedInstance(viewModel) | composer.changedInt(index);
                Object objO2 = composer.rememberedValue();
                if (changedInstance2 || objO2 == empty) {
                    objO2 = new ClickHandler(viewModel, index, 1);
                    composer.updateRememberedValue(objO2);
                }
                Modifier rowModifier = Layouts.paddingHV(Layouts.clickable(modifierB2, false, null, (ValueProvider2) objO2, 15), 0.0f, 6.0f, 1);
                MeasurePolicy measurePolicy2 = RowMeasurePolicies.measure(rowArrangement, MapStyleHelper.startBias, composer, 0);
                int compoundKeyHash2 = Long.hashCode(composer.compoundKeyHash);
                NodeRef nodeRefL2 = composer.currentCompositionLocalMap();
                Modifier modifierMaterialize3 = ComposeHelpers.materialize(composer, rowModifier);
                ComposeNodes.INSTANCE.getClass();
                NodeConstructor updater2 = ComposeNodeOps.Constructor;
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode(updater2);
                } else {
                    composer.useNode();
                }
                setIfChanged(composer, ComposeNodeOps.SetMeasure, measurePolicy2);
                setIfChanged(composer, ComposeNodeOps.SetLocals, nodeRefL2);
                NodeSetter setHash2 = ComposeNodeOps.SetHash;
                if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compoundKeyHash2)) {
                    Strings.updateNode(compoundKeyHash2, composer, compoundKeyHash2, setHash2);
                }
                setIfChanged(composer, ComposeNodeOps.SetModifier, modifierMaterialize3);
                // A 72 dp spacer keeps the data cells clear of the header's add-button column.
                Spacers.spacer(Layouts.width(modifierCompanion, 72.0f), composer, 6);
                drawWeightedCell(String.valueOf(item.number), 0.5f, composer, 390);
                // The action cell shows the label text of the action type rather than its ordinal.
                drawWeightedCell(item.action.getLabel(), 2.0f, composer, 390);
                drawWeightedCell(String.valueOf(item.p1), 1.0f, composer, 390);
                drawWeightedCell(String.valueOf(item.p2), 1.0f, composer, 390);
                composer.end(true);
                // index advances only after the row is fully emitted, so the overflow check and
                // the selection test both see this row's index.
                index = i2;
            }
            // Closes the loop's replace group, then the outer column node.
            composer.end(false);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposeList(viewModel, i, 3);
        }
    }

    /**
     * Shows a label next to an editable text field. The field edits a local copy of value, and
     * every edit goes through onChange. wholeNumber asks for a Number keyboard, otherwise a
     * Decimal one. A new value from the caller reaches the copy through the effect keyed on value
     * and focus. value and onChange must not be null, because getClass is called on both before
     * anything else.
     */
    public static final void drawLabeledField(String label, String value, boolean wholeNumber, ValueProvider onChange, Composer composer, int changed, int changed1) {
        value.getClass();
        onChange.getClass();
        composer.startRestartGroup(2130693119);
        // Slots: value uses 0x70, wholeNumber uses 0x380, and onChange uses 0x1c00. wholeNumber is
        // only compared when the caller left its 0x180 bits clear.
        int changed2 = (composer.changed(value) ? 32 : 16) | changed;
        int defaultMask = changed1 & 4;
        // Bit 4 of changed1 means wholeNumber was not supplied. Its slot is marked 0x180, and
        // wholeNumber is forced to false below whatever the caller passed.
        if (defaultMask != 0) {
            changed2 |= 0x180;
        } else if ((changed & 0x180) == 0) {
            changed2 |= composer.changedBoolean(wholeNumber) ? 256 : 128;
        }
        int changed3 = changed2 | (composer.changedInstance(onChange) ? 2048 : 1024);
        int unchanged = 0;
        if (composer.shouldExecute(changed3 & 1, (changed3 & 0x493) != 1170)) {
            if (defaultMask != 0) {
                wholeNumber = false;
            }
            // The text state is seeded from the first value only; later values reach it through
            // the effect, so typing is not overwritten on each recomposition.
            Object objO = composer.rememberedValue();
            Object empty = ComposerEmpty.INSTANCE;
            if (objO == empty) {
                objO = StateFactory.mutableStateOf(value);
                composer.updateRememberedValue(objO);
            }
            ValueHolder textState = (MutableValueHolder) objO;
            Object objO2 = composer.rememberedValue();
            if (objO2 == empty) {
                objO2 = StateFactory.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(objO2);
            }
            MutableValueHolder focusState = (MutableValueHolder) objO2;
            Boolean focused = (Boolean) focusState.getValue();
            // Fails fast if the focus state ever held null instead of a Boolean.
            focused.getClass();
            // 32 in the value slot means the text passed in differs from last time, so the effect
            // action is rebuilt to capture the new value.
            int change = (changed3 & 0x70) == 32 ? 1 : 0;
            Object objO3 = composer.rememberedValue();
            if (change != 0 || objO3 == empty) {
                TextChangedAction textChangedAction = new TextChangedAction(value, focusState, textState, null, 4);
                composer.updateRememberedValue(textChangedAction);
                objO3 = textChangedAction;
            }
            Effects.launchedEffect(value, focused, (Combiner) objO3, composer);

            Alignment alignmentCenterBias = MapStyleHelper.centerBias;
            MeasurePolicy measurePolicy = RowMeasurePolicies.measure(Layouts.startArrangement, alignmentCenterBias, composer, 48);
            int compoundKeyHash = Long.hashCode(composer.compoundKeyHash);
            NodeRef nodeRefL = composer.currentCompositionLocalMap();
            ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
            Modifier modifierMaterialize = ComposeHelpers.materialize(composer, modifierCompanion);
            ComposeNodes.INSTANCE.getClass();
            NodeConstructor updater = ComposeNodeOps.Constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(updater);
            } else {
                composer.useNode();
            }
            setIfChanged(composer, ComposeNodeOps.SetMeasure, measurePolicy);
            setIfChanged(composer, ComposeNodeOps.SetLocals, nodeRefL);
            NodeSetter setter2 = ComposeNodeOps.SetHash;
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compoundKeyHash)) {
                Strings.updateNode(compoundKeyHash, composer, compoundKeyHash, setter2);
            }
            setIfChanged(composer, ComposeNodeOps.SetModifier, modifierMaterialize);
            TextComposables.Text(label, Layouts.width(modifierCompanion, 120.0f), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 54, 0, 131068);
            String label2 = (String) textState.getValue();
            KeyboardTypeOptions textInputDecorationBox = new KeyboardTypeOptions(wholeNumber ? 3 : 9, 123);
            Modifier fieldWidth = Layouts.width(modifierCompanion, 170.0f);
            Object objO4 = composer.rememberedValue();
            if (objO4 == empty) {
                // The focus listener is remembered once and only writes the focus state, which in
                // turn rekeys the effect above.
                objO4 = new FocusAction(focusState, 11);
                composer.updateRememberedValue(objO4);
            }
            Modifier modifierA = Layouts.onFocusChanged(fieldWidth, (ValueProvider) objO4);
            // The change handler is rebuilt only when onChange's slot reads 2048. It writes through
            // onChange and into the local text state.
            int switchOn3 = (changed3 & 0x1c00) == 2048 ? 1 : unchanged;
            Object objO5 = composer.rememberedValue();
            if (switchOn3 != 0 || objO5 == empty) {
                objO5 = new SwitchLambda(14, onChange, textState);
                composer.updateRememberedValue(objO5);
            }
            TextFieldComposables.textField(label2, (ValueProvider) objO5, modifierA, false, null, null, false, null, textInputDecorationBox, null, true, 0, 0, null, null, composer, 0, 8224760);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            // The update block passes the original changed and changed1, so a default wholeNumber
            // is forced to false again on each rerun.
            scopeOwnerU.updateBlock = new FieldLambda(label, value, wholeNumber, onChange, changed, changed1);
        }
    }

    /**
     * Draws the position part of a point: latitude and longitude fields, the height-from row,
     * either the ground status or the altitude row depending on the point type, elevation, and
     * ground distance. Slots of i follow the viewModel and item layout.
     */
    public static final void drawPointDetails(MissionViewModel viewModel, MissionItem item, Composer composer, int i) {
        composer.startRestartGroup(210475666);
        int dirty;
        if ((i & 6) == 0) {
            dirty = (composer.changedInstance(viewModel) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        int changedInstance = (i & 0x30) == 0 ? dirty | (composer.changedInstance(item) ? 32 : 16) : dirty;
        if (composer.shouldExecute(changedInstance & 1, (changedInstance & 0x13) != 18)) {
            // Coordinates are shown as decimal degrees from their 1e7 scaled form, for example
            // 451234567 becomes "45.1234567".
            String latStr = formatCoordinate(item.latE7);
            boolean changedInstance2 = composer.changedInstance(viewModel);
            Object objO = composer.rememberedValue();
            Object empty = ComposerEmpty.INSTANCE;
            if (changedInstance2 || objO == empty) {
                objO = new SettingsAction(viewModel, 8);
                composer.updateRememberedValue(objO);
            }
            // A changed1 of 4 forces drawLabeledField's wholeNumber to false for both coordinates.
            drawLabeledField("Lat:", latStr, false, (ValueProvider) objO, composer, 6, 4);
            String lonStr = formatCoordinate(item.lonE7);
            boolean changedInstance3 = composer.changedInstance(viewModel);
            Object objO2 = composer.rememberedValue();
            if (changedInstance3 || objO2 == empty) {
                objO2 = new SettingsAction(viewModel, 9);
                composer.updateRememberedValue(objO2);
            }
            drawLabeledField("Lon:", lonStr, false, (ValueProvider) objO2, composer, 6, 4);
            // 0x7e keeps both argument slots and drops the low force bit, so the children receive
            // the already computed changed states.
            int passed = changedInstance & 0x7e;
            drawHeightFrom(viewModel, item, composer, passed);
            // GROUND points show drawGroundStatus, and any other type shows drawAltitude; the two
            // keys keep their slots apart when the type changes.
            if (item.getType() == PointType.GROUND) {
                composer.startReplaceGroup(403669446);
                drawGroundStatus(viewModel, item, composer, passed);
            } else {
                composer.startReplaceGroup(403670280);
                drawAltitude(viewModel, item, composer, passed);
            }
            composer.end(false);
            // drawElevation takes only item, so item's slot is shifted into first position: an
            // item slot of 32 becomes 4 after the shift and mask.
            drawElevation(item, composer, changedInstance >> 3 & 0xe);
            drawGroundDistance(viewModel, item, composer, passed);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposeAction(viewModel, item, i, 1);
        }
    }

    /**
     * Shows a speed field in cm/s, a readable form of the value, and, below 50 cm/s, a note that a
     * multicopter flies at its own default. currentSpeed uses slot 0x6 and setSpeed slot 0x70.
     */
    public static final void drawSpeedField(int currentSpeed, ValueProvider setSpeed, Composer c, int i) {
        c.startRestartGroup(-768930086);
        int changed = i | (c.changedInt(currentSpeed) ? 4 : 2) | (c.changedInstance(setSpeed) ? 32 : 16);
        if (c.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
            Alignment alignment = MapStyleHelper.centerBias;
            MeasurePolicy columnPolicy = RowMeasurePolicies.measure(Layouts.startArrangement, alignment, c, 48);
            int compoundKeyHash = Long.hashCode(c.compoundKeyHash);
            NodeRef nodeRefL = c.currentCompositionLocalMap();
            ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
            Modifier modifierMaterialize = ComposeHelpers.materialize(c, modifierCompanion);
            ComposeNodes.INSTANCE.getClass();
            NodeConstructor updater = ComposeNodeOps.Constructor;
            c.startNode();
            if (c.inserting) {
                c.createNode(updater);
            } else {
                c.useNode();
            }
            setIfChanged(c, ComposeNodeOps.SetMeasure, columnPolicy);
            setIfChanged(c, ComposeNodeOps.SetLocals, nodeRefL);
            NodeSetter setter2 = ComposeNodeOps.SetHash;
            if (c.inserting || !Intrinsics.areEqual(c.rememberedValue(), compoundKeyHash)) {
                Strings.updateNode(compoundKeyHash, c, compoundKeyHash, setter2);
            }
            setIfChanged(c, ComposeNodeOps.SetModifier, modifierMaterialize);
            String displayText = String.valueOf(currentSpeed);
            // The wrapper around setSpeed is rebuilt only when setSpeed's slot reads 32, meaning a
            // new callback was passed.
            int switchOn = (changed & 0x70) == 32 ? 1 : 0;
            Object objO = c.rememberedValue();
            if (switchOn != 0 || objO == ComposerEmpty.INSTANCE) {
                objO = new SpeedAction(setSpeed, 2);
                c.updateRememberedValue(objO);
            }
            // 390 leaves value and onChange for drawLabeledField to compare and keeps the
            // whole-number keyboard.
            drawLabeledField("Speed (cm/s)", displayText, true, (ValueProvider) objO, c, 390, 0);
            TextComposables.Text(StateFactory.toStringValue(currentSpeed), Layouts.padding(modifierCompanion, 8.0f, 0.0f, 0.0f, 14), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, c, 48, 0, 131068);
            c.end(true);
            // The note appears for any value below 50, including 0 and negatives, inside its own
            // replace group so adding or removing it does not disturb the slots.
            if (currentSpeed < 50) {
                c.startReplaceGroup(-2135171060);
                String value = Strings.concat("A multicopter ignores speeds under 50 cm/s (", StateFactory.toStringValue(50),
                        ") and flies at its own default speed.");
                TextStyle bodyStyle = ((TextStyles) c.consume(TextStyleLocals.LOCAL)).bodyMedium;
                long secondaryText = ((Palette) c.consume(PaletteLocals.LOCAL)).secondaryText;
                TextComposables.Text(value, null, secondaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, c, 0, 0, 65530);
            } else {
                c.startReplaceGroup(2144090024);
            }
            c.end(false);
        } else {
            c.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = c.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposeField(currentSpeed, i, setSpeed);
        }
    }

    /**
     * Shows the "Type:" row whose content lets the user pick an action type through onSelect.
     * current is compared by ordinal, so only a change of type counts as a change.
     */
    public static final void drawTypeField(MissionActionType current, ValueProvider onSelect, Composer c, int i) {
        c.startRestartGroup(-1130999371);
        int changed = (c.changedInt(current.ordinal()) ? 4 : 2) | i | (c.changedInstance(onSelect) ? 32 : 16);
        if (c.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
            Object objO = c.rememberedValue();
            if (objO == ComposerEmpty.INSTANCE) {
                // A Boolean state remembered once and shared with SelectAction; it persists across
                // recompositions of this row.
                objO = StateFactory.mutableStateOf(Boolean.FALSE);
                c.updateRememberedValue(objO);
            }
            MutableValueHolder expandedState = (MutableValueHolder) objO;
            drawLabeledContent("Type:", SuspendUtils.composableLambda(-186046222, new SelectAction(expandedState, current, onSelect), c), c, 54);
        } else {
            c.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = c.endRestartGroup();
        if (scopeOwnerU != null) {
            // Tag 9 selects this function inside RecomposeContent when the row is redrawn.
            scopeOwnerU.updateBlock = new RecomposeContent(i, 9, current, onSelect);
        }
    }

    /**
     * Draws a column with the "User Actions:" row from ItemLambda tag 1, followed by a small note
     * that these actions only take effect through a logic condition. Spacing between the two is 2
     * dp.
     */
    public static final void drawUserActions(MissionViewModel viewModel, MissionItem item, Composer composer, int i) {
        composer.startRestartGroup(549734220);
        int changed;
        if ((i & 6) == 0) {
            changed = i | (composer.changedInstance(viewModel) ? 4 : 2);
        } else {
            changed = i;
        }
        if ((i & 0x30) == 0) {
            changed |= composer.changedInstance(item) ? 32 : 16;
        }

        if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
            ColumnPolicy columnPolicy = Columns.measure(new SpacedArrangement(2.0f, new MissionScreenLambda(0)), composer, 6);
            int compoundKeyHash = Long.hashCode(composer.compoundKeyHash);
            NodeRef nodeRefL = composer.currentCompositionLocalMap();
            Modifier modifierMaterialize = ComposeHelpers.materialize(composer, ModifierCompanion.INSTANCE);

            ComposeNodes.INSTANCE.getClass();
            NodeConstructor updater = ComposeNodeOps.Constructor;

            composer.startNode();
            if (composer.inserting) {
                composer.createNode(updater);
            } else {
                composer.useNode();
            }

            setIfChanged(composer, ComposeNodeOps.SetMeasure, columnPolicy);
            setIfChanged(composer, ComposeNodeOps.SetLocals, nodeRefL);

            NodeSetter setter2 = ComposeNodeOps.SetHash;

            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compoundKeyHash)) {
                Strings.updateNode(compoundKeyHash, composer, compoundKeyHash, setter2);
            }

            setIfChanged(composer, ComposeNodeOps.SetModifier, modifierMaterialize);

            drawLabeledContent("User Actions:", SuspendUtils.composableLambda(1087858303, new ItemLambda(1, viewModel, item), composer), composer, 54);

            TextStyle style = ((TextStyles) composer.consume(TextStyleLocals.LOCAL)).labelSmall;
            TextComposables.Text("Only take effect through a logic condition (Programming tab).", null, ((Palette) composer.consume(PaletteLocals.LOCAL)).secondaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 6, 0, 65530);

            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposeAction(viewModel, item, i, 2);
        }
    }

    /**
     * Draws the editor card for the waypoint at index: a bordered column with a header row holding
     * the title and a delete button, then a body whose rows depend on the action type. index is
     * compared with changedInt in the 0x30 slot.
     */
    public static final void drawPointItem(MissionViewModel viewModel, int index, Composer composer, int i2) {
        composer.startRestartGroup(197380264);
        int dirty;
        if ((i2 & 6) == 0) {
            dirty = i2 | (composer.changedInstance(viewModel) ? 4 : 2);
        } else {
            dirty = i2;
        }
        int iChanged = (i2 & 0x30) == 0 ? dirty | (composer.changedInt(index) ? 32 : 16) : dirty;

        if (composer.shouldExecute(iChanged & 1, (iChanged & 0x13) != 18)) {
            // index must be valid for the current waypoint list; the element is read on every run
            // of the body, so the card always shows the current item at that position.
            MissionItem missionItem = (MissionItem) viewModel.getWaypoints().get(index);

            Modifier companion = Layouts.fillMaxWidth;
            LocalKey paletteLocal = PaletteLocals.LOCAL;
            long borderColor = ((Palette) composer.consume(paletteLocal)).border;
            ShapeValue rectangleShape = Layouts.rectangleShape;
            BorderShape borderShape = new BorderShape(borderColor);
            // A 1 dp border in the palette's border colour around the whole card.
            Modifier modifierC = Layouts.border(companion, 1.0f, borderShape, rectangleShape);

            ColumnPolicy columnPolicy = Columns.measure(Layouts.topArrangement, composer, 0);

            int compoundKeyHash = Long.hashCode(composer.compoundKeyHash);
            NodeRef nodeRefL = composer.currentCompositionLocalMap();
            Modifier modifierMaterialize = ComposeHelpers.materialize(composer, modifierC);

            ComposeNodes.INSTANCE.getClass();
            NodeConstructor updater = ComposeNodeOps.Constructor;

            composer.startNode();
            if (composer.inserting) {
                composer.createNode(updater);
            } else {
                composer.useNode();
            }

            NodeSetter setter = ComposeNodeOps.SetMeasure;
            setIfChanged(composer, setter, columnPolicy);

            NodeSetter setter2 = ComposeNodeOps.SetLocals;
            setIfChanged(composer, setter2, nodeRefL);

            NodeSetter setter3 = ComposeNodeOps.SetHash;

            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compoundKeyHash)) {
                Strings.updateNode(compoundKeyHash, composer, compoundKeyHash, setter3);
            }

            NodeSetter setter4 = ComposeNodeOps.SetModifier;
            setIfChanged(composer, setter4, modifierMaterialize);

            // Header background uses the palette's secondary background, with 12 dp start and 8 dp
            // end padding.
            Modifier modifierI = Layouts.padding(Layouts.background(companion, ((Palette) composer.consume(paletteLocal)).secondaryBackground, rectangleShape), 12.0f, 4.0f, 8.0f, 4.0f);

            Alignment center = MapStyleHelper.centerBias;
            MeasurePolicy measurePolicy = RowMeasurePolicies.measure(Layouts.startArrangement, center, composer, 48);
            int compoundKeyHash2 = Long.hashCode(composer.compoundKeyHash);
            NodeRef nodeRefL2 = composer.currentCompositionLocalMap();
            Modifier modifierMaterialize2 = ComposeHelpers.materialize(composer, modifierI);

            composer.startNode();
            if (composer.inserting) {
                composer.createNode(updater);
            } else {
                composer.useNode();
            }
            setIfChanged(composer, setter, measurePolicy);
            setIfChanged(composer, setter2, nodeRefL2);

            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compoundKeyHash2)) {
                Strings.updateNode(compoundKeyHash2, composer, compoundKeyHash2, setter3);
            }

            setIfChanged(composer, setter4, modifierMaterialize2);

            int pointNumber = missionItem.number;
            MissionActionType action = missionItem.action;
            String title = Strings.withNumber(pointNumber, "Edit point ");

            TextStyle textStyle = ((TextStyles) composer.consume(TextStyleLocals.LOCAL)).title;
            // Weight 1 lets the title take the remaining width, pushing the delete button to the
            // end of the row.
            TextComposables.Text(title, new LayoutWeightElement(1.0f, true), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65532);

            boolean deleteChanged = composer.changedInstance(viewModel);
            Object deleteValue = composer.rememberedValue();
            Object empty = ComposerEmpty.INSTANCE;

            if (deleteChanged || deleteValue == empty) {
                // A function reference to viewModel.deleteSelected, remembered per viewModel
                // instance, so delete removes the currently selected point.
                deleteValue = new MissionReference(0, viewModel, MissionViewModel.class, "deleteSelected", "deleteSelected()V", 0, 0, 12);
                composer.updateRememberedValue(deleteValue);
            }

            ValueProvider2 deleteLambda = (ValueProvider2) (FunctionRef) deleteValue;

            Insets defaultPadding = TableColors.defaultPadding;
            Layouts.iconButton(deleteLambda, null, false, null, TableColors.colors(Launcher.color(4292030255L), composer), null, null, null, ButtonContent.delete, composer, 805306368, 494);

            // Closes the header row before the body column starts, so the title and button do not
            // share the body's layout.
            composer.end(true);

            Modifier modifierG = Layouts.paddingHV(ModifierCompanion.INSTANCE, 8.0f, 4.0f);
            ColumnPolicy bodyPolicy = Columns.measure(new SpacedArrangement(4.0f, new MissionScreenLambda(0)), composer, 6);

            int compoundKeyHash4 = Long.hashCode(composer.compoundKeyHash);
            NodeRef nodeRefL4 = composer.currentCompositionLocalMap();
            Modifier modifierG2 = ComposeHelpers.materialize(composer, modifierG);

            composer.startNode();

            if (composer.inserting) {
                composer.createNode(updater);
            } else {
                composer.useNode();
            }
            setIfChanged(composer, setter, bodyPolicy);
            setIfChanged(composer, setter2, nodeRefL4);

            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compoundKeyHash4)) {
                Strings.updateNode(compoundKeyHash4, composer, compoundKeyHash4, setter3);
            }

            setIfChanged(composer, setter4, modifierG2);

            boolean typeChanged = composer.changedInstance(viewModel);
            Object typeValue = composer.rememberedValue();

            if (typeChanged || typeValue == empty) {
                typeValue = new SettingsAction(viewModel, 13);
                composer.updateRememberedValue(typeValue);
            }

            // Changing the type goes through SettingsAction tag 13; 0 lets drawTypeField compute
            // all slots itself.
            drawTypeField(action, (ValueProvider) typeValue, composer, 0);

            // Only action types with a position get the coordinate and height rows.
            if (action.getHasPosition()) {
                composer.startReplaceGroup(-1913762126);
                drawPointDetails(viewModel, missionItem, composer, iChanged & 0xe);
            } else {
                composer.startReplaceGroup(799854246);
            }

            composer.end(false);

            // Only the viewModel slot is forwarded; the item is new here, so drawActionDetails
            // compares it itself.
            int invalidatedFlags = iChanged & 0xe;

            drawActionDetails(viewModel, missionItem, composer, invalidatedFlags);

            // User actions are shown for positioned types and for RTH; any other type gets an
            // empty group under the same key as the empty branch above.
            if (!action.getHasPosition() && action != MissionActionType.RTH) {
                composer.startReplaceGroup(799854246);
            } else {
                composer.startReplaceGroup(-1913757966);
                drawUserActions(viewModel, missionItem, composer, invalidatedFlags);
            }
            // Closes the last replace group, then the body column and finally the outer card
            // column, in that order.
            composer.end(false);
            composer.end(true);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeOwner scopeOwnerU = composer.endRestartGroup();
        if (scopeOwnerU != null) {
            scopeOwnerU.updateBlock = new RecomposePointItem(viewModel, index, i2);
        }
    }

    /**
     * Starts an Android trace section; the caller must end it with Trace.endSection on the same
     * thread.
     */
    public static void beginTraceSection(String label) {
        String safe;
        // Android trace section names must not exceed 127 characters, so longer labels are cut to
        // their first 127 characters.
        if (label.length() > 127) {
            safe = label.substring(0, 127);
        } else {
            safe = label;
        }

        Trace.beginSection(safe);
    }

    /**
     * Turns a coordinate scaled by 1e7 into decimal degrees without trailing zeros. For 450000000
     * the formatted "45.0000000" loses its zeros and then the dot, giving "45"; -123456789 gives
     * "-12.3456789".
     */
    public static final String formatCoordinate(int scaledDegrees) {
        double degrees = scaledDegrees / 10000000.0;
        // Locale.US forces '.' as the decimal separator, which the trimming below relies on.
        String base = String.format(Locale.US, "%.7f", Arrays.copyOf(new Object[]{Double.valueOf(degrees)}, 1));
        // Trailing zeros are removed first and then a lone trailing dot, so "45.5000000" becomes
        // "45.5" and never "45.".
        return kotlin.text.StringsKt.trimEnd(kotlin.text.StringsKt.trimEnd(base, '0'), '.');
    }

    /**
     * Formats centimetres as metres: whole metres without decimals, so 1200 gives "12m" and -200
     * gives "-2m"; other values get two decimals, so 1250 gives "12.50m" and -150 gives "-1.50m".
     */
    public static final String formatDistance(int centimeters) {
        if (centimeters % 100 == 0) {
            return (centimeters / 100) + "m";
        }
        double meters = centimeters / 100.0;
        String fullPrecision = String.format(Locale.US, "%.2fm", Arrays.copyOf(new Object[]{Double.valueOf(meters)}, 1));
        return fullPrecision;
    }

    /**
     * Returns the text inside the selection, from its start to its end; a collapsed cursor yields
     * an empty sequence.
     */
    public static final AnnotatedText selectedText(TextFieldValue value) {
        AnnotatedText annotatedText = value.text;
        long selection = value.selection;
        return annotatedText.subSequence(TextRanges.start(selection), TextRanges.end(selection));
    }

    /**
     * Returns up to i2 characters after the selection's end, clamped to the text length. For
     * "hello" with the cursor at 2 and i2 of 10, the end becomes min(12, 5) and the result is
     * "llo".
     */
    public static final AnnotatedText textAfterCursor(TextFieldValue value, int i2) {
        AnnotatedText annotatedText = value.text;
        long selection = value.selection;
        return annotatedText.subSequence(TextRanges.end(selection), Math.min(TextRanges.end(selection) + i2, value.text.text.length()));
    }

    /**
     * Returns up to i2 characters before the selection's start, clamped at 0. For "hello" with the
     * cursor at 2 and i2 of 5, the start becomes max(0, -3) and the result is "he".
     */
    public static final AnnotatedText textBeforeCursor(TextFieldValue value, int i2) {
        AnnotatedText annotatedText = value.text;
        long selection = value.selection;
        return annotatedText.subSequence(Math.max(0, TextRanges.start(selection) - i2), TextRanges.start(selection));
    }

    /**
     * Asks the node's semantics for its text layout action and calls it with an empty list. When
     * the action reports success, the first entry it added is returned; null is returned when
     * there is no action, no callback, or the call reports false. The action must add at least one
     * entry whenever it returns true.
     */
    public static final ModifierNodeList getFirstMatch(NodeScope nodeScope) {
        ArrayList arrayList = new ArrayList<>();
        SemanticsKey key = SemanticsKeys.getTextLayoutResult;
        Object found = nodeScope.config.getOrNull(key);
        ValueHolderWrapper wrapper = (ValueHolderWrapper) (found == null ? null : found);
        if (wrapper != null) {
            ValueProvider provider = (ValueProvider) wrapper.action;
            if (provider != null && ((Boolean) provider.invoke(arrayList)).booleanValue()) {
                return (ModifierNodeList) arrayList.get(0);
            }
        }
        return null;
    }

    /**
     * Reports whether app-level tracing is enabled. API 29 and above use the public API, and older
     * versions call the hidden Trace.isTagEnabled by reflection, caching the field value and
     * method on first use.
     */
    public static boolean isTraceTagEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return TraceApi29.isEnabled();
        }
        try {
            // Both reflective lookups run together the first time; if either fails, the method
            // stays null and the lookup is retried on the next call.
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", new Class[]{Long.TYPE});
            }
            // Invoked as a static method with the cached TRACE_TAG_APP value.
            return ((Boolean) isTagEnabledMethod.invoke(null, new Object[]{Long.valueOf(traceTagApp)})).booleanValue();
        } catch (Exception exc) {
            // An exception thrown inside isTagEnabled is rethrown unchanged when it is unchecked,
            // and wrapped in a RuntimeException otherwise.
            if (exc instanceof InvocationTargetException) {
                Throwable cause = exc.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                throw new RuntimeException(cause);
            }
            // Lookup or access failures are logged at verbose level and reported as tracing
            // disabled.
            Log.v("Trace", "Unable to call isTagEnabled via reflection", exc);
            return false;
        }
    }

    /**
     * Scans the owner's layout-node map for the first entry whose key id equals i2 and returns its
     * holder view, or null when no key matches. The scan is linear in the map's size and follows
     * the map's own iteration order.
     */
    public static final HolderView findLayoutHolder(LayoutHolderOwner layoutHolderOwner, int i2) {
        Object next;
        Iterator it = ((Iterable) layoutHolderOwner.getLayoutNodeToHolder().entrySet()).iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((LayoutKey) ((Map.Entry) next).getKey()).id == i2) {
                break;
            }
        }
        // After the loop, next holds either the matching entry or null, so one null check covers
        // both the match and the empty map.
        Map.Entry entry = (Map.Entry) next;
        if (entry != null) {
            return (HolderView) entry.getValue();
        }
        return null;
    }
}
