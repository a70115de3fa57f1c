/*
 * When touch exploration is switched on or off, the tracker's list of enabled accessibility
 * services is read again. The new state flag is not used, and -1 requests services of every
 * feedback type.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AccessibilityTracker owner;

    public TouchExplorationListener(AccessibilityTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean z) {
        AccessibilityTracker tracker = this.owner;
        tracker.enabledServices = tracker.accessibilityManager.getEnabledAccessibilityServiceList(-1);
    }
}
