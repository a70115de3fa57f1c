/*
 * Loads a typeface for a family, weight, style and synthesis by casting the four arguments and
 * calling the owner's font resolver with them. A ResolvedTypeface result is unwrapped and
 * returned. Otherwise the result is wrapped in a TypefaceTracker, which becomes the owner's
 * current tracker, and the tracker's typeface is returned.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceLoader implements QuadFunction {
    public final ParagraphFonts owner;

    public TypefaceLoader(ParagraphFonts owner) {
        this.owner = owner;
    }

    @Override
    public final Object loadTypeface(Object family, Object weight, Object style, Object synthesis) {
        FontFamilySpec fontFamily = (FontFamilySpec) family;
        FontWeightSpec fontWeight = (FontWeightSpec) weight;
        FontStyleSpec fontStyleSpec = (FontStyleSpec) style;
        FontSynthesisSpec fontSynthesisSpec = (FontSynthesisSpec) synthesis;
        ParagraphFonts paragraphFonts = this.owner;
        FontResolver fontResolver = paragraphFonts.fontResolver;
        int fontStyle = fontStyleSpec.value;
        int fontSynthesis = fontSynthesisSpec.value;
        ResolvedTypeface resolved = ((FontResolverImpl) fontResolver).resolve(fontFamily, fontWeight, fontStyle, fontSynthesis);
        if (resolved instanceof ResolvedTypeface) {
            return (Typeface) resolved.value;
        }

        // The new tracker receives the owner's previous tracker and then replaces it on the owner.
        TypefaceTracker tracker = new TypefaceTracker(resolved, paragraphFonts.tracker);
        paragraphFonts.tracker = tracker;
        return (Typeface) tracker.typeface;
    }
}
