/*
 * Static helper that asks a View to re-apply window insets.
 */
package unnamed;

import android.view.View;

public abstract class InsetsRequester {
    public static void requestInsets(View view) {
        view.requestApplyInsets();
    }
}
