/*
 * Runs one of many zero-argument actions, chosen by the integer kind fixed at construction. Each
 * branch casts the stored target to the type it expects and returns a computed value or
 * Unit.INSTANCE. The actions include flipping a boolean holder, starting Bluetooth classic
 * discovery plus LE scanning, fetching the input method service, opening a document picker,
 * creating a MapLibre OfflineManager, resuming a recomposer frame awaiter, delivering invalidated
 * scope changes and sending a RemoteAction's PendingIntent. ValueCombiner's kind 11 posts kind 24
 * to a broadcaster's executor. Any Throwable raised in a branch, checked or not, leaves unchanged
 * through sneakyThrow.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import java.util.Set;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import java.util.concurrent.CancellationException;

import org.maplibre.android.offline.OfflineManager;

/**
 * Kinds 0 to 27 each have their own branch. Any other value, negative ones included, falls to the
 * default branch, which expects a ToggleNode target.
 */
public final class ActionRunner implements ValueProvider2 {
    public final int kind;
    /**
     * A target that doesn't match its kind's cast fails with ClassCastException only when
     * provideValue runs, not at construction.
     */
    public final Object target;

    /**
     * Always stores kind 3, so provideValue returns the target's cached value field. The long
     * argument is not kept.
     */
    public ActionRunner(CachedSource cachedSource, long ignored) {
        this.kind = 3;
        this.target = cachedSource;
    }

