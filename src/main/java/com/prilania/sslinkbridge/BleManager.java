/*
 * Bridges the Android Bluetooth LE stack to native code by acting both as a GATT server that
 * advertises and as a GATT client that scans and connects. On the server side, startAdvertiser
 * first opens a GATT server with one primary service of three characteristics, then advertises
 * manufacturer data. Centrals that connect are tracked in connectedSlaveDevices, and their writes
 * and MTU changes go to the native callbacks. On the client side, startScan reports each matching
 * advertiser through onDeviceFound, and connect opens a single mGatt link; its callbacks chain the
 * MTU request, service discovery and notification setup before the link is reported connected.
 * Both sides share the instance fields, errCode and the static device sets, and init must run
 * first because advertising, scanning, connecting and sending read mAdapter or mBtManager.
 */
package com.prilania.sslinkbridge;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prilania.sslinkbridge.logger.LogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the state of one Bluetooth session. Each callback object below keeps a back reference to
 * this instance and reads or writes its package-private fields directly, so a change to a field
 * here affects every callback path that touches it.
 */
public class BleManager {

    /**
     * The TAG of the BleManager.
     */
    private static final String TAG = "AndroidBleInstance";

    /**
     * The UUID of the discovery.
     */
    private static final String UUID_DISCOVERY_SERVICE = "0000fff8-0000-1000-8000-00805f9b0000";

    /**
     * The UUID of the drive write data.
     */
    private static final String UUID_CLIENT_WRITE_DATA_CHARACTERISTIC = "0000fff8-0000-1000-8000-00805f9b0002";

    /**
     * The UUID of the drive old auth.
     */
    private static final String UUID_CLIENT_OLD_AUTH_CHARACTERISTIC = "0000fff8-0000-1000-8000-00805f9b0003";

    /**
     * The UUID of the drive read data.
     */
    private static final String UUID_CLIENT_READ_DATA_CHARACTERISTIC = "0000fff8-0000-1000-8000-00805f9b0001";

    /**
     * The UUID of the descriptor notify.
     */
    private static final String UUID_DESCRIPTOR_NOTIFY = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * The data of the advertise.
     */
    private static final int ADVERTISE_DATA_MANUFACTURE_ID = 6168;

    /**
     * The MTU of the device.
     */
    private static final int MTU_SIZE = 213;

    /**
     * The none role.
     */
    private static final int ROLE_NONE = 0;

    /**
     * The master role.
     */
    private static final int ROLE_MASTER = 1;

    /**
     * The slave role.
     */
    private static final int ROLE_SLAVE = 2;

    /**
     * The advertise start.
     */
    private static final int STATUS_ADV_START = 0;

    /**
     * The advertise stop.
     */
    private static final int STATUS_ADV_STOP = 1;

    /**
     * The discovery init.
     */
    private static final int STATUS_DISC_INIT = 0;

    /**
     * The discovery start.
     */
    private static final int STATUS_DISC_START = 1;

    /**
     * The discovery stop.
     */
    private static final int STATUS_DISC_STOP = 2;

    /**
     * The connected.
     */
    private static final int STATUS_CONNECTED = 1;

    /**
     * The disconnect.
     */
    private static final int STATUS_DISCONNECT = 2;

    /**
     * The error none.
     */
    private static final int STATUS_ERR_NONE = 0;

    /**
     * The error mtu.
     */
    private static final int STATUS_ERR_MTU = 1;

    /**
     * The error service.
     */
    private static final int STATUS_ERR_SERVICE = 2;

    /**
     * The error characteristic.
     */
    private static final int STATUS_ERR_CHARACTERISTIC = 3;

    /**
     * The error others.
     */
    private static final int STATUS_ERR_OTHERS = 4;

    /**
     * The error timeout.
     */
    private static final int STATUS_ERR_TIMEOUT = 5;

    /**
     * The start advertise.
     */
    private static final int CTRL_START = 0;

    /**
     * The stop advertise.
     */
    private static final int CTRL_STOP = 1;

    /**
     * The advertise restart.
     */
    private static final int CTRL_RESTART = 2;

    /**
     * The context of the android application.
     */
    Context mContext;

    /**
     * The Bt adapter.
     */
    BluetoothAdapter mAdapter;

    /**
     * The ble manager.
     */
    BluetoothManager mBtManager;

    /**
     * The OnBleStateListener.
     */
    OnBtStateListener onBtStateListener;

    /**
     * The Gatt instance of the android device.
     */
    BluetoothGatt mGatt;

    /**
     * The connecting device's Mac Address.
     */
    String connectingDeviceAddr = "";

    /**
     * The set of scanned devices..
     */
    static final Set<BluetoothDevice> scannedDevices = new HashSet<>();

    /**
     * The set of connected slave devices.
     */
    static final Set<BluetoothDevice> connectedSlaveDevices = new CopyOnWriteArraySet<>();

    /**
     * The set of connected master devices.
     */
    static final Set<BluetoothDevice> connectedMasterDevices = new CopyOnWriteArraySet<>();

    /**
     * The gatt server.
     */
    BluetoothGattServer mGattServer;

    /**
     * The retry count for connecting peer device.
     */
    int retryCount = 0;

    /**
     * The discovered remote gatt service.
     */
    BluetoothGattService mGattService = null;

    /**
     * The gatt server client read data characteristic.
     */
    BluetoothGattCharacteristic mClientDataReceivedCharacteristic = null;

    /**
     * The gatt server client write data characteristic.
     */
    BluetoothGattCharacteristic mClientDataWrittenCharacteristic = null;

    /**
     * The gatt server client old auth characteristic.
     */
    BluetoothGattCharacteristic mClientDataOldAuthCharacteristic = null;

    /**
     * The state of advertise connectable.
     */
    private boolean advConnectable = true;

    /**
     * The data of manufacturer.
     */
    byte[] mManufactureData = null;

    /**
     * The bluetooth service of the android device.
     */
    private BluetoothGattService mService;

    /**
     * The system of the android device.
     */
    int mPlatform = 0;

    /**
     * The mtu size of the bt connection.
     */
    int mtuSize = MTU_SIZE;

    /**
     * The error code of the ble.
     */
    int errCode = STATUS_ERR_NONE;

    /**
     * The state of the gatt server init
     */
    final AtomicBoolean gattServerInit = new AtomicBoolean(false);

    /**
     * Event listener
     */
    private BroadcastReceiver mBleStateReceiver = new BleStateReceiver(this);
    /**
     * Client callbacks for the single mGatt link. Both connect and the retry path in
     * BleGattCallback pass this same object to connectGatt, so every client event arrives here
     * whichever call opened the link.
     */
    final BluetoothGattCallback gattCallback = new BleGattCallback(this);
    /**
     * Handed to openGattServer in initGattServer. It answers read and write requests on the local
     * service and tracks centrals as they connect and disconnect.
     */
    private final BluetoothGattServerCallback mServerCallback = new BleGattServerCallback(this);
    /**
     * The same object is passed to startAdvertising and stopAdvertising, and the advertiser uses
     * it to identify which advertisement to stop.
     */
    private final AdvertiseCallback mAdvertiseCallback = new BleAdvertiseCallback(this);
    /**
     * Passed to startScan and to stopScan on the LE scanner, which identifies the scan to stop by
     * this callback object.
     */
    private final ScanCallback mScanCallback = new BleScanCallback(this);

    /**
     * Native callbacks.
     */
    final native void onDeviceFound(String addr, int company, byte[] info);

