/*
 * Wraps a DisplayCutout so that equality, hashing and toString follow the wrapped cutout. Two
 * wrappers are equal only when both are exactly uv and their cutouts are equal.
 */
package unnamed;

import android.os.Build;
import android.view.DisplayCutout;

public final class uv {
    public final DisplayCutout a;

    public uv(DisplayCutout displayCutout) {
        this.a = displayCutout;
    }

    public final rc0 a() {
        // On API 30 and above, the result is built from the cutout through i1.d and rc0.c; below
        // API 30, the static rc0.e is returned.
        return Build.VERSION.SDK_INT >= 30 ? rc0.c(i1.d(this.a)) : rc0.e;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && uv.class == obj.getClass()) {
            uv other = (uv) obj;
            return this.a.equals(other.a);
        }
        return false;
    }

    public final int hashCode() {
        return this.a.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "DisplayCutoutCompat{" + this.a + "}";
    }
}
