/*
 * Provides a serial byte stream over a Bluetooth Low Energy GATT link. The static connect method
 * starts the link with this object as its callback, then blocks on connectLatch while the
 * callbacks run in turn: connection state, MTU exchange, service discovery with endpoint
 * selection, and the notification descriptor write. Each step that fails stores a message in
 * lastError and releases the latch, so connect reports the first error. Values that the peer
 * notifies are copied into receivedChunks, and read drains them. Write sends payloadSize-sized
 * chunks and waits for a writePermits permit from onCharacteristicWrite before it sends the next
 * one.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import kotlin.collections.ArraysKt;

/**
 * {@link SerialPort} over a Bluetooth Low Energy GATT link.
 *
 * <p>Notified values are queued in {@link #receivedChunks} so that {@link #read} can pull from
 * them. Writes are split into {@link #payloadSize} chunks and each one waits for
 * {@link #onCharacteristicWrite} before the next is sent.</p>
 */
public final class BleSerialPort extends BluetoothGattCallback implements SerialPort, AutoCloseable {
    /** Client Characteristic Configuration Descriptor, used to enable notifications. */
    // The standard CCCD UUID (0x2902 on the Bluetooth base UUID); writing it switches
    // notifications or indications on at the peer.
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Covers the whole callback chain (connection, MTU, discovery and descriptor write), not just
     * the link itself.
     */
    private static final long CONNECT_TIMEOUT_MS = 12_000L;
    /**
     * When nothing is buffered, read blocks for at most this long and then returns 0.
     */
    private static final long READ_POLL_MS = 50L;
    /**
     * The longest wait for each chunk's write acknowledgement before write gives up on the
     * remaining bytes.
     */
    private static final long WRITE_TIMEOUT_MS = 2_000L;
    /**
     * The 3-byte ATT header is taken off the negotiated MTU, so a granted 185 gives 182 bytes,
     * which is then clamped to 180.
     */
    private static final int REQUESTED_MTU = 185;

    /**
     * Set by connect and cleared by close; while it is null, write logs a warning and sends
     * nothing.
     */
    public BluetoothGatt gatt;
    /**
     * The characteristic that outgoing bytes are written to, chosen in onServicesDiscovered; it
     * stays null until then.
     */
    public BluetoothGattCharacteristic serialCharacteristic;
    /**
     * Written by GATT callbacks and read by connect after the latch opens; a non-null value means
     * the connect sequence failed.
     */
    public volatile String lastError;
    public final Context context;
    /**
     * Unbounded queue of copied notification values, filled by the onCharacteristicChanged
     * callbacks and drained by read.
     */
    public final LinkedBlockingQueue<byte[]> receivedChunks;
    /**
     * The unread tail of the chunk that read is currently handing out; when it is empty, read
     * takes the next chunk from the queue.
     */
    public byte[] readBuffer;
    /**
     * Starts with no permits, and each write acknowledgement adds one.
     */
    public final Semaphore writePermits;
    /**
     * One-shot: the first countDown releases connect, and any later ones have no effect.
     */
    public final CountDownLatch connectLatch;

    // Bytes carried per GATT write; raised after the MTU exchange, kept between 20 and 180.
    public volatile int payloadSize;

    public BleSerialPort(Context context) {
        this.context = context;
        receivedChunks = new LinkedBlockingQueue<>();
        readBuffer = new byte[0];
        writePermits = new Semaphore(0);
        connectLatch = new CountDownLatch(1);
        // 20 bytes is the payload of the default 23-byte ATT MTU, used until onMtuChanged reports
        // a larger one.
        payloadSize = 20;
    }

