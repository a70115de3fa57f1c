/*
 * Turns light status bar and navigation bar appearance on or off for a Window, using system UI
 * visibility flags on its decor view.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class WindowSystemBars extends BarAppearance {

    public final Window window;

    public WindowSystemBars(Window window) {
        this.window = window;
    }

    @Override
    public final void setLightNavigationBars(boolean light) {
        Window window = this.window;

        // Light bars take effect only when the window draws its own bar backgrounds and is not
        // translucent, so those window flags are set first. Turning light off clears only the
        // visibility bit and leaves the window flags as they are.
        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // OR-ing into the current visibility keeps every other system UI flag that is already
            // set.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    @Override
    public final void setLightStatusBars(boolean light) {
        Window window = this.window;

        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
