/*
 * Holds a mode, a source object and a Kotlin function, and passes itself to a new iterator on each
 * iterator() call: mode 0 gives a tu, and any other mode gives a c70.
 */
package unnamed;

import java.util.Iterator;

public final class uu implements se1 {
    public final int a;
    public final Object b;
    public final kotlin.Function c;

    public uu(Object source, kotlin.Function transform, int mode) {
        this.a = mode;
        this.b = source;
        this.c = transform;
    }

    @Override // unnamed.se1
    public final Iterator iterator() {
        int i = this.a;
        switch (i) {
            case 0:
                return new tu(this);
            default:
                return new c70(this);
        }
    }
}
