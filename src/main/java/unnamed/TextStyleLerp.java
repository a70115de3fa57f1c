/*
 * Blends a start and an end text style at one fixed fraction, field by field, and runs the content
 * with the blended style when composed. Colors, sizes, weights, shifts, transforms and indents are
 * blended numerically through the Lerp, FloatLerp and color helpers, and the other fields are
 * passed to Lerp.lerpValue. Several nullable fields are first replaced by defaults so both sides
 * have a value to blend. When animated is set, the blended style is copied with endSpec's spec
 * before AnimationRunner.run receives it along with startSpec's spec and the content.
 */
package unnamed;

/** Interpolates between two text styles and composes the content with the result. */
public final class TextStyleLerp extends AbstractIndexedValue implements Combiner {
    public final TextStyleValue startStyle;
    public final TextStyleValue endStyle;
    /**
     * The same fraction drives every field, so all properties move together.
     */
    public final float fraction;
    public final SpecState startSpec;
    public final Combiner content;
    /**
     * When true, the blended style is copied with the end spec before it is run.
     */
    public final boolean animated;
    public final SpecState endSpec;

    public TextStyleLerp(TextStyleValue textStyleValue, TextStyleValue textStyleValue2, float f, MutableSpecState specState, Combiner combiner, boolean z, MutableSpecState specState2) {
        super(2);
        this.startStyle = textStyleValue;
        this.endStyle = textStyleValue2;
        this.fraction = f;
        this.startSpec = specState;
        this.content = combiner;
        this.animated = z;
        this.endSpec = specState2;
    }

