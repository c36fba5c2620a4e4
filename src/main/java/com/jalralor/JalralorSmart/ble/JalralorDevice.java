/*
 * Connecting runs connectDevice, which starts a link-state watcher and builds a shared connection
 * that setNotify subscribes to. When notifications are set up, the write queue is emptied, the
 * link is marked ready and the state registers are queued for reading. Each incoming frame
 * releases the next queued write, is read into JalralorDeviceState by resloveDeviceData and is
 * then posted. Drops and errors feed a loop of scan, timer and retry capped by
 * MAX_RECONNECT_ATTEMPTS, and clearDevice sets manualDisconnect to stop it. The callbacks that
 * touch the queue and the flags run on the main thread.
 */
package com.jalralor.JalralorSmart.ble;

import android.util.Log;

import com.jalralor.JalralorSmart.app.MyApp;
import com.jalralor.JalralorSmart.database.DbHelper;
import com.jalralor.JalralorSmart.database.dao.BindEquipmentInfoDao;
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean;
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction;
import com.jalralor.JalralorSmart.utils.ActionData;
import com.jalralor.JalralorSmart.utils.AppLogUploader;
import com.jalralor.JalralorSmart.utils.BleDataUtilsKt;
import com.jalralor.JalralorSmart.utils.DeviceConnectStateNotifier;
import com.jalralor.JalralorSmart.utils.LiveDataBus;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * One BLE device of the user (the T6 chair and the desk use it as it is; C300I and the lamp extend
 * it). It keeps the connection, queues writes so that each waits for the device's answer, reads
 * the device's notifications into its state and posts them on LiveDataBus ("Notify_Data",
 * "Notify_ENABLE") and as connection states (DeviceConnectStateNotifier). An unexpected loss of
 * the link is followed by reconnect scans until disConnect, clearDevice or an unbind.
 */
public class JalralorDevice {
    private static final String TAG = "JalralorDevice";
    /** Reconnect scans after a failure, before waiting for the app to come to the front again. */
    private static final int MAX_RECONNECT_ATTEMPTS = 5;
    /**
     * Each failed attempt waits this long before the next scan, and each scan runs for up to 30 s.
     */
    private static final long RECONNECT_DELAY_MS = 3000;

    // T6 registers read into the state
    private static final int ADDRESS_BIND_INFO = 0x0130;
    private static final int ADDRESS_DEVICE_VERSION = 0x01D8;
    private static final int ADDRESS_PRODUCT_KEY = 0x0328;
    /**
     * A frame of type 0x20 for this register marks binding as done; it is not read into the state.
     */
    private static final int ADDRESS_UNBIND_USER = 0x0A00;
    private static final int ADDRESS_WAIST_MASSAGE = 0x100E;
    private static final int ADDRESS_SHOULDER_MASSAGE = 0x1010;
    private static final int ADDRESS_ENV_TEMPERATURE = 0x103A;
    private static final int ADDRESS_CHARGE_STATE = 0x103E;
    private static final int ADDRESS_BATTERY = 0x1148;
    private static final int ADDRESS_SHOULDER_TIME = 0x1150;
    private static final int ADDRESS_SHOULDER_COUNT_TIME = 0x1152;
    private static final int ADDRESS_WAIST_TIME = 0x1166;
    private static final int ADDRESS_WAIST_COUNT_TIME = 0x1168;
    private static final int ADDRESS_MODE_LEVEL = 0x11B0;
    // D07 desk registers
    private static final int D07_ADDRESS_LOCK = 0xd402;
    private static final int D07_ADDRESS_LANGUAGE = 0xd406;
    private static final int D07_ADDRESS_TIMER_ENABLE = 0xd40a;
    private static final int D07_ADDRESS_TIMER = 0xd40e;
    private static final int D07_ADDRESS_UNIT = 0xd412;
    private static final int D07_ADDRESS_HEIGHT = 0xd416;
    private static final int D07_ADDRESS_MODE = 0xd42c;

