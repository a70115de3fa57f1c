/*
 * Answers the platform's view translation callbacks for a ComposeHostView. Each callback sets the
 * content capture controller's translate status, then walks every occupied slot of the current
 * semantics node map and runs a translation action on nodes in the matching state. Clearing
 * targets nodes where showingTranslation is set to anything, hiding calls showTranslation with
 * false where it is true, and showing calls it with true where it is false. All three always
 * return true.
 */
package unnamed;

import android.view.View;
import android.view.translation.ViewTranslationCallback;

public final class ViewTranslationHandler implements ViewTranslationCallback {

    /**
     * Stateless shared instance.
     */
    public static final ViewTranslationHandler instance = new ViewTranslationHandler();

    @Override
    public final boolean onClearTranslation(View view) {
        // view must be a ComposeHostView, or the cast throws ClassCastException.
        ContentCaptureController manager = ((ComposeHostView) view).getContentCaptureManager$ui_release();
        manager.translateStatus = TranslateStatus.SHOW_ORIGINAL;
        NodeMap nodes = manager.currentSemanticsNodes();
        Object[] values = nodes.values;
        long[] metadata = nodes.metadata;
        // Scans metadata words 0 through length - 2; with fewer than two words no slot is visited.
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            while (true) {
                long word = metadata[group];
                // Groups of eight control bytes; a byte below 0x80 marks an occupied slot.
                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                    // Gives 8 for every group before lastGroup and 7 for lastGroup itself: with
                    // lastGroup 2, groups 0 and 1 scan 8 slots and group 2 scans 7.
                    int slotCount = 8 - (~(group - lastGroup) >>> 31);
                    for (int slot = 0; slot < slotCount; slot++) {
                        // The low byte of word is the current slot's control byte; the shift below
                        // moves on to the next one.
                        if ((0xffL & word) < 128L) {
                            // Values are indexed group * 8 + slot, so slot 3 of group 2 is
                            // values[19].
                            SemanticsConfig config = ((SemanticsNodeEntry) values[(group << 3) + slot]).node.source.config;
                            // Any value counts, true or false; nodes without the property are
                            // skipped.
                            if (config.getOrNull(SemanticsPropertyKeys.showingTranslation) != null) {
                                LabeledAction action = (LabeledAction) config.getOrNull(SemanticsActionKeys.clearTranslation);
                                if (action != null) {
                                    // The clear action is run with no argument; a missing action
                                    // or provider is skipped.
                                    ValueProvider2 provider = (ValueProvider2) action.action;
                                    if (provider != null) {
                                        provider.provideValue();
                                    }
                                }
                            }
                        }
                        word >>= 8;
                    }
                    // Only the last group has slotCount 7, so this return ends the scan there.
                    if (slotCount != 8) {
                        return true;
                    }
                }
                // Reached after a skipped or full group; stops once lastGroup has been handled.
                if (group == lastGroup) {
                    return true;
                }
                group++;
            }
        }
        return true;
    }

    @Override
    public final boolean onHideTranslation(View view) {
        ContentCaptureController manager = ((ComposeHostView) view).getContentCaptureManager$ui_release();
        // Hiding reports SHOW_ORIGINAL, as clearing does.
        manager.translateStatus = TranslateStatus.SHOW_ORIGINAL;
        NodeMap nodes = manager.currentSemanticsNodes();
        Object[] values = nodes.values;
        long[] metadata = nodes.metadata;
        // Same slot walk as onClearTranslation, with the same group skipping and shorter last
        // group.
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            while (true) {
                long word = metadata[group];
                // Groups of eight control bytes; a byte below 0x80 marks an occupied slot.
                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                    int slotCount = 8 - (~(group - lastGroup) >>> 31);
                    for (int slot = 0; slot < slotCount; slot++) {
                        if ((0xffL & word) < 128L) {
                            SemanticsConfig config = ((SemanticsNodeEntry) values[(group << 3) + slot]).node.source.config;
                            // Only nodes whose showingTranslation is exactly true get their
                            // showTranslation action called with false.
                            if (BluetoothSupport.areEqual(config.getOrNull(SemanticsPropertyKeys.showingTranslation), Boolean.TRUE)) {
                                LabeledAction action = (LabeledAction) config.getOrNull(SemanticsActionKeys.showTranslation);
                                if (action != null) {
                                    ValueProvider provider = (ValueProvider) action.action;
                                    if (provider != null) {
                                        provider.provide(Boolean.FALSE);
                                    }
                                }
                            }
                        }
                        word >>= 8;
                    }
                    if (slotCount != 8) {
                        return true;
                    }
                }
                if (group == lastGroup) {
                    return true;
                }
                group++;
            }
        }
        return true;
    }

    @Override
    public final boolean onShowTranslation(View view) {
        ContentCaptureController manager = ((ComposeHostView) view).getContentCaptureManager$ui_release();
        // The only callback that sets SHOW_TRANSLATED.
        manager.translateStatus = TranslateStatus.SHOW_TRANSLATED;
        NodeMap nodes = manager.currentSemanticsNodes();
        Object[] values = nodes.values;
        long[] metadata = nodes.metadata;
        // Same slot walk as onClearTranslation.
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            while (true) {
                long word = metadata[group];
                // Groups of eight control bytes; a byte below 0x80 marks an occupied slot.
                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                    int slotCount = 8 - (~(group - lastGroup) >>> 31);
                    for (int slot = 0; slot < slotCount; slot++) {
                        if ((0xffL & word) < 128L) {
                            SemanticsConfig config = ((SemanticsNodeEntry) values[(group << 3) + slot]).node.source.config;
                            // Only nodes whose showingTranslation is exactly false get
                            // showTranslation with true; nodes without the property are skipped.
                            if (BluetoothSupport.areEqual(config.getOrNull(SemanticsPropertyKeys.showingTranslation), Boolean.FALSE)) {
                                LabeledAction action = (LabeledAction) config.getOrNull(SemanticsActionKeys.showTranslation);
                                if (action != null) {
                                    ValueProvider provider = (ValueProvider) action.action;
                                    if (provider != null) {
                                        provider.provide(Boolean.TRUE);
                                    }
                                }
                            }
                        }
                        word >>= 8;
                    }
                    if (slotCount != 8) {
                        return true;
                    }
                }
                if (group == lastGroup) {
                    return true;
                }
                group++;
            }
        }
        return true;
    }
}