    @Override // unnamed.ValueProvider2
    public final Object provideValue() {
        try {
            Object result;
            int i = this.kind;
            Object target = this.target;
            switch (i) {
                // Reads the current Boolean and writes its negation. A null value in the holder
                // would throw NullPointerException on unboxing.
                case 0:
                    ToggleController toggleController = (ToggleController) target;
                    MutableValueHolder toggled = toggleController.toggled;
                    toggled.setValue(Boolean.valueOf(!((Boolean) toggled.getValue()).booleanValue()));
                    return Unit.INSTANCE;
                case 1:
                    BluetoothSupport.refresh((RefreshTarget) target);
                    return Unit.INSTANCE;
                case 2:
                    return ((StateNode) target).currentState();
                case 3:
                    // The CachedSource target is cast to CachedValue to reach its value field, so
                    // a source of any other class throws ClassCastException.
                    return ((CachedValue) ((CachedSource) target)).value;
                case 4:
                    BluetoothScanner scanner = (BluetoothScanner) target;
                    Context context = scanner.context;
                    MutableValueHolder scanning = scanner.scanning;
                    // Does nothing while a scan is already marked as running, so a second call
                    // can't register a second receiver or callback.
                    if (!((Boolean) scanning.getValue()).booleanValue()) {
                        BluetoothAdapter adapter = BluetoothSupport.getAdapter(context);
                        // The three checks run in order and stop at the first failure, which
                        // leaves one message and no scan started.
                        if (adapter == null) {
                            scanner.setMessage("This phone has no Bluetooth.");
                        } else if (!adapter.isEnabled()) {
                            scanner.setMessage("Turn Bluetooth on first.");
                        } else if (!BluetoothPermissions.hasPermissions(context)) {
                            scanner.setMessage("Allow Bluetooth (Nearby devices) access first.");
                        } else {
                            // Devices from an earlier scan and any old message are cleared before
                            // the bonded devices are added again.
                            scanner.devices.clear();
                            scanner.setMessage(null);
                            try {
                                Set bondedDevices = adapter.getBondedDevices();
                                // A null bonded set is treated as empty, so discovery still
                                // starts.
                                if (bondedDevices == null) {
                                    bondedDevices = SetsKt.emptySet();
                                }
                                for (BluetoothDevice bluetoothDevice : (Set<BluetoothDevice>) bondedDevices) {
                                    // getClass() serves as a null check: a null device throws
                                    // NullPointerException, which the outer catch rethrows.
                                    bluetoothDevice.getClass();
                                    scanner.addDevice(bluetoothDevice, null, true, null);
                                }
                                // The receiver is stored on the scanner and registered before
                                // startDiscovery, so FOUND broadcasts are received from the start
                                // of discovery.
                                DiscoveryReceiver discoveryReceiver = new DiscoveryReceiver(scanner);
                                scanner.discoveryReceiver = discoveryReceiver;
                                IntentFilter intentFilter = new IntentFilter("android.bluetooth.device.action.FOUND");
                                // API 33 and above use the overload that takes receiver flags.
                                // Older levels use the two-argument form.
                                if (Build.VERSION.SDK_INT >= 33) {
                                    context.registerReceiver(discoveryReceiver, intentFilter, 2);
                                } else {
                                    context.registerReceiver(discoveryReceiver, intentFilter);
                                }
                                adapter.startDiscovery();
                                DeviceScanCallback scanCallback = new DeviceScanCallback(scanner);
                                scanner.scanCallback = scanCallback;
                                // When the adapter returns no LE scanner, only classic discovery
                                // runs, and scanning is still marked as started.
                                BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
                                if (bluetoothLeScanner != null) {
                                    bluetoothLeScanner.startScan(null, new ScanSettings.Builder().setScanMode(2).build(), scanCallback);
                                }
                                // Scanning is marked only after every start call has returned.
                                // stopRunnable is posted to end the scan after 12000 ms.
                                scanning.setValue(Boolean.TRUE);
                                scanner.handler.postDelayed(scanner.stopRunnable, 12000L);
                                scanner.onScanStarted();
                            } catch (SecurityException unused) {
                                // A SecurityException from any call in the try block replaces the
                                // message and calls stopScan.
                                scanner.setMessage("Bluetooth access was denied.");
                                scanner.stopScan();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                case 5:
                    // Returns the target itself. Kinds 5, 17 and 22 differ only in the cast
                    // applied.
                    return (RectMatcher) target;
                // Runs the nested provider only for its effect. Its result is discarded and Unit
                // is returned.
                case 6:
                    ((ValueProvider2) target).provideValue();
                    return Unit.INSTANCE;
                case 7:
                    return new SourceWrapper((WrappedSource) target, 0.0f);
                case 8:
                    return ((ValueFactory) target).create();
                // close() may throw a checked exception. It escapes through sneakyThrow without
                // being wrapped.
                case 9:
                    ((CloseableResource) target).close();
                    return Unit.INSTANCE;
                case 10:
                    // The view's context supplies the input method service. getClass() on the next
                    // line throws NullPointerException if the service is missing, instead of
                    // returning null.
                    Object systemService = ((View) ((ViewHolderRef) target).view).getContext().getSystemService("input_method");
                    systemService.getClass();
                    return (InputMethodManager) systemService;
                case 11:
                    InputConnectionHost inputConnectionHost = (InputConnectionHost) target;
                    // The false argument creates the connection without full editor support, as
                    // BaseInputConnection's constructor defines.
                    return new BaseInputConnection(inputConnectionHost.view, false);
                case 12:
                    ((DocumentLauncher) target).launch(new String[]{"*/*"});
                    return Unit.INSTANCE;
                case 13:
                    MissionViewModel missionViewModel = (MissionViewModel) target;
                    // Builds a copy of the current map settings with MapLayer.STREET as the new
                    // layer argument, then saves it through the view model.
                    missionViewModel.saveMapConfig(MapConfig.copy$default(missionViewModel.getMapSettings(), MapLayer.STREET, null, null, null, 14));
                    return Unit.INSTANCE;
                case 14:
                    ((ValueProvider) target).invoke(Boolean.TRUE);
                    return Unit.INSTANCE;
                case 15:
                    // A FailedResult from poll yields null. Any other result is cast to
                    // ResultValue.
                    result = ((PendingResult) target).poll();
                    if (!(result instanceof FailedResult)) {
                        return (ResultValue) result;
                    }
                    return null;
                case 16:
                    OfflineDownloads offlineSetup = (OfflineDownloads) target;
                    // MapLibre is initialised with the download context before
                    // OfflineManager.getInstance is asked for the manager.
                    MapStyleHelper.policyStep13.initMapLibre(offlineSetup.context);
                    OfflineManager offlineManager = null;
                    Context context2 = offlineSetup.context;
                    context2.getClass();
                    offlineManager = OfflineManager.getInstance(context2);
                    return offlineManager;
                case 17:
                    return (Float) target;
                case 18:
                    Recomposer recomposer = (Recomposer) target;
                    Awaiter awaiter;
                    // The next awaiter is taken and the state is checked together under stateLock,
                    // so the state can't change between the two steps.
                    synchronized (recomposer.stateLock) {
                        awaiter = recomposer.nextAwaiter();
                        // A state ordered at or before ShuttingDown ends the frame wait. The
                        // awaiter just taken is dropped, and a CancellationException caused by
                        // closeCause is thrown.
                        if (((ComposerState) recomposer.state.getValue()).compareTo(ComposerState.ShuttingDown) <= 0) {
                            Throwable closeCause = recomposer.closeCause;
                            CancellationException cancellation = new CancellationException("Recomposer shutdown; frame clock awaiter will never resume");
                            cancellation.initCause(closeCause);
                            throw cancellation;
                        }
                    }
                    // The awaiter is resumed after the lock is released, so the code it runs
                    // doesn't execute while holding stateLock.
                    if (awaiter != null) {
                        ((Resumable2) awaiter).resume(Unit.INSTANCE);
                    }
                    return Unit.INSTANCE;
                case 19:
                    SavedValueHolder holder = (SavedValueHolder) target;
                    ValueSaver saver = holder.saver;
                    Object obj = holder.value;
                    // Saving needs a value. With none, Logger.fail is called and null is returned.
                    if (obj != null) {
                        result = saver.save(holder, obj);
                    } else {
                        Logger.fail("Value should be initialized");
                        result = null;
                    }
                    return result;
                case 20:
                    ObserverHost observerHost = (HostedComponent) target;
                    observerHost.getRegistry().addObserver(new ObserverCallback(0, observerHost));
                    return Unit.INSTANCE;
                case 21:
                    StyledNode styledNode = (StyledNode) target;
                    // The style is read from the node's locals on every call. The copy is rebuilt
                    // from its four values, or set to null when there is no style, so styleCopy
                    // always follows the style just stored.
                    QuadValues values = (QuadValues) CommonUtils.readLocal(styledNode, LocalKeys.style);
                    styledNode.style = values;
                    QuadValuesCopy valuesCopy = null;
                    if (values != null) {
                        valuesCopy = new QuadValuesCopy(values.first, values.second, values.third, values.fourth);
                    }
                    styledNode.styleCopy = valuesCopy;
                    return Unit.INSTANCE;
                case 22:
                    return (ViewParent) target;
                case 23:
                    SizedContent sizedContent = (SizedContent) target;
                    MutableValueHolder sizeState = sizedContent.size;
                    // both halves NaN mark an unspecified size
                    if (((PackedSize) sizeState.getValue()).packedValue != 9205357640488583168L && !PackedSize.isEmpty(((PackedSize) sizeState.getValue()).packedValue)) {
                        // Only a specified, non-empty size returns the cached value. Otherwise
                        // null is returned and the cache isn't read.
                        CachedValue cache = sizedContent.cache;
                        long packedSize = ((PackedSize) sizeState.getValue()).packedValue;
                        return cache.value;
                    }
                    return null;
                case 24:
                    Broadcaster broadcaster = (Broadcaster) target;
                    // Delivery repeats while drainChanges reports more work, so changes queued
                    // during delivery are handled in the same call.
                    do {
                        synchronized (broadcaster.lock) {
                            // Java monitors are reentrant, so a nested call on the same thread
                            // would get through the lock. The sending flag stops that call from
                            // delivering while the outer loop is still delivering.
                            if (!broadcaster.sending) {
                                broadcaster.sending = true;
                                try {
                                    ObjectVector scopeMaps = broadcaster.scopeMaps;
                                    Object[] content = scopeMaps.content;
                                    int i2 = scopeMaps.size;
                                    for (int i3 = 0; i3 < i2; i3++) {
                                        ScopeMap scopeMap = (ScopeMap) content[i3];
                                        ObjectSet invalidated = scopeMap.invalidated;
                                        ValueProvider onChanged = scopeMap.onChanged;
                                        Object[] objArr = invalidated.elements;
                                        long[] jArr = invalidated.metadata;
                                        // Metadata is read in groups of eight slot bytes. length
                                        // is the index of the last group scanned.
                                        int length = jArr.length - 2;
                                        if (length >= 0) {
                                            // walk the occupied slots of the metadata groups
                                            for (int i4 = 0; i4 <= length; i4++) {
                                                long j = jArr[i4];
                                                if ((((~j) << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                                                    // Every group before the last scans 8 slots, and the
                                                    // last scans 7. When i4 is less than length, ~(i4 -
                                                    // length) is non-negative and the shift gives 0.
                                                    // When i4 equals length, it is -1 and the shift
                                                    // gives 1.
                                                    int i5 = 8 - ((~(i4 - length)) >>> 31);
                                                    for (int i6 = 0; i6 < i5; i6++) {
                                                        // A slot byte below 128 marks an occupied slot,
                                                        // whose element sits at index i4 * 8 + i6. For
                                                        // example, group 2 slot 5 is element 21.
                                                        if ((255 & j) < 128) {
                                                            onChanged.invoke(objArr[(i4 << 3) + i6]);
                                                        }
                                                        j >>= 8;
                                                    }
                                                    // A group of fewer than 8 slots is the last one, so
                                                    // the walk ends there.
                                                    if (i5 != 8) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // Each scope map's set is cleared after its callbacks run,
                                        // so a change is delivered once per pass.
                                        invalidated.clear();
                                    }
                                } finally {
                                    // Reset in finally, so an exception from onChanged doesn't
                                    // leave the broadcaster marked as sending.
                                    broadcaster.sending = false;
                                }
                            }
                        }
                    } while (broadcaster.drainChanges());
                    return Unit.INSTANCE;
                case 25:
                    PendingIntent actionIntent = ((RemoteAction) target).getActionIntent();
                    // From API 34 the intent is sent with options that allow a background activity
                    // start. A cancelled intent is only logged on this path.
                    if (Build.VERSION.SDK_INT >= 34) {
                        try {
                            actionIntent.send(ActivityOptions.makeBasic().setPendingIntentBackgroundActivityStartMode(
                                    ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED).toBundle());
                        } catch (PendingIntent.CanceledException e) {
                            Log.e("TextClassification", "error sending pendingIntent: " + actionIntent + " error: " + e);
                        }
                    } else {
                        // Below API 34, a CanceledException from send() escapes through
                        // sneakyThrow.
                        actionIntent.send();
                    }
                    return Unit.INSTANCE;
                case 26:
                    BaseNode baseNode = (ContextMenuNode) target;
                    // A detached node gets the shared empty menu data instead of a built menu.
                    if (baseNode.attached) {
                        return ContextMenus.build(baseNode);
                    }
                    return TextContextMenuData.EMPTY;
                case 27:
                    PopupNode popupNode = (PopupNode) target;
                    // Clears the pending job reference, then invalidates layout, notifies and
                    // refreshes. TRUE is returned to the caller.
                    popupNode.pendingJob = null;
                    LayoutInvalidator.invalidate(popupNode);
                    Launcher.notifyChanged(popupNode);
                    BluetoothSupport.refresh(popupNode);
                    return Boolean.TRUE;
                default:
                    ToggleNode toggleNode = (ToggleNode) target;
                    // Passes the negated checked flag to onToggle. The flag itself is not changed
                    // here.
                    toggleNode.onToggle.invoke(!toggleNode.checked);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword only satisfies Java's rule that this
            // path must end in a return or a throw.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic types are erased, so the cast to T checks nothing and the original Throwable is
        // thrown as it is. T is inferred as RuntimeException at the call site.
        throw (T) thrown;
    }

    /**
     * The kind must match the target's type as the corresponding branch of provideValue casts it.
     */
    public ActionRunner(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