    private final String macAddress;
    /**
     * Notifications arrive on this characteristic and writes go to the one below. The setters can
     * swap both, which must happen before connecting, since setNotify reads the notify UUID when
     * it subscribes.
     */
    private UUID characteristicUuidNotify = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private UUID characteristicUuidData = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    private RxBleDevice bleDevice;
    /**
     * Null until the first connectDevice; the write methods check it before use.
     */
    private Observable<RxBleConnection> connectionObservable;
    /**
     * Emitting on it ends connectionObservable through takeUntil, which closes the link.
     */
    private final PublishSubject<Boolean> disconnectTrigger = PublishSubject.create();
    /**
     * Holds the notification subscription, the writes and the reconnect timers; clearing it drops
     * all of them at once.
     */
    private final CompositeDisposable connectionDisposable = new CompositeDisposable();
    /**
     * The connection state watcher survives reconnects and closeConnection; only clearDevice
     * disposes it.
     */
    private Disposable stateDisposable;
    /**
     * Non-null while a reconnect scan runs, which stops a second scan from starting.
     */
    private Disposable scanSubscription;
    /**
     * Frames waiting to be written. Setup, drops and closing all clear it.
     */
    private final Queue<byte[]> queues = new LinkedList<>();
    private final List<byte[]> receivedDataCache = new ArrayList<>();

    /** Notifications are set up, so writes may go out. */
    public boolean notifyEnable;
    /** The connection was opened from another platform's page. */
    public boolean crossPlatformConnect;
    /** Disconnected on purpose: no reconnect follows. */
    public boolean manualDisconnect;
    /** The battery was read above the low level, so a charge hint may be shown. */
    public boolean needShowCharge;
    /**
     * True from connectDevice until the link becomes ready, fails or drops.
     */
    private boolean connecting;
    /**
     * Set by a drop the user did not ask for; it makes the reconnect scans use low latency mode
     * until the link is ready again.
     */
    private boolean bleReStart;
    private boolean showH300ConnectFailed;
    /**
     * Retries since the link was last ready; onReconnectAttemptFailed stops at
     * MAX_RECONNECT_ATTEMPTS.
     */
    private int reconnectAttempts;

    /**
     * The values the pages show, in common, T6 and D07 parts, filled by readState and the setters
     * below.
     */
    private final JalralorDeviceState state = new JalralorDeviceState();
    private boolean charge;
    /** The Wi-Fi link state the device reported; null while it has reported none. */
    private Boolean wifiState;
    private boolean couldChargeOp;
    private String deviceVersion;
    private String productKey;
    private String deviceType;
    private byte[] bindInfoValue;
    private boolean bindSuccess;
    /**
     * Holds at most one value, the last one read from the mode level register.
     */
    private final List<Integer> modeLevelVersions = new ArrayList<>();

    public JalralorDevice(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    // ------------------------------------------------------------------ connection

    public RxBleClient getRxBleClient() {
        // Null until the app's client exists, and then every connect and scan returns early.
        return MyApp.Companion.isClientInitialized() ? MyApp.Companion.getRxBleClient() : null;
    }

    /**
     * The client and the device object exist, so a connection can be opened.
     */
    public boolean isInitialized() {
        RxBleClient client = getRxBleClient();
        // The device object is made once, on the first call after the client exists; later calls
        // reuse it.
        if (client != null && bleDevice == null && macAddress != null) {
            bleDevice = client.getBleDevice(macAddress);
        }
        return bleDevice != null;
    }

    public RxBleDevice getBleDevice() {
        isInitialized();
        return bleDevice;
    }

    public Observable<RxBleConnection> getConnectionObservable() {
        return connectionObservable;
    }

    public CompositeDisposable getConnectionDisposable() {
        return connectionDisposable;
    }

    public void connectDevice() {
        connectDevice(false);
    }

    /**
     * Opens the connection. An open connection is kept unless force, which reopens it.
     */
    public void connectDevice(boolean force) {
        if (!isInitialized()) {
            recordBluetoothLog("connectDevice", "蓝牙不可用，无法连接");
            return;
        }
        // An open link is kept, so a second connect without force does not tear down a working
        // session.
        if (isConnected(bleDevice) && !force) {
            return;
        }
        if (force) {
            // Reopening first ends the old connection, its subscriptions, its pending retries and
            // its queued frames.
            closeConnection();
        }
        // A new connect cancels an earlier disconnect on purpose, so drops lead to reconnects
        // again.
        manualDisconnect = false;
        connecting = true;
        recordBluetoothLog("connectDevice", "开始连接 force=" + force);
        observeConnectionState();
        // autoConnect false connects directly. With replay(1) and refCount, setNotify and each
        // write share one link: the first subscriber opens it, later ones get the same connection,
        // and it closes when the last one unsubscribes or disconnectTrigger fires.
        connectionObservable = bleDevice.establishConnection(false)
                .takeUntil(disconnectTrigger)
                .replay(1)
                .refCount();
        // The observable is lazy, so subscribing in setNotify is what actually opens the link.
        setNotify();
    }

    private void observeConnectionState() {
        // Only one watcher runs at a time; a live one from an earlier connect keeps running.
        if (stateDisposable != null && !stateDisposable.isDisposed()) {
            return;
        }
        stateDisposable = bleDevice.observeConnectionStateChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connectionState -> {
                    Log.i(TAG, macAddress + " connection state " + connectionState);
                    // Every state change is posted, including the connecting and disconnecting
                    // states.
                    DeviceConnectStateNotifier.post(new DeviceConnectAction(macAddress, connectionState.toString()));
                    // Only a drop after notifications were ready calls onBleDisconnected, and so
                    // starts a scan; a drop while still connecting does not start one here.
                    if (connectionState == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                        boolean wasReady = notifyEnable;
                        connecting = false;
                        notifyEnable = false;
                        if (wasReady) {
                            onBleDisconnected();
                        }
                    }
                }, throwable -> Log.i(TAG, "observeConnectionState: " + throwable));
    }

