package unnamed;

import android.content.Context;

import androidx.compose.foundation.ScrollState;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

/**
 * Composable body of the Bluetooth section. It shows the hint, the actions for the selected
 * device, a status line, the scan button and the list of found devices.
 */
public final class DeviceListScreen implements Combiner {

    public final FlightControllerConnector viewModel;
    public final Context context;
    public final ScanLauncher scanner;
    public final BluetoothScanner deviceActions;
    public final CoroutineScope handler;
    public final MutableValueHolder scanning;
    public final MutableValueHolder statusMessage;
    public final MutableValueHolder deviceSelection;

    public DeviceListScreen(FlightControllerConnector flightControllerConnector, Context context, ScanLauncher scanner, BluetoothScanner deviceActions, CoroutineScope handler, MutableValueHolder scanning, MutableValueHolder statusMessage, MutableValueHolder deviceSelection) {
        this.viewModel = flightControllerConnector;
        this.context = context;
        this.scanner = scanner;
        this.deviceActions = deviceActions;
        this.handler = handler;
        this.scanning = scanning;
        this.statusMessage = statusMessage;
        this.deviceSelection = deviceSelection;
    }

    @Override // unnamed.Combiner
    public final Object invoke(Object composer, Object obj1) {
        Composer composer2 = (Composer) composer;
        int num = (Integer) obj1;

        // Bit 0 forces execution. Otherwise the body runs unless the low two bits are 2, which
        // means no input changed.
        if (composer2.shouldExecute(num & 1, (num & 3) != 2)) {
            ScrollState scrollState = ScrollStates.remember(composer2);
            ModifierCompanion columnModifier = ModifierCompanion.INSTANCE;
            // The column scrolls vertically using a remembered scroll state, and its children are
            // spaced 8 dp apart.
            Modifier outerModifier = Layouts.verticalScroll(columnModifier, scrollState);
            ColumnPolicy scope = ColumnLayout.columnPolicy(new SpacedArrangement(8.0f, new MissionScreenLambda(0)), composer2, 6);
            int hashCode = Long.hashCode(composer2.compoundKeyHash);
            LocalsMap locals = composer2.currentLocals();
            Modifier modifier = ComposeHelpers.materialize(composer2, outerModifier);
            NodeFactory equality = NodeOps.factory;
            // Each layout node is created on first composition and reused afterwards. The updaters
            // then push the measure policy, locals, key hash and modifier, in that order.
            composer2.startReusableNode();
            if (composer2.inserting) {
                composer2.createNode(equality);
            } else {
                composer2.useNode();
            }
            NodeUpdater stateUpdater = NodeOps.setMeasurePolicy;
            Updaters.set(composer2, stateUpdater, scope);
            NodeUpdater providerUpdater = NodeOps.setLocals;
            Updaters.set(composer2, providerUpdater, locals);
            NodeUpdater compositionUpdater = NodeOps.setCompositeKeyHash;
            // The key hash is written only when inserting or when it differs from the remembered
            // value. This avoids redundant node updates.
            if (composer2.inserting || !BluetoothSupport.areEqual(composer2.rememberedValue(), hashCode)) {
                CompositionKeys.updateHash(hashCode, composer2, hashCode, compositionUpdater);
            }
            NodeUpdater parameterUpdater = NodeOps.setModifier;
            Updaters.set(composer2, parameterUpdater, modifier);
            String hint = "Connect to the flight controller's Bluetooth module instead of a USB cable. Its UART must have MSP enabled (Ports tab in the Configurator). Pair the module in Android's Bluetooth settings first if it asks for a PIN.";
            Texts.text(hint, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).bodySmall, composer2, 0, 0, 65534);

            FlightControllerConnector flightControllerConnector = this.viewModel;
            // btConfig holds the chosen device. Null selects the "No device selected" branch.
            BtDevice selectedDevice = flightControllerConnector.btConfig.getValue();
            Context context2 = this.context;
            ScanLauncher scanner2 = this.scanner;
            BluetoothScanner deviceScan = this.deviceActions;
            CoroutineScope coroutineScope = this.handler;
            MutableValueHolder scanningState = this.scanning;
            MutableValueHolder statusState = this.statusMessage;
            MutableValueHolder selectionState = this.deviceSelection;
            Object emptyMarker = ComposerEmpty.INSTANCE;

            if (selectedDevice != null) {
                // The two branches use replace groups with distinct keys, so switching between
                // them discards the other branch's slots.
                composer2.startReplaceGroup(8823617);
                // Any transport other than LE is labelled Classic.
                String transportLabel = selectedDevice.type == BtTransport.LE ? "BLE" : "Classic";
                String selectedLabel = "Selected: " + selectedDevice.displayName() + " (" + transportLabel + ")";
                Texts.text(selectedLabel, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).titleSmall, composer2, 0, 0, 65534);
                RowPolicy rowScope = RowLayout.rowPolicy(new SpacedArrangement(8.0f, new MissionScreenLambda(0)), MapStyleHelper.startBias, composer2, 6);
                int rowHash = Long.hashCode(composer2.compoundKeyHash);
                LocalsMap rowLocals = composer2.currentLocals();
                Modifier buttonColors = ComposeHelpers.materialize(composer2, columnModifier);
                composer2.startReusableNode();
                if (composer2.inserting) {
                    composer2.createNode(equality);
                } else {
                    composer2.useNode();
                }
                Updaters.set(composer2, stateUpdater, rowScope);
                Updaters.set(composer2, providerUpdater, rowLocals);
                if (composer2.inserting || !BluetoothSupport.areEqual(composer2.rememberedValue(), rowHash)) {
                    CompositionKeys.updateHash(rowHash, composer2, rowHash, compositionUpdater);
                }
                Updaters.set(composer2, parameterUpdater, buttonColors);

                // Uses | rather than ||, so every changed call runs and consumes its slot.
                // Short-circuiting would shift later slots.
                boolean pairing = composer2.changedInstance(context2) | composer2.changedInstance(scanner2) | composer2.changedInstance(deviceScan) | composer2.changedInstance(coroutineScope) | composer2.changedInstance(flightControllerConnector) | composer2.changed(selectedDevice);
                Object titleLabel = composer2.rememberedValue();

                // EMPTY means the slot has never been written. The handler is rebuilt then, or
                // whenever a captured input changed. Otherwise the remembered instance is reused.
                if (pairing || titleLabel == emptyMarker) {
                    titleLabel = new DeviceClickHandler(selectedDevice, deviceScan, coroutineScope, scanningState, statusState, flightControllerConnector, context2, scanner2, selectionState);
                    composer2.updateRememberedValue(titleLabel);
                }
                // The test button is disabled while scanningState is true, so a second test cannot
                // start during one in progress.
                UiKit.button((ValueProvider2) titleLabel, null, !(Boolean) scanningState.getValue(), null, null, null, null, null, RuntimeSupport.composableLambda(732703537, new TestButtonLabel(scanningState, 0), composer2), composer2, 805306368, 506);

                boolean connectorChanged = composer2.changedInstance(flightControllerConnector);
                Object cancelButton = composer2.rememberedValue();

                if (connectorChanged || cancelButton == emptyMarker) {
                    cancelButton = new ConnectorAction(4, flightControllerConnector, statusState);
                    composer2.updateRememberedValue(cancelButton);
                }
                // The outlined button is also disabled during a test. Its action is rebuilt only
                // when the connector instance changes.
                UiKit.outlinedButton((ValueProvider2) cancelButton, null, !(Boolean) scanningState.getValue(), null, null, null, null, ComposeSupport.outlinedButtonContent, composer2, 805306368, 506);
                // endGroup(true) closes a node. The next row holds the prefer-Bluetooth switch and
                // its label, spread to both ends and vertically centred.
                composer2.endGroup(true);
                FillElement rowLayout = Layouts.fillMaxWidth;
                VerticalAlignment spacerAlignment = MapStyleHelper.centerBias;
                RowPolicy columnScope = RowLayout.rowPolicy(UiKit.spaceBetween, spacerAlignment, composer2, 48);
                int toggleHash = Long.hashCode(composer2.compoundKeyHash);
                LocalsMap toggleLocals = composer2.currentLocals();
                Modifier buttonLabel = ComposeHelpers.materialize(composer2, rowLayout);
                composer2.startReusableNode();
                if (composer2.inserting) {
                    composer2.createNode(equality);
                } else {
                    composer2.useNode();
                }
                Updaters.set(composer2, stateUpdater, columnScope);
                Updaters.set(composer2, providerUpdater, toggleLocals);
                if (composer2.inserting || !BluetoothSupport.areEqual(composer2.rememberedValue(), toggleHash)) {
                    CompositionKeys.updateHash(toggleHash, composer2, toggleHash, compositionUpdater);
                }
                Updaters.set(composer2, parameterUpdater, buttonLabel);
                boolean autoToggle = flightControllerConnector.preferBluetooth.getValue();
                boolean toggleChanged = composer2.changedInstance(flightControllerConnector);
                Object toggleState = composer2.rememberedValue();

                if (toggleChanged || toggleState == emptyMarker) {
                    // The remembered reference to updatePreferBluetooth(boolean) keeps the switch
                    // callback stable across recompositions.
                    MethodReference reference = new MethodReference(1, flightControllerConnector, FlightControllerConnector.class, "updatePreferBluetooth", "updatePreferBluetooth(Z)V", 0, 0, 1);
                    composer2.updateRememberedValue(reference);
                    toggleState = reference;
                }
                Controls.switchControl(autoToggle, (ValueProvider) toggleState, null, false, null, composer2, 0, 60);

                hint = "Use Bluetooth even when a USB cable is plugged in";
                Texts.text(hint, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).bodySmall, composer2, 6, 0, 65534);
                composer2.endGroup(true);
                // Closes the replace group opened for the selected-device branch.
                composer2.endGroup(false);
            } else {
                composer2.startReplaceGroup(9663345);

                hint = "No device selected. Without one, only USB is used.";
                Texts.text(hint, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).bodyMedium, composer2, 6, 0, 65534);
                composer2.endGroup(false);
            }

            String helperMessage = (String) statusState.getValue();
            // The status line appears only when statusState holds text. The empty group in the
            // null case keeps the slot layout balanced.
            if (helperMessage == null) {
                composer2.startReplaceGroup(9831426);
                composer2.endGroup(false);
            } else {
                composer2.startReplaceGroup(9831427);
                Texts.text(helperMessage, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).bodyMedium, composer2, 0, 0, 65534);
                composer2.endGroup(false);
            }

            // The divider gets 4 dp of vertical padding.
            Modifier buttonSpacing = Layouts.paddingHV(columnModifier, 0.0f, 4.0f, 1);
            Controls.divider(buttonSpacing, 0.0f, 0L, composer2, 6);

            boolean scanChanged = composer2.changedInstance(context2) | composer2.changedInstance(scanner2) | composer2.changedInstance(deviceScan);
            Object errorLabel = composer2.rememberedValue();

            // ScanAction is rebuilt only when the context, scanner or deviceScan instance changes.
            if (scanChanged || errorLabel == emptyMarker) {
                errorLabel = new ScanAction(deviceScan, context2, scanner2, selectionState);
                composer2.updateRememberedValue(errorLabel);
            }
            ValueProvider2 downloadedList = (ValueProvider2) errorLabel;
            ValueHolder scanRunning = deviceScan.scanning;
            ValueHolder titleStyle = deviceScan.devices;

            // Scanning is disabled while a scan is already running or a device test is in
            // progress.
            UiKit.button(downloadedList, null, !(Boolean) scanRunning.getValue() && !(Boolean) scanningState.getValue(), null, null, null, null, null, RuntimeSupport.composableLambda(-792779662, new ScanButtonLabel(0, deviceScan), composer2), composer2, 805306368, 506);
            String autoDownloadLabel = deviceScan.error.getValue();
            if (autoDownloadLabel == null) {
                composer2.startReplaceGroup(10212602);
                composer2.endGroup(false);
            } else {
                composer2.startReplaceGroup(10212603);
                // The scan error uses the theme's error colour. The mask is 65530 rather than
                // 65534 because the colour argument is supplied.
                Texts.text(autoDownloadLabel, null, ((ColorScheme) composer2.consume(ColorSchemeLocals.current)).error, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).bodySmall, composer2, 0, 0, 65530);
                composer2.endGroup(false);
            }
            // The instruction appears only when the list is non-empty. Both branches close through
            // the shared endGroup below.
            if (!((List) titleStyle.getValue()).isEmpty()) {
                composer2.startReplaceGroup(10364286);

                hint = "Tap a device to select it and test it.";
                Texts.text(hint, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, Theme.typography(composer2).bodySmall, composer2, 6, 0, 65534);
            } else {
                composer2.startReplaceGroup(5330816);
            }
            composer2.endGroup(false);
            // Device rows sit in one replace group and have no explicit keys, so their remembered
            // slots follow list position.
            composer2.startReplaceGroup(277435117);

            for (FoundDevice found : (List<FoundDevice>) titleStyle.getValue()) {
                BtDevice device = found.device;
                FillElement itemModifier = Layouts.fillMaxWidth;
                // Rows are not clickable while a test runs.
                boolean loading = !(Boolean) scanningState.getValue();
                boolean selectedColor = composer2.changedInstance(flightControllerConnector) | composer2.changed(device) | composer2.changedInstance(context2) | composer2.changedInstance(scanner2) | composer2.changedInstance(deviceScan) | composer2.changedInstance(coroutineScope);
                Object selectAction = composer2.rememberedValue();

                if (selectedColor || selectAction == emptyMarker) {
                    selectAction = new DeviceClickHandler(flightControllerConnector, device, deviceScan, coroutineScope, scanningState, statusState, context2, scanner2, selectionState);
                    composer2.updateRememberedValue(selectAction);
                }

                // Each row fills the width, is clickable with selectAction, and has 6 dp of
                // vertical padding.
                Modifier itemRow = Layouts.paddingHV(Layouts.clickable(itemModifier, loading, null, (ValueProvider2) selectAction, 14), 0.0f, 6.0f, 1);
                ColumnPolicy itemScope = ColumnLayout.columnPolicy(UiKit.topArrangement, composer2, 0);
                int itemHash = Long.hashCode(composer2.compoundKeyHash);
                LocalsMap itemContent = composer2.currentLocals();
                Modifier itemLayout = ComposeHelpers.materialize(composer2, itemRow);
                NodeFactory nodeModifier = NodeOps.factory;
                composer2.startReusableNode();

                if (composer2.inserting) {
                    composer2.createNode(nodeModifier);
                } else {
                    composer2.useNode();
                }

                Updaters.set(composer2, NodeOps.setMeasurePolicy, itemScope);
                Updaters.set(composer2, NodeOps.setLocals, itemContent);
                NodeUpdater nodeLayout = NodeOps.setCompositeKeyHash;
                if (composer2.inserting || !BluetoothSupport.areEqual(composer2.rememberedValue(), itemHash)) {
                    CompositionKeys.updateHash(itemHash, composer2, itemHash, nodeLayout);
                }
                Updaters.set(composer2, NodeOps.setModifier, itemLayout);

                // A check mark follows the name of the device equal to the currently selected one.
                String selectedTitle = device.displayName().concat(BluetoothSupport.areEqual(flightControllerConnector.btConfig.getValue(), device) ? "  \u2713" : "");
                LocalKey typographyLocal = TypographyLocals.current;

                Texts.text(selectedTitle, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((Typography) composer2.consume(typographyLocal)).bodyLarge, composer2, 0, 0, 65534);

                String additionalLabel = device.type == BtTransport.LE ? "BLE" : "Classic";
                String successLabel = found.paired ? "paired" : null;
                Number deviceState = found.rssi;
                // The subtitle drops null parts and joins the rest with " · ". Example: "BLE ·
                // paired · -62 dBm · " followed by the address. The address is included only when
                // the device has a name.
                String deviceSubtitle = CollectionUtils.joinToString(ArraysKt.filterNotNull(new String[]{additionalLabel, successLabel, deviceState != null ? deviceState.intValue() + " dBm" : null, device.name != null ? device.address : null}), " \u00b7 ", null, null, null, 62);
                TextStyle downloadSubtitle = ((Typography) composer2.consume(typographyLocal)).bodySmall;
                Texts.text(deviceSubtitle, null, ((ColorScheme) composer2.consume(ColorSchemeLocals.current)).onSurfaceVariant, 0L, null, 0L, null, 0L, 0, false, 0, 0, downloadSubtitle, composer2, 0, 0, 65530);

                composer2.endGroup(true);
            }
            composer2.endGroup(false);
            // Closes the outer scrolling column node.
            composer2.endGroup(true);
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
