/*
 * Built once at class load. Switches over LayoutState index this array by ordinal and branch on
 * the stored number, 1 through 5.
 */
package unnamed;

/** Ordinal-to-branch table for switches over LayoutState. */
public abstract class LayoutStateMapping {
    public static final int[] $SwitchMap$unnamed$LayoutState;

    static {
        int[] mapping = new int[LayoutState.values().length];
        // Each entry has its own try. A constant missing at run time throws NoSuchFieldError,
        // which is swallowed, so that slot stays 0 while the other slots still fill in.
        try {
            mapping[LayoutState.LookaheadMeasuring.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LayoutState.LookaheadLayingOut.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LayoutState.Measuring.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LayoutState.LayingOut.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LayoutState.Idle.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LayoutState = mapping;
    }
}
