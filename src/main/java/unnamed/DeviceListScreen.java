/*
 * Composes a Bluetooth connection panel inside a vertically scrolling column: a hint, the selected
 * device with a test button, an outlined button and a prefer-Bluetooth switch, an optional status
 * line, a scan button with any scan error, and one tappable row per discovered device. The
 * selected device comes from the connector's btConfig; scan results, scanning flag and errors come
 * from the scanner's holders. Click actions are cached in the composer's remembered slots and
 * rebuilt only when the instances they capture change. The shared testing holder disables the
 * three buttons and every device row while it is true.
 */
package unnamed;

import android.content.Context;

import androidx.compose.foundation.ScrollState;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class DeviceListScreen implements Combiner {

    public final FlightControllerConnector connector;
    public final Context context;
    public final ScanLauncher launcher;
    public final BluetoothScanner scanner;
    public final CoroutineScope scope;
    /**
     * These holders are shared with every click handler built here; testing enables or disables
     * controls and statusMessage supplies the optional status line.
     */
    public final MutableValueHolder testing;
    public final MutableValueHolder statusMessage;
    public final MutableValueHolder deviceSelection;

    public DeviceListScreen(FlightControllerConnector flightControllerConnector, Context context, ScanLauncher launcher, BluetoothScanner scanner, CoroutineScope scope, MutableValueHolder testing, MutableValueHolder statusMessage, MutableValueHolder deviceSelection) {
        this.connector = flightControllerConnector;
        this.context = context;
        this.launcher = launcher;
        this.scanner = scanner;
        this.scope = scope;
        this.testing = testing;
        this.statusMessage = statusMessage;
        this.deviceSelection = deviceSelection;
    }

    @Override // unnamed.Combiner
    public final Object invoke(Object composer, Object changedFlags) {
        Composer composer2 = (Composer) composer;
        int changed = (Integer) changedFlags;

        // For changed = 2, changed & 3 is 2 and the second argument is false, letting the composer
        // take the else branch and skip to the group end.
        if (composer2.shouldExecute(changed & 1, (changed & 3) != 2)) {
            // The scroll state obtained through the composer drives the verticalScroll modifier on
            // the outer column.
            ScrollState scrollState = ScrollStates.remember(composer2);
            ModifierCompanion columnModifier = ModifierCompanion.INSTANCE;
            Modifier scrollModifier = Layouts.verticalScroll(columnModifier, scrollState);
            // Children of the outer column are spaced 8 apart; the button row below uses the same
            // spacing.
            ColumnPolicy columnPolicy = ColumnLayout.columnPolicy(new SpacedArrangement(8.0f, new MissionScreenLambda(0)), composer2, 6);
            // The compound key hash is taken before the node starts so it can be stored on the
            // node through keyHashUpdater.
            int hashCode = Long.hashCode(composer2.compoundKeyHash);
            LocalsMap locals = composer2.currentLocals();
            Modifier modifier = ComposeHelpers.materialize(composer2, scrollModifier);
            NodeFactory nodeFactory = NodeOps.factory;
            // On first composition the node is created from the factory; on later passes the
            // existing node is reused and only its properties are set.
            composer2.startReusableNode();
            if (composer2.inserting) {
                composer2.createNode(nodeFactory);
            } else {
                composer2.useNode();
            }
            NodeUpdater measurePolicyUpdater = NodeOps.setMeasurePolicy;
            Updaters.set(composer2, measurePolicyUpdater, columnPolicy);
            NodeUpdater localsUpdater = NodeOps.setLocals;
            Updaters.set(composer2, localsUpdater, locals);
            NodeUpdater keyHashUpdater = NodeOps.setCompositeKeyHash;
            // The key hash is written only on insertion or when the remembered hash differs,
            // avoiding a redundant update each pass.
            if (composer2.inserting || !BluetoothSupport.areEqual(composer2.rememberedValue(), hashCode)) {
                CompositionKeys.updateHash(hashCode, composer2, hashCode, keyHashUpdater);
            }
            NodeUpdater modifierUpdater = NodeOps.setModifier;
            Updaters.set(composer2, modifierUpdater, modifier);
            String hint = "Connect to the flight controller's Bluetooth module instead of a USB cable. Its UART must have MSP enabled (Ports tab in the Configurator). Pair the module in Android's Bluetooth settings first if it asks for a PIN.";
            Texts.text(hint, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).bodySmall, composer2, 0, 0, 65534);

            FlightControllerConnector flightControllerConnector = this.connector;
            // A null btConfig value leads to the no-device branch; otherwise the selected device's
            // controls are shown.
            BtDevice selectedDevice = flightControllerConnector.btConfig.getValue();
            Context context2 = this.context;
            ScanLauncher launcher = this.launcher;
            BluetoothScanner deviceScan = this.scanner;
            CoroutineScope coroutineScope = this.scope;
            MutableValueHolder testingState = this.testing;
            MutableValueHolder statusState = this.statusMessage;
            MutableValueHolder selectionState = this.deviceSelection;
            // The value the composer returns for a remembered slot never written; comparing
            // against it detects the first composition.
            Object emptyMarker = ComposerEmpty.INSTANCE;

            if (selectedDevice != null) {
                composer2.startReplaceGroup(8823617);
                // For an LE device the line reads "Selected: " plus its display name and " (BLE)";
                // any other transport type is shown as Classic.
                String transportLabel = selectedDevice.type == BtTransport.LE ? "BLE" : "Classic";
                String selectedLabel = "Selected: " + selectedDevice.displayName() + " (" + transportLabel + ")";
                Texts.text(selectedLabel, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).titleSmall, composer2, 0, 0, 65534);
                // Row holding the two buttons, spaced 8 apart and aligned with startBias.
                RowPolicy rowPolicy = RowLayout.rowPolicy(new SpacedArrangement(8.0f, new MissionScreenLambda(0)), MapStyleHelper.startBias, composer2, 6);
                int rowHash = Long.hashCode(composer2.compoundKeyHash);
                LocalsMap rowLocals = composer2.currentLocals();
                Modifier rowModifier = ComposeHelpers.materialize(composer2, columnModifier);
                composer2.startReusableNode();
                if (composer2.inserting) {
                    composer2.createNode(nodeFactory);
                } else {
                    composer2.useNode();
                }
                Updaters.set(composer2, measurePolicyUpdater, rowPolicy);
                Updaters.set(composer2, localsUpdater, rowLocals);
                if (composer2.inserting || !BluetoothSupport.areEqual(composer2.rememberedValue(), rowHash)) {
                    CompositionKeys.updateHash(rowHash, composer2, rowHash, keyHashUpdater);
                }
                Updaters.set(composer2, modifierUpdater, rowModifier);

                // Non-short-circuit | makes every changed call run and record its input each pass,
                // even after an earlier one already reported a change; any single change rebuilds
                // the handler.
                boolean testInputsChanged = composer2.changedInstance(context2) | composer2.changedInstance(launcher) | composer2.changedInstance(deviceScan) | composer2.changedInstance(coroutineScope) | composer2.changedInstance(flightControllerConnector) | composer2.changed(selectedDevice);
                Object testAction = composer2.rememberedValue();

                if (testInputsChanged || testAction == emptyMarker) {
                    // The handler captures the selected device, every instance checked above and
                    // the three shared holders.
                    testAction = new DeviceClickHandler(selectedDevice, deviceScan, coroutineScope, testingState, statusState, flightControllerConnector, context2, launcher, selectionState);
                    composer2.updateRememberedValue(testAction);
                }
                // The test button is disabled while testingState is true, so a second test cannot
                // start during one in progress.
                UiKit.button((ValueProvider2) testAction, null, !(Boolean) testingState.getValue(), null, null, null, null, null, RuntimeSupport.composableLambda(732703537, new TestButtonLabel(testingState, 0), composer2), composer2, 805306368, 506);

                // This action depends only on the connector, so only a new connector instance
                // rebuilds it.
                boolean connectorChanged = composer2.changedInstance(flightControllerConnector);
                Object forgetAction = composer2.rememberedValue();

                if (connectorChanged || forgetAction == emptyMarker) {
                    // ConnectorAction kind 4 is bound to the connector and the status holder.
                    forgetAction = new ConnectorAction(4, flightControllerConnector, statusState);
                    composer2.updateRememberedValue(forgetAction);
                }
                // Shares the test button's enabled rule: disabled while testing is true.
                UiKit.outlinedButton((ValueProvider2) forgetAction, null, !(Boolean) testingState.getValue(), null, null, null, null, ComposeSupport.outlinedButtonContent, composer2, 805306368, 506);
                // Closes the button row node.
                composer2.endGroup(true);
                FillElement fillWidth = Layouts.fillMaxWidth;
                VerticalAlignment centerAlignment = MapStyleHelper.centerBias;
                // Full-width row with its children pushed to both ends and centered vertically,
                // holding the switch and its caption.
                RowPolicy togglePolicy = RowLayout.rowPolicy(UiKit.spaceBetween, centerAlignment, composer2, 48);
                int toggleHash = Long.hashCode(composer2.compoundKeyHash);
                LocalsMap toggleLocals = composer2.currentLocals();
                Modifier toggleModifier = ComposeHelpers.materialize(composer2, fillWidth);
                composer2.startReusableNode();
                if (composer2.inserting) {
                    composer2.createNode(nodeFactory);
                } else {
                    composer2.useNode();
                }
                Updaters.set(composer2, measurePolicyUpdater, togglePolicy);
                Updaters.set(composer2, localsUpdater, toggleLocals);
                if (composer2.inserting || !BluetoothSupport.areEqual(composer2.rememberedValue(), toggleHash)) {
                    CompositionKeys.updateHash(toggleHash, composer2, toggleHash, keyHashUpdater);
                }
                Updaters.set(composer2, modifierUpdater, toggleModifier);
                // The connector's current preference sets the checked state of the switch.
                boolean preferBluetooth = flightControllerConnector.preferBluetooth.getValue();
                boolean toggleChanged = composer2.changedInstance(flightControllerConnector);
                Object toggleCallback = composer2.rememberedValue();

                if (toggleChanged || toggleCallback == emptyMarker) {
                    // A bound reference to the connector's updatePreferBluetooth, which takes a
                    // boolean, so toggling the switch sends the new value to the connector.
                    MethodReference reference = new MethodReference(1, flightControllerConnector, FlightControllerConnector.class, "updatePreferBluetooth", "updatePreferBluetooth(Z)V", 0, 0, 1);
                    composer2.updateRememberedValue(reference);
                    toggleCallback = reference;
                }
                Controls.switchControl(preferBluetooth, (ValueProvider) toggleCallback, null, false, null, composer2, 0, 60);

                hint = "Use Bluetooth even when a USB cable is plugged in";
                Texts.text(hint, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).bodySmall, composer2, 6, 0, 65534);
                // Closes the toggle row node.
                composer2.endGroup(true);
                // Closes the replace group of the selected-device branch.
                composer2.endGroup(false);
            } else {
                // Each branch uses its own group key, so switching between a selected device and
                // none replaces the group's contents instead of reusing them.
                composer2.startReplaceGroup(9663345);

                hint = "No device selected. Without one, only USB is used.";
                Texts.text(hint, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).bodyMedium, composer2, 6, 0, 65534);
                composer2.endGroup(false);
            }

            // A null status shows nothing, but both branches still open and close a group so the
            // slot structure stays balanced.
            String statusText = (String) statusState.getValue();
            if (statusText == null) {
                composer2.startReplaceGroup(9831426);
                composer2.endGroup(false);
            } else {
                composer2.startReplaceGroup(9831427);
                Texts.text(statusText, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).bodyMedium, composer2, 0, 0, 65534);
                composer2.endGroup(false);
            }

            // A divider with 4 of vertical padding separates the selected-device section from
            // scanning.
            Modifier dividerModifier = Layouts.paddingHV(columnModifier, 0.0f, 4.0f, 1);
            Controls.divider(dividerModifier, 0.0f, 0L, composer2, 6);

            boolean scanChanged = composer2.changedInstance(context2) | composer2.changedInstance(launcher) | composer2.changedInstance(deviceScan);
            Object scanAction = composer2.rememberedValue();

            // ScanAction is rebuilt only when the context, launcher or deviceScan instance changes.
            if (scanChanged || scanAction == emptyMarker) {
                scanAction = new ScanAction(deviceScan, context2, launcher, selectionState);
                composer2.updateRememberedValue(scanAction);
            }
            ValueProvider2 onScan = (ValueProvider2) scanAction;
            // The scanning flag and the device list are read from the scanner on each pass.
            ValueHolder scanRunning = deviceScan.scanning;
            ValueHolder foundDevices = deviceScan.devices;

            // Enabled only when both flags are false: a running scan or a running test disables
            // it.
            UiKit.button(onScan, null, !(Boolean) scanRunning.getValue() && !(Boolean) testingState.getValue(), null, null, null, null, null, RuntimeSupport.composableLambda(-792779662, new ScanButtonLabel(0, deviceScan), composer2), composer2, 805306368, 506);
            String scanError = deviceScan.error.getValue();
            if (scanError == null) {
                composer2.startReplaceGroup(10212602);
                composer2.endGroup(false);
            } else {
                composer2.startReplaceGroup(10212603);
                // Scan errors are drawn in the current color scheme's error color.
                Texts.text(scanError, null, ((ColorScheme) composer2.consume(ColorSchemeLocals.current)).error, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).bodySmall, composer2, 0, 0, 65530);
                composer2.endGroup(false);
            }
            // The tap hint appears only for a non-empty list; both branches open a replace group
            // that the single endGroup after the if closes.
            if (!((List) foundDevices.getValue()).isEmpty()) {
                composer2.startReplaceGroup(10364286);

                hint = "Tap a device to select it and test it.";
                Texts.text(hint, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).bodySmall, composer2, 6, 0, 65534);
            } else {
                composer2.startReplaceGroup(5330816);
            }
            composer2.endGroup(false);
            // One group encloses all device rows and is closed after the loop.
            composer2.startReplaceGroup(277435117);

            // Iterates the scanner's current list; an empty list emits no rows.
            for (FoundDevice found : (List<FoundDevice>) foundDevices.getValue()) {
                BtDevice device = found.device;
                FillElement itemModifier = Layouts.fillMaxWidth;
                // Rows accept taps only while no test is running.
                boolean rowEnabled = !(Boolean) testingState.getValue();
                // Same non-short-circuit check as for the test handler, keyed on this row's device
                // instead of the selected one.
                boolean rowInputsChanged = composer2.changedInstance(flightControllerConnector) | composer2.changed(device) | composer2.changedInstance(context2) | composer2.changedInstance(launcher) | composer2.changedInstance(deviceScan) | composer2.changedInstance(coroutineScope);
                Object selectAction = composer2.rememberedValue();

                if (rowInputsChanged || selectAction == emptyMarker) {
                    // Each row's handler captures that row's device, not the connector's selected
                    // device.
                    selectAction = new DeviceClickHandler(flightControllerConnector, device, deviceScan, coroutineScope, testingState, statusState, context2, launcher, selectionState);
                    composer2.updateRememberedValue(selectAction);
                }

                // Full-width clickable area with 6 of vertical padding around the two texts.
                Modifier itemRow = Layouts.paddingHV(Layouts.clickable(itemModifier, rowEnabled, null, (ValueProvider2) selectAction, 14), 0.0f, 6.0f, 1);
                ColumnPolicy itemPolicy = ColumnLayout.columnPolicy(UiKit.topArrangement, composer2, 0);
                int itemHash = Long.hashCode(composer2.compoundKeyHash);
                LocalsMap itemLocals = composer2.currentLocals();
                Modifier itemLayout = ComposeHelpers.materialize(composer2, itemRow);
                NodeFactory itemNodeFactory = NodeOps.factory;
                composer2.startReusableNode();

                if (composer2.inserting) {
                    composer2.createNode(itemNodeFactory);
                } else {
                    composer2.useNode();
                }

                Updaters.set(composer2, NodeOps.setMeasurePolicy, itemPolicy);
                Updaters.set(composer2, NodeOps.setLocals, itemLocals);
                NodeUpdater itemKeyHashUpdater = NodeOps.setCompositeKeyHash;
                if (composer2.inserting || !BluetoothSupport.areEqual(composer2.rememberedValue(), itemHash)) {
                    CompositionKeys.updateHash(itemHash, composer2, itemHash, itemKeyHashUpdater);
                }
                Updaters.set(composer2, NodeOps.setModifier, itemLayout);

                // A check mark is appended, after two spaces, when this device equals the
                // connector's selected device.
                String selectedTitle = device.displayName().concat(BluetoothSupport.areEqual(flightControllerConnector.btConfig.getValue(), device) ? "  \u2713" : "");
                LocalKey typographyLocal = TypographyLocals.current;

                Texts.text(selectedTitle, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((Typography) composer2.consume(typographyLocal)).bodyLarge, composer2, 0, 0, 65534);

                String rowTransportLabel = device.type == BtTransport.LE ? "BLE" : "Classic";
                String pairedLabel = found.paired ? "paired" : null;
                Number rssi = found.rssi;
                // Joins the non-null parts with " · ": transport, "paired", RSSI in dBm when
                // known, and the address only when the device has a name. A named, paired LE
                // device at -60 reads "BLE · paired · -60 dBm · " followed by its address.
                String deviceSubtitle = CollectionUtils.joinToString(ArraysKt.filterNotNull(new String[]{rowTransportLabel, pairedLabel, rssi != null ? rssi.intValue() + " dBm" : null, device.name != null ? device.address : null}), " \u00b7 ", null, null, null, 62);
                TextStyle subtitleStyle = ((Typography) composer2.consume(typographyLocal)).bodySmall;
                // The subtitle uses the onSurfaceVariant color and the small body style.
                Texts.text(deviceSubtitle, null, ((ColorScheme) composer2.consume(ColorSchemeLocals.current)).onSurfaceVariant, 0L, null, 0L, null, 0L, 0, false, 0, 0, subtitleStyle, composer2, 0, 0, 65530);

                // Closes this row's node.
                composer2.endGroup(true);
            }
            // Closes the group around the device rows.
            composer2.endGroup(false);
            // Closes the outer column node.
            composer2.endGroup(true);
        } else {
            // On a skipped pass the composer jumps past this group without emitting it again.
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