    @Override
    public final Object compose(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // If the low two bits of the int argument equal 2 and the composer reports it is skipping,
        // the whole blend is skipped. For example, 6 (binary 110) has low bits 2.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.isSkipping()) {
            composer.skipCurrentGroup();
        } else {
            Object defaultStyle = TextStyleValue.DEFAULT;
            TextStyleValue startStyle = this.startStyle;
            SpanStyle spanStyle = startStyle.spanStyle;
            TextStyleValue endStyle = this.endStyle;
            SpanStyle spanStyle2 = endStyle.spanStyle;
            Brush defaultBrush = Lerp.DEFAULT_BRUSH;
            Brush brush = spanStyle.brush;
            Brush brush2 = spanStyle2.brush;
            boolean startIsShader = brush instanceof ShaderBrush;
            BrushDefaults unspecified = BrushDefaults.NONE;
            float fraction = this.fraction;
            Brush lerpedBrush;
            // Brushes fall into three cases. Two non-shader brushes blend their colors, a pair
            // with exactly one shader brush goes to Lerp.lerpValue, and two shader brushes blend
            // their shader and alpha separately.
            if (!startIsShader && !(brush2 instanceof ShaderBrush)) {
                long color = Launcher.lerpColor(brush.getColor(), brush2.getColor(), fraction);
                // A blended color equal to 16L becomes the NONE brush instead of a SolidColor.
                if (color != 16L) {
                    lerpedBrush = new SolidColor(color);
                } else {
                    lerpedBrush = unspecified;
                }
            } else if (!startIsShader || !(brush2 instanceof ShaderBrush)) {
                lerpedBrush = (Brush) Lerp.lerpValue(brush, brush2, fraction);
            } else {
                ShaderBrush shaderBrush = (ShaderBrush) brush;
                Shader shader = shaderBrush.shader;
                ShaderBrush shaderBrush2 = (ShaderBrush) brush2;
                // The shader blend can give null, a solid value or a shader. Null gives NONE, a
                // solid value is scaled by the blended alpha into a color, and any other type is
                // logged and makes compose return null without running the content.
                ShaderValue shaderValue = (ShaderValue) Lerp.lerpValue(shader, shaderBrush2.shader, fraction);
                float alpha = FloatLerp.lerp(shaderBrush.alpha, shaderBrush2.alpha, fraction);
                if (shaderValue != null) {
                    if (!(shaderValue instanceof SolidShaderValue)) {
                        if (!(shaderValue instanceof Shader)) {
                            Logger.logInvalid();
                            return null;
                        }
                        Shader lerpedShader = (Shader) shaderValue;
                        lerpedBrush = new ShaderBrush(lerpedShader, alpha);
                    } else {
                        long scaled = ColorUtils.scale(alpha, ((SolidShaderValue) shaderValue).value);
                        if (scaled != 16L) {
                            lerpedBrush = new SolidColor(scaled);
                        } else {
                            lerpedBrush = unspecified;
                        }
                    }
                } else {
                    lerpedBrush = unspecified;
                }
            }
            FontFamilyValue fontFamily = (FontFamilyValue) Lerp.lerpValue(spanStyle.fontFamily, spanStyle2.fontFamily, fraction);
            long fontSize = Lerp.lerpTextUnit(spanStyle.fontSize, spanStyle2.fontSize, fraction);
            FontWeightValue fontWeight = spanStyle.fontWeight;
            // A missing weight on either side counts as NORMAL. The blended weight then goes
            // through clamp with bounds 1 and 1000 before the FontWeightValue is built.
            FontWeightValue startWeight = fontWeight == null ? FontWeightValue.NORMAL : fontWeight;
            FontWeightValue fontWeight2 = spanStyle2.fontWeight;
            FontWeightValue endWeight = fontWeight2 == null ? FontWeightValue.NORMAL : fontWeight2;
            int weight = MathUtils.clamp(FloatLerp.lerpInt(fraction, startWeight.weight, endWeight.weight), 1, 1000);
            FontWeightValue lerpedWeight = new FontWeightValue(weight);
            FontStyleValue fontStyle = (FontStyleValue) Lerp.lerpValue(spanStyle.fontStyle, spanStyle2.fontStyle, fraction);
            FontSynthesisValue fontSynthesis = (FontSynthesisValue) Lerp.lerpValue(spanStyle.fontSynthesis, spanStyle2.fontSynthesis, fraction);
            String featureSettings = (String) Lerp.lerpValue(spanStyle.fontFeatureSettings, spanStyle2.fontFeatureSettings, fraction);
            long letterSpacing = Lerp.lerpTextUnit(spanStyle.letterSpacing, spanStyle2.letterSpacing, fraction);
            BaselineShift shift = spanStyle.baselineShift;
            // A missing baseline shift on either side counts as 0.
            float startShift = shift != null ? shift.value : 0.0F;
            BaselineShift shift2 = spanStyle2.baselineShift;
            float lerpedShift = FloatLerp.lerp(startShift, shift2 != null ? shift2.value : 0.0F, fraction);
            TextTransformValue transform = spanStyle.geometricTransform;
            TextTransformValue endTransform = TextTransformValue.DEFAULT;
            // endTransform first holds DEFAULT, which also serves as the fallback for a null start
            // transform. It is replaced only if the end style has its own transform.
            if (transform == null) {
                transform = endTransform;
            }
            TextTransformValue transform2 = spanStyle2.geometricTransform;
            if (transform2 != null) {
                endTransform = transform2;
            }
            float scaleX = FloatLerp.lerp(transform.scaleX, endTransform.scaleX, fraction);
            float skewX = FloatLerp.lerp(transform.skewX, endTransform.skewX, fraction);
            TextTransformValue lerpedTransform = new TextTransformValue(scaleX, skewX);
            LocaleValue locale = (LocaleValue) Lerp.lerpValue(spanStyle.locale, spanStyle2.locale, fraction);
            long backgroundColor = Launcher.lerpColor(spanStyle.backgroundColor, spanStyle2.backgroundColor, fraction);
            TextDecorationValue decoration = (TextDecorationValue) Lerp.lerpValue(spanStyle.decoration, spanStyle2.decoration, fraction);
            TextDrawStyle textDrawStyle = spanStyle.drawStyle;
            // A missing draw style becomes a fresh default TextDrawStyle, so color, offset bits
            // and width can always be blended.
            if (textDrawStyle == null) {
                textDrawStyle = new TextDrawStyle();
            }
            TextDrawStyle textDrawStyle2 = spanStyle2.drawStyle;
            if (textDrawStyle2 == null) {
                textDrawStyle2 = new TextDrawStyle();
            }
            Object defaultDrawStyle = TextDrawStyle.DEFAULT;
            long lerpColor = Launcher.lerpColor(textDrawStyle.color, textDrawStyle2.color, fraction);
            // bits holds two float bit patterns, x in the high 32 bits and y in the low 32, and
            // each half is unpacked and blended on its own. For example, 0x3F800000_40000000
            // unpacks to x 1.0 and y 2.0.
            long j = textDrawStyle.bits;
            long j2 = textDrawStyle2.bits;
            float lerpX = FloatLerp.lerp(Float.intBitsToFloat((int) (j >> 32)), Float.intBitsToFloat((int) (j2 >> 32)), fraction);
            // When packing back, the mask on y's bits stops a negative y's int, which sign-extends
            // to all ones, from overwriting x in the high half.
            float lerpY = FloatLerp.lerp(Float.intBitsToFloat((int) (j & 0xffffffffL)),
                    Float.intBitsToFloat((int) (j2 & 0xffffffffL)), fraction);
            // Pack both floats back into one long: x in the high half, y in the low half.
            long j3 = (long) Float.floatToRawIntBits(lerpX) << 32 | Float.floatToRawIntBits(lerpY) & 0xffffffffL;
            float lerpWidth = FloatLerp.lerp(textDrawStyle.width, textDrawStyle2.width, fraction);
            TextDrawStyle textDrawStyle3 = new TextDrawStyle(lerpColor, j3, lerpWidth);
            TextBidiValue textBidiValue = spanStyle.bidi;
            TextBidiValue textBidiValue2 = spanStyle2.bidi;
            // Bidi is null only when both sides are null. Otherwise it is the start value, or
            // DEFAULT if the start is missing; the end value only counts in the null check.
            TextBidiValue textBidiValue3 = textBidiValue == null && textBidiValue2 == null ? null : textBidiValue == null ? TextBidiValue.DEFAULT : textBidiValue;
            PaintStyleValue paintStyle = (PaintStyleValue) Lerp.lerpValue(spanStyle.paintStyle, spanStyle2.paintStyle, fraction);
            BaselineShift baselineShift = new BaselineShift(lerpedShift);
            SpanStyle spanStyle3 = new SpanStyle(lerpedBrush, fontSize, lerpedWeight, fontStyle, fontSynthesis, fontFamily, featureSettings, letterSpacing, baselineShift, lerpedTransform, locale, backgroundColor, decoration, textDrawStyle3, textBidiValue3, paintStyle);
            ParagraphStyle paragraphStyle = startStyle.paragraphStyle;
            ParagraphStyle paragraphStyle2 = endStyle.paragraphStyle;
            int unset = ParagraphDefaults.UNSET;
            // Align, direction, line break and hyphens are int-coded, so they are wrapped in value
            // objects for Lerp.lerpValue and unwrapped through value.
            TextAlignValue startAlign = new TextAlignValue(paragraphStyle.textAlign);
            int textAlign = ((TextAlignValue) Lerp.lerpValue(startAlign, new TextAlignValue(paragraphStyle2.textAlign), fraction)).value;
            TextDirectionValue startDirection = new TextDirectionValue(paragraphStyle.textDirection);
            int textDirection = ((TextDirectionValue) Lerp.lerpValue(startDirection, new TextDirectionValue(paragraphStyle2.textDirection), fraction)).value;
            long lineHeight = Lerp.lerpTextUnit(paragraphStyle.lineHeight, paragraphStyle2.lineHeight, fraction);
            TextIndentValue textIndent = paragraphStyle.textIndent;
            // A missing indent on either side falls back to DEFAULT, so the first-line and
            // rest-line units can both be blended.
            if (textIndent == null) {
                textIndent = TextIndentValue.DEFAULT;
            }
            TextIndentValue textIndent2 = paragraphStyle2.textIndent;
            if (textIndent2 == null) {
                textIndent2 = TextIndentValue.DEFAULT;
            }
            Object defaultIndent = TextIndentValue.DEFAULT;
            long firstLine = Lerp.lerpTextUnit(textIndent.firstLine, textIndent2.firstLine, fraction);
            long restLine = Lerp.lerpTextUnit(textIndent.restLine, textIndent2.restLine, fraction);
            TextIndentValue lerpedIndent = new TextIndentValue(firstLine, restLine);
            PlatformParagraphValue platformStyle = paragraphStyle.platformStyle;
            PlatformParagraphValue platformStyle2 = paragraphStyle2.platformStyle;
            // The platform style stays null only when both sides are null. Otherwise a missing
            // side counts as DEFAULT, and a new value is built only when the two enabled flags
            // differ. If they match, the start value, or DEFAULT, is kept as is.
            if (platformStyle == null && platformStyle2 == null) {
                platformStyle = null;
            } else {
                PlatformParagraphValue defaultPlatform = PlatformParagraphValue.DEFAULT;
                if (platformStyle == null) {
                    platformStyle = defaultPlatform;
                }
                boolean startEnabled = platformStyle.enabled;
                boolean endEnabled = (platformStyle2 == null ? defaultPlatform : platformStyle2).enabled;
                if (startEnabled != endEnabled) {
                    ((PlatformLerp) Lerp.lerpValue(new PlatformLerp(), new PlatformLerp(), fraction)).getClass();
                    boolean enabled = (Boolean) Lerp.lerpValue(startEnabled, endEnabled, fraction);
                    platformStyle = new PlatformParagraphValue(enabled);
                }
            }
            LineHeightStyleValue lineHeightStyle = (LineHeightStyleValue) Lerp.lerpValue(paragraphStyle.lineHeightStyle, paragraphStyle2.lineHeightStyle, fraction);
            LineBreakValue startLineBreak = new LineBreakValue(paragraphStyle.lineBreak);
            int lineBreak = ((LineBreakValue) Lerp.lerpValue(startLineBreak, new LineBreakValue(paragraphStyle2.lineBreak), fraction)).value;
            HyphensValue startHyphens = new HyphensValue(paragraphStyle.hyphens);
            int hyphens = ((HyphensValue) Lerp.lerpValue(startHyphens, new HyphensValue(paragraphStyle2.hyphens), fraction)).value;
            TextMotionValue textMotion = (TextMotionValue) Lerp.lerpValue(paragraphStyle.textMotion, paragraphStyle2.textMotion, fraction);
            ParagraphStyle paragraphStyle3 = new ParagraphStyle(textAlign, textDirection, lineHeight, lerpedIndent, platformStyle, lineHeightStyle, lineBreak, hyphens, textMotion);
            TextStyleValue textStyleValue = new TextStyleValue(spanStyle3, paragraphStyle3);
            // 16777214 has every bit of its low 24 set except bit 0, so the copy takes only its
            // first argument, the end spec, and keeps every other blended field.
            TextStyleValue textStyleValue2 = this.animated ? TextStyleValue.copy(textStyleValue, ((SpecHolder) this.endSpec.getValue()).spec, 0L, null, null, 0L, 0L, null, 16777214) : textStyleValue;
            // Both spec states are read at compose time, so a spec changed between compositions is
            // picked up on the next run.
            AnimationRunner.run(((SpecHolder) this.startSpec.getValue()).spec, textStyleValue2, this.content, composer, 0);
        }
        // Unit is returned both after skipping and after running; only the invalid-shader path
        // returns null.
        return Unit.INSTANCE;
    }
}
