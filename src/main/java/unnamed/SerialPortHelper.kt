/*
 * Bundles unrelated helpers under one class whose instances differ only by the integer `variant`.
 * The companion holds these helpers: a binary search of newline-separated byte entries for a
 * dotted name, a lock-free removal from a linked key set kept in an atomic holder, 15-bit field
 * packing, typeface builders, a per-View insets holder, and snapshot observer swaps. The instance
 * methods log profile-install results, map a font weight to a sans-serif family, open the first
 * USB serial port, and name sharing strategies in `toString`, each switching on `variant`. Shared
 * state is guarded: the view cache is read under `synchronized`, and the key set is replaced only
 * through compare-and-set. `writeObserver` accepts the prior snapshot together with the one
 * `nonTransparentSnapshot` returned, either restoring the read observer or restoring the prior
 * snapshot and disposing the created one.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log
import android.view.View
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber
import java.nio.charset.StandardCharsets
import java.util.WeakHashMap
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.DefaultConstructorMarker
import okhttp3.internal.publicsuffix.PublicSuffixDatabase

/**
 * `variant` picks the branch in every instance method: 3 silences the profile logging, 0 makes
 * `resolveTypeface` use plain "sans-serif", and 15 and 16 give `toString` its named results.
 */
class SerialPortHelper(@JvmField val variant: Int) : ProfileInstallCallback {

    /**
     * A variant of 21 matches no special case, so every instance method takes its `else` branch.
     */
    constructor(marker: DefaultConstructorMarker) : this(21)