    /**
     * The state of the link, or null before a device object exists.
     */
    public RxBleConnection.RxBleConnectionState connectionStateOrNull() {
        return bleDevice != null ? bleDevice.getConnectionState() : null;
    }

    public boolean isConnected() {
        return isConnected(bleDevice);
    }

    public boolean isConnected(RxBleDevice device) {
        return device != null && device.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }

    /**
     * A connect or a reconnect scan is running; an auto connect also waits for an open link.
     */
    public boolean isConnectionWorkInProgress(boolean autoConnect) {
        boolean scanning = scanSubscription != null && !scanSubscription.isDisposed();
        // Example: when nothing is connecting or scanning but the link is connected, this is true
        // only for autoConnect.
        return connecting || scanning || (autoConnect && isConnected());
    }

    /**
     * Subscribes to the device's notifications. Once they are set up, waiting writes are dropped,
     * the link counts as ready and the device's state is read.
     */
    public void setNotify() {
        Disposable dis = connectionObservable
                .flatMap(connection -> connection.setupNotification(characteristicUuidNotify))
                // The setup runs on the main thread, where the queue is used; the notifications are
                // subscribed at once, so none sent right after setup is lost.
                .doOnNext(notification -> AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    // Clearing first leaves the queue empty, so the reads offered by getDeviceInfo
                    // below start at once instead of waiting behind frames queued before the link
                    // was ready.
                    queues.clear();
                    // This must be set before getDeviceInfo, because nextQueue and writeData send
                    // nothing while it is false.
                    notifyEnable = true;
                    markConnectionReady();
                    LiveDataBus.get().with("Notify_ENABLE").postValue(macAddress);
                    getDeviceInfo();
                }))
                .flatMap(notification -> notification)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytes -> {
                    recordBluetoothLog("setNotify", BleDataUtilsKt.toHex(bytes));
                    // The next queued frame is sent before this one is parsed, one for each frame
                    // received, whether or not it answers that write.
                    nextQueue();
                    // The state is updated before Notify_Data is posted, so its listeners already
                    // see the new values.
                    resloveDeviceData(bytes, macAddress);
                    ActionData data = new ActionData();
                    data.setValue(bytes);
                    data.setAddress(macAddress);
                    LiveDataBus.get().with("Notify_Data").postValue(data);
                }, this::onConnectionError);
        connectionDisposable.add(dis);
    }

    private void onConnectionError(Throwable throwable) {
        Log.i(TAG, macAddress + " connection error " + throwable);
        // The flags are reset before the failure is reported, so onConnectFailed sees a link that
        // is not ready.
        connecting = false;
        notifyEnable = false;
        reportConnectFailedEvent(throwable);
        onConnectFailed(throwable);
        // Retries are only scheduled when the disconnect was not wanted.
        if (!manualDisconnect) {
            onReconnectAttemptFailed();
        }
    }

    /**
     * The link is up and notifications flow: reconnect counting starts over.
     */
    public void markConnectionReady() {
        connecting = false;
        // Resetting the count gives the next drop a full set of retries.
        reconnectAttempts = 0;
        // Later scans go back to balanced mode unless a new drop sets the flag again.
        bleReStart = false;
        recordBluetoothLog("markConnectionReady", "连接就绪");
    }

    /**
     * Called when a ready link drops. Unless the disconnect was wanted, a reconnect scan starts.
     */
    public void onBleDisconnected() {
        // Queued frames are dropped because no device is left to answer them.
        queues.clear();
        recordBluetoothLog("onBleDisconnected", "连接断开 manual=" + manualDisconnect);
        if (!manualDisconnect) {
            bleReStart = true;
            scanToReconnect(null);
        }
    }

    /**
     * Called when opening the link fails; the reconnect itself is handled by the caller.
     */
    public void onConnectFailed(Throwable throwable) {
    }

    /**
     * Scans up to 30 s for the device and connects when it is seen. preferredScanMode is the scan
     * mode, or null for the default.
     */
    public void scanToReconnect(Integer preferredScanMode) {
        RxBleClient client = getRxBleClient();
        // Nothing is scanned without a client or a MAC address, or after a disconnect on purpose.
        if (client == null || macAddress == null || manualDisconnect) {
            return;
        }
        // A scan that is already running is left alone, so repeated drops do not start parallel
        // scans.
        if (scanSubscription != null && !scanSubscription.isDisposed()) {
            return;
        }
        // Example: after a drop, bleReStart is true, so with no preferred mode the scan runs in
        // low latency mode; a retry after a failed first connect runs in balanced mode.
        int scanMode = preferredScanMode != null ? preferredScanMode
                : (bleReStart ? ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_BALANCED);
        recordBluetoothLog("scanToReconnect", "开始重连扫描");
        // firstElement ends the scan at the first matching result, and timeout ends it with an
        // error after 30 s without one.
        scanSubscription = client.scanBleDevices(
                        new ScanSettings.Builder().setScanMode(scanMode).build(),
                        new ScanFilter.Builder().setDeviceAddress(macAddress).build())
                .filter(result -> macAddress.equals(result.getBleDevice().getMacAddress()))
                .firstElement()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The field is cleared before connecting, so a later drop can start a new
                    // scan.
                    scanSubscription = null;
                    connectDevice();
                }, throwable -> {
                    scanSubscription = null;
                    // A timeout or scan error counts as a failed attempt and schedules the next
                    // one.
                    reportConnectFailedEvent(throwable);
                    onReconnectAttemptFailed();
                }, () -> {
                    // The scan ended without seeing the device, which also counts as a failed
                    // attempt.
                    scanSubscription = null;
                    onReconnectAttemptFailed();
                });
    }

    /**
     * Schedules the next reconnect scan, up to MAX_RECONNECT_ATTEMPTS in a row.
     */
    public void onReconnectAttemptFailed() {
        // Example: after five failed attempts in a row, no timer is set; only resumeAutoReconnect
        // or a ready link resets the count.
        if (manualDisconnect || reconnectAttempts >= MAX_RECONNECT_ATTEMPTS) {
            return;
        }
        reconnectAttempts++;
        // The timer is held in connectionDisposable, so closeConnection and clearDevice cancel a
        // pending retry.
        connectionDisposable.add(Observable.timer(RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // Checked again when the timer fires, since the user may have disconnected or
                    // the link may have come back during the wait.
                    if (!manualDisconnect && !isConnected()) {
                        scanToReconnect(null);
                    }
                }, throwable -> Log.i(TAG, "onReconnectAttemptFailed: " + throwable)));
    }

    /**
     * The app came to the front: a device lost without being disconnected on purpose is searched
     * for again.
     */
    public void resumeAutoReconnect() {
        if (manualDisconnect || isConnected() || isConnectionWorkInProgress(false)) {
            return;
        }
        // Restarting the count gives a device that was given up on after five attempts another
        // five.
        reconnectAttempts = 0;
        scanToReconnect(null);
    }

    /**
     * Bluetooth was switched off: the link and any scan end; resumeAutoReconnect starts over.
     */
    public void onBluetoothUnavailable() {
        // manualDisconnect is left unset and the state watcher is kept, so resumeAutoReconnect can
        // start over later.
        disposeScan();
        closeConnection();
        notifyEnable = false;
        connecting = false;
    }

    private void closeConnection() {
        // The trigger ends the shared connection; clearing the composite then disposes the
        // notification subscription, the writes and any pending retry timer.
        disconnectTrigger.onNext(true);
        connectionDisposable.clear();
        queues.clear();
    }

    private void disposeScan() {
        if (scanSubscription != null) {
            scanSubscription.dispose();
            scanSubscription = null;
        }
    }

    /**
     * Closes the link and stops reconnecting.
     */
    public void clearDevice() {
        // Set first, so the callbacks that fire while the link closes see a wanted disconnect and
        // schedule nothing.
        manualDisconnect = true;
        disposeScan();
        closeConnection();
        // Unlike onBluetoothUnavailable, this also stops the state watcher, so no more states are
        // posted; the next connectDevice starts a new one.
        if (stateDisposable != null) {
            stateDisposable.dispose();
            stateDisposable = null;
        }
        notifyEnable = false;
        connecting = false;
    }

    public void disConnect() {
        recordBluetoothLog("disConnect", "主动断开");
        clearDevice();
    }

    /**
     * The device was unbound: it is disconnected for good.
     */
    public void stopAfterUnbind() {
        recordBluetoothLog("stopAfterUnbind", "解绑后断开");
        clearDevice();
    }

    // ------------------------------------------------------------------ writing

    public Queue<byte[]> getQueues() {
        return queues;
    }

    /**
     * Writes one frame now, when the link is ready.
     */
    public void writeData(byte[] value) {
        // While the link is not ready, frames are dropped rather than kept for later.
        if (!notifyEnable || connectionObservable == null || !isConnected()) {
            return;
        }
        recordBluetoothLog("writeData", BleDataUtilsKt.toHex(value));
        // firstOrError takes the current connection from the shared observable and lets go of it
        // after the write.
        Disposable dis = connectionObservable
                .firstOrError()
                .flatMap(connection -> connection.writeCharacteristic(characteristicUuidData, value))
                .subscribe(bytes -> Log.i(TAG, macAddress + " write ok " + BleDataUtilsKt.toHex(bytes)),
                        throwable -> Log.i(TAG, macAddress + " write failed " + throwable));
        connectionDisposable.add(dis);
    }

    /**
     * Writes a frame longer than one packet, split by the BLE stack.
     */
    public void writeLongData(byte[] value) {
        // An empty frame is ignored as well.
        if (!notifyEnable || connectionObservable == null || !isConnected() || value.length == 0) {
            return;
        }
        Disposable dis = connectionObservable
                .flatMap(connection -> connection.createNewLongWriteBuilder()
                        .setCharacteristicUuid(characteristicUuidData)
                        .setBytes(value)
                        .build())
                .firstOrError()
                .subscribe(bytes -> recordBluetoothLog("writeLongData", BleDataUtilsKt.toHex(value)),
                        throwable -> Log.i(TAG, macAddress + " long write failed " + throwable));
        connectionDisposable.add(dis);
    }

    /**
     * Queues a frame; it goes out when the frames before it have been answered.
     */
    public void offerValue(byte[] value) {
        // The queue holds only frames not yet sent. An empty queue sends the new frame at once;
        // otherwise the frame waits for nextQueue.
        boolean idle = queues.isEmpty();
        queues.offer(value);
        if (idle) {
            nextQueue();
        }
    }

    public void offerValue(List<byte[]> list) {
        // Example: offering seven reads into an empty queue sends one now and leaves six, which go
        // out as the next six frames arrive.
        boolean idle = queues.isEmpty();
        queues.addAll(list);
        if (idle) {
            nextQueue();
        }
    }

    /**
     * Sends the next queued frame; called for every frame the device sends back.
     */
    public void nextQueue() {
        // Before the link is ready nothing is polled, so frames stay queued until setup clears
        // them.
        if (!notifyEnable) {
            return;
        }
        // poll returns null on an empty queue, so an extra incoming frame sends nothing.
        byte[] next = queues.poll();
        if (next != null) {
            writeData(next);
        }
    }

    // ------------------------------------------------------------------ reading

    public List<byte[]> getReceivedDataCache() {
        return receivedDataCache;
    }

    /**
     * Asks the device for the state the pages show. The T6 chair's registers by default.
     */
    public void getDeviceInfo() {
        // setNotify calls this each time the link becomes ready; being public and non-final, it
        // can be overridden to read other registers.
        getT6DeviceInfo();
    }

    public void getT6DeviceInfo() {
        // The seven reads go out as one batch: the first at once, the rest one for each frame the
        // device sends.
        List<byte[]> list = new ArrayList<>();
        list.add(BleDataUtilsKt.getBatteryLevel());
        list.add(BleDataUtilsKt.getChargeState());
        list.add(BleDataUtilsKt.getEnvTemperature());
        list.add(BleDataUtilsKt.getDeviceVersion());
        list.add(BleDataUtilsKt.getProductKey());
        list.add(BleDataUtilsKt.getMassageInfo());
        list.add(BleDataUtilsKt.getMassageModeLevel());
        offerValue(list);
    }

    /**
     * Reads a frame into the state, then hands it to the shared parser (BleResolveKt.resloveData),
     * which posts it to the pages. Byte 9 is the frame type, bytes 10-11 the register, and the
     * value starts at byte 13.
     */
    public void resloveDeviceData(byte[] byteArray, String macString) {
        // Frames shorter than 12 bytes are neither read into the state nor posted.
        if (byteArray.length < 12) {
            return;
        }
        int frameType = byteArray[9] & 0xFF;
        int address = BleDataUtilsKt.getIntValue(byteArray, 10);
        // A frame of type 0x20 only marks binding, and only for the unbind register; a frame of
        // any other type is read into the state.
        if (frameType == 0x20) {
            if (address == ADDRESS_UNBIND_USER) {
                bindSuccess = true;
            }
        } else {
            readState(address, byteArray);
        }
        // This check runs on every long enough frame, whatever its type.
        Integer modeSetHeight = JalralorDeviceKt.parseD07ModeSetHeight(byteArray);
        if (modeSetHeight != null) {
            state.getD07().setModeSetHeight(modeSetHeight);
        }
        // The shared parser also gets the frames that readState ignored.
        BleResolveKt.resloveData(byteArray, macString);
    }

    private void readState(int address, byte[] data) {
        // Read once for every register; the text and copy cases ignore it.
        int value = BleDataUtilsKt.getIntValue(data, 13);
        switch (address) {
            case ADDRESS_BIND_INFO:
                // A copy, so later changes to the received array do not change the stored bind
                // info.
                bindInfoValue = data.clone();
                break;
            case ADDRESS_DEVICE_VERSION:
                deviceVersion = readText(data);
                state.getCommon().setFirmwareVersion(deviceVersion);
                break;
            case ADDRESS_PRODUCT_KEY:
                productKey = readText(data);
                break;
            case ADDRESS_WAIST_MASSAGE:
                state.getT6().setWaistLevel(value);
                break;
            case ADDRESS_SHOULDER_MASSAGE:
                state.getT6().setShoulderLevel(value);
                break;
            case ADDRESS_ENV_TEMPERATURE:
                state.getCommon().setTemperature(value);
                break;
            case ADDRESS_CHARGE_STATE:
                // Any non-zero value means charging.
                charge = value != 0;
                state.getCommon().setCharging(charge);
                break;
            case ADDRESS_BATTERY:
                setBatteryLevel(value);
                break;
            case ADDRESS_SHOULDER_TIME:
                state.getT6().setShoulderTime(value);
                break;
            case ADDRESS_WAIST_TIME:
                state.getT6().setWaistTime(value);
                break;
            case ADDRESS_SHOULDER_COUNT_TIME:
                state.getT6().setShoulderCountTime(value);
                break;
            case ADDRESS_WAIST_COUNT_TIME:
                state.getT6().setWaistCountTime(value);
                break;
            case ADDRESS_MODE_LEVEL:
                modeLevelVersions.clear();
                modeLevelVersions.add(value);
                break;
            case D07_ADDRESS_LOCK:
                state.getD07().setChildLock(value == 1);
                break;
            case D07_ADDRESS_LANGUAGE:
                state.getD07().setLanguage(value);
                break;
            case D07_ADDRESS_TIMER_ENABLE:
                state.getD07().setReminderEnabled(value == 1);
                break;
            case D07_ADDRESS_TIMER:
                state.getD07().setReminderDuration(value);
                break;
            case D07_ADDRESS_UNIT:
                state.getD07().setUnit(value);
                break;
            case D07_ADDRESS_HEIGHT:
                // Example: a reported value of 725 is stored as 72, because integer division drops
                // the last digit.
                state.getD07().setHeight(value / 10);
                break;
            case D07_ADDRESS_MODE:
                state.getD07().setMode(value);
                break;
            default:
                break;
        }
        // This check runs after the switch, whichever case matched; frames of 18 bytes or fewer
        // leave both levels unchanged.
        if (address == 0x100C && data.length > 18) {
            // The massage info read answers fan, waist and shoulder in one frame.
            state.getT6().setWaistLevel(BleDataUtilsKt.getIntValue(data, 15));
            state.getT6().setShoulderLevel(BleDataUtilsKt.getIntValue(data, 17));
        }
    }

    /**
     * The ASCII text from byte 13 up to the first zero, at most 24 characters.
     */
    private static String readText(byte[] data) {
        StringBuilder builder = new StringBuilder();
        // Indices 13 through 36 are read, since 0x25 is 37 and is excluded; a shorter frame stops
        // at its end.
        for (int i = 13; i < Math.min(0x25, data.length); i++) {
            int c = data[i] & 0xFF;
            if (c == 0) {
                break;
            }
            // Each byte becomes the char with the same code, from 0 to 255.
            builder.append((char) c);
        }
        return builder.toString();
    }

    // ------------------------------------------------------------------ T6 massage

    /**
     * The frames that start scene massage modeId (0 = the first scene); register 0x1194 value 0
     * means no scene.
     */
    public List<byte[]> setMassageData(int modeId) {
        List<byte[]> list = new ArrayList<>();
        // The device counts scenes from 1, so modeId 0 is sent as 1.
        list.add(BleDataUtilsKt.setMassageMode(modeId + 1));
        return list;
    }

    public void startMassage(int modeId) {
        offerValue(setMassageData(modeId));
    }

    /**
     * The nap scene, the second one.
     */
    public void startDefaultMassage() {
        startMassage(1);
    }

    // ------------------------------------------------------------------ state

    public JalralorDeviceState getState() {
        return state;
    }

    public int getBatteryLevel() {
        return state.getCommon().getBatteryLevel();
    }

    public void setBatteryLevel(int batteryLevel) {
        state.getCommon().setBatteryLevel(batteryLevel);
        // Any level above 1 sets the flag; a level of 0 or 1 leaves it as it was, and nothing here
        // clears it.
        if (batteryLevel > 1) {
            needShowCharge = true;
        }
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
        // The field and the state are kept in step, as readState does for the charge register.
        state.getCommon().setCharging(charge);
    }

    public boolean isCouldChargeOp() {
        return couldChargeOp;
    }

    public void setCouldChargeOp(boolean couldChargeOp) {
        this.couldChargeOp = couldChargeOp;
    }

    public boolean isNeedShowCharge() {
        return needShowCharge;
    }

    public void setNeedShowCharge(boolean needShowCharge) {
        this.needShowCharge = needShowCharge;
    }

    public int getEnvTemperature() {
        return state.getCommon().getTemperature();
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public byte[] getBindInfoValue() {
        return bindInfoValue;
    }

    public boolean isBindSuccess() {
        return bindSuccess;
    }

    public void setBindSuccess(boolean bindSuccess) {
        this.bindSuccess = bindSuccess;
    }

    public List<Integer> getModeLevelVersions() {
        return modeLevelVersions;
    }

    /**
     * True once the device has answered the massage mode level register (0x11B0).
     */
    public boolean hasMassageModeLevel() {
        return !modeLevelVersions.isEmpty();
    }

    public int getShoudlerLevel() {
        return state.getT6().getShoulderLevel();
    }

    public void setShoudlerLevel(int level) {
        state.getT6().setShoulderLevel(level);
    }

    public int getWaistLevel() {
        return state.getT6().getWaistLevel();
    }

    public void setWaistLevel(int level) {
        state.getT6().setWaistLevel(level);
    }

    public int getShoulderTime() {
        return state.getT6().getShoulderTime();
    }

    public void setShoulderTime(int time) {
        state.getT6().setShoulderTime(time);
    }

    public int getWaistTime() {
        return state.getT6().getWaistTime();
    }

    public void setWaistTime(int time) {
        state.getT6().setWaistTime(time);
    }

    public int getShoulderCountTime() {
        return state.getT6().getShoulderCountTime();
    }

    public int getWaistCountTime() {
        return state.getT6().getWaistCountTime();
    }

    public int getModeSetHeight() {
        return state.getD07().getModeSetHeight();
    }

    public void setModeSetHeight(int height) {
        state.getD07().setModeSetHeight(height);
    }

    public boolean getD07ChildLock() {
        return state.getD07().getChildLock();
    }

    public void setD07ChildLock(boolean childLock) {
        state.getD07().setChildLock(childLock);
    }

    public int getD07Language() {
        return state.getD07().getLanguage();
    }

    public void setD07Language(int language) {
        state.getD07().setLanguage(language);
    }

    public int getD07Unit() {
        return state.getD07().getUnit();
    }

    public void setD07Unit(int unit) {
        state.getD07().setUnit(unit);
    }

    public boolean getD07ReminderEnabled() {
        return state.getD07().getReminderEnabled();
    }

    public void setD07ReminderEnabled(boolean enabled) {
        state.getD07().setReminderEnabled(enabled);
    }

    public int getD07ReminderDuration() {
        return state.getD07().getReminderDuration();
    }

    public void setD07ReminderDuration(int duration) {
        state.getD07().setReminderDuration(duration);
    }

    public int getD07Height() {
        return state.getD07().getHeight();
    }

    public void setD07Height(int height) {
        state.getD07().setHeight(height);
    }

    public int getD07Mode() {
        return state.getD07().getMode();
    }

    public void setD07Mode(int mode) {
        state.getD07().setMode(mode);
    }

    // ------------------------------------------------------------------ flags

    public UUID getCharacteristicUuidNotify() {
        return characteristicUuidNotify;
    }

    public void setCharacteristicUuidNotify(UUID uuid) {
        characteristicUuidNotify = uuid;
    }

    public UUID getCharacteristicUuidData() {
        return characteristicUuidData;
    }

    public void setCharacteristicUuidData(UUID uuid) {
        characteristicUuidData = uuid;
    }

    public Disposable getScanSubscription() {
        return scanSubscription;
    }

    public void setScanSubscription(Disposable scanSubscription) {
        this.scanSubscription = scanSubscription;
    }

    public boolean isNotifyEnable() {
        return notifyEnable;
    }

    public void setNotifyEnable(boolean notifyEnable) {
        this.notifyEnable = notifyEnable;
    }

    public boolean isCrossPlatformConnect() {
        return crossPlatformConnect;
    }

    public void setCrossPlatformConnect(boolean crossPlatformConnect) {
        this.crossPlatformConnect = crossPlatformConnect;
    }

    public boolean isManualDisconnect() {
        return manualDisconnect;
    }

    public void setManualDisconnect(boolean manualDisconnect) {
        this.manualDisconnect = manualDisconnect;
    }

    public boolean isBleReStart() {
        return bleReStart;
    }

    public void setBleReStart(boolean bleReStart) {
        this.bleReStart = bleReStart;
    }

    public Boolean getWifiState() {
        return wifiState;
    }

    public boolean isShowH300ConnectFailed() {
        return showH300ConnectFailed;
    }

    public void setShowH300ConnectFailed(boolean show) {
        showH300ConnectFailed = show;
    }

    // ------------------------------------------------------------------ records

    /**
     * Makes the device with equipmentId the home page's current device.
     */
    public void changeCurrentDevice(String macAddress, int equipmentId) {
        BindEquipmentInfoDao dao = DbHelper.Companion.getInstance().getBindEquipmentInfoDao();
        // Without the data access object, the current device is left unchanged.
        if (dao == null) {
            return;
        }
        List<BindDeviceResultBean> devices = dao.loadAllBindDevices();
        for (BindDeviceResultBean device : devices) {
            // The device with equipmentId is marked current and every other one is cleared; an id
            // that matches none clears them all.
            device.setCurrentDevice(device.getEquipmentId() == equipmentId);
        }
        // All records are written back in one update.
        dao.updateDevice(devices);
        recordBluetoothLog("changeCurrentDevice", macAddress + " " + equipmentId);
    }

    /**
     * Keeps a line in the app's Bluetooth log.
     */
    public void recordBluetoothLog(String methodName, String content) {
        Log.i(TAG, macAddress + " " + methodName + ": " + content);
        // The device name is only known once a device object exists; before that it is passed as
        // null.
        AppLogUploader.Companion.recordBluetooth(getClass().getSimpleName(), methodName,
                bleDevice != null ? bleDevice.getName() : null, macAddress, content);
    }

    public void reportConnectFailedEvent(Throwable throwable) {
        recordBluetoothLog("reportConnectFailedEvent", String.valueOf(throwable));
        // When getMessage returns null, the text "null" is appended, because Java string
        // concatenation turns null into that text.
        ReportConnectThrowableKt.reportConnectThrowable(macAddress + " " + throwable.getMessage());
    }
}
