/*
 * Holds the inputs for one of two composable action buttons, and kind picks which one invoke
 * renders. Kind 0 carries a view model, a flag and a state holder and builds a ToggleAction, while
 * kind 1 carries an initializer and a map configuration and builds a MultiAction with selector 13.
 * In both branches the action is stored in the composer's remembered slot and rebuilt only when an
 * input changes or the slot holds ComposerEmpty. When the composer chooses not to execute the
 * group, it skips to the group end.
 */
package unnamed;

import kotlin.Unit;

public final class ComposeWrapper implements Combiner {
    /**
     * 0 for the view-model constructor and 1 for the initializer constructor; any value other than
     * 0 takes the second branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * In kind 0 it is the toggle's enabled input, and in kind 1 it holds ignoreBounds.
     */
    public final boolean enabled;

    public ComposeWrapper(MissionViewModel viewModel, boolean enabled, StateHolder content) {
        this.kind = 0;
        this.first = viewModel;
        this.enabled = enabled;
        this.second = content;
    }

    public ComposeWrapper(ValueProvider initializer, MapConfig mapConfiguration, boolean ignoreBounds) {
        this.kind = 1;
        this.first = initializer;
        this.second = mapConfiguration;
        this.enabled = ignoreBounds;
    }

    @Override
    public final Object invoke(Object composer, Object n) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object empty = ComposerEmpty.INSTANCE;
        boolean enabled = this.enabled;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0: {
                MissionViewModel viewModel = (MissionViewModel) first;
                StateHolder content = (StateHolder) second;
                Composer composer2 = (Composer) composer;
                // n is the changed bit mask; bit 0 and whether the low two bits differ from 2 are
                // passed to shouldExecute.
                int changed1 = (Integer) n;
                if (composer2.shouldExecute(changed1 & 1, (changed1 & 3) != 2)) {
                    // The non-short-circuit | makes both change checks run, so the composer
                    // records both inputs.
                    boolean changed = composer2.changedInstance(viewModel) | composer2.changedFlag(enabled);
                    Object value = composer2.rememberedValue();
                    if (changed || value == empty) {
                        value = new ToggleAction(viewModel, enabled, content);
                        composer2.updateRememberedValue(value);
                    }
                    Widgets.actionButton((ValueProvider2) value, null, false, null, null, null,
                            Launcher.toggleContent, composer2, 805306368, 510);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                ValueProvider initializer = (ValueProvider) first;
                MapConfig mapConfig = (MapConfig) second;
                Composer composer3 = (Composer) composer;
                int changed2 = (Integer) n;
                if (composer3.shouldExecute(changed2 & 1, (changed2 & 3) != 2)) {
                    boolean changed = composer3.changed(initializer) | composer3.changed(mapConfig);
                    Object value2 = composer3.rememberedValue();
                    if (changed || value2 == empty) {
                        value2 = new MultiAction(13, initializer, mapConfig);
                        composer3.updateRememberedValue(value2);
                    }
                    // Unlike kind 0, which passes false, the third argument is the inverse of the
                    // stored flag.
                    Widgets.actionButton((ValueProvider2) value2, null, !enabled, null, null, null,
                            Launcher.actionContent, composer3, 805306368, 506);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