    /**
     * Reports link changes. On STATUS_CONNECTED from client service discovery or the server MTU
     * callback, the third argument is the capped mtu size. Elsewhere it is an error code or
     * STATUS_ERR_NONE.
     */
    final native void onDeviceStatusChanged(Device device, int status, int mtu);

    /**
     * Reports a send result using the raw GATT status. The client side calls it from
     * onCharacteristicWrite and the server side from onNotificationSent.
     */
    final native void onSendStatusChanged(Device device, int status);

    /**
     * Delivers received bytes. Client notifications arrive with ROLE_SLAVE; server-side writes to
     * any characteristic except the old-auth one arrive with ROLE_MASTER.
     */
    final native void onDataChanged(Device device, byte[] data);

    /**
     * Called only for server-side writes whose characteristic UUID matches the old-auth
     * characteristic.
     */
    final native void onInvalidDataChanged(Device device, byte[] data);

    /**
     * Every shown call passes "self". A successful advertising start gives STATUS_ADV_START and a
     * failed start gives STATUS_ADV_STOP.
     */
    final native void onAdvStatusChanged(String optType, int status);

    /**
     * Called with STATUS_DISC_START right after a scan request, and with STATUS_DISC_STOP when a
     * scan is stopped or fails.
     */
    final native void onDiscStatusChanged(String optType, int status);

    /**
     * Constructor.
     */
    public BleManager(Context context) {
        // Only the context is stored here. The adapter, the manager and the state receiver are set
        // up later by init, and release sets this field back to null.
        mContext = context;
    }

    /**
     * To add characteristic
     *
     * @param bleService the ble service
     * @param uuid       the uuid of the characteristic
     * @param property   the property of the characteristic
     * @param permission the permission of the characteristic
     * @return the characteristic
     */
    private BluetoothGattCharacteristic addCharacteristic(BluetoothGattService bleService,
                                                          String uuid, int property, int permission) {
        // Creates the characteristic with no descriptors attached, unlike
        // addCharacteristicWithDesc. It is added to the service before being returned, and the
        // caller keeps the result in a field.
        BluetoothGattCharacteristic characteristic =
                new BluetoothGattCharacteristic(UUID.fromString(uuid), property, permission);
        LogManager.getInstance().info(TAG, "addCharacteristic: " + "0x" + Integer.toHexString(characteristic.getProperties()));
        bleService.addCharacteristic(characteristic);
        return characteristic;
    }