    companion object {
        @JvmField
        var instance: SerialPortHelper? = null

        /**
         * Binary search over newline-separated entries in [bytes] for the domain made of
         * [labels] starting at [labelIndex]; returns the matching entry or null.
         */
        @JvmStatic
        fun binarySearch(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // Static read with no further use.
            PublicSuffixDatabase.Companion
            // The search needs `bytes` sorted and needs every entry, the last one included, to end
            // with a newline byte, because the forward scan stops only on byte 10.
            var high = bytes.size
            var low = 0
            while (low < high) {
                var mid = (low + high) / 2
                // Walks back to the newline before `mid`; reaching -1 means the entry is the first
                // one, so `start` becomes 0.
                while (mid > -1 && bytes[mid] != 10.toByte()) {
                    mid--
                }
                val start = mid + 1
                var length = 1
                var end: Int
                while (true) {
                    end = start + length
                    if (bytes[end] == 10.toByte()) {
                        break
                    }
                    length++
                }
                val entryLength = end - start
                var label = labelIndex
                var expectDot = false
                var labelByteIndex = 0
                var entryByteIndex = 0
                var compare: Int
                // Compares the labels as if joined by dots, byte by byte and unsigned, against the
                // entry until a difference appears, the entry ends, or the last label runs out.
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = 46
                        expectDot = false
                    } else {
                        val byte = labels[label][labelByteIndex]
                        ByteConstants.bytes
                        labelByte = byte.toInt() and 0xff
                    }
                    val entryByte = bytes[start + entryByteIndex]
                    ByteConstants.bytes
                    // A negative `compare` means the name sorts before this entry, and a positive
                    // one means it sorts after.
                    compare = labelByte - (entryByte.toInt() and 0xff)
                    if (compare != 0) {
                        break
                    }
                    entryByteIndex++
                    labelByteIndex++
                    if (entryByteIndex == entryLength) {
                        break
                    }
                    if (labels[label].size != labelByteIndex) {
                        continue
                    }
                    if (label == labels.size - 1) {
                        break
                    }
                    label++
                    labelByteIndex = -1
                    expectDot = true
                }
                // With `compare` at 0 one side is a prefix of the other, so the lengths still left
                // decide the result. For labels ["a","b"] and the entry "a.b", all three bytes
                // match, both remainders are 0, and "a.b" is returned.
                if (compare >= 0) {
                    if (compare > 0) {
                        low = end + 1
                        continue
                    }
                    val remainingEntry = entryLength - entryByteIndex
                    // Adds up the bytes still unread in the labels, without dots; more than the
                    // entry has left means the name sorts after it.
                    var remainingLabels = labels[label].size - labelByteIndex
                    label++
                    val labelCount = labels.size
                    while (label < labelCount) {
                        remainingLabels += labels[label].size
                        label++
                    }
                    if (remainingLabels >= remainingEntry) {
                        if (remainingLabels <= remainingEntry) {
                            return String(bytes, start, entryLength, StandardCharsets.UTF_8)
                        }
                        low = end + 1
                        continue
                    }
                }
                // Reached both when `compare` is negative and when the entry outlasts the labels;
                // in either case the search continues in the lower half.
                high = mid
            }
            return null
        }

        @JvmStatic
        fun removeKey(key: SerialPortHelper?) {
            SharedStateHolder.keyState
            var holder: AtomicState
            var current: OrderedKeySet
            var updated: OrderedKeySet
            // Optimistic loop: it reads the current set, builds an unlinked copy, and retries only
            // when compare-and-set fails because another writer replaced the set first.
            do {
                holder = SharedStateHolder.keyState
                current = holder.value as OrderedKeySet
                var map = current.map
                // Each key maps to a `LinkPair` of its neighbours. Null means the key is absent,
                // so `updated` equals `current` and the loop exits without a write.
                val links = map.get(key) as LinkPair?
                if (links == null) {
                    updated = current
                } else {
                    var previous = links.previous
                    val next = links.next
                    val root = map.root
                    // A null key hashes to 0; the removal starts at shift 0 from the trie root.
                    val newRoot = root.remove(key?.hashCode() ?: 0, 0, key)
                    if (root !== newRoot) {
                        map = if (newRoot == null) HashTrieMap.EMPTY else HashTrieMap(newRoot, map.size - 1)
                    }
                    val end = Sentinels.END
                    // Rewires the surviving neighbours to point past the removed key;
                    // `Sentinels.END` marks a missing neighbour on either side.
                    if (previous !== end) {
                        val previousLinks = map.get(previous) as LinkPair
                        map = map.put(previous, LinkPair(previousLinks.previous, next))
                    }
                    if (next !== end) {
                        val nextLinks = map.get(next) as LinkPair
                        map = map.put(next, LinkPair(previous, nextLinks.next))
                    }
                    // The first element changes only when the removed key had no predecessor. The
                    // last stays as it was unless the key had no successor, in which case its
                    // predecessor becomes the new last.
                    val first = if (previous !== end) current.first else next
                    if (next !== end) {
                        previous = current.last
                    }
                    updated = OrderedKeySet(first, previous, map)
                }
            } while (current !== updated && !holder.compareAndSet(current, updated))
        }

        @JvmStatic
        fun createTypedInsets(type: Int, name: String): TypedInsets {
            InsetsHolder.viewCache
            return TypedInsets(type, name)
        }

        @JvmStatic
        fun getPackedField(packed: Long, index: Int): Int {
            PackedValues.base
            // Extracts field `index` (0 to 3) from a value built by `packFields`;
            // `packFields(1,2,3,4)` read at index 2 yields 3.
            return (packed shr index * 15).toInt() and 0x7fff
        }

        @JvmStatic
        fun createNamedInsets(type: Int, name: String): NamedInsets {
            InsetsHolder.viewCache
            // The insets start at all zero and carry only `name`.
            return NamedInsets(InsetValues(0, 0, 0, 0), name)
        }

        @JvmStatic
        fun createTypeface(
            fontFamilyName: String?,
            fontWeight: WeightSpec,
            mode: Int
        ): Typeface {
            // Short-cuts to the default typeface only for mode 0, normal weight and an empty or
            // null family.
            if (mode == 0 && fontWeight == WeightSpec.NORMAL
                && (fontFamilyName == null || fontFamilyName.length == 0)
            ) {
                return Typeface.DEFAULT
            }

            // Mode 1 sets the italic flag. The exact numeric weight is applied on top of the
            // family, or on top of the default typeface when the family is null.
            return Typeface.create(
                fontFamilyName?.let {
                    Typeface.create(it, Typeface.NORMAL)
                } ?: Typeface.DEFAULT, fontWeight.value, mode == 1
            )
        }

        @JvmStatic
        fun createStyledTypeface(
            name: String?,
            fontWeight: WeightSpec,
            mode: Int
        ): Typeface {
            if (mode == 0 && fontWeight == WeightSpec.NORMAL && (name == null || name.isEmpty())) {
                return Typeface.DEFAULT
            }
            // Unlike `createTypeface`, the weight and mode are folded into a style mask, so only
            // the styles the mask can express are available.
            val mask = TypefaceStyles.styleOf(fontWeight, mode)
            val typeface: Typeface
            if (name == null || name.length == 0) {
                typeface = Typeface.defaultFromStyle(mask)
            } else {
                typeface = Typeface.create(name, mask)
            }

            return typeface
        }

        @JvmStatic
        fun obtainViewState(composer: CompositionHandle): InsetsHolder {
            val view: View = composer.consume(AndroidLocals.VIEW) as View
            val cache: WeakHashMap<View, InsetsHolder> = InsetsHolder.viewCache

            // One holder per View, kept in a weak map so the entry can go once the View is
            // collected; the lock guards access to the shared map.
            val state = synchronized(cache) {
                cache.getOrPut(view) { InsetsHolder(view) }
            }

            // Uses a non-short-circuit `or` so that both `changed` calls run on every composition
            // and use their slots in a stable order.
            val changed = composer.changed(state) or composer.changed(view)
            var effect = composer.rememberedValue()
            // The effect callback is rebuilt when the holder or View changed, or when the
            // remembered slot is still empty on first composition.
            if (changed || effect === SlotMarkers.EMPTY) {
                effect = EffectCallback(15, state, view)
                composer.updateRememberedValue(effect)
            }
            Effects.disposableEffect(state, effect as ValueProvider, composer)

            return state
        }

        @JvmStatic
        fun getCurrentSnapshot(): StateSnapshot? {
            return SnapshotKernel.threadSnapshot.get() as StateSnapshot?
        }

        @JvmStatic
        fun nonTransparentSnapshot(snapshot: StateSnapshot?): StateSnapshot {
            // An observed snapshot owned by this thread is reused, with its read observer cleared.
            // Any other snapshot gets a transparent child that becomes current.
            if (snapshot is ObservedMutableSnapshot && snapshot.threadId == ThreadIds.current()) {
                snapshot.readObserver = null
                return snapshot
            }
            if (snapshot is ObservedSnapshot && snapshot.threadId == ThreadIds.current()) {
                snapshot.readObserver = null
                return snapshot
            }
            val child = SnapshotKernel.transparentChild(snapshot, null, false)
            child.makeCurrent()
            return child
        }

        @JvmStatic
        fun runInSnapshot(block: ValueProvider2, readObserver: ValueProvider?): Any? {
            // Without an observer the block runs directly, with no snapshot work at all.
            if (readObserver == null) {
                return block.provideValue()
            }
            val current = SnapshotKernel.threadSnapshot.get() as StateSnapshot?
            if (current is ObservedMutableSnapshot && current.threadId == ThreadIds.current()) {
                val previousRead = current.readObserver
                val previousWrite = current.writeObserver
                try {
                    current.readObserver = SnapshotKernel.mergeObservers(readObserver, previousRead, true)
                    current.writeObserver = previousWrite
                    return block.provideValue()
                } finally {
                    current.readObserver = previousRead
                    current.writeObserver = previousWrite
                }
            }
            val snapshot: StateSnapshot
            // A read-only current snapshot gets a nested one carrying the observer. Otherwise a
            // new observed mutable snapshot wraps the writable parent, or null when there is no
            // current snapshot.
            if (current != null && current !is WritableSnapshot) {
                if (readObserver == null) {
                    return block.provideValue()
                }
                snapshot = current.takeNested(readObserver)
            } else {
                snapshot = ObservedMutableSnapshot(current as? WritableSnapshot, readObserver, null, true, false)
            }
            // The previous snapshot is restored before the new one is disposed, so the thread
            // never keeps a disposed snapshot as current.
            try {
                val previous = snapshot.makeCurrent()
                try {
                    return block.provideValue()
                } finally {
                    StateSnapshot.restoreCurrent(previous)
                }
            } finally {
                snapshot.dispose()
            }
        }

        @JvmStatic
        fun packFields(
            first: Int,
            second: Int,
            third: Int,
            fourth: Int
        ): Long {
            // Each value is masked to 15 bits, so 32768 packs as 0 and -1 as 32767. The four
            // fields take bits 0 to 59, and `Long.MIN_VALUE` sets bit 63 on top.
            return first.toLong() and 32767 shl 0 or (second.toLong() and 32767 shl 15) or (third.toLong() and 32767 shl 30) or (fourth.toLong() and 32767 shl 45) or Long.MIN_VALUE
        }

        @JvmStatic
        fun writeObserver(previous: StateSnapshot?, snapshot: StateSnapshot?, observer: ValueProvider?) {
            // When no child was created, the same snapshot comes back, and putting back the saved
            // read observer is all that is needed.
            if (previous === snapshot) {
                if (previous is ObservedMutableSnapshot) {
                    previous.readObserver = observer
                    return
                }
                if (previous is ObservedSnapshot) {
                    previous.readObserver = observer
                    return
                }
                Failures.illegalState("Non-transparent snapshot was reused: ", previous)
                return
            }
            // A differing snapshot must be non-null; the prior snapshot becomes current again
            // before the child is disposed.
            val created = snapshot!!
            StateSnapshot.restoreCurrent(previous)
            created.dispose()
        }
    }

    override fun logCompressedProfile() {
        when (variant) {
            3 -> {
            }

            else -> {
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
            }
        }
    }

    override fun onInstallResult(code: Int, data: Any?) {
        when (variant) {
            3 -> {
            }

            else -> {
                val message = when (code) {
                    1 -> "RESULT_INSTALL_SUCCESS"
                    2 -> "RESULT_ALREADY_INSTALLED"
                    3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                    4 -> "RESULT_NOT_WRITABLE"
                    5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    7 -> "RESULT_IO_EXCEPTION"
                    8 -> "RESULT_PARSE_EXCEPTION"
                    10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    else -> ""
                }
                // Codes 6, 7 and 8 are the failure results and are logged as errors. For these
                // codes `data` must be a Throwable or null, because it is cast to one. Code 9 and
                // unknown codes log an empty message.
                if (code != 6 && code != 7 && code != 8) {
                    Log.d("ProfileInstaller", message)
                } else {
                    Log.e("ProfileInstaller", message, data as Throwable?)
                }
            }
        }
    }

    fun resolveTypeface(fontFamily: FontFamilySpec, fontWeight: WeightSpec, mode: Int): Typeface {
        return when (variant) {
            0 -> createTypeface("sans-serif", fontWeight, mode)
            else -> {
                // Buckets by hundreds. For example, 100 maps to thin, 300 to light, 500 to medium,
                // 600 and 700 to plain sans-serif, and 900 to black.
                val weightClass = fontWeight.value / 100
                val name = if (weightClass < 0 || weightClass >= 2) {
                    if (2 <= weightClass && weightClass < 4) {
                        "sans-serif-light"
                    } else if (weightClass == 4) {
                        "sans-serif"
                    } else if (weightClass == 5) {
                        "sans-serif-medium"
                    } else if (8 <= weightClass && weightClass < 11) {
                        "sans-serif-black"
                    } else {
                        "sans-serif"
                    }
                } else {
                    "sans-serif-thin"
                }

                var typeface: Typeface? = null
                if (name.length != 0) {
                    val candidate = createStyledTypeface(name, fontWeight, mode)
                    // The named family is kept only if it differs from both default-derived
                    // typefaces; otherwise the platform lacked that family and plain "sans-serif"
                    // is used.
                    if (candidate != Typeface.create(Typeface.DEFAULT, TypefaceStyles.styleOf(fontWeight, mode))
                        && candidate != createStyledTypeface(null, fontWeight, mode)
                    ) {
                        typeface = candidate
                    }
                }
                typeface ?: createStyledTypeface(
                    "sans-serif",
                    fontWeight,
                    mode
                )
            }
        }
    }

    fun acceptsText(sequence: CharSequence): Boolean {
        return false
    }

    private fun doNothing() {
    }

    private fun ignore(code: Int, data: Any?) {
    }

    suspend fun openSerialPort(context: Context, baudRate: Int): UsbSerialLink {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        // Only the first driver the default prober finds is used.
        val availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager)
        val driver = availableDrivers.firstOrNull()
            ?: throw BluetoothException("No USB serial device found. Check the OTG cable.")

        if (!usbManager.hasPermission(driver.device)) {
            val device = driver.device
            // Suspends until `UsbPermissionReceiver` resumes `cont` with whether the user granted
            // access.
            val granted = suspendCoroutine<Boolean> { cont ->
                val receiver = UsbPermissionReceiver(context, cont)
                val filter = IntentFilter("example.serial.USB_PERMISSION")
                // On API 33 and above, RECEIVER_NOT_EXPORTED keeps other apps from sending this
                // action to the receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    context.registerReceiver(receiver, filter)
                }
                // setPackage makes the broadcast explicit to this app. FLAG_MUTABLE lets the
                // system add the permission result extras.
                usbManager.requestPermission(
                    device, PendingIntent.getBroadcast(
                        context,
                        0,
                        Intent("example.serial.USB_PERMISSION").setPackage(context.packageName),
                        PendingIntent.FLAG_MUTABLE
                    )
                )
            }
            if (!granted) {
                throw BluetoothException("USB permission denied")
            }
        }

        // `openDevice` returns null when the device can't be opened, which is turned into an
        // exception here.
        val connection = usbManager.openDevice(driver.device)
            ?: throw BluetoothException("Could not open USB device")

        // The connection is closed again when the device has no port or the port can't be set up.
        try {
            with(driver.ports.first()) {
                open(connection)
                // Configures the port as 8 data bits, one stop bit and no parity, at the given
                // baud rate.
                setParameters(baudRate, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE)
                return UsbSerialLink(this)
            }
        } catch (e: Exception) {
            connection.close()
            throw e
        }
    }

    override fun toString(): String {
        return when (variant) {
            // Only variants 15 and 16 have names; the rest fall back to the default identity
            // string.
            15 -> "SharingStarted.Eagerly"
            16 -> "SharingStarted.Lazily"
            else -> super.toString()
        }
    }

    fun handleUpdate(target: UpdateTarget, code: Int, extra: Int) {
    }
}
