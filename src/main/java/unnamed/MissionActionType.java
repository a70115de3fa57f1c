/*
 * Lists the mission actions, each with a numeric code, a display label and whether it carries a
 * position. MissionLoader turns an action name from a mission file into one of these constants by
 * comparing the name with the constants' names through getEntries.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MissionActionType {
    WAYPOINT(1, "Waypoint", true),
    POSHOLD_TIME(3, "PosHold Time", true),
    RTH(4, "RTH", false),
    SET_POI(5, "Set POI", true),
    JUMP(6, "Jump", false),
    SET_HEAD(7, "Set Head", false),
    LAND(8, "Land", true);

    public static final MissionActionTypeCompanion Companion = new MissionActionTypeCompanion();

    /**
     * Built once from values(), in declaration order. MissionLoader scans it one entry at a time
     * for a constant whose name equals an upper-cased action string.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int code;
    private final String label;
    private final boolean hasPosition;

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    MissionActionType(int code, String label, boolean hasPosition) {
        this.code = code;
        this.label = label;
        this.hasPosition = hasPosition;
    }

    public final int getCode() {
        return this.code;
    }

    public final boolean getHasPosition() {
        return this.hasPosition;
    }

    /**
     * Returns the same field as getHasPosition.
     */
    public final boolean hasPosition() {
        return this.hasPosition;
    }

    public final String getLabel() {
        return this.label;
    }
}
