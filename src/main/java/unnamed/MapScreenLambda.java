/*
 * A two-argument function object that captures every argument of MapScreen.show. When invoked, it
 * calls that method again with the captured values, the composer passed in and updated change
 * flags.
 */
package unnamed;

import kotlin.Unit;

public final class MapScreenLambda extends LambdaBase implements Func2 {
    public final MapScreenState $mapState;
    public final String $styleUrl;
    public final Func2 $onStyleLoaded;
    public final MapActionHandler $mapAction;
    public final Func2 $onDismiss;
    public final boolean $enabled;
    public final boolean $visible;
    public final boolean $compact;
    public final MapColors $colors;
    public final MapInsets $insets;
    public final UiModifier $modifier;
    public final ContentSlot $content;
    /**
     * Flag bits captured with the other arguments and passed on through ChangeFlags.update.
     */
    public final int $$dirty;
    public final int $$default;

    public MapScreenLambda(MapScreenState mapState, String styleUrl, Func2 onStyleLoaded, MapActionHandler mapAction, Func2 onDismiss, boolean enabled, boolean visible, boolean compact, MapColors colors, MapInsets insets, UiModifier modifier, ContentSlot content, int dirty, int defaults) {
        super(2);
        this.$mapState = mapState;
        this.$styleUrl = styleUrl;
        this.$onStyleLoaded = onStyleLoaded;
        this.$mapAction = mapAction;
        this.$onDismiss = onDismiss;
        this.$enabled = enabled;
        this.$visible = visible;
        this.$compact = compact;
        this.$colors = colors;
        this.$insets = insets;
        this.$modifier = modifier;
        this.$content = content;
        this.$$dirty = dirty;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Number) p2).intValue();
        // The dirty bits get their lowest bit set before ChangeFlags.update, while the default
        // bits go through update unchanged. The first argument must be a UiComposer.
        MapScreen.show(this.$mapState, this.$styleUrl, this.$onStyleLoaded, this.$mapAction, this.$onDismiss, this.$enabled, this.$visible, this.$compact, this.$colors, this.$insets, this.$modifier, this.$content, (UiComposer) p1, ChangeFlags.update(this.$$dirty | 1), ChangeFlags.update(this.$$default));
        return Unit.INSTANCE;
    }
}