    /** Connects and enables notifications; throws {@link BluetoothException} on any failure. */
    public static void connect(BleSerialPort port, String address) {
        // Every throwable, including the InterruptedException from await, is rethrown through
        // sneakyThrow, so the method declares no checked exceptions.
        try {
            BluetoothAdapter adapter = BluetoothSupport.getAdapter(port.context);
            if (adapter == null) {
                throw new BluetoothException("This phone has no Bluetooth.");
            }
            if (!adapter.isEnabled()) {
                throw new BluetoothException("Bluetooth is turned off.");
            }
            BluetoothDevice device;
            try {
                device = adapter.getRemoteDevice(address);
            } catch (IllegalArgumentException e) {
                throw new BluetoothException("Not a valid Bluetooth address: ".concat(address));
            }
            try {
                // autoConnect false makes a direct connection attempt, and TRANSPORT_LE forces LE
                // on dual-mode devices; all callbacks come back to port.
                port.gatt = device.connectGatt(port.context, false, port, BluetoothDevice.TRANSPORT_LE);
            } catch (SecurityException e) {
                throw new BluetoothException("Bluetooth access was denied.");
            }
            // On timeout or interruption the link is closed, and any error a callback set is
            // reported in place of the generic message.
            boolean answered;
            try {
                // await returns false if the latch is still closed after the timeout.
                answered = port.connectLatch.await(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                port.close();
                throw e;
            }
            if (!answered) {
                port.close();
                String error = port.lastError;
                throw new BluetoothException(error == null
                        ? "Could not connect over Bluetooth LE (no answer). Is the flight controller powered?" : error);
            }
            // The latch opened, but a callback recorded a failure; on success the method returns
            // with gatt left open.
            String error = port.lastError;
            if (error != null) {
                port.close();
                throw new BluetoothException(error);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        try {
            // disconnect comes before close; once gatt is nulled, a second call does nothing, and
            // any platform exception is swallowed.
            BluetoothGatt current = gatt;
            if (current != null) {
                current.disconnect();
            }
            BluetoothGatt toClose = gatt;
            if (toClose != null) {
                toClose.close();
            }
        } catch (Exception e) {
            // Best effort: the link is dropped either way.
        }
        gatt = null;
    }

    @Override
    public final int read(byte[] buffer) throws InterruptedException {
        // A chunk larger than the caller's buffer is handed out over several calls. For example,
        // with a 30-byte chunk and a 16-byte buffer, the first call returns 16, readBuffer keeps
        // 14, and the next call returns 14 without polling.
        if (readBuffer.length == 0) {
            byte[] next = receivedChunks.poll(READ_POLL_MS, TimeUnit.MILLISECONDS);
            if (next == null) {
                return 0;
            }
            readBuffer = next;
        }
        // Returns 0 either when the poll times out or when the caller passes an empty buffer.
        int copied = Math.min(readBuffer.length, buffer.length);
        ArraysKt.copyInto(readBuffer, buffer, 0, 0, copied);
        readBuffer = ArraysKt.copyOfRange(readBuffer, copied, readBuffer.length);
        return copied;
    }

    @Override
    public final void write(byte[] bytes) {
        try {
            // Copying gatt into a local keeps the loop on one instance even if close clears the
            // field meanwhile.
            BluetoothGatt gatt = this.gatt;
            if (gatt == null) {
                // Every failure in write is logged and the remaining bytes are dropped; the caller
                // sees no exception.
                Logger.warn("Bluetooth is not connected");
                return;
            }
            BluetoothGattCharacteristic characteristic = serialCharacteristic;
            if (characteristic == null) {
                Logger.warn("Bluetooth is not ready");
                return;
            }
            int writeType;
            // Write-without-response is used whenever the characteristic supports it.
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
            } else {
                writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
            }
            int offset = 0;
            while (offset < bytes.length) {
                // With payloadSize 180, a 400-byte message goes out as chunks of 180, 180 and 40
                // bytes.
                byte[] chunk = ArraysKt.copyOfRange(bytes, offset, Math.min(payloadSize + offset, bytes.length));
                // Clears leftover permits so that a stray earlier acknowledgement cannot satisfy
                // this chunk's wait.
                writePermits.drainPermits();
                boolean started;
                // API 33 and later take the value as an argument and return a status code; older
                // versions set it on the shared characteristic object first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    started = gatt.writeCharacteristic(characteristic, chunk, writeType)
                            == BluetoothGatt.GATT_SUCCESS;
                } else {
                    characteristic.setWriteType(writeType);
                    characteristic.setValue(chunk);
                    started = gatt.writeCharacteristic(characteristic);
                }
                if (!started) {
                    Logger.warn("Bluetooth write was refused");
                    return;
                }
                // Wait for onCharacteristicWrite so the BLE stack is never flooded; time out rather
                // than hang if it is ever missed.
                if (!writePermits.tryAcquire(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    Logger.warn("Bluetooth write timed out");
                    return;
                }
                // Advances by the real chunk length, because the last chunk may be shorter than
                // payloadSize.
                offset += chunk.length;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            // Negotiate a bigger MTU first; service discovery is then chained from onMtuChanged.
            if (!gatt.requestMtu(REQUESTED_MTU)) {
                // If the MTU request is not issued, onMtuChanged will not fire, so discovery must
                // start here.
                gatt.discoverServices();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED && connectLatch.getCount() > 0L) {
            // Disconnect during connect = link dropped/refused.
            lastError = Strings.format(status, "The Bluetooth LE connection was refused (status ", ").");
            connectLatch.countDown();
        }
    }

    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        // A failed exchange keeps the current payloadSize, and discovery goes on either way.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Examples: mtu 23 gives 20, mtu 185 gives 182 clamped to 180, and mtu 517 gives 514
            // clamped to 180.
            payloadSize = MathUtils.clamp(mtu - 3, 20, 180);
        }
        gatt.discoverServices();
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        List<BluetoothGattService> gattServices = gatt.getServices();
        // Builds a plain snapshot of every service, in which writable means WRITE or
        // WRITE_NO_RESPONSE and notifiable means NOTIFY or INDICATE.
        ArrayList<ServiceInfo> services = new ArrayList<>(CollectionUtils.sizeOrDefault(gattServices));
        for (BluetoothGattService service : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
            ArrayList<CharInfo> chars = new ArrayList<>(CollectionUtils.sizeOrDefault(gattCharacteristics));
            for (BluetoothGattCharacteristic c : gattCharacteristics) {
                chars.add(new CharInfo(c.getUuid().toString(),
                        (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0,
                        (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                                | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0));
            }
            services.add(new ServiceInfo(service.getUuid().toString(), chars));
        }

        // (service, write-char, notify-char) to use: a known module, else a write+notify pair in a
        // service that is not on the excluded list.
        int capacity = MapUtils.capacityFor(CollectionUtils.sizeOrDefault(services));
        // Keyed by lower-cased UUID, with a capacity of at least 16; lookups use the profile's
        // UUID strings as they are.
        LinkedHashMap<String, ServiceInfo> serviceByUuid = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (ServiceInfo info : services) {
            serviceByUuid.put(info.uuid.toLowerCase(Locale.ROOT), info);
        }

        Endpoints endpoints = null;
        // Known profiles are tried in list order, and the first whose service has a writable write
        // characteristic and a notifiable notify characteristic wins.
        for (SerialProfile profile : SerialProfiles.knownProfiles) {
            ServiceInfo svc = serviceByUuid.get(profile.serviceUuid);
            if (svc == null) {
                continue;
            }
            ArrayList<CharInfo> svcChars = svc.characteristics;
            int charCapacity = MapUtils.capacityFor(CollectionUtils.sizeOrDefault(svcChars));
            LinkedHashMap<String, CharInfo> charByUuid = new LinkedHashMap<>(charCapacity < 16 ? 16 : charCapacity);
            for (CharInfo info : svcChars) {
                charByUuid.put(info.uuid.toLowerCase(Locale.ROOT), info);
            }
            CharInfo writeInfo = charByUuid.get(profile.writeUuid);
            CharInfo notifyInfo = charByUuid.get(profile.notifyUuid);
            if (writeInfo != null && writeInfo.writable && notifyInfo != null && notifyInfo.notifiable) {
                endpoints = new Endpoints(profile.serviceUuid, profile.writeUuid, profile.notifyUuid);
                break;
            }
        }
        if (endpoints == null) {
            // Fallback: services in discovery order, skipping the excluded list, and taking the
            // first one that yields a usable pair.
            for (ServiceInfo svc : services) {
                String serviceUuid = svc.uuid;
                ArrayList<CharInfo> svcChars = svc.characteristics;
                if (SerialProfiles.excludedServices.contains(serviceUuid.toLowerCase(Locale.ROOT))) {
                    continue;
                }
                // Prefer a single characteristic that is both writable and notifiable.
                CharInfo duplex = null;
                for (CharInfo info : svcChars) {
                    if (info.writable && info.notifiable) {
                        duplex = info;
                        break;
                    }
                }
                if (duplex != null) {
                    String charUuid = duplex.uuid;
                    endpoints = new Endpoints(serviceUuid.toLowerCase(Locale.ROOT),
                            charUuid.toLowerCase(Locale.ROOT), charUuid.toLowerCase(Locale.ROOT));
                    break;
                }
                // Without a duplex characteristic, the first writable and the first notifiable
                // characteristics are paired, and they may differ.
                CharInfo writeInfo = null;
                for (CharInfo c : svcChars) {
                    if (c.writable) {
                        writeInfo = c;
                        break;
                    }
                }
                CharInfo notifyInfo = null;
                for (CharInfo c : svcChars) {
                    if (c.notifiable) {
                        notifyInfo = c;
                        break;
                    }
                }
                if (writeInfo != null && notifyInfo != null) {
                    endpoints = new Endpoints(serviceUuid.toLowerCase(Locale.ROOT),
                            writeInfo.uuid.toLowerCase(Locale.ROOT), notifyInfo.uuid.toLowerCase(Locale.ROOT));
                    break;
                }
            }
        }

        // With zero discovered services this reports found 0.
        if (endpoints == null) {
            lastError = Strings.format(services.size(), "This Bluetooth device has no serial service (found ",
                    " services). It may not be a flight controller module.");
            connectLatch.countDown();
            return;
        }

        // The chosen UUID strings are resolved back to live GATT objects, and either one may be
        // missing.
        BluetoothGattService serialService = gatt.getService(UUID.fromString(endpoints.service));
        serialCharacteristic = serialService != null
                ? serialService.getCharacteristic(UUID.fromString(endpoints.write)) : null;
        BluetoothGattCharacteristic notifyChar = serialService != null
                ? serialService.getCharacteristic(UUID.fromString(endpoints.notify)) : null;
        if (serialCharacteristic == null || notifyChar == null) {
            lastError = "The serial characteristics could not be read.";
            connectLatch.countDown();
            return;
        }

        // Turns on local delivery; the peer only starts sending once its CCCD has been written.
        gatt.setCharacteristicNotification(notifyChar, true);
        BluetoothGattDescriptor clientConfig = notifyChar.getDescriptor(CLIENT_CONFIG_UUID);
        // Without a CCCD, connect finishes with no error and no descriptor write is made.
        if (clientConfig == null) {
            connectLatch.countDown();
            return;
        }
        byte[] writeClientConfigValue;
        // When a characteristic offers both, notifications are chosen over indications.
        if ((notifyChar.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            writeClientConfigValue = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        } else {
            writeClientConfigValue = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The returned status is not checked; connect completes when onDescriptorWrite fires.
            GattCompat.writeDescriptor(gatt, clientConfig, writeClientConfigValue);
            // Returning here stops the older setValue path from writing the descriptor a second
            // time.
            return;
        }
        clientConfig.setValue(writeClientConfigValue);
        gatt.writeDescriptor(clientConfig);
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Any descriptor write completion ends the connect wait, and a non-success status turns it
        // into a failure.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            lastError = Strings.format(status, "Could not enable Bluetooth notifications (status ", ").");
        }
        connectLatch.countDown();
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The value is copied, so later changes to the characteristic's value do not alter bytes
        // already queued.
        byte[] value = characteristic.getValue();
        if (value != null) {
            receivedChunks.offer(Arrays.copyOf(value, value.length));
        }
    }

    // API 33+ callback that carries the value directly.
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                              byte[] value) {
        receivedChunks.offer(Arrays.copyOf(value, value.length));
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                            int status) {
        // A permit is released whatever the status, so a failed write still lets write move on to
        // its next chunk.
        writePermits.release();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
