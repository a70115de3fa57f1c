/*
 * Holds shared UI and map helpers in one class whose instances are keyed by an integer kind; the
 * kind decides how equivalent compares values as a snapshot mutation policy and what toString
 * reports. The companion holds prebuilt alignments, one instance per kind number, the location
 * permission names, and a builder that creates the outlined text field colour set once per colour
 * scheme and stores it on that scheme. The composable methods draw an outlined field's animated
 * border and container, draw an icon's drawable, and forward decoration box arguments with their
 * change bits repacked. getBestLocation asks the enabled providers for a position under timeouts
 * and falls back to the newest last known one. initMapLibre installs MapLibre's HTTP client only
 * on its first run.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.BiasAlignment
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.core.content.ContextCompat
import java.util.ArrayList
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import org.maplibre.android.MapLibre
import org.maplibre.android.module.http.HttpRequestUtil
import androidx.compose.runtime.Composer as RealComposer

/**
 * Acts both as a snapshot mutation policy, where kind picks the comparison, and as an
 * IndicationDrawer that draws only the content. Kinds 17, 23 and 28 get their own behaviour in
 * equivalent or toString; every other kind compares with == and uses the default toString.
 */
class MapStyleHelper(@JvmField val kind: Int) : SnapshotMutationPolicy<Any?>, IndicationDrawer {
    companion object {
        @JvmField
        var instance: MapStyleHelper? = null
        /**
         * Read and set only by initMapLibre, so the HTTP client is installed once; it lives in the
         * companion and is therefore shared by every instance.
         */
        @JvmField
        var mapLibreInitialized = false
        /**
         * The nine alignments use BiasAlignment with horizontal and vertical bias each at -1, 0 or
         * 1, where -1 is the start or top edge, 0 the middle and 1 the end or bottom edge.
         */
        @JvmField
        val topStart = BiasAlignment(-1f, -1f)
        @JvmField
        val topCenter = BiasAlignment(0f, -1f)
        @JvmField
        val topEnd = BiasAlignment(1f, -1f)
        @JvmField
        val centerStart = BiasAlignment(-1f, 0f)
        @JvmField
        val center = BiasAlignment(0f, 0f)
        @JvmField
        val centerEnd = BiasAlignment(1f, 0f)
        @JvmField
        val bottomStart = BiasAlignment(-1f, 1f)
        @JvmField
        val bottomCenter = BiasAlignment(0f, 1f)
        @JvmField
        val bottomEnd = BiasAlignment(1f, 1f)
        /**
         * These three biases follow the same -1, 0, 1 scale as the alignments above, with one
         * value each.
         */
        @JvmField
        val startBias = VerticalBiasAlignment(-1f)
        @JvmField
        val centerBias = VerticalBiasAlignment(0f)
        @JvmField
        val endBias = VerticalBiasAlignment(1f)
        /**
         * Horizontal-only biases at the start edge (-1) and, further down, the end edge (1).
         */
        @JvmField
        val negativeOneFraction = BiasAlignment.Horizontal(-1f)

        init {
            BiasAlignment.Horizontal(0f)
        }

        @JvmField
        val oneFraction = BiasAlignment.Horizontal(1f)
        /**
         * One instance per kind number. Kinds other than 17, 23 and 28 all compare with == in
         * equivalent and print the default toString, so they behave alike as policies.
         */
        @JvmField
        val policyStep1 = MapStyleHelper(1)
        @JvmField
        val emptyScope = w5()
        @JvmField
        val policyStep3 = MapStyleHelper(3)
        @JvmField
        val policyStep4 = MapStyleHelper(4)
        @JvmField
        val policyStep5 = MapStyleHelper(5)
        @JvmField
        val policyStep6 = MapStyleHelper(6)
        @JvmField
        val policyStep7 = MapStyleHelper(7)
        @JvmField
        val policyStep8 = MapStyleHelper(8)
        @JvmField
        val policyStep9 = MapStyleHelper(9)
        @JvmField
        val policyStep10 = MapStyleHelper(10)
        @JvmField
        val policyStep11 = MapStyleHelper(11)
        @JvmField
        val policyStep13 = MapStyleHelper(13)
        @JvmField
        val policyStep14 = MapStyleHelper(14)
        @JvmField
        val policyStep15 = MapStyleHelper(15)
        @JvmField
        val policyStep16 = MapStyleHelper(16)
        /**
         * Kind 17: equivalent always returns false, so every write counts as a change even when
         * the same object is written again.
         */
        @JvmField
        val policyNever = MapStyleHelper(17)
        @JvmField
        val policyStep18 = MapStyleHelper(18)
        @JvmField
        val policyStep19 = MapStyleHelper(19)
        @JvmField
        val policyStep20 = MapStyleHelper(20)
        /**
         * Fine location comes first, then coarse; getBestLocation walks them in this order and
         * does its lookup under the first one that is granted.
         */
        @JvmField
        val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        @JvmField
        val policyStep21 = MapStyleHelper(21)
        @JvmField
        val policyStep22 = MapStyleHelper(22)
        /**
         * Kind 23: equivalent compares by identity with ===, so two equal but distinct objects
         * count as different.
         */
        @JvmField
        val referentialPolicy = MapStyleHelper(23)
        @JvmField
        val policyStep24 = MapStyleHelper(24)
        @JvmField
        val policyStep25 = MapStyleHelper(25)
        @JvmField
        val policyStep26 = MapStyleHelper(26)
        @JvmField
        val sizeSpecA = s21(6)
        @JvmField
        val sizeSpecB = s21(7)
        @JvmField
        val sizeSpecC = s21(8)
        @JvmField
        val sizeSpecD = s21(9)
        /**
         * Kind 28 has no branch of its own in equivalent and falls through to ==; it differs from
         * the other == kinds only by its toString name.
         */
        @JvmField
        val structuralPolicy = MapStyleHelper(28)
        @JvmField
        val policyStep29 = MapStyleHelper(29)

        // Built once and cached on the colour scheme.
        @JvmStatic
        fun outlinedFieldColors(composer: CaseComposer): TextFieldColorSet {
            // The colours are cached on the scheme object in outlinedTextFieldColors, so every later
            // call for the same scheme returns that same instance. It is never rebuilt while
            // outlinedTextFieldColors stays set.
            val colorScheme: CachedColorScheme = composer.consume(ColorSchemeTokens.localColorScheme) as CachedColorScheme
            var colors: TextFieldColorSet? = colorScheme.outlinedTextFieldColors
            // The group opened here is closed by end(false) on both paths, cached or freshly built.
            composer.startReplaceGroup(1540400102)
            // The arguments go to TextFieldColorSet by position. Several slots repeat the same
            // token (w three times, x and y four times each with one of them at 0.38 alpha), and
            // four slots are transparent, so reordering them silently swaps colours.
            if (colors == null) {
                colors = TextFieldColorSet(
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.p),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.v),
                    PackedColor.withAlpha(0.38f, ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.c)),
                    ColorSchemeTokens.fromToken(colorScheme,
                        ColorSchemeKeyTokens.j
                    ),
                    PackedColor.transparent,
                    PackedColor.transparent,
                    PackedColor.transparent,
                    PackedColor.transparent,
                    ColorSchemeTokens.fromToken(colorScheme,
                        ColorSchemeKeyTokens.a
                    ),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.i),
                    composer.consume(LocalTextSelectionColors) as TextSelectionColors,
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.s),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.B),
                    PackedColor.withAlpha(0.12f, ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.f)),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.m),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.r),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.A),
                    PackedColor.withAlpha(0.38f, ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.e)),
                    ColorSchemeTokens.fromToken(colorScheme,
                        ColorSchemeKeyTokens.l
                    ),
                    ColorSchemeTokens.fromToken(colorScheme,
                        ColorSchemeKeyTokens.u
                    ),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.D),
                    PackedColor.withAlpha(0.38f, ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.h)),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.o),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.q),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.z),
                    PackedColor.withAlpha(0.38f, ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.d)),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.k),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.w),
                    ColorSchemeTokens.fromToken(colorScheme,
                        ColorSchemeKeyTokens.w
                    ),
                    PackedColor.withAlpha(0.38f, ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.c)),
                    ColorSchemeTokens.fromToken(colorScheme,
                        ColorSchemeKeyTokens.w
                    ),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.t),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.C),
                    PackedColor.withAlpha(0.38f, ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.g)),
                    ColorSchemeTokens.fromToken(colorScheme,
                        ColorSchemeKeyTokens.n
                    ),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.x),
                    ColorSchemeTokens.fromToken(colorScheme,
                        ColorSchemeKeyTokens.x
                    ),
                    PackedColor.withAlpha(0.38f, ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.x)),
                    ColorSchemeTokens.fromToken(colorScheme,
                        ColorSchemeKeyTokens.x
                    ),
                    ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.y),
                    ColorSchemeTokens.fromToken(colorScheme,
                        ColorSchemeKeyTokens.y
                    ),
                    PackedColor.withAlpha(0.38f, ColorSchemeTokens.fromToken(colorScheme, ColorSchemeKeyTokens.y)),
                    ColorSchemeTokens.fromToken(colorScheme,
                        ColorSchemeKeyTokens.y
                    )
                )
                // Written only when outlinedTextFieldColors was null, so the first call pays for
                // building about forty colours and later calls only read outlinedTextFieldColors.
                colorScheme.outlinedTextFieldColors = colors
            }
            composer.end(false)
            return colors
        }
    }

    /**
     * Draws the outlined field's container. It resolves default arguments, picks border and
     * container colours from colors by enabled, isError and focus, animates them, and applies a
     * border and a shape fill to a Box. In defaults, bit 8 marks modifier, 0x40 marks
     * focusedThickness and 0x80 marks unfocusedThickness as left at their defaults.
     */
    fun outlinedContainer(
        enabled: Boolean,
        isError: Boolean,
        interaction: MutableInteractionSource,
        modifier: ModifierChain,
        colors: TextFieldColorSet,
        shape: Shape,
        focusedThickness: Float,
        unfocusedThickness: Float,
        composer: CaseComposer,
        changed: Int,
        defaults: Int
    ) {
        var modifier: ModifierChain = modifier
        var focusedThickness: Float = focusedThickness
        var unfocusedThickness: Float = unfocusedThickness
        composer.startRestartGroup(1035477640)
        // Each argument gets a three-bit slot. The composer's changed check sets the upper value
        // (4, 32, 256) and otherwise the lower one (2, 16, 128). Here the caller's changed is ORed
        // in with no guard, unlike the later slots, so the caller's bits always join these first
        // three.
        var dirty = (if (composer.changed(enabled)) 4 else 2) or changed or
            (if (composer.changed(isError)) 32 else 16) or (if (composer.changed(interaction)) 256 else 128)
        val modifierDefaulted = defaults and 8
        if (modifierDefaulted != 0) {
            // A defaulted modifier marks its slot with both 1024 and 2048 and skips the composer
            // check, because it is replaced with Modifiers.empty further down.
            dirty = dirty or 0xc00
        } else if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.changed(modifier)) 2048 else 1024)
        }
        dirty = dirty or (if (composer.changed(colors)) 16384 else 8192) or (if (composer.changed(shape)) 131072 else 65536)
        if ((0x180000 and changed) == 0) {
            // A defaulted focusedThickness is marked unchanged (524288) without calling
            // composer.changed, because the 2.0f default replaces whatever value was passed.
            dirty = dirty or (if ((defaults and 0x40) == 0 && composer.changed(focusedThickness)) 1048576 else 524288)
        }
        if ((0xc00000 and changed) == 0) {
            dirty = dirty or (if ((defaults and 0x80) == 0 && composer.changed(unfocusedThickness)) 8388608 else 4194304)
        }
        // Skipping needs each of the eight parameter slots to hold its unchanged value (2, 16,
        // 128, 1024, 8192, 65536, 524288, 4194304, summing to 4793490), plus 33554432, which no
        // line above sets and so must come from changed, and bit 0 clear; together they give
        // 38347922.
        if ((0x2492493 and dirty) == 38347922 && composer.skipping()) {
            composer.skipToGroupEnd()
        } else {
            composer.startDefaults()
            // When bit 0 of changed is set and the defaults are still valid, the defaults group is
            // skipped and the arguments stay as passed. Only the slots of defaulted thicknesses
            // are cleared from dirty.
            if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd()
                if ((defaults and 0x40) != 0) {
                    dirty = dirty and 0x380000.inv()
                }
                if ((defaults and 0x80) != 0) {
                    dirty = dirty and 0x1c00000.inv()
                }
            } else {
                // Fresh defaults: Modifiers.empty for the modifier, 2.0f for the focused thickness
                // and 1.0f for the unfocused one, each applied only when its defaults bit is set.
                if (modifierDefaulted != 0) {
                    modifier = Modifiers.empty
                }
                if ((defaults and 0x40) != 0) {
                    dirty = dirty and 0x380000.inv()
                    focusedThickness = 2.0f
                }
                if ((defaults and 0x80) != 0) {
                    dirty = dirty and 0x1c00000.inv()
                    unfocusedThickness = 1.0f
                }
            }
            composer.endDefaults()
            // The shift brings the interaction slot down to the lowest slot used by the callee. An
            // interaction reported as changed gives 256, and 256 shr 6 is 4; an unchanged one
            // gives 128, and 128 shr 6 is 2.
            val focused: Boolean = FocusStates.collectIsFocusedAsState(interaction, composer, (dirty shr 6) and 0xe).value as Boolean
            OutlinedDecoration.textFieldPadding
            // When enabled is true, error wins over interaction focus. When it is false, colour
            // disabledIndicatorColor is always used.
            val targetBorderColor: Long = if (enabled) {
                if (isError) {
                    colors.errorIndicatorColor
                } else if (focused) {
                    colors.focusedIndicatorColor
                } else {
                    colors.unfocusedIndicatorColor
                }
            } else {
                colors.disabledIndicatorColor
            }
            val borderColor: State<Any?>
            // Only the enabled path animates the colour. The other path wraps the target in a
            // state without animation.
            if (enabled) {
                composer.startReplaceGroup(1023053998)
                // Moves between the error, focused and unfocused colours animate with tween(150,
                // 6, null), the same arguments used for the width and the container colour below.
                borderColor = ColorAnimations.animateColorAsState(targetBorderColor, Tweens.tween(150, 6, null), composer, 48)
                composer.end(false)
            } else {
                composer.startReplaceGroup(1023165505)
                // The raw Long is wrapped in PackedColor so that reading borderColor.value as
                // PackedColor works on both paths.
                borderColor = RememberedStates.rememberUpdatedState(PackedColor(targetBorderColor), composer)
                composer.end(false)
            }
            val animatedWidth: State<Any?>
            if (enabled) {
                composer.startReplaceGroup(1023269417)
                // With the default thicknesses, focus switches the target between 2.0 and 1.0 Dp,
                // and the change animates toward the new width.
                val width: Float = if (focused) focusedThickness else unfocusedThickness
                val spec: TweenSpec<Any?> = Tweens.tween(150, 6, null)
                ValueAnimations.loaded
                animatedWidth = ValueAnimations.animateValueAsState(
                    Dp(width),
                    Dp.VectorConverter,
                    spec,
                    "DpAnimation",
                    composer,
                    384
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(1023478388)
                // Without enabled the width is always unfocusedThickness and is never animated.
                animatedWidth = RememberedStates.rememberUpdatedState(Dp(unfocusedThickness), composer)
                composer.end(false)
            }
            // Width and colour are combined into one BorderStrokeValue so the border node below
            // takes both from a single state read.
            val strokeWidth: State<Any?> = RememberedStates.rememberUpdatedState(
                BorderStrokeValue(
                    (animatedWidth.value as Dp).value,
                    SolidColorBrush((borderColor.value as PackedColor).value)
                ),
                composer
            )
            // Unlike the border, the container colour is animated on every path, disabled
            // included. The order of choice is disabled, then error, then focused, then unfocused.
            val color: State<Any?> = ColorAnimations.animateColorAsState(
                if (!enabled) colors.disabledContainerColor else if (isError) colors.errorContainerColor else if (focused) colors.focusedContainerColor else colors.unfocusedContainerColor,
                Tweens.tween(150, 6, null),
                composer,
                48
            )
            // The stroke is read during composition, so each animation frame of width or colour
            // recomposes this method and rebuilds the border element.
            val stroke = strokeWidth.value as BorderStrokeValue
            val borderedModifier: ModifierChain = modifier.then(
                BorderModifierNodeElement(
                    stroke.width,
                    stroke.brush,
                    shape
                )
            )
            // The container colour reaches the draw block as a reference to color's value
            // property, not as a value read here, so this composition never reads color.value.
            val colorReference = StateValueReference(0, 1, State::class.java, color, "value", "getValue()Ljava/lang/Object;")
            // The caller's modifier comes first, then the border, then the cached drawing that
            // fills shape with the container colour.
            Boxes.box(
                ModifierFactories.drawWithCache(
                    borderedModifier,
                    BorderDrawBlock(16, shape, ColorProducerRef(colorReference))
                ), composer, 0
            )
        }
        // The restart block receives the resolved modifier and thicknesses together with the
        // original changed and defaults bits.
        composer.endRestartGroup()
            ?.restartBlock =
            ContainerRestart(this, enabled, isError, interaction, modifier, colors, shape, focusedThickness, unfocusedThickness, changed, defaults)
    }

    /**
     * Draws a Drawable that fills all available space behind a Box. The DrawableDrawBlock wrapper
     * is kept in the composer's remembered slot across recompositions.
     */
    fun drawIcon(
        drawable: Drawable,
        composer: CaseComposer,
        changed: Int
    ) {
        composer.startRestartGroup(257732500)
        val dirty = (if (composer.changedInstance(drawable)) 4 else 2) or changed
        // Example: with drawable unchanged and changed 0, dirty is 2, so the low two bits equal 2
        // and the second argument is false; a changed drawable gives 4, so the second argument is
        // true.
        if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val modifier: ModifierChain = ModifierFactories.fillMaxSize(Modifiers.empty)
            val drawableChanged = composer.changedInstance(drawable)
            var cached: Any? = composer.rememberedValue()
            // The drawable wrapper is rebuilt only when the drawable changes or the slot holds the
            // empty marker Composer.Empty. Otherwise the remembered one is reused.
            if (drawableChanged || cached === RealComposer.Empty) {
                cached = DrawableDrawBlock(24, drawable)
                composer.updateRememberedValue(cached)
            }
            Boxes.box(
                ModifierFactories.drawBehind(modifier, cached as DrawBlock),
                composer,
                0
            )
        } else {
            composer.skipToGroupEnd()
        }
        composer.endRestartGroup()
            ?.restartBlock =
            DrawIconRestart(changed, 7, this, drawable)
    }

    /**
     * Turns an Icon into a Drawable through the current LocalContext, remembers the result and
     * hands it to drawIcon. When loading yields null, nothing is drawn.
     */
    fun loadIcon(
        icon: Icon,
        composer: CaseComposer,
        changed: Int
    ) {
        composer.startRestartGroup(2116504409)
        val dirty = (if (composer.changedInstance(icon)) 4 else 2) or changed
        // Example: with icon unchanged and changed 16, dirty is 18, so the masked bits equal 18
        // and the second argument is false; any other combination of those three bits makes it
        // true.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            val context: Context = composer.consume(LocalContext) as Context
            // The drawable is reloaded when either icon or context is reported as changed.
            // Otherwise the remembered value is reused, and a remembered null is reused too,
            // because it is not Composer.Empty.
            val inputsChanged = composer.changed(icon) or composer.changed(
                context
            )
            var cached: Any? = composer.rememberedValue()
            if (inputsChanged || cached === RealComposer.Empty) {
                cached = icon.loadDrawable(context)
                composer.updateRememberedValue(cached)
            }
            val drawable: Drawable? = cached as Drawable?
            if (drawable == null) {
                composer.endRestartGroup()?.restartBlock = LoadIconRestart(this, icon, changed, 0)
                return
            }
            drawIcon(drawable, composer, 48)
        } else {
            composer.skipToGroupEnd()
        }
        composer.endRestartGroup()?.restartBlock = LoadIconRestart(this, icon, changed, 1)
    }

    /**
     * Forwards an outlined text field's decoration arguments to OutlinedDecoration.decorationBox
     * with TextFieldType.Outlined. It first builds change bits for each argument so the composer
     * can skip when nothing changed. Several slots of the target are filled by comparing null, and
     * contentPadding is passed through as given.
     */
    fun outlinedDecorationBox(
        value: String,
        innerTextField: TwoArgFunction,
        enabled: Boolean,
        singleLine: Boolean,
        visualTransformation: s21,
        interactionSource: MutableInteractionSource?,
        isError: Boolean,
        label: TwoArgFunction,
        colors: TextFieldColorSet,
        contentPadding: PaddingValues,
        container: ContainerContent,
        composer: CaseComposer,
        changed: Int
    ) {
        composer.startRestartGroup(-350442135)
        // A slot is checked with the composer only when the caller left its bits clear. The first
        // slot uses 4 for changed and 2 for unchanged, and each later slot moves those values
        // three bits left: 32/16, 256/128 and so on.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(value)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changedInstance(innerTextField)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.changed(enabled)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.changed(singleLine)) 2048 else 1024)
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composer.changed(visualTransformation)) 16384 else 8192)
        }
        if ((changed and 0x30000) == 0) {
            dirty = dirty or (if (composer.changed(interactionSource)) 131072 else 65536)
        }
        if ((changed and 0x180000) == 0) {
            dirty = dirty or (if (composer.changed(isError)) 1048576 else 524288)
        }
        if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (composer.changedInstance(label)) 8388608 else 4194304)
        }
        // The last two slots of dirty are filled by asking whether null changed; no argument of
        // this method feeds them.
        if ((changed and 0x6000000) == 0) {
            dirty = dirty or (if (composer.changedInstance(null)) 67108864 else 33554432)
        }
        if ((changed and 0x30000000) == 0) {
            dirty = dirty or (if (composer.changedInstance(null)) 536870912 else 268435456)
        }
        // dirty1 holds a second row of slots: four null checks and colors at 16384/8192. The fixed
        // 0x10000 and 0xd80000 pre-set the sixth to eighth slots, which are never compared with
        // the composer.
        val dirty1 = 0xd80000 or (if (composer.changedInstance(null)) 4 else 2) or (if (composer.changedInstance(null)) 32 else 16) or
            (if (composer.changedInstance(null)) 256 else 128) or (if (composer.changedInstance(null)) 2048 else 1024) or
            (if (composer.changed(colors)) 16384 else 8192) or 0x10000
        val padding: PaddingValues
        // Skipping keeps the caller's contentPadding as the padding.
        if ((0x12492493 and dirty) == 306783378 && (0x492493 and dirty1) == 4793490 && composer.skipping()) {
            composer.skipToGroupEnd()
            padding = contentPadding
        } else {
            composer.startDefaults()
            val dirty2: Int
            // The caller's contentPadding is kept in both branches.
            if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd()
                // Masking with 0x70000 clears the sixth slot of dirty1, which held only the fixed
                // 0x10000, before the bits are forwarded.
                dirty2 = dirty1 and 0x70000.inv()
                padding = contentPadding
            } else {
                padding = contentPadding
                dirty2 = dirty1 and 0x70000.inv()
            }
            composer.endDefaults()
            // Example: a changed value sets 4 in dirty, and shifting left by 3 puts it at 32,
            // inside the 0x70 mask; a changed innerTextField's 32 becomes 256, inside 0x380.
            val dirtyShl3 = dirty shl 3
            val dirtyShr3 = dirty shr 3
            val dirtyShr9 = dirty shr 9
            val dirty2Shl21 = dirty2 shl 21
            // The shifts move each argument's bit field to the position that argument has in the
            // OutlinedDecoration.decorationBox parameter list.
            OutlinedDecoration.decorationBox(
                TextFieldType.Outlined,
                value, innerTextField, visualTransformation, label, singleLine, enabled, isError, interactionSource, padding, colors, container, composer,
                (dirtyShr3 and 0x1c00) or ((dirtyShl3 and 0x380) or ((dirtyShl3 and 0x70) or 6)) or
                    (dirtyShr9 and 0xe000) or (dirtyShr9 and 0x70000) or (dirtyShr9 and 0x380000) or
                    (dirty2Shl21 and 0x1c00000) or (dirty2Shl21 and 0xe000000) or (dirty2Shl21 and 0x70000000),
                ((dirty2 shr 9) and 0xe) or ((dirty shr 6) and 0x70) or (dirty and 0x380) or
                    (dirtyShr9 and 0x1c00) or (dirtyShr3 and 0xe000) or ((dirty2 shl 6) and 0x380000) or 0xc00000
            )
        }
        // The restart block receives the padding that was used.
        composer.endRestartGroup()
            ?.restartBlock =
            DecorationBoxRestart(this, value, innerTextField, enabled, singleLine, visualTransformation, interactionSource, isError, label, colors, padding, container, changed)
    }

    /**
     * Returns a location using whichever location permission is granted first. It gives null when
     * neither permission is granted, no provider yields a location, or a SecurityException is
     * thrown.
     */
    suspend fun getBestLocation(
        context: Context
    ): Location? {
        // The loop returns on the first granted permission, so at most one lookup runs. If only
        // coarse location is granted, the second pass does the lookup.
        for (permission in locationPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                try {
                    // getProviders(true) lists enabled providers only, so a disabled GPS is asked
                    // neither for a current position nor for a last known one.
                    val providers: List<String> = locationManager.getProviders(true)
                    var bestLocation: Location? = null
                    // A fresh GPS fix first, then a network fix.
                    if (providers.contains(LocationManager.GPS_PROVIDER)) {
                        // GPS is given 15000 and network 5000 in the call to withTimeoutOrNull.
                        // Network is asked only when GPS gave nothing.
                        bestLocation = withTimeoutOrNull(15000L, CurrentLocationBlock(locationManager, LocationManager.GPS_PROVIDER, context, null, 9))
                    }
                    if (bestLocation == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        bestLocation = withTimeoutOrNull(5000L, CurrentLocationBlock(locationManager, LocationManager.NETWORK_PROVIDER, context, null, 9))
                    }
                    if (bestLocation == null) {
                        // Fall back to the newest last known location of the enabled providers.
                        val knownLocations = ArrayList<Location>()
                        for (provider in providers) {
                            val lastKnown = locationManager.getLastKnownLocation(provider)
                            if (lastKnown != null) {
                                knownLocations.add(lastKnown)
                            }
                        }
                        // Example: a GPS time of 1000 and a network time of 2000 picks the network
                        // location. With equal times, the one earlier in providers order is kept
                        // because the comparison is strict. An empty list leaves null.
                        for (candidate in knownLocations) {
                            if (bestLocation == null || candidate.time > bestLocation.time) {
                                bestLocation = candidate
                            }
                        }
                    }
                    return bestLocation
                } catch (e: SecurityException) {
                    return null
                }
            }
        }
        // Reached only when neither permission is granted.
        return null
    }

    /**
     * MapLibre.getInstance runs on every call, and the HTTP client is configured only while
     * mapLibreInitialized is still false. The lock is this instance's monitor.
     */
    @Synchronized
    fun initMapLibre(context : Context) {
        MapLibre.getInstance(context)

        if (mapLibreInitialized) return
        // The flag is set before the client is built, so every later call returns early, whatever
        // happens below.
        mapLibreInitialized = true
        // A null versionName, or any exception while reading the package info, gives the version
        // "dev".
        val appVersion: String = try {
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
                ?: "dev"
        } catch (e: Exception) {
            "dev"
        }
        // The User-Agent text embeds the version name resolved above.
        val userAgent = "amission/$appVersion (INAV mission planner; +https://mission-planner.example)"
        val clientBuilder = OkHttpClient.Builder()
        val dispatcher = Dispatcher()
        // At most four requests run at once against the same host through this client.
        dispatcher.maxRequestsPerHost = 4
        clientBuilder.dispatcher(dispatcher)
        // The interceptor receives the built string and goes into the builder's application
        // interceptor list.
        val interceptor = UserAgentInterceptor(userAgent)
        clientBuilder.interceptors().add(interceptor)
        // This sets MapLibre's shared HTTP client, so the client configured here applies
        // beyond this instance.
        HttpRequestUtil.setOkHttpClient(clientBuilder.build())
    }

    /**
     * Example with two distinct but equal strings: kind 17 returns false, kind 23 returns false
     * because they are not the same object, and kind 28 or any other kind returns true.
     */
    override fun equivalent(a: Any?, b: Any?): Boolean {
        return when (kind) {
            17 -> false
            23 -> a === b
            else -> a == b
        }
    }

    /**
     * Draws only the content, with no indication layer on top.
     */
    override fun drawIndication(target: ContentDrawer) {
        target.drawContent()
    }

    /**
     * Only kinds 17, 23 and 28 have names. Every other kind, although it compares with == like
     * kind 28, falls back to Any.toString.
     */
    override fun toString(): String {
        return when (kind) {
            17 -> "NeverEqualPolicy"
            23 -> "ReferentialEqualityPolicy"
            28 -> "StructuralEqualityPolicy"
            else -> super.toString()
        }
    }
}
