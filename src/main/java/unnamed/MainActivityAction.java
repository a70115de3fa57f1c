/*
 * A Runnable that does one of two things: kind 0 invalidates the activity's options menu, and any
 * other kind passes the activity to ViewOwner.update.
 */
package unnamed;

import org.amission.MainActivity;

public final class MainActivityAction implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActivityAction(MainActivity activity0, int kind) {
        this.kind = kind;
        this.activity = activity0;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.invalidateOptionsMenu();
                return;
            default:
                ViewOwner.update(activity);
        }

    }
}
