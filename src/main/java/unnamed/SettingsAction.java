/*
 * Applies one kind of edit to a MissionViewModel, chosen by the int tag fixed at construction,
 * each time invoke receives a new value. Most tags parse a text field and silently drop the value
 * if it fails to parse or falls outside that field's range. If it passes, they copy the waypoint
 * list, replace the selected item with a copy that has one field changed, and pass the new list
 * back through setWaypoints. Other tags store a clamped preference, start a coroutine in the view
 * model's scope, or hand a lambda to updateItem. Every branch that finishes returns Unit.
 */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/** Routes field-change callbacks to the matching MissionViewModel mutation. */
public final class SettingsAction implements ValueProvider {
    /**
     * Selects the branch in invoke. Tags 0 to 15 each have their own case, and any other value,
     * including a negative one, falls to default.
     */
    public final int i;
    public final MissionViewModel viewModel;

    public SettingsAction(MissionViewModel missionViewModel, int i) {
        this.i = i;
        this.viewModel = missionViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.i;
        // num stays null unless the parsed value passes the range check; a non-null num is what
        // lets a waypoint edit go ahead.
        Number num = null;
        MissionViewModel missionViewModel = this.viewModel;
        Unit unit = Unit.INSTANCE;
        // The argument type depends on the tag. Text fields get a String, tag 1 a Map, tags 2 and
        // 3 a Uri, tag 11 a Boolean, tag 13 a MissionActionType, and tag 14 and default an
        // Integer. A mismatched type throws ClassCastException.
        switch (i) {
            case 0:
                String str = (String) obj;
                // getClass on the cast string throws NullPointerException for null before any
                // parsing happens; the other cases use the same check.
                str.getClass();
                Number validInt = IntParser.validInt(str);
                if (validInt != null) {
                    int intValue = validInt.intValue();
                    IntSetting intSetting = missionViewModel.defaultAlt;
                    // Unlike the waypoint fields, an out-of-range value is not rejected here: it
                    // goes through clamp with bounds 0 and 500 before being set.
                    intSetting.set(MathUtils.clamp(intValue, 0, 500));
                    // Preferences are written from intSetting.get() after the set, so they store
                    // what the setting now holds, not the raw parsed number.
                    missionViewModel.getPrefs().edit().putInt("defaultAltM", intSetting.get()).apply();
                }
                // Text that does not parse returns here without touching the setting or
                // preferences.
                return unit;
            case 1:
                ((Map) obj).getClass();
                // A locate job starts only while the locating flag is false, so a second trigger
                // during a running lookup does nothing; the Map argument is only null-checked.
                if (!((Boolean) missionViewModel.locating.getValue()).booleanValue()) {
                    Launcher.launch(BluetoothSupport.viewModelScope(missionViewModel), null, null, new MultiStepSuspendLambda(missionViewModel, null, 13), 3);
                }
                return unit;
            case 2:
                Uri uri = (Uri) obj;
                // A null Uri leaves everything unchanged.
                if (uri != null) {
                    MissionViewModel missionViewModel2 = this.viewModel;
                    // A non-null message from groundHeightProblem stops the save and is shown as
                    // the status instead; the mission XML is only built once this check passes.
                    String groundStatusMessage = missionViewModel2.groundHeightProblem();
                    if (groundStatusMessage != null) {
                        missionViewModel2.setStatus(groundStatusMessage);
                    } else {
                        // The XML string is built here on the calling thread and passed to the
                        // coroutine with the Uri, so edits made after this call are not in the
                        // string.
                        String missionXml = missionViewModel2.missionXml();
                        Launcher.launch(BluetoothSupport.viewModelScope(missionViewModel2), null, null, new SaveMissionSuspend(missionViewModel2, uri, missionXml, null, 8), 3);
                    }
                }
                return unit;
            case 3:
                Uri uri2 = (Uri) obj;
                if (uri2 != null) {
                    // Tag 3 hands the Uri to a coroutine and returns at once; the work runs later
                    // in the view model's scope.
                    Launcher.launch(BluetoothSupport.viewModelScope(missionViewModel), null, null, new MultiStepSuspendLambda(missionViewModel, uri2, null, 14), 3);
                }
                return unit;
            case 4:
                String str2 = (String) obj;
                str2.getClass();
                Number validInt2 = IntParser.validInt(str2);
                if (validInt2 != null) {
                    int intValue2 = validInt2.intValue();
                    IntSetting intSetting2 = missionViewModel.minAgl;
                    intSetting2.set(MathUtils.clamp(intValue2, 0, 500));
                    missionViewModel.getPrefs().edit().putInt("minAglM", intSetting2.get()).apply();
                    // Changing this setting also restarts the elevation lookup, while tag 0 only
                    // stores its value.
                    missionViewModel.startElevationLookup();
                }
                return unit;
            case 5:
                String str3 = (String) obj;
                str3.getClass();
                Number validInt3 = IntParser.validInt(str3);
                if (validInt3 != null) {
                    int intValue3 = validInt3.intValue();
                    // Accepts 1 through 120. The upper bound is exclusive, so 121 fails, and 0
                    // fails the lower check; a failed check drops the edit.
                    if (1 <= intValue3 && intValue3 < 121) {
                        num = validInt3;
                    }
                    if (num != null) {
                        intValue3 = num.intValue();
                        Integer selectedIndex = missionViewModel.getSelectedIndex();
                        // With no selected waypoint the parsed value is thrown away.
                        if (selectedIndex != null) {
                            int intValue4 = selectedIndex.intValue();
                            // The list is copied rather than changed in place. The whole new list
                            // goes to setWaypoints with the current selection, so the view model
                            // always receives a fresh list object.
                            List mutableList = CollectionsKt.toMutableList(missionViewModel.getWaypoints());
                            MissionItem missionItem = (MissionItem) mutableList.get(intValue4);
                            missionItem.getClass();
                            // Under Kotlin's copy$default convention, a set mask bit keeps the
                            // item's own value for that slot. 2015 is 0b11111011111: every bit
                            // except bit 5 (value 32) is set, so only the sixth slot takes the
                            // parsed number and the placeholder zeros and nulls are ignored.
                            mutableList.set(intValue4, MissionItem.copy$default(missionItem, 0, null, 0, 0, 0, intValue3, 0, 0, false, null, null, 2015));
                            missionViewModel.setWaypoints(mutableList, missionViewModel.getSelectedIndex());
                        }
                    }
                }
                return unit;
            case 6:
                String str4 = (String) obj;
                str4.getClass();
                Number validInt4 = IntParser.validInt(str4);
                if (validInt4 != null) {
                    int intValue5 = validInt4.intValue();
                    // Accepts -1 through 32767 (32768 is the exclusive bound). Mask 1983 clears
                    // only bit 6 (value 64), so the seventh slot is written.
                    if (-1 <= intValue5 && intValue5 < 32768) {
                        num = validInt4;
                    }
                    if (num != null) {
                        intValue5 = num.intValue();
                        Integer selectedIndex2 = missionViewModel.getSelectedIndex();
                        if (selectedIndex2 != null) {
                            int intValue6 = selectedIndex2.intValue();
                            List mutableList2 = CollectionsKt.toMutableList(missionViewModel.getWaypoints());
                            MissionItem missionItem2 = (MissionItem) mutableList2.get(intValue6);
                            missionItem2.getClass();
                            mutableList2.set(intValue6, MissionItem.copy$default(missionItem2, 0, null, 0, 0, 0, 0, intValue5, 0, false, null, null, 1983));
                            missionViewModel.setWaypoints(mutableList2, missionViewModel.getSelectedIndex());
                        }
                    }
                }
                return unit;
            case 7:
                String str5 = (String) obj;
                str5.getClass();
                Number validInt5 = IntParser.validInt(str5);
                if (validInt5 != null) {
                    int intValue7 = validInt5.intValue();
                    // Accepts -1 through 359, so 360 is rejected. The value goes into the same
                    // sixth slot as tags 5, 11, 14 and 15, under mask 2015.
                    if (-1 <= intValue7 && intValue7 < 360) {
                        num = validInt5;
                    }
                    if (num != null) {
                        intValue7 = num.intValue();
                        Integer selectedIndex3 = missionViewModel.getSelectedIndex();
                        if (selectedIndex3 != null) {
                            int intValue8 = selectedIndex3.intValue();
                            List mutableList3 = CollectionsKt.toMutableList(missionViewModel.getWaypoints());
                            MissionItem missionItem3 = (MissionItem) mutableList3.get(intValue8);
                            missionItem3.getClass();
                            mutableList3.set(intValue8, MissionItem.copy$default(missionItem3, 0, null, 0, 0, 0, intValue7, 0, 0, false, null, null, 2015));
                            missionViewModel.setWaypoints(mutableList3, missionViewModel.getSelectedIndex());
                        }
                    }
                }
                return unit;
            case 8:
                String str6 = (String) obj;
                str6.getClass();
                // The text is parsed as a double and kept only from -90 to 90, inclusive at both
                // ends.
                Number validDouble = DoubleParser.parseDoubleOrNull(str6);
                if (validDouble != null) {
                    double doubleValue = validDouble.doubleValue();
                    if (-90.0d <= doubleValue && doubleValue <= 90.0d) {
                        num = validDouble;
                    }
                    if (num != null) {
                        double doubleValue2 = num.doubleValue();
                        Integer selectedIndex4 = missionViewModel.getSelectedIndex();
                        if (selectedIndex4 != null) {
                            int intValue9 = selectedIndex4.intValue();
                            List mutableList4 = CollectionsKt.toMutableList(missionViewModel.getWaypoints());
                            MissionItem missionItem4 = (MissionItem) mutableList4.get(intValue9);
                            missionItem4.getClass();
                            // Degrees are scaled by 1e7 before roundToInt; for example, 47.1234567
                            // gives 471234567.0. Mask 2043 clears only bit 2 (value 4), so the
                            // third slot is written.
                            mutableList4.set(intValue9, MissionItem.copy$default(missionItem4, 0, null, Launcher.roundToInt(doubleValue2 * 1.0E7d), 0, 0, 0, 0, 0, false, null, null, 2043));
                            missionViewModel.setWaypoints(mutableList4, missionViewModel.getSelectedIndex());
                        }
                    }
                }
                return unit;
            case 9:
                String str7 = (String) obj;
                str7.getClass();
                Number validDouble2 = DoubleParser.parseDoubleOrNull(str7);
                if (validDouble2 != null) {
                    double doubleValue3 = validDouble2.doubleValue();
                    // Inclusive -180 to 180. After scaling by 1e7 the extreme of 1,800,000,000 in
                    // either direction still fits in an int, whose limit is 2,147,483,647. Mask
                    // 2039 clears only bit 3, so the fourth slot is written.
                    if (-180.0d <= doubleValue3 && doubleValue3 <= 180.0d) {
                        num = validDouble2;
                    }
                    if (num != null) {
                        double doubleValue4 = num.doubleValue();
                        Integer selectedIndex5 = missionViewModel.getSelectedIndex();
                        if (selectedIndex5 != null) {
                            int intValue10 = selectedIndex5.intValue();
                            List mutableList5 = CollectionsKt.toMutableList(missionViewModel.getWaypoints());
                            MissionItem missionItem5 = (MissionItem) mutableList5.get(intValue10);
                            missionItem5.getClass();
                            mutableList5.set(intValue10, MissionItem.copy$default(missionItem5, 0, null, 0, Launcher.roundToInt(doubleValue4 * 1.0E7d), 0, 0, 0, 0, false, null, null, 2039));
                            missionViewModel.setWaypoints(mutableList5, missionViewModel.getSelectedIndex());
                        }
                    }
                }
                return unit;
            case 10:
                String str8 = (String) obj;
                str8.getClass();
                Number validInt6 = IntParser.validInt(str8);
                if (validInt6 != null) {
                    int intValue11 = validInt6.intValue();
                    // Accepts -1,000,000 through 1,000,000 (1000001 is the exclusive bound). Mask
                    // 2031 clears only bit 4, so the fifth slot is written.
                    if (-1000000 <= intValue11 && intValue11 < 1000001) {
                        num = validInt6;
                    }
                    if (num != null) {
                        intValue11 = num.intValue();
                        Integer selectedIndex6 = missionViewModel.getSelectedIndex();
                        if (selectedIndex6 != null) {
                            int intValue12 = selectedIndex6.intValue();
                            List mutableList6 = CollectionsKt.toMutableList(missionViewModel.getWaypoints());
                            MissionItem missionItem6 = (MissionItem) mutableList6.get(intValue12);
                            missionItem6.getClass();
                            mutableList6.set(intValue12, MissionItem.copy$default(missionItem6, 0, null, 0, 0, intValue11, 0, 0, 0, false, null, null, 2031));
                            missionViewModel.setWaypoints(mutableList6, missionViewModel.getSelectedIndex());
                        }
                    }
                }
                return unit;
            case 11:
                // The Boolean becomes 1 for true and 0 for false and goes into the sixth slot; a
                // null Boolean throws when unboxed.
                int booleanValue = ((Boolean) obj).booleanValue() ? 1 : 0;
                Integer selectedIndex7 = missionViewModel.getSelectedIndex();
                if (selectedIndex7 != null) {
                    int intValue13 = selectedIndex7.intValue();
                    List mutableList7 = CollectionsKt.toMutableList(missionViewModel.getWaypoints());
                    MissionItem missionItem7 = (MissionItem) mutableList7.get(intValue13);
                    missionItem7.getClass();
                    mutableList7.set(intValue13, MissionItem.copy$default(missionItem7, 0, null, 0, 0, 0, booleanValue, 0, 0, false, null, null, 2015));
                    missionViewModel.setWaypoints(mutableList7, missionViewModel.getSelectedIndex());
                }
                return unit;
            case 12:
                String str9 = (String) obj;
                str9.getClass();
                Number validInt7 = IntParser.validInt(str9);
                if (validInt7 != null) {
                    int intValue14 = validInt7.intValue();
                    // Accepts -500 through 500 inclusive.
                    if (-500 <= intValue14 && intValue14 < 501) {
                        num = validInt7;
                    }
                    if (num != null) {
                        intValue14 = num.intValue();
                        Integer selectedIndex8 = missionViewModel.getSelectedIndex();
                        if (selectedIndex8 != null) {
                            int intValue15 = selectedIndex8.intValue();
                            List mutableList8 = CollectionsKt.toMutableList(missionViewModel.getWaypoints());
                            MissionItem missionItem8 = (MissionItem) mutableList8.get(intValue15);
                            missionItem8.getClass();
                            // 511 leaves bits 9 and 10 clear, so the tenth slot takes the parsed
                            // value and the eleventh slot is set to the null passed in.
                            mutableList8.set(intValue15, MissionItem.copy$default(missionItem8, 0, null, 0, 0, 0, 0, 0, 0, false, intValue14, null, 511));
                            missionViewModel.setWaypoints(mutableList8, missionViewModel.getSelectedIndex());
                        }
                    }
                }
                return unit;
            case 13:
                MissionActionType missionActionType = (MissionActionType) obj;
                missionActionType.getClass();
                // Tag 13 does not copy the list here; it passes a SwitchLambda carrying the action
                // type to updateItem.
                missionViewModel.updateItem((kotlin.jvm.functions.Function1) new SwitchLambda(4, missionActionType, missionViewModel));
                return unit;
            case 14:
                // Tag 14 takes an Integer directly, with no range check, and writes it into the
                // sixth slot.
                int intValue16 = ((Integer) obj).intValue();
                Integer selectedIndex9 = missionViewModel.getSelectedIndex();
                if (selectedIndex9 != null) {
                    int intValue17 = selectedIndex9.intValue();
                    List mutableList9 = CollectionsKt.toMutableList(missionViewModel.getWaypoints());
                    MissionItem missionItem9 = (MissionItem) mutableList9.get(intValue17);
                    missionItem9.getClass();
                    mutableList9.set(intValue17, MissionItem.copy$default(missionItem9, 0, null, 0, 0, 0, intValue16, 0, 0, false, null, null, 2015));
                    missionViewModel.setWaypoints(mutableList9, missionViewModel.getSelectedIndex());
                }
                return unit;
            case 15:
                String str10 = (String) obj;
                str10.getClass();
                Number validInt8 = IntParser.validInt(str10);
                if (validInt8 != null) {
                    int intValue18 = validInt8.intValue();
                    // Accepts 0 through 32767; unlike tag 6, -1 is rejected.
                    if (intValue18 >= 0 && intValue18 < 32768) {
                        num = validInt8;
                    }
                    if (num != null) {
                        intValue18 = num.intValue();
                        Integer selectedIndex10 = missionViewModel.getSelectedIndex();
                        if (selectedIndex10 != null) {
                            int intValue19 = selectedIndex10.intValue();
                            List mutableList10 = CollectionsKt.toMutableList(missionViewModel.getWaypoints());
                            MissionItem missionItem10 = (MissionItem) mutableList10.get(intValue19);
                            missionItem10.getClass();
                            mutableList10.set(intValue19, MissionItem.copy$default(missionItem10, 0, null, 0, 0, 0, intValue18, 0, 0, false, null, null, 2015));
                            missionViewModel.setWaypoints(mutableList10, missionViewModel.getSelectedIndex());
                        }
                    }
                }
                return unit;
            default:
                // Any tag other than 0 to 15 lands here. An unchecked Integer goes into the
                // seventh slot, the same slot tag 6 writes after its range check.
                int intValue20 = ((Integer) obj).intValue();
                Integer selectedIndex11 = missionViewModel.getSelectedIndex();
                if (selectedIndex11 != null) {
                    int intValue21 = selectedIndex11.intValue();
                    List mutableList11 = CollectionsKt.toMutableList(missionViewModel.getWaypoints());
                    MissionItem missionItem11 = (MissionItem) mutableList11.get(intValue21);
                    missionItem11.getClass();
                    mutableList11.set(intValue21, MissionItem.copy$default(missionItem11, 0, null, 0, 0, 0, 0, intValue20, 0, false, null, null, 1983));
                    missionViewModel.setWaypoints(mutableList11, missionViewModel.getSelectedIndex());
                }
                return unit;
        }
    }
}
