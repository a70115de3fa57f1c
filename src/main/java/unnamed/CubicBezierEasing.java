/*
 * Tabulates y of the curve x(t) = 3t(1−t)(0.175(1−t) + 0.35t) + t³, y(t) = 3t(1−t)(0.5(1−t) + t) +
 * t³ at x = 0, 0.01 … 1. createCurve then interpolates that table to give a value and a local
 * slope as a t6.
 */
package unnamed;

/**
 * Lookup table of a cubic Bézier curve, sampled at 101 evenly spaced x values.
 */
public abstract class CubicBezierEasing {
    public static final float[] curveValues = new float[101];

    static {
        float[] derivativeValues = new float[101];
        // startT is never reset: x(t) rises with t, so each larger x's t lies above the last and
        // the search resumes there, while endT restarts at 1.
        float startT = 0.0F;
        float inverseStartT = 0.0F;
        for (int i = 0; i < 100; i++) {
            float x = i / 100.0F;
            float endT = 1.0F;
            float middleT;
            float oneMinusT;
            float weight;
            float cube;
            // Binary search for the parameter whose x coordinate matches x.
            while (true) {
                middleT = (endT - startT) / 2.0F + startT;
                oneMinusT = 1.0F - middleT;
                weight = middleT * 3.0F * oneMinusT;
                cube = middleT * middleT * middleT;
                float currentX = (middleT * 0.35000002F + oneMinusT * 0.175F) * weight + cube;
                if (Math.abs(currentX - x) < 1e-05) {
                    break;
                }
                if (currentX > x) {
                    endT = middleT;
                    continue;
                }
                startT = middleT;
            }
            curveValues[i] = (oneMinusT * 0.5F + middleT) * weight + cube;
            float inverseEndT = 1.0F;
            float middleT2;
            float oneMinusT2;
            float weight2;
            float cube2;
            while (true) {
                middleT2 = (inverseEndT - inverseStartT) / 2.0F + inverseStartT;
                oneMinusT2 = 1.0F - middleT2;
                weight2 = middleT2 * 3.0F * oneMinusT2;
                cube2 = middleT2 * middleT2 * middleT2;
                float currentY = (oneMinusT2 * 0.5F + middleT2) * weight2 + cube2;
                if (Math.abs(currentY - x) < 1e-05) {
                    break;
                }
                if (currentY > x) {
                    inverseEndT = middleT2;
                    continue;
                }
                inverseStartT = middleT2;
            }
            derivativeValues[i] = (middleT2 * 0.35000002F + oneMinusT2 * 0.175F) * weight2 + cube2;
        }
        // The loop stops at i = 99, so entry 100 is set to 1 directly.
        derivativeValues[100] = 1.0F;
        curveValues[100] = 1.0F;
    }

    /**
     * For p = iy1.k(f, 0, 1), uses cell floor(100·p) and the chord to the next entry: p = 0.253
     * gives slope (v[26] − v[25]) / 0.01 and value v[25] + 0.003·slope. From index 100 up, value 1
     * and slope 0 are returned.
     */
    public static t6 createCurve(float f) {
        float slope = 0.0F;
        float value = 1.0F;
        float progress = iy1.k(f, 0.0F, 1.0F);
        int index = (int) (100.0F * progress);
        if (index < 100) {
            float start = index / 100.0F;
            int next = index + 1;
            float[] values = curveValues;
            float startValue = values[index];
            slope = (values[next] - startValue) / (next / 100.0F - start);
            value = (progress - start) * slope + startValue;
        }
        return new t6(value, slope);
    }
}
