/*
 * Listens for accessibility on/off changes and refreshes the owner's field k: the list from
 * g.getEnabledAccessibilityServiceList(-1) when enabled, xz.d when disabled.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityStateObserver
        implements AccessibilityManager.AccessibilityStateChangeListener {
    public final b5 owner;

    public AccessibilityStateObserver(b5 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        b5 o = this.owner;
        o.k = enabled
                ? o.g.getEnabledAccessibilityServiceList(-1)
                : xz.d;
    }
}
