package unnamed

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.Text
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// What DeviceListScreen's buttons, rows and switch do.

/** Asks for the Bluetooth permissions; the dialog that owns [request] handles the answer. */
class ScanLauncher {
    lateinit var request: ActivityResultLauncher<Array<String>>

    fun launch() = request.launch(BluetoothPermissions.permissions)
}

/** Scan: asks for the permissions, then the answer starts the search (ActionRunner case 4). */
class ScanAction(
    private val scanner: BluetoothScanner, private val context: Context, private val launcher: ScanLauncher,
    private val selection: MutableValueHolder,
) : ValueProvider2 {
    override fun provideValue(): Any {
        selection.value = null
        launcher.launch()
        return Unit
    }
}

/**
 * A device row or Test: stops the search, saves [device] as the Bluetooth connection and tests it, putting
 * what the flight controller said in [status]. Without the permissions it asks for them first, keeping the
 * device in [selection] until the answer.
 */
class DeviceClickHandler(
    private val device: BtDevice, private val scanner: BluetoothScanner, private val scope: CoroutineScope,
    private val testing: MutableValueHolder, private val status: MutableValueHolder, private val fcc: FlightControllerConnector,
    private val context: Context, private val launcher: ScanLauncher, private val selection: MutableValueHolder,
) : ValueProvider2 {
    constructor(
        fcc: FlightControllerConnector, device: BtDevice, scanner: BluetoothScanner, scope: CoroutineScope,
        testing: MutableValueHolder, status: MutableValueHolder, context: Context, launcher: ScanLauncher, selection: MutableValueHolder,
    ) : this(device, scanner, scope, testing, status, fcc, context, launcher, selection)

    override fun provideValue(): Any {
        if (!BluetoothPermissions.hasPermissions(context)) {
            selection.value = device
            launcher.launch()
            return Unit
        }
        scanner.stopScan()
        fcc.updateBtDevice(device)
        testing.value = true
        status.value = null
        scope.launch {
            status.value = fcc.connectAndDescribe(device)
            testing.value = false
        }
        return Unit
    }
}

/** Forget (kind 4): no Bluetooth device is used any more. */
class ConnectorAction(kind: Int, private val fcc: FlightControllerConnector, private val status: MutableValueHolder) : ValueProvider2 {
    override fun provideValue(): Any {
        fcc.updateBtDevice(null)
        status.value = null
        return Unit
    }
}

/** A bound method reference: `fcc::updatePreferBluetooth` (the switch's callback) or `downloads::cancel` (offline Cancel). */
class MethodReference(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, extra: Int, id: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), ValueProvider, ValueProvider2 {
    constructor(arity: Int, flags: Int, owner: Class<*>, receiver: Any?, name: String, signature: String) :
        this(arity, receiver, owner, name, signature, flags, 0, 0)

    override fun invoke(value: Any?): Any {
        (boundReceiver as FlightControllerConnector).updatePreferBluetooth(value as Boolean)
        return Unit
    }

    override fun provideValue(): Any {
        (boundReceiver as OfflineDownloads).cancel()
        return Unit
    }

    override fun invoke(): Any = provideValue()
}

/** The Test button's label. */
class TestButtonLabel(testing: MutableValueHolder, kind: Int) :
    Combiner by contentOf({ Text(if (testing.value == true) "Testing…" else "Test") })

/** The Scan button's label. */
class ScanButtonLabel(kind: Int, scanner: BluetoothScanner) :
    Combiner by contentOf({ Text(if (scanner.scanning.value == true) "Scanning…" else "Scan") })
