/*
 * Finds the ViewOwner for the current composition. It reads the composition local first and, if
 * that is null, searches the view tree from the local view. Each path opens its own replace group
 * key before the shared group end.
 */
package unnamed;

import android.view.View;

public abstract class OwnerLocals {
    public static final LocalProvider defaultLocalProvider;

    static {
        // The provider's default factory is built with selector 11.
        DefaultFactory factory = new DefaultFactory(11);
        defaultLocalProvider = new LocalProvider(factory);
    }

    public static ViewOwner currentOwner(Composer composer) {
        ViewOwner result = (ViewOwner) composer.consume(defaultLocalProvider);
        if (result == null) {
            composer.startReplaceGroup(1260197609);
            result = ViewTrees.findOwner((View) composer.consume(AndroidLocals.localView));
        } else {
            composer.startReplaceGroup(1260196493);
        }

        composer.end(false);
        return result;
    }
}
