package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.location.Location
import android.location.LocationManager
import java.util.ArrayList
import org.maplibre.android.MapLibre

/**
 * kind selects the behaviour of equivalent and toString: 17 never matches, 23 compares by
 * identity, and every other kind compares with ==. Only 17, 23 and 28 get a named toString.
 */
class MapStyleHelper(@JvmField val kind: Int) : vr,ub0 {
    companion object {
        @JvmField
        var instance: MapStyleHelper? = null
        @JvmField
        var mapLibreInitialized = false
        @JvmField
        val topStart = me(-1f, -1f)
        @JvmField
        val topCenter = me(0f, -1f)
        @JvmField
        val topEnd = me(1f, -1f)
        @JvmField
        val centerStart = me(-1f, 0f)
        @JvmField
        val center = me(0f, 0f)
        @JvmField
        val centerEnd = me(1f, 0f)
        @JvmField
        val bottomStart = me(-1f, 1f)
        @JvmField
        val bottomCenter = me(0f, 1f)
        @JvmField
        val bottomEnd = me(1f, 1f)
        @JvmField
        val startBias = le(-1f)
        @JvmField
        val centerBias = le(0f)
        @JvmField
        val endBias = le(1f)
        @JvmField
        val negativeOneFraction = ke(-1f)

        /**
         * Companion initialisers run in declaration order, so this call runs after
         * negativeOneFraction is built and before oneFraction.
         */
        init {
            ke(0f)
        }

        @JvmField
        val oneFraction = ke(1f)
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
        @JvmField
        val policyNever = MapStyleHelper(17)
        @JvmField
        val policyStep18 = MapStyleHelper(18)
        @JvmField
        val policyStep19 = MapStyleHelper(19)
        @JvmField
        val policyStep20 = MapStyleHelper(20)
        @JvmField
        val locationPermissions = arrayOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )
        @JvmField
        val policyStep21 = MapStyleHelper(21)
        @JvmField
        val policyStep22 = MapStyleHelper(22)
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
        @JvmField
        val structuralPolicy = MapStyleHelper(28)
        @JvmField
        val policyStep29 = MapStyleHelper(29)