    /**
     * To add characteristic with descriptor
     *
     * @param bleService the ble service
     * @param uuid       the uuid of the characteristic
     * @param property   the property of the characteristic
     * @param permission the permission of the characteristic
     * @return the characteristic
     */
    @SuppressLint("MissingPermission")
    private static BluetoothGattCharacteristic addCharacteristicWithDesc(BluetoothGattService bleService,
                                                                         String uuid, int property, int permission) {
        BluetoothGattCharacteristic characteristic =
                new BluetoothGattCharacteristic(UUID.fromString(uuid), property, permission);
        LogManager.getInstance().info(TAG, "addCharacteristicWithDesc: " + "0x" + Integer.toHexString(characteristic.getProperties()));
        // Same steps as addCharacteristic, except that a notify descriptor with read and write
        // permission is built and attached before the characteristic joins the service.
        UUID descriptorUuid = UUID.fromString(UUID_DESCRIPTOR_NOTIFY);
        BluetoothGattDescriptor descriptor = new BluetoothGattDescriptor(descriptorUuid,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        // The descriptor starts out holding the enable-notifications value instead of being empty.
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        characteristic.addDescriptor(descriptor);
        bleService.addCharacteristic(characteristic);
        return characteristic;
    }

    /**
     * To init the gatt server
     *
     * @param context the context of the android application
     */
    @SuppressLint("MissingPermission")
    final void initGattServer(Context context, int platform) {
        // The atomic flag turns repeated calls into no-ops, such as the call made on every
        // startAdvertiser and the one from the STATE_ON receiver. Only disconnectAll or a
        // Bluetooth-off event clears it.
        if (gattServerInit.get()) {
            LogManager.getInstance().info(TAG, "initGattServer: already initialized");
            return;
        }
        // Needs the mBtManager set by init. If openGattServer returns null, the flag stays false
        // and the next call tries again.
        mGattServer = mBtManager.openGattServer(context, mServerCallback);
        if (mGattServer == null) {
            LogManager.getInstance().error(TAG, "initGattServer: mGattServer is null");
            return;
        }

        // add discover service
        mService =
                new BluetoothGattService(UUID.fromString(UUID_DISCOVERY_SERVICE),
                        BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Has the notify, indicate and read properties but only read permission. characterNotify
        // looks this characteristic up by UUID in mService to push data to connected centrals.
        mClientDataReceivedCharacteristic =
                addCharacteristic(mService,
                        UUID_CLIENT_READ_DATA_CHARACTERISTIC,
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY
                                | BluetoothGattCharacteristic.PROPERTY_INDICATE
                                | BluetoothGattCharacteristic.PROPERTY_READ,
                        BluetoothGattCharacteristic.PERMISSION_READ);
        // Centrals write data here, with or without a response. The server callback passes those
        // writes to onDataChanged.
        mClientDataWrittenCharacteristic =
                addCharacteristic(mService,
                        UUID_CLIENT_WRITE_DATA_CHARACTERISTIC,
                        BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                                | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                        BluetoothGattCharacteristic.PERMISSION_WRITE);
        // onCharacteristicWriteRequest recognises writes to this characteristic by UUID and sends
        // them to onInvalidDataChanged instead of onDataChanged.
        mClientDataOldAuthCharacteristic =
                addCharacteristic(mService,
                        UUID_CLIENT_OLD_AUTH_CHARACTERISTIC,
                        BluetoothGattCharacteristic.PROPERTY_INDICATE
                                | BluetoothGattCharacteristic.PROPERTY_NOTIFY
                                | BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                        BluetoothGattCharacteristic.PERMISSION_READ
                                | BluetoothGattCharacteristic.PERMISSION_WRITE);
        // addService completes asynchronously, and onServiceAdded receives its status. The init
        // flag below is set without waiting for that result.
        mGattServer.addService(mService);

        gattServerInit.set(true);
    }

    /**
     * Init ble adapter.
     *
     * @param context The context of the android application.
     */
    public void init(Context context) {
        // Delegates with platform 0, the same value mPlatform holds before init is ever called.
        init(context, 0);
    }

    /**
     * Initialize the BLE adapter.
     *
     * @param context  {@link Context} Android's context
     * @param platform the platform type
     */
    public void init(Context context, int platform) {
        // mPlatform is stored first because every later BluetoothHelper call passes it, including
        // the calls in isBleEnable, release and the state receiver.
        mPlatform = platform;
        mAdapter = BluetoothHelper.getBluetoothAdapter(context, platform);
        mBtManager = BluetoothHelper.getBluetoothManager(context, platform);
        // release unregisters this receiver through mContext, which is the constructor's context
        // and not necessarily the one passed here.
        BluetoothHelper.registerStateReceiver(context, platform, mBleStateReceiver);
    }

    /**
     * Determine if the bluetooth is enable.
     *
     * @param context got from {@link #init}
     * @return true or false
     */
    public boolean isBleEnable(Context context) {
        // Fetches a fresh adapter through BluetoothHelper instead of reading mAdapter, so this
        // works even before init. A null adapter counts as disabled.
        BluetoothAdapter btAdapter = BluetoothHelper.getBluetoothAdapter(context, mPlatform);
        if (btAdapter == null) {
            LogManager.getInstance().error(TAG, "isBleEnable: adapter is null");
            return false;
        }
        boolean enable = btAdapter.isEnabled();
        LogManager.getInstance().info(TAG, "isBleEnable: " + enable);
        return enable;
    }

    /**
     * To set the OnBleAdapterStateListener.
     *
     * @param listener the OnBleAdapterStateListener.
     */
    public void setOnBleStateListener(OnBtStateListener listener) {
        // Only one listener is held, and a new call replaces the old one. On STATE_ON, the state
        // receiver rebuilds the GATT server only when a listener is set.
        onBtStateListener = listener;
    }

    /**
     * Release the resource.
     */
    @SuppressLint("MissingPermission")
    public void release() {
        // Advertising and scanning stop first. disconnectAll then posts the link and server
        // teardown to the main looper, so that teardown runs after this method has returned and
        // after mContext has been cleared.
        LogManager.getInstance().info(TAG, "release & destroy");
        stopAdvertiser();
        stopScan();
        disconnectAll();
        BluetoothHelper.unregisterStateReceiver(mContext, mPlatform, mBleStateReceiver);
        mContext = null;
    }

    /**
     * Start advertiser.
     *
     * @param manufactureData The data of manufacture.
     * @return The result of bluetooth start advertise.
     */
    @SuppressLint("MissingPermission")
    private boolean startAdvertiser(byte[] manufactureData) {
        // Opens the GATT server first if it is not already open, so the local service exists by
        // the time advertising begins.
        initGattServer(mContext, mPlatform);
        // Stops any running advertisement before the new one starts. mManufactureData is stored
        // even when the stop fails, so a later restartAdvertise reuses this payload.
        boolean result = stopAdvertiser();
        mManufactureData = manufactureData;
        if (!result) {
            LogManager.getInstance().error(TAG, "startAdvertiser failed to stop advertiser");
            return false;
        }
        // Uses low latency and high transmit power. A timeout of 0 keeps advertising until
        // stopAdvertiser is called. Connectability follows the value advSetConnectable last set.
        AdvertiseSettings settings =
                new AdvertiseSettings.Builder()
                        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                        .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                        .setConnectable(advConnectable)
                        .setTimeout(0)
                        .build();

        // The payload goes under ADVERTISE_DATA_MANUFACTURE_ID, the same ID that the scan filter
        // and onScanResult look for. The transmit power level is included as well.
        AdvertiseData data =
                new AdvertiseData.Builder()
                        .addManufacturerData(ADVERTISE_DATA_MANUFACTURE_ID, manufactureData)
                        .setIncludeTxPowerLevel(true)
                        .build();
        BluetoothLeAdvertiser advertiser = mAdapter.getBluetoothLeAdvertiser();
        // The real start result arrives later through BleAdvertiseCallback. A true return here
        // means only that the stop step succeeded and the request path was reached.
        if (advertiser != null) {
            advertiser.startAdvertising(settings, data, mAdvertiseCallback);
        }
        return true;
    }

    /**
     * Stop advertiser.
     *
     * @return The result of bluetooth stop advertise.
     */
    @SuppressLint("MissingPermission")
    private boolean stopAdvertiser() {
        // Returns false only when the adapter has no LE advertiser. startAdvertiser and
        // restartAdvertise both treat that as a reason not to start.
        BluetoothLeAdvertiser advertiser = mAdapter.getBluetoothLeAdvertiser();
        if (advertiser != null) {
            advertiser.stopAdvertising(mAdvertiseCallback);
        } else {
            LogManager.getInstance().error(TAG, "stopAdvertiser failed advertiser is null");
            return false;
        }
        return true;
    }

    /**
     * Restart the advertising.
     */
    final void restartAdvertise() {
        // Stops, then starts again with the last stored payload. The server callback calls this
        // after each central disconnects, once a payload has been stored.
        if (stopAdvertiser()) {
            startAdvertiser(mManufactureData);
            LogManager.getInstance().info(TAG, "restartAdvertise");
        }
    }

    /**
     * Start scanning with a manufacturer data filter.
     *
     * @return True or False
     */
    @SuppressLint("MissingPermission")
    private boolean startScan() {
        LogManager.getInstance().info(TAG, "startScan");
        // When the adapter is missing or off, or LE is unsupported, this returns false without
        // reporting any discovery status.
        if (mAdapter == null || !mAdapter.isEnabled() || !isSupportBle()) {
            LogManager.getInstance().error(TAG, "startScan: bluetooth is not open or not support ble");
            return false;
        }
        if (mAdapter.getBluetoothLeScanner() == null) {
            LogManager.getInstance().info(TAG, "notifyStartScan failed");
            return false;
        }

        // Empty data matches any payload under the ID; null data makes ScanFilter.matches throw.
        ScanFilter scanFilter =
                new ScanFilter.Builder().setManufacturerData(ADVERTISE_DATA_MANUFACTURE_ID, new byte[0]).build();
        List<ScanFilter> filterList = new ArrayList<>();
        filterList.add(scanFilter);

        // CALLBACK_TYPE_ALL_MATCHES reports every advertisement seen. Repeats are therefore
        // dropped by the scannedDevices set in onScanResult, not by the scanner.
        ScanSettings settings =
                new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                        .build();

        mAdapter.getBluetoothLeScanner().startScan(filterList, settings, mScanCallback);
        // Discovery start is reported right after the request, without waiting for a first result
        // or for onScanFailed.
        onDiscStatusChanged("self", STATUS_DISC_START);
        return true;
    }

    /**
     * Stop Scanning.
     *
     * @return True or False
     */
    @SuppressLint("MissingPermission")
    private boolean stopScan() {
        if (mAdapter == null || mAdapter.getBluetoothLeScanner() == null) {
            LogManager.getInstance().error(TAG, "stopScan: mAdapter is null");
            return false;
        }
        mAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        // Clearing scannedDevices lets the next scan report every device again through
        // onDeviceFound.
        scannedDevices.clear();
        onDiscStatusChanged("self", STATUS_DISC_STOP);
        return true;
    }

    /**
     * Check if the device's BLE adapter supports Bluetooth Low Energy.
     */
    private boolean isSupportBle() {
        // A null context, as after release, is treated as supporting LE, so startScan goes on to
        // its adapter checks alone.
        if (mContext == null) {
            return true;
        }
        return mContext.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * To connect a remote device.
     *
     * @param address The remote device's Mac Address.
     * @return True or False
     */
    @SuppressLint("MissingPermission")
    private boolean connect(String address) {
        if (mAdapter == null) {
            LogManager.getInstance().error(TAG, "connect: mAdapter is null, incoming: " + address);
            return false;
        }
        // getRemoteDevice builds a device object for any well-formed address. A malformed address
        // throws IllegalArgumentException instead of returning null.
        BluetoothDevice device = mAdapter.getRemoteDevice(address);
        if (device == null) {
            LogManager.getInstance().error(TAG, "connect: device is null, incoming: " + address);
            return false;
        }

        // Only one client connect can be pending. The empty string means none is pending;
        // connectGatt success sets the field, and the first connection callback, disconnect or
        // disconnectAll clears it.
        if (!Objects.equals(connectingDeviceAddr, "")) {
            LogManager.getInstance().error(TAG, "connect: ongoing with: " + connectingDeviceAddr + ", incoming: " + address);
            return false;
        }
        if (mGatt != null) {
            LogManager.getInstance().error(
                    TAG, "connect: gatt is not null, incoming: " + mGatt.getDevice().getAddress());
            BluetoothDevice oldDevice = mGatt.getDevice();
            // A client to another peer is released before the new one is created.
            if (!oldDevice.getAddress().equals(address)) {
                mGatt.disconnect();
                mGatt.close();
                mGatt = null;
                // The old peer is reported disconnected only if it was still in
                // connectedMasterDevices. A peer that the disconnect callback already removed is
                // therefore not reported twice.
                if (connectedMasterDevices.remove(oldDevice)) {
                    onDeviceStatusChanged(new Device(oldDevice.getAddress(), Device.Pipe.GATT.getValue(),
                            ROLE_SLAVE), STATUS_DISCONNECT, STATUS_ERR_NONE);
                }
            }
        }

        // By this point mGatt is non-null only if it points at this same address. If the system
        // already holds a GATT link to it, services are rediscovered, which reruns the
        // notification setup and the connected report.
        int btState = mBtManager.getConnectionState(device, BluetoothProfile.GATT);
        LogManager.getInstance().info(TAG, "connect to: " + device + " state: " + btState);
        if (btState == BluetoothProfile.STATE_CONNECTED) {
            LogManager.getInstance().error(TAG, "connect: already connected with: " + address);
            if (mGatt == null) {
                return false;
            }
            mGatt.discoverServices();
            return true;
        }
        // autoConnect is false, so this is a direct connect over the LE transport. The outcome
        // arrives in gattCallback.onConnectionStateChange.
        mGatt = device.connectGatt(mContext, false, gattCallback,
                BluetoothDevice.TRANSPORT_LE);
        if (mGatt == null) {
            LogManager.getInstance().error(TAG, "connect: connectGatt is null, incoming: " + address);
            return false;
        }
        // Set only after connectGatt returns a gatt. onConnectionStateChange compares failures
        // against this address to decide on retries, and clears it otherwise.
        connectingDeviceAddr = address;
        return true;
    }

    /**
     * To disconnect a remote device.
     *
     * @param device The remote device.
     * @return True or False
     */
    @SuppressLint("MissingPermission")
    private boolean disconnect(Device device) {
        if (device == null) {
            LogManager.getInstance().error(TAG, "disconnect: bluetoothManager is null");
            return false;
        }

        LogManager.getInstance().info(TAG,
                "disconnect from addr: " + device.getAddr() + " role: " + (device.getRole() == ROLE_MASTER
                        ? "master"
                        : "slave"));

        // The master branch cuts the link through the GATT server. The slave branch disconnects
        // the client link held in mGatt and also cancels any server link to the given address.
        if (device.isMaster()) {
            if (mAdapter == null) {
                LogManager.getInstance().error(TAG, "disconnect: mAdapter is null");
                return false;
            }
            if (mGattServer == null) {
                LogManager.getInstance().error(TAG, "GATT server is null, cannot disconnect.");
                return false;
            }

            if (mBtManager == null) {
                LogManager.getInstance().error(TAG, "GATT server is null, cannot disconnect.");
                return false;
            }

            // getConnectedDevices lists every GATT link the system holds, and the address match
            // picks out the requested one. If nothing matches, nothing is cancelled, but the
            // method still goes on to return true.
            List<BluetoothDevice> connectedDeviceList
                    = mBtManager.getConnectedDevices(BluetoothProfile.GATT);
            for (BluetoothDevice connectedDevice : connectedDeviceList) {
                if (connectedDevice.getAddress().equals(device.getAddr())) {
                    mGattServer.cancelConnection(connectedDevice);
                    LogManager.getInstance().info(TAG,
                            "Disconnected master device: " + connectedDevice.getAddress());
                }
            }
            LogManager.getInstance().info(TAG, "GATT server closed gracefully.");
        } else if (device.isSlave()) {
            if (mGatt == null) {
                LogManager.getInstance().error(TAG, "disconnect: mGatt is null");
                return false;
            }
            String addr = mGatt.getDevice().getAddress();
            // The client link is disconnected but not closed or cleared here. The gatt is closed
            // in onConnectionStateChange when STATE_DISCONNECTED arrives.
            mGatt.disconnect();
            LogManager.getInstance().info(TAG, "gatt disconnect from slave: " + addr);
            BluetoothDevice disDevice = mAdapter.getRemoteDevice(device.getAddr());
            if (disDevice != null && mGattServer != null) {
                LogManager.getInstance().info(TAG, "disconnect: slave device: " + disDevice.getAddress());
                mGattServer.cancelConnection(disDevice);
            }
        }
        // Clearing the pending address lets a new connect call proceed straight away.
        connectingDeviceAddr = "";
        return true;
    }

    /**
     * To disconnect all connected devices, posted to the main looper.
     */
    @SuppressLint("MissingPermission")
    final void disconnectAll() {
        LogManager.getInstance().info(TAG, "disconnectAll");

        // Cleared at once, before the posted block runs, so a connect issued in the meantime is
        // not refused as ongoing.
        connectingDeviceAddr = "";
        Handler handler = new Handler(Looper.getMainLooper());
        // All teardown below runs on the main thread after a 1 ms delay, so this method returns
        // before any link or the server is touched.
        handler.postDelayed(() -> {
            // Each central attached to the local server is reported disconnected with ROLE_MASTER,
            // and then the set is emptied.
            for (BluetoothDevice device : connectedSlaveDevices) {
                LogManager.getInstance().info(TAG, "disconnect from master: " + device.getAddress());
                onDeviceStatusChanged(
                        new Device(device.getAddress(), Device.Pipe.GATT.getValue(),
                                ROLE_MASTER), STATUS_DISCONNECT, STATUS_ERR_NONE);
            }
            connectedSlaveDevices.clear();

            // Peers in connectedMasterDevices are handled only when a client link exists. Their
            // server-side links are cancelled and each one is reported disconnected with
            // ROLE_SLAVE.
            if (mGatt != null) {
                mGatt.disconnect();
                LogManager.getInstance().info(TAG, "gatt disconnected");
                if (mGatt != null) {
                    mGatt.close();
                    LogManager.getInstance().info(TAG, "gatt closed");
                }

                for (BluetoothDevice device : connectedMasterDevices) {
                    LogManager.getInstance().info(TAG, "disconnect from slave: " + device.getAddress());
                    if (mGattServer != null) {
                        mGattServer.cancelConnection(device);
                    }
                    onDeviceStatusChanged(
                            new Device(device.getAddress(), Device.Pipe.GATT.getValue(),
                                    ROLE_SLAVE), STATUS_DISCONNECT, STATUS_ERR_NONE);
                }
                connectedMasterDevices.clear();
            }

            // Closing the server and clearing gattServerInit means the next initGattServer call
            // builds a new server and service from scratch.
            if (mGattServer != null) {
                mGattServer.close();
                mGattServer = null;
                gattServerInit.set(false);
                LogManager.getInstance().info(TAG, "gatt server closed");
            }
        }, 1);
    }

    /**
     * To send data to the remote device.
     *
     * @param addr      The remote device's Mac Address.
     * @param uuid      The UUID of the send characteristic.
     * @param data      Data need send.
     * @param needReply Whether to send an indication instead of a notification.
     * @return True or False
     */
    @SuppressLint("MissingPermission")
    private boolean send(String addr, String uuid, byte[] data, boolean needReply) {
        // Sends through the local server to a connected central. needReply true makes this an
        // indication, which waits for the central's confirmation; false makes it a notification.
        if (mGattServer == null) {
            LogManager.getInstance().error(TAG, "send: mGattServer is null");
            return false;
        }
        if (mAdapter == null) {
            LogManager.getInstance().error(TAG, "send: mAdapter is null");
            return false;
        }
        LogManager.getInstance().info(TAG, "blePeripheralNotify " + addr + " " + uuid + " " + Arrays.toString(data));
        // The characteristic is looked up by UUID in the local mService, so uuid must name one of
        // the three characteristics added in initGattServer.
        BluetoothGattCharacteristic character = mService.getCharacteristic(UUID.fromString(uuid));
        BluetoothDevice device = mAdapter.getRemoteDevice(addr);
        // The value is stored on the shared characteristic object, and notifyCharacteristicChanged
        // sends whatever that object holds at the moment of the call.
        character.setValue(data);
        try {
            // False from the server or any exception turns into false here. Once queued, the
            // delivery outcome comes later through onNotificationSent and onSendStatusChanged.
            if (!mGattServer.notifyCharacteristicChanged(device, character, needReply)) {
                LogManager.getInstance().error(TAG, "sendData: failed indicate");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * To write data to the remote slave device.
     *
     * @param addr The remote device's Mac Address.
     * @return True or False
     */
    @SuppressLint("MissingPermission")
    private boolean characterWrite(String addr, byte[] data) {
        // data must be non-null, since its length is logged before any check runs.
        LogManager.getInstance().info(TAG, "write to " + addr + ", len " + data.length);

        if (mGatt == null) {
            LogManager.getInstance().error(TAG, "characterWrite: gatt is null");
            return false;
        }
        // Writes go only to the peer that mGatt is linked to, and any other address is refused.
        String remoteAddr = mGatt.getDevice().getAddress();
        if (!Objects.equals(remoteAddr, addr)) {
            LogManager.getInstance().error(TAG,
                    "characterWrite: failed addr " + addr + ", remote " + remoteAddr);
            return false;
        }
        if (mClientDataWrittenCharacteristic == null) {
            LogManager.getInstance().error(TAG, "characterWrite: characteristic is null");
            return false;
        }
        // Write without response means the stack does not wait for the peer to acknowledge.
        // onCharacteristicWrite then reports the local send status through onSendStatusChanged.
        mClientDataWrittenCharacteristic.setWriteType(
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mClientDataWrittenCharacteristic.setValue(data);
        try {
            // A false return or an exception both become false. On success, the result arrives
            // later in onCharacteristicWrite.
            if (!mGatt.writeCharacteristic(mClientDataWrittenCharacteristic)) {
                LogManager.getInstance().error(TAG, "writeCharacteristic failed");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * To write notify data to the master client device.
     *
     * @param addr The master device's Mac Address.
     * @param data The data need send.
     * @return True or False
     */
    @SuppressLint("MissingPermission")
    private boolean characterNotify(String addr, byte[] data) {
        // This is the read-data characteristic of the local server's service.
        BluetoothGattCharacteristic characteristic = mService == null ? null
                : mService.getCharacteristic(UUID.fromString(UUID_CLIENT_READ_DATA_CHARACTERISTIC));
        // Fails when the GATT server was never built, because mService is set only in
        // initGattServer.
        if (characteristic == null) {
            LogManager.getInstance().error(TAG, "characterNotify: characteristic is null");
            return false;
        }
        if (mGattServer == null) {
            LogManager.getInstance().error(TAG, "characterNotify: mGattServer is null");
            return false;
        }
        LogManager.getInstance().info(TAG, "slave notify to " + addr + ", len " + data.length);
        // Unlike send, this always notifies with confirmation off. mAdapter is read directly, so
        // init must already have run.
        BluetoothDevice device = mAdapter.getRemoteDevice(addr);
        characteristic.setValue(data);
        try {
            if (!mGattServer.notifyCharacteristicChanged(device, characteristic, false)) {
                LogManager.getInstance().error(TAG, "sendData: failed indicate");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * To convert bytes to a space separated hex string.
     *
     * @param data The bytes to convert.
     * @return The hex string.
     */
    private String bytesToHex(byte[] data) {
        // Empty input gives an empty string. Otherwise each byte yields two lowercase hex digits
        // and a space, trailing one included; for example {10, -5} gives "0a fb ".
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xff turns a signed byte such as -5 into 251, so it prints as fb. A
            // single digit such as a for 10 gets a leading 0.
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Start, stop or restart discovering nearby devices.
     *
     * @param optType The operation type.
     * @return True or False
     */
    private boolean discoveryCtrl(int optType) {
        // Any op type other than the three CTRL values falls to the default case and returns
        // false.
        switch (optType) {
            case CTRL_START:
                LogManager.getInstance().info(TAG, "discoveryCtrl: start");
                return startScan();
            case CTRL_STOP:
                LogManager.getInstance().info(TAG, "discoveryCtrl: stop");
                return stopScan();
            case CTRL_RESTART:
                LogManager.getInstance().info(TAG, "discoveryCtrl: restart");
                // Because && short-circuits, startScan runs only if stopScan succeeded. stopScan
                // also clears scannedDevices, so every device is reported again.
                return stopScan() && startScan();
            default:
                break;
        }
        return false;
    }

    /**
     * Start, stop or restart broadcasting.
     *
     * @param optType The operation type.
     * @return True or False
     */
    private boolean advertiseCtrl(int optType, byte[] data) {
        LogManager.getInstance().info(TAG, "advertiseCtrl: ctrl " + optType);
        switch (optType) {
            // Restart and start share one path because startAdvertiser already stops any running
            // advertisement before starting.
            case CTRL_RESTART:
            case CTRL_START:
                // The id is only logged. It combines the low 4 bits of data[3] with all of data[4]
                // and data[5], so bytes 0x1A, 0x02, 0x03 at indexes 3 to 5 give 0x0A0203, which is
                // 655875. The 0xff00 mask keeps a negative data[4] such as 0x80 from
                // sign-extending.
                if (data.length > 5) {
                    int id = ((data[3] & 0xf) << 16) & 0xff0000 | ((data[4] << 8) & 0xff00) | (data[5] & 0xff);
                    LogManager.getInstance().info(TAG, "advertiseCtrl: old_id " + id);
                }
                return startAdvertiser(data);
            case CTRL_STOP:
                return stopAdvertiser();
            default:
                break;
        }
        return false;
    }

    /**
     * To set the broadcast can be connect.
     *
     * @param connectable true or false
     */
    private void advSetConnectable(boolean connectable) {
        // Takes effect only at the next startAdvertiser call, because the flag is read when the
        // AdvertiseSettings are built.
        LogManager.getInstance().info(TAG, "bleAdvSetConnectable " + connectable);
        advConnectable = connectable;
    }

    /**
     * To cast a Bt state broadcast event.
     */
    private static class BleStateReceiver extends BroadcastReceiver {

        final BleManager bleManager;

        BleStateReceiver(BleManager bleManager) {
            this.bleManager = bleManager;
        }

        /**
         * Ignores any intent that BluetoothHelper rejects for the platform, then acts only on the
         * adapter-state action. Transitional states are logged and dropped.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogManager.getInstance().info(TAG, "Ble state broadcast received action : " + action);
            if (!BluetoothHelper.isValidIntent(intent, bleManager.mPlatform)) {
                return;
            }
            if (TextUtils.equals(action, BluetoothHelper.getAction(bleManager.mPlatform))) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                LogManager.getInstance().info(TAG, "Ble state broadcast received state : " + state);
                if (state == BluetoothAdapter.STATE_ON) {
                    LogManager.getInstance().info(TAG, "Bluetooth is on");
                    if (bleManager.onBtStateListener != null) {
                        // This whole branch, including the server rebuild and the refetch of
                        // adapter and manager, runs only when a listener is set.
                        bleManager.initGattServer(context, bleManager.mPlatform);
                        bleManager.mAdapter = BluetoothHelper.getBluetoothAdapter(context, bleManager.mPlatform);
                        bleManager.mBtManager = BluetoothHelper.getBluetoothManager(context, bleManager.mPlatform);
                        bleManager.onBtStateListener.onBtStateChange(true);
                    }
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    LogManager.getInstance().info(TAG, "Bluetooth is off");
                    if (bleManager.onBtStateListener != null) {
                        bleManager.onBtStateListener.onBtStateChange(false);
                    }
                    // The flag is cleared immediately, and disconnectAll's posted block later
                    // closes the server and reports every tracked peer as disconnected.
                    bleManager.gattServerInit.set(false);
                    bleManager.disconnectAll();
                }
            }
        }
    }

    private static class BleGattCallback extends BluetoothGattCallback {

        final BleManager bleManager;

        BleGattCallback(BleManager bleManager) {
            this.bleManager = bleManager;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int statusCode, int newState) {
            super.onConnectionStateChange(gatt, statusCode, newState);
            LogManager.getInstance().info(TAG,
                    "onAdapterConnectChanged: " + statusCode + ", " + newState);
            if (statusCode != BluetoothGatt.GATT_SUCCESS) {
                // 19: connection terminated by the remote user
                if (statusCode == 19) {
                    LogManager.getInstance().error(TAG, "onAdapterConnectChanged: remote disconnected");
                } else {
                    String addr = gatt.getDevice().getAddress();
                    LogManager.getInstance().error(TAG,
                            "onAdapterConnectChanged: failed with " + addr + ", connecting: " + bleManager.connectingDeviceAddr);
                    // Only failures on the address being connected are retried, up to three times.
                    // Each retry closes the failed gatt, sleeps 100 ms on this callback thread,
                    // calls connectGatt again and returns before the pending address is cleared.
                    // On the fourth failure retryCount is already 3, so the code falls through and
                    // reports STATUS_ERR_TIMEOUT.
                    if (bleManager.connectingDeviceAddr.equals(gatt.getDevice().getAddress())) {
                        if (bleManager.retryCount < 3) {
                            ++bleManager.retryCount;
                            gatt.disconnect();
                            gatt.close();
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            BluetoothDevice device =
                                    bleManager.mAdapter.getRemoteDevice(bleManager.connectingDeviceAddr);
                            bleManager.mGatt = device.connectGatt(bleManager.mContext, false, bleManager.gattCallback,
                                    BluetoothDevice.TRANSPORT_LE);
                            LogManager.getInstance().info(TAG, "onConnectionStateChange: reconnect start cnt " + bleManager.retryCount);
                            return;
                        }
                    }
                }
            }
            // Everything below runs on success, on status 19, on failures for other addresses and
            // once the retries are used up; in each of those cases the pending connect is over.
            bleManager.connectingDeviceAddr = "";
            Device device = new Device(gatt.getDevice().getAddress(), Device.Pipe.GATT.getValue(),
                    ROLE_SLAVE);
            // On connect, mGatt is pointed at this gatt, and the MTU request starts the chain that
            // onMtuChanged and onServicesDiscovered continue. The peer joins
            // connectedMasterDevices now, before the connected report is sent.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogManager.getInstance().info(TAG,
                        "connect with slave device:" + gatt.getDevice().getAddress());
                bleManager.mGatt = gatt;
                gatt.requestMtu(MTU_SIZE);
                connectedMasterDevices.add(gatt.getDevice());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogManager.getInstance().info(TAG,
                        "disconnect from slave device:" + gatt.getDevice().getAddress());
                // The error is STATUS_ERR_TIMEOUT only when all three retries were used, and
                // STATUS_ERR_OTHERS otherwise, even for a disconnect requested locally.
                bleManager.onDeviceStatusChanged(device, STATUS_DISCONNECT,
                        bleManager.retryCount >= 3 ? STATUS_ERR_TIMEOUT : STATUS_ERR_OTHERS);
                connectedMasterDevices.remove(gatt.getDevice());
                gatt.close();
            }
            // Reset on every path that reaches this point, so the next connect starts with all
            // three retries available.
            bleManager.retryCount = 0;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            String addr = gatt.getDevice().getAddress();
            Device device = new Device(addr, Device.Pipe.GATT.getValue(), ROLE_SLAVE);
            LogManager.getInstance().info(TAG, "onMasterMtuChanged: " + addr + ", " + mtu);
            // An MTU of 0 marks the link as failed: errCode becomes STATUS_ERR_MTU and the link is
            // disconnected without service discovery.
            if (mtu == 0) {
                bleManager.errCode = STATUS_ERR_MTU;
                gatt.disconnect();
            } else {
                // The size is capped at MTU_SIZE, so a granted 517 becomes 213 while 185 stays
                // 185. Service discovery starts only after the MTU exchange, and the capped value
                // is the one reported when connected.
                bleManager.mtuSize = Math.min(mtu, MTU_SIZE);
                gatt.discoverServices();
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                         int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogManager.getInstance().info(TAG, "onCharacteristicWrite: " + status);
            Device device = new Device(gatt.getDevice().getAddress(), Device.Pipe.GATT.getValue(),
                    ROLE_SLAVE);
            // Forwards the raw GATT status as the result of the last characterWrite; GATT_SUCCESS
            // is 0.
            bleManager.onSendStatusChanged(device, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] data = characteristic.getValue();
            // The value is read from the characteristic object, and a null value is dropped
            // without calling back to native code.
            if (data == null) {
                LogManager.getInstance().error(TAG, "onCharacteristicChanged: data is null");
                return;
            }
            String addr = gatt.getDevice().getAddress();
            Device device = new Device(addr, Device.Pipe.GATT.getValue(), ROLE_SLAVE);
            bleManager.onDataChanged(device, data);
            LogManager.getInstance().info(TAG, "master received from " + addr + ", len: " + data.length);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            LogManager.getInstance().info(TAG, "onDescriptorRead: " + descriptor.toString() + ", " + status);
        }

        /**
         * Descriptor reads and writes are only logged here. The descriptor writes requested by
         * setCharacteristicEnable finish in this callback.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogManager.getInstance().info(TAG, "onDescriptorWrite: " + descriptor.toString() + ", " + status);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogManager.getInstance().info(TAG,
                    "onServicesDiscovered: status " + status + ", by " + gatt.getDevice().getAddress());
            // Starting from STATUS_ERR_NONE means the final check disconnects only if a step below
            // records a failure.
            bleManager.errCode = STATUS_ERR_NONE;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                bleManager.mGattService = gatt.getService(UUID.fromString(UUID_DISCOVERY_SERVICE));
                if (bleManager.mGattService != null) {
                    // These fields also hold the local server's characteristics from
                    // initGattServer. A successful discovery replaces them with the remote ones of
                    // the same UUIDs; characterNotify takes the local one from mService.
                    bleManager.mClientDataReceivedCharacteristic =
                            bleManager.mGattService.getCharacteristic(UUID.fromString(UUID_CLIENT_READ_DATA_CHARACTERISTIC));
                    bleManager.mClientDataWrittenCharacteristic =
                            bleManager.mGattService.getCharacteristic(UUID.fromString(UUID_CLIENT_WRITE_DATA_CHARACTERISTIC));
                    bleManager.mClientDataOldAuthCharacteristic =
                            bleManager.mGattService.getCharacteristic(UUID.fromString(UUID_CLIENT_OLD_AUTH_CHARACTERISTIC));
                    // The old-auth characteristic is optional. Only the read-data and write-data
                    // characteristics must be found before notifications are enabled.
                    if (bleManager.mClientDataReceivedCharacteristic == null
                            || bleManager.mClientDataWrittenCharacteristic == null) {
                        LogManager.getInstance().error(TAG, "onServicesDiscovered: find characteristic failed "
                                + bleManager.mClientDataReceivedCharacteristic
                                + ", " + bleManager.mClientDataWrittenCharacteristic);
                        bleManager.errCode = STATUS_ERR_CHARACTERISTIC;
                    } else {
                        // Notifications are enabled on the read-data characteristic first, then on
                        // the write-data one. The else-if chain stops at the first failure, and
                        // the connected report goes out only when both succeed.
                        if (!setCharacteristicEnable(bleManager.mClientDataReceivedCharacteristic)) {
                            LogManager.getInstance().error(TAG, "setCharacteristicEnable failed for "
                                    + bleManager.mClientDataReceivedCharacteristic.getUuid());
                            bleManager.errCode = STATUS_ERR_CHARACTERISTIC;
                        } else if (!setCharacteristicEnable(bleManager.mClientDataWrittenCharacteristic)) {
                            LogManager.getInstance().error(TAG, "setCharacteristicEnable failed for "
                                    + bleManager.mClientDataWrittenCharacteristic.getUuid());
                            bleManager.errCode = STATUS_ERR_CHARACTERISTIC;
                        } else {
                            Device device = new Device(gatt.getDevice().getAddress(),
                                    Device.Pipe.GATT.getValue(), ROLE_SLAVE);
                            // The third argument is the mtuSize last stored by either onMtuChanged
                            // callback, or MTU_SIZE if neither has run.
                            bleManager.onDeviceStatusChanged(device, STATUS_CONNECTED, bleManager.mtuSize);
                        }
                    }
                } else {
                    LogManager.getInstance().error(TAG, "onServicesDiscovered: no found service");
                    bleManager.errCode = STATUS_ERR_SERVICE;
                }
            } else {
                LogManager.getInstance().error(TAG, "onServicesDiscovered: failed to discover services");
                bleManager.errCode = STATUS_ERR_SERVICE;
            }
            // Any failure tears the link down. onConnectionStateChange then reports the disconnect
            // and closes the gatt.
            if (bleManager.errCode != STATUS_ERR_NONE) {
                gatt.disconnect();
            }
        }

        /**
         * PHY, RSSI and reliable-write events are only logged and change no state.
         */
        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            LogManager.getInstance().info(TAG, "onPhyUpdate，" + " txPhy:" + txPhy + ", " + rxPhy + ", "
                    + status);
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);
            LogManager.getInstance().info(TAG, "onPhyRead，" + " txPhy:" + txPhy + ", " + rxPhy + ", "
                    + status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            LogManager.getInstance().info(TAG, "onReadRemoteRssi: " + rssi + ", " + status);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            LogManager.getInstance().info(TAG, "onReliableWriteCompleted: " + status);
        }

        /**
         * Requires the notify property even when indicate is also set.
         * setCharacteristicNotification only turns on local delivery, while the descriptor write
         * asks the remote side to start sending.
         */
        @SuppressLint("MissingPermission")
        private boolean setCharacteristicEnable(BluetoothGattCharacteristic characteristic) {
            if (characteristic == null) {
                return false;
            }

            final int property = characteristic.getProperties();
            if ((property & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                LogManager.getInstance().error(TAG, "property don't contain notify for "
                        + characteristic.getUuid());
                return false;
            }

            // mGatt must be set. onConnectionStateChange assigns it before the MTU request that
            // eventually leads here.
            boolean success = bleManager.mGatt.setCharacteristicNotification(characteristic, true);
            if (!success) {
                LogManager.getInstance().error(TAG, "set notification failed for "
                        + characteristic.getUuid());
                return false;
            }

            List<BluetoothGattDescriptor> descriptorList = characteristic.getDescriptors();
            if (descriptorList != null && !descriptorList.isEmpty()) {
                for (BluetoothGattDescriptor descriptor : descriptorList) {
                    // Indicate takes priority when both bits are set, so a characteristic with
                    // notify and indicate gets indications. The same value is written to every
                    // descriptor the characteristic has.
                    if ((property & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    } else if ((property & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    }
                    // Each write completes later in onDescriptorWrite, which only logs it. This
                    // method returns true once the writes have been requested.
                    bleManager.mGatt.writeDescriptor(descriptor);
                }
            } else {
                // Having no descriptors is not treated as a failure: local notification stays
                // enabled and true is returned.
                LogManager.getInstance().info(TAG, "descriptor is null for "
                        + characteristic.getUuid());
            }
            return true;
        }
    }

    private static class BleGattServerCallback extends BluetoothGattServerCallback {

        final BleManager bleManager;

        BleGattServerCallback(BleManager bleManager) {
            this.bleManager = bleManager;
        }

        @Override
        public void onServiceAdded(int status, BluetoothGattService service) {
            // Logs the status of the addService call from initGattServer; nothing waits for this
            // callback.
            super.onServiceAdded(status, service);
            LogManager.getInstance().info(TAG, "onServiceAdded: " + status);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId,
                                                int offset, BluetoothGattCharacteristic characteristic) {
            // Every characteristic read gets GATT_SUCCESS with the same four-byte value, whatever
            // characteristic or offset was asked for.
            bleManager.mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset,
                    new byte[]{0x11, 0x22, 0x33, 0x44});
            LogManager.getInstance().info(TAG, "onCharacteristicReadRequest: "
                    + device.toString() + ", " + requestId + ", "
                    + characteristic.getUuid().toString());
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                                                 BluetoothGattCharacteristic characteristic,
                                                 boolean preparedWrite,
                                                 boolean responseNeeded, int offset, byte[] value) {
            super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite,
                    responseNeeded, offset, value);
            LogManager.getInstance().info(TAG, "slave received from " + device.toString() + ", len: " + value.length);
            Device dev = new Device(device.getAddress(), Device.Pipe.GATT.getValue(), ROLE_MASTER);
            // Writes are routed by UUID, so the old-auth characteristic goes to
            // onInvalidDataChanged and everything else goes to onDataChanged. Matching by UUID
            // keeps working after client discovery puts a remote characteristic with the same UUID
            // into the field.
            if (bleManager.mClientDataOldAuthCharacteristic != null
                    && characteristic.getUuid().equals(bleManager.mClientDataOldAuthCharacteristic.getUuid())) {
                bleManager.onInvalidDataChanged(dev, value);
            } else {
                bleManager.onDataChanged(dev, value);
            }
            // A response of two zero bytes is sent only when the client asked for one, and the
            // data is forwarded before the response goes out.
            if (responseNeeded && bleManager.mGattServer != null) {
                bleManager.mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset,
                        new byte[]{0x00, 0x00});
            }
        }

        @Override
        public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
            // Execute-write requests are only logged.
            super.onExecuteWrite(device, requestId, execute);
            LogManager.getInstance().info(TAG, "onExecuteWrite: " + device.toString() + ", "
                    + requestId + ", " + execute);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onDescriptorReadRequest(BluetoothDevice device, int requestId,
                                            int offset, BluetoothGattDescriptor descriptor) {
            super.onDescriptorReadRequest(device, requestId, offset, descriptor);
            LogManager.getInstance().info(TAG, "onDescriptorReadRequest: " + device.toString() + ", "
                    + requestId + ", " + descriptor.getUuid().toString());
            // Descriptor reads always get two zero bytes, not the value stored on the descriptor.
            if (bleManager.mGattServer != null) {
                bleManager.mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset,
                        new byte[]{0x00, 0x00});
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId,
                                             BluetoothGattDescriptor descriptor,
                                             boolean preparedWrite, boolean responseNeeded,
                                             int offset, byte[] value) {
            super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite,
                    responseNeeded, offset, value);
            LogManager.getInstance().info(TAG, "onDescriptorWriteRequest: " + device.toString() + ", "
                    + requestId + ", " + descriptor.getUuid().toString() + ", " + responseNeeded);
            // The written value is echoed back in the response. Descriptor writes, such as a
            // client enabling notifications, are not stored or tracked here.
            if (responseNeeded && bleManager.mGattServer != null) {
                bleManager.mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset,
                        value);
            }
        }

        @Override
        public void onNotificationSent(BluetoothDevice device, int status) {
            super.onNotificationSent(device, status);
            LogManager.getInstance().info(TAG, "onNotificationSent: " + device.toString() + ", " + status);
            Device dev = new Device(device.getAddress(), Device.Pipe.GATT.getValue(), ROLE_MASTER);
            // Forwards the notification outcome from send and characterNotify with ROLE_MASTER.
            bleManager.onSendStatusChanged(dev, status);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onMtuChanged(BluetoothDevice device, int mtu) {
            super.onMtuChanged(device, mtu);
            Device dev = new Device(device.getAddress(), Device.Pipe.GATT.getValue(), ROLE_MASTER);
            LogManager.getInstance().info(TAG, "onSlaveMtuChanged: " + device.getAddress() + ", " + mtu);
            // An MTU of 0 cancels the server link, which leaves the disconnect report to
            // onConnectionStateChange with errCode STATUS_ERR_MTU. Without a server, the
            // disconnect is reported here directly.
            if (mtu == 0) {
                bleManager.errCode = STATUS_ERR_MTU;
                if (bleManager.mGattServer != null) {
                    bleManager.mGattServer.cancelConnection(device);
                } else {
                    bleManager.onDeviceStatusChanged(dev, STATUS_DISCONNECT, bleManager.errCode);
                }
            } else {
                // A nonzero MTU is capped the same way as on the client side, so 247 stays 247 and
                // 517 becomes 213. The peer is then reported connected again, this time with that
                // size.
                bleManager.mtuSize = Math.min(mtu, MTU_SIZE);
                bleManager.onDeviceStatusChanged(dev, STATUS_CONNECTED, bleManager.mtuSize);
            }
        }

        @Override
        public void onPhyUpdate(BluetoothDevice device, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(device, txPhy, rxPhy, status);
            LogManager.getInstance().info(TAG, "onPhyUpdate: " + device.toString() + ", " + txPhy + ", "
                    + rxPhy + ", " + status);
        }

        @Override
        public void onPhyRead(BluetoothDevice device, int txPhy, int rxPhy, int status) {
            super.onPhyRead(device, txPhy, rxPhy, status);
            LogManager.getInstance().info(TAG, "onPhyRead: " + device.toString() + ", "
                    + txPhy + ", " + rxPhy + ", " + status);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            super.onConnectionStateChange(device, status, newState);
            LogManager.getInstance().info(TAG, "onConnectionStateChange: "
                    + device.toString() + ", " + status + ", " + newState);
            Device dev = new Device(device.getAddress(), Device.Pipe.GATT.getValue(), ROLE_MASTER);
            // On connect, the peer is first reported connected with STATUS_ERR_NONE in the mtu
            // slot and then joins connectedSlaveDevices. The report carrying a real size comes
            // later from onMtuChanged.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogManager.getInstance().info(TAG, "mGattServer connected to device: " + device.getAddress());
                bleManager.mGattServer.connect(device, false);
                bleManager.onDeviceStatusChanged(dev, STATUS_CONNECTED, STATUS_ERR_NONE);
                connectedSlaveDevices.add(device);
                // errCode is reset to STATUS_ERR_NONE here, at a server-side connect, and at each
                // client service discovery.
                bleManager.errCode = STATUS_ERR_NONE;
            } else {
                LogManager.getInstance().info(TAG, "mGattServer disconnected from device: " + device.getAddress());
                // Every state other than connected is treated as a disconnect and reported with
                // the current errCode, which holds STATUS_ERR_MTU when onMtuChanged cancelled the
                // link.
                bleManager.onDeviceStatusChanged(dev, STATUS_DISCONNECT, bleManager.errCode);
                connectedSlaveDevices.remove(device);
                // Advertising resumes after each disconnect once startAdvertiser has stored a
                // payload, so the device can be found again.
                if (bleManager.mManufactureData != null) {
                    bleManager.restartAdvertise();
                }
            }
        }
    }

    private static class BleAdvertiseCallback extends AdvertiseCallback {

        public static final int ADVERTISE_SUCCESS = 0;
        public static final int ADVERTISE_FAILURE = 1;

        final BleManager bleManager;

        BleAdvertiseCallback(BleManager bleManager) {
            this.bleManager = bleManager;
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            LogManager.getInstance().info(TAG, "onStartSuccess: " + settingsInEffect);
            bleManager.onAdvStatusChanged("self", STATUS_ADV_START);
        }

        /**
         * A start failure is reported as STATUS_ADV_STOP, and the platform error code is only
         * logged.
         */
        @Override
        public void onStartFailure(int errorCode) {
            LogManager.getInstance().info(TAG, "onStartFailure: " + errorCode);
            bleManager.onAdvStatusChanged("self", STATUS_ADV_STOP);
        }
    }

    private static class BleScanCallback extends ScanCallback {

        final BleManager bleManager;

        BleScanCallback(BleManager bleManager) {
            this.bleManager = bleManager;
        }

        /**
         * Repeats the scan filter's condition and also drops results that carry no scan record.
         */
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            ScanRecord scanRecord = result.getScanRecord();
            if (scanRecord == null) {
                return;
            }
            byte[] data = scanRecord.getManufacturerSpecificData(ADVERTISE_DATA_MANUFACTURE_ID);
            if (data == null) {
                return;
            }

            BluetoothDevice btDevice = result.getDevice();
            String addr = btDevice.getAddress();
            // Set.add returns false for a device already seen, so each device is reported once per
            // scan. Later advertisements from that device, even with different data, are not
            // reported until stopScan clears the set.
            if (scannedDevices.add(btDevice)) {
                bleManager.onDeviceFound(addr, ADVERTISE_DATA_MANUFACTURE_ID, data);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            // Batch results are only counted in the log, and none of them reach onDeviceFound.
            LogManager.getInstance().info(TAG, "onBatchScanResults: " + results.size());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LogManager.getInstance().info(TAG, "onScanFailed: " + errorCode);
            // A failed scan is reported as a discovery stop, but scannedDevices is left untouched.
            bleManager.onDiscStatusChanged("self", STATUS_DISC_STOP);
        }

        private boolean isPair(byte[] manuData) {
            return true;
        }
    }
}
