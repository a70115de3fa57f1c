/*
 * Forwards a platform back-invoked event to a stored target, with kind choosing how the target is
 * called.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackInvokeCallback implements OnBackInvokedCallback {

    public final int kind;
    public final ValueProvider2 target;

    public BackInvokeCallback(ValueProvider2 function0, int i) {
            this.kind = i;
            this.target = function0;
    }

    public final void onBackInvoked() {
            int i = this.kind;
            ValueProvider2 function0 = this.target;
            // Kind 0 treats target as optional and calls provideValue only when it is non-null;
            // any other kind casts target to BackAction and calls perform with no null check.
            switch (i) {
                case 0:
                    if (function0 != null) {
                        function0.provideValue();
                        return;
                    }
                    return;
                default:
                    ((BackAction) function0).perform();
                    return;
            }
    }
}