        // Built once and cached on the colour scheme.
        @JvmStatic
        fun outlinedFieldColors(composer: go): im1 {
            // The colours are cached on the scheme object in R, so every later call for the same
            // scheme returns that same instance. It is never rebuilt while R stays set.
            val colorScheme: pl = composer.j(sl.a) as pl
            var colors: im1? = colorScheme.R
            // The group opened here is closed by q(false) on both paths, cached or freshly built.
            composer.Z(1540400102)
            if (colors == null) {
                colors = im1(
                    sl.b(colorScheme, ny0.p),
                    sl.b(colorScheme, ny0.v),
                    PackedColor.withAlpha(0.38f, sl.b(colorScheme, ny0.c)),
                    sl.b(colorScheme,
                        ny0.j
                    ),
                    PackedColor.transparent,
                    PackedColor.transparent,
                    PackedColor.transparent,
                    PackedColor.transparent,
                    sl.b(colorScheme,
                        ny0.a
                    ),
                    sl.b(colorScheme, ny0.i),
                    composer.j(yo1.a) as xo1,
                    sl.b(colorScheme, ny0.s),
                    sl.b(colorScheme, ny0.B),
                    PackedColor.withAlpha(0.12f, sl.b(colorScheme, ny0.f)),
                    sl.b(colorScheme, ny0.m),
                    sl.b(colorScheme, ny0.r),
                    sl.b(colorScheme, ny0.A),
                    PackedColor.withAlpha(0.38f, sl.b(colorScheme, ny0.e)),
                    sl.b(colorScheme,
                        ny0.l
                    ),
                    sl.b(colorScheme,
                        ny0.u
                    ),
                    sl.b(colorScheme, ny0.D),
                    PackedColor.withAlpha(0.38f, sl.b(colorScheme, ny0.h)),
                    sl.b(colorScheme, ny0.o),
                    sl.b(colorScheme, ny0.q),
                    sl.b(colorScheme, ny0.z),
                    PackedColor.withAlpha(0.38f, sl.b(colorScheme, ny0.d)),
                    sl.b(colorScheme, ny0.k),
                    sl.b(colorScheme, ny0.w),
                    sl.b(colorScheme,
                        ny0.w
                    ),
                    PackedColor.withAlpha(0.38f, sl.b(colorScheme, ny0.c)),
                    sl.b(colorScheme,
                        ny0.w
                    ),
                    sl.b(colorScheme, ny0.t),
                    sl.b(colorScheme, ny0.C),
                    PackedColor.withAlpha(0.38f, sl.b(colorScheme, ny0.g)),
                    sl.b(colorScheme,
                        ny0.n
                    ),
                    sl.b(colorScheme, ny0.x),
                    sl.b(colorScheme,
                        ny0.x
                    ),
                    PackedColor.withAlpha(0.38f, sl.b(colorScheme, ny0.x)),
                    sl.b(colorScheme,
                        ny0.x
                    ),
                    sl.b(colorScheme, ny0.y),
                    sl.b(colorScheme,
                        ny0.y
                    ),
                    PackedColor.withAlpha(0.38f, sl.b(colorScheme, ny0.y)),
                    sl.b(colorScheme,
                        ny0.y
                    )
                )
                // Written only when R was null, so the first call pays for building about forty
                // colours and later calls only read R.
                colorScheme.R = colors
            }
            composer.q(false)
            return colors
        }
    }

    fun drawAnimatedBorder(
        isFocused: Boolean,
        isError: Boolean,
        interaction: bs0,
        modifier: nq0,
        colors: im1,
        shape: hf1,
        focusedThickness: Float,
        unfocusedThickness: Float,
        composer: go,
        changed: Int,
        defaults: Int
    ) {
        var modifier: nq0 = modifier
        var focusedThickness: Float = focusedThickness
        var unfocusedThickness: Float = unfocusedThickness
        composer.a0(1035477640)
        // Each argument gets its own bit field in dirty. The higher value (4, 32, 256, …) marks an
        // argument the composer reports as changed.
        var dirty = (if (composer.g(isFocused)) 4 else 2) or changed or
            (if (composer.g(isError)) 32 else 16) or (if (composer.f(interaction)) 256 else 128)
        // Bits 8, 0x40 and 0x80 of defaults mark modifier, focusedThickness and unfocusedThickness
        // as omitted by the caller.
        val modifierDefaulted = defaults and 8
        if (modifierDefaulted != 0) {
            dirty = dirty or 0xc00
        } else if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.f(modifier)) 2048 else 1024)
        }
        dirty = dirty or (if (composer.f(colors)) 16384 else 8192) or (if (composer.f(shape)) 131072 else 65536)
        if ((0x180000 and changed) == 0) {
            dirty = dirty or (if ((defaults and 0x40) == 0 && composer.c(focusedThickness)) 1048576 else 524288)
        }
        if ((0xc00000 and changed) == 0) {
            dirty = dirty or (if ((defaults and 0x80) == 0 && composer.c(unfocusedThickness)) 8388608 else 4194304)
        }
        // Skips the body only when no tracked argument changed and the composer allows skipping.
        if ((0x2492493 and dirty) == 38347922 && composer.D()) {
            composer.U()
        } else {
            composer.W()
            // On this path the arguments are kept as passed. Only the changed bits of omitted
            // thickness arguments are cleared, so no default is applied here.
            if ((changed and 1) != 0 && !composer.A()) {
                composer.U()
                if ((defaults and 0x40) != 0) {
                    dirty = dirty and 0x380000.inv()
                }
                if ((defaults and 0x80) != 0) {
                    dirty = dirty and 0x1c00000.inv()
                }
            } else {
                if (modifierDefaulted != 0) {
                    modifier = kq0.a
                }
                if ((defaults and 0x40) != 0) {
                    dirty = dirty and 0x380000.inv()
                    // Defaults are 2.0 for the focused border and 1.0 otherwise.
                    focusedThickness = 2.0f
                }
                if ((defaults and 0x80) != 0) {
                    dirty = dirty and 0x1c00000.inv()
                    unfocusedThickness = 1.0f
                }
            }
            composer.r()
            val focused: Boolean = wr1.s(interaction, composer, (dirty shr 6) and 0xe).value as Boolean
            sm1.b_2
            // When isFocused is true, error wins over interaction focus. When it is false, colour
            // n is always used.
            val targetBorderColor: Long = if (isFocused) {
                if (isError) {
                    colors.o
                } else if (focused) {
                    colors.l
                } else {
                    colors.m
                }
            } else {
                colors.n
            }
            val borderColor: ki1
            // Only the isFocused path animates the colour. The other path wraps the target in a
            // state without animation.
            if (isFocused) {
                composer.Z(1023053998)
                borderColor = yf1.a(targetBorderColor, j5.T(150, 6, null), composer, 48)
                composer.q(false)
            } else {
                composer.Z(1023165505)
                borderColor = xd1.i(PackedColor(targetBorderColor), composer)
                composer.q(false)
            }
            val animatedWidth: ki1
            if (isFocused) {
                composer.Z(1023269417)
                // Uses the same spec as the colour animation so width and colour change in step.
                val width: Float = if (focused) focusedThickness else unfocusedThickness
                val spec: lr1 = j5.T(150, 6, null)
                xa.a
                animatedWidth = xa.a(
                    mw(width),
                    y1.n,
                    spec,
                    "DpAnimation",
                    composer,
                    384
                )
                composer.q(false)
            } else {
                composer.Z(1023478388)
                // Without isFocused the width is always unfocusedThickness and is never animated.
                animatedWidth = xd1.i(mw(unfocusedThickness), composer)
                composer.q(false)
            }
            // Width and colour are combined into one kf so the border node below takes both from a
            // single state read.
            val strokeWidth: ki1 = xd1.i(
                kf(
                    (animatedWidth.value as mw).d,
                    jh1((borderColor.value as PackedColor).value)
                ),
                composer
            )
            val color: ki1 = yf1.a(
                if (!isFocused) colors.g else if (isError) colors.h else if (focused) colors.e else colors.f,
                j5.T(150, 6, null),
                composer,
                48
            )
            val stroke = strokeWidth.value as kf
            val borderedModifier: nq0 = modifier.c(
                BorderModifierNodeElement(
                    stroke.a,
                    stroke.b,
                    shape
                )
            )
            // The draw step receives a reference to the colour state's value rather than the
            // colour itself.
            val colorReference = ck0(0, 1, ki1::class.java, color, "value", "getValue()Ljava/lang/Object;")
            qf.a(
                ModifierFactories.drawWithCache(
                    borderedModifier,
                    n5(16, shape, km1(colorReference))
                ), composer, 0
            )
        }
        // The restart block captures the resolved modifier and thicknesses together with the
        // original changed and defaults masks.
        composer.u()
            ?.d =
            cy0(this, isFocused, isError, interaction, modifier, colors, shape, focusedThickness, unfocusedThickness, changed, defaults)
    }

    fun drawIcon(
        drawable: Drawable,
        composer: go,
        changed: Int
    ) {
        composer.a0(257732500)
        val dirty = (if (composer.h(drawable)) 4 else 2) or changed
        if (composer.R(dirty and 1, (dirty and 3) != 2)) {
            val modifier: nq0 = ModifierFactories.fillMaxSize(lq.e)
            val drawableChanged = composer.h(drawable)
            var cached: Any? = composer.O()
            // The drawable wrapper is rebuilt only when the drawable changes or the slot holds the
            // empty marker yn.a. Otherwise the remembered one is reused.
            if (drawableChanged || cached === yn.a) {
                cached = q(24, drawable)
                composer.i0(cached)
            }
            qf.a(
                ModifierFactories.drawBehind(modifier, cached as f60),
                composer,
                0
            )
        } else {
            composer.U()
        }
        composer.u()
            ?.d =
            iq(changed, 7, this, drawable)
    }

    fun loadIcon(
        icon: Icon,
        composer: go,
        changed: Int
    ) {
        composer.a0(2116504409)
        val dirty = (if (composer.h(icon)) 4 else 2) or changed
        if (composer.R(dirty and 1, (dirty and 0x13) != 18)) {
            val context: Context = composer.j(q5.b) as Context
            val z = composer.f(icon) or composer.f(
                context
            )
            var cached: Any? = composer.O()
            // The drawable is reloaded when either the icon or the context changes.
            if (z || cached === yn.a) {
                cached = icon.loadDrawable(context)
                composer.i0(cached)
            }
            // loadDrawable can return null. In that case nothing is drawn, and a restart block
            // with last argument 0 is registered before the early return.
            val drawable: Drawable? = cached as Drawable?
            if (drawable == null) {
                composer.u()?.d = ul1(this, icon, changed, 0)
                return
            }
            // drawIcon is called with a fixed changed value of 48 instead of bits derived from
            // this call.
            drawIcon(drawable, composer, 48)
        } else {
            composer.U()
        }
        composer.u()?.d = ul1(this, icon, changed, 1)
    }

    fun drawSurface(
        id1: String,
        id2: j60,
        isSelected: Boolean,
        isOffline: Boolean,
        weight: s21,
        source: bs0?,
        checkable: Boolean,
        iconBack: j60,
        iconColors: im1,
        params: wy0,
        content: cn,
        composer: go,
        changed: Int
    ) {
        composer.a0(-350442135)
        var dirty = if ((changed and 6) == 0) {
            (if (composer.f(id1)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.h(id2)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.g(isSelected)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.g(isOffline)) 2048 else 1024)
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composer.f(weight)) 16384 else 8192)
        }
        if ((changed and 0x30000) == 0) {
            dirty = dirty or (if (composer.f(source)) 131072 else 65536)
        }
        if ((changed and 0x180000) == 0) {
            dirty = dirty or (if (composer.g(checkable)) 1048576 else 524288)
        }
        if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (composer.h(iconBack)) 8388608 else 4194304)
        }
        if ((changed and 0x6000000) == 0) {
            // Four slots are checked against null, and the results feed both dirty and dirty1.
            dirty = dirty or (if (composer.h(null)) 67108864 else 33554432)
        }
        if ((changed and 0x30000000) == 0) {
            dirty = dirty or (if (composer.h(null)) 536870912 else 268435456)
        }
        val dirty1 = 0xd80000 or (if (composer.h(null)) 4 else 2) or (if (composer.h(null)) 32 else 16) or
            (if (composer.h(null)) 256 else 128) or (if (composer.h(null)) 2048 else 1024) or
            (if (composer.f(iconColors)) 16384 else 8192) or 0x10000
        val padding: wy0
        // Skipping keeps the caller's params as the padding.
        if ((0x12492493 and dirty) == 306783378 && (0x492493 and dirty1) == 4793490 && composer.D()) {
            composer.U()
            padding = params
        } else {
            composer.W()
            val dirty2: Int
            // The caller's params are kept in both branches.
            if ((changed and 1) != 0 && !composer.A()) {
                composer.U()
                dirty2 = dirty1 and 0x70000.inv()
                padding = params
            } else {
                padding = params
                dirty2 = dirty1 and 0x70000.inv()
            }
            composer.r()
            val dirtyShl3 = dirty shl 3
            val dirtyShr3 = dirty shr 3
            val dirtyShr9 = dirty shr 9
            val dirty2Shl21 = dirty2 shl 21
            // The shifts move each argument's bit field to the position that argument has in the
            // sm1.a parameter list.
            sm1.a(
                xn1.Outlined,
                id1, id2, weight, iconBack, isOffline, isSelected, checkable, source, padding, iconColors, content, composer,
                (dirtyShr3 and 0x1c00) or ((dirtyShl3 and 0x380) or ((dirtyShl3 and 0x70) or 6)) or
                    (dirtyShr9 and 0xe000) or (dirtyShr9 and 0x70000) or (dirtyShr9 and 0x380000) or
                    (dirty2Shl21 and 0x1c00000) or (dirty2Shl21 and 0xe000000) or (dirty2Shl21 and 0x70000000),
                ((dirty2 shr 9) and 0xe) or ((dirty shr 6) and 0x70) or (dirty and 0x380) or
                    (dirtyShr9 and 0x1c00) or (dirtyShr3 and 0xe000) or ((dirty2 shl 6) and 0x380000) or 0xc00000
            )
        }
        // The restart block receives the padding that was used.
        composer.u()
            ?.d =
            dy0(this, id1, id2, isSelected, isOffline, weight, source, checkable, iconBack, iconColors, padding, content, changed)
    }

    suspend fun getBestLocation(
        context: Context
    ): Location? {
        // Only the first permission that passes the check is used. Every path inside the if
        // returns, so later permissions are never tried.
        for (permission in locationPermissions) {
            if (lf.t(context, permission) == 0) {
                val locationManager: LocationManager = context.getSystemService("location") as LocationManager
                try {
                    val providers: List<String> = locationManager.getProviders(true)
                    var bestLocation: Location? = null
                    // A fresh GPS fix first, then a network fix.
                    if (providers.contains("gps")) {
                        // GPS is given 15000 and network 5000 in the call to be1.m. Network is
                        // asked only when GPS gave nothing.
                        bestLocation = be1.m(15000L, n(locationManager, "gps", context, null, 9)) as Location?
                    }
                    if (bestLocation == null && providers.contains("network")) {
                        bestLocation = be1.m(5000L, n(locationManager, "network", context, null, 9)) as Location?
                    }
                    if (bestLocation == null) {
                        // Fall back to the newest last known location of the enabled providers.
                        val knownLocations = ArrayList<Location>()
                        // With no enabled providers, or none holding a last known location, the
                        // result is null.
                        for (provider in providers) {
                            val lastKnown = locationManager.getLastKnownLocation(provider)
                            if (lastKnown != null) {
                                knownLocations.add(lastKnown)
                            }
                        }
                        for (candidate in knownLocations) {
                            // The newest fix by time wins. On equal times the earlier provider in
                            // the list is kept.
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
        return null
    }

    @Synchronized
    fun initMapLibre(context : Context) {
        // getInstance runs on every call, before the once-only guard. The rest runs only for the
        // first call.
        MapLibre.getInstance(context)

        if (mapLibreInitialized) return
        mapLibreInitialized = true
        // A null version name or any lookup exception both give "dev" in the user agent.
        val appVersion: String = try {
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
                ?: "dev"
        } catch (e: Exception) {
            "dev"
        }
        val userAgent = "amission/$appVersion (INAV mission planner; +https://mission-planner.example)"
        val requestFactory = wv0()
        val builder = o7()
        builder.j(4)
        requestFactory.a = builder
        val member = uf(userAgent)
        requestFactory.c.add(member)
        // This assigns a shared static field, so the request factory configured here applies
        // beyond this instance.
        wa0.c = xv0(requestFactory)
    }

    fun equivalent(a: Any?, b: Any?): Boolean {
        return when (kind) {
            // Kind 17 reports even the same object as different, so every value counts as a
            // change.
            17 -> false
            23 -> a === b
            else -> a == b
        }
    }

    override fun b(target: fh0) {
        target.a()
    }

    override fun toString(): String {
        return when (kind) {
            17 -> "NeverEqualPolicy"
            23 -> "ReferentialEqualityPolicy"
            28 -> "StructuralEqualityPolicy"
            else -> super.toString()
        }
    }
}
