package unnamed;

public abstract class LayoutDirectionSwitchMap
{
    // Maps Direction ordinals to the case indices used by switch statements.
    public static final int[] $SwitchMap$unnamed$Direction;

    /**
     * Each entry is guarded, so a constant missing at run time leaves its slot at 0 instead of
     * failing class initialization.
     */
    static
    {
        int[] ordinals = new int[Direction.values().length];
        try
        {
            ordinals[Direction.Ltr.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            ordinals[Direction.Rtl.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$Direction = ordinals;
    }
}
