/*
 * Keeps only a weak reference to the HeldObject, so holding it does not prevent collection.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakHolder {

    public final WeakReference ref;

    public WeakHolder(HeldObject disposable) {
        this.ref = new WeakReference(disposable);
    }
}
