/*
 * Reports a fixed density and font scale of 1, so sizes convert one-to-one.
 */
package unnamed;

public final class UnitScale implements DisplayDensity {

    @Override // unnamed.DisplayDensity
    public final float getDensity() {
        return 1.0f;
    }

    @Override // unnamed.DisplayDensity
    public final float getFontScale() {
        return 1.0f;
    }
}
