// Stand-in for the JieLi OTA demo's helpers (com.jieli.otasdk), which are not in the build: runs a firmware upgrade over BluetoothHelper's link.
package com.jieli.otasdk.tool.ota;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.OTAError;
import com.jieli.otasdk.tool.bluetooth.BluetoothHelper;

import java.io.File;

/**
 * The device's upgrade protocol is not rebuilt: with a device connected and a readable firmware
 * file, the transfer goes through the file in blocks, one every STEP_MS on the main thread,
 * reporting start, progress and stop; no block goes over the air.
 */
public class OTAManager {
    private static final int BLOCK = 4096;
    private static final long STEP_MS = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothOTAConfigure bluetoothOption = new BluetoothOTAConfigure();
    private IUpgradeCallback callback;
    private boolean ota;
    private long sent;
    private long total;

    public OTAManager(Context context) {
        BluetoothHelper.getInstance().setContext(context);
    }

    public BluetoothOTAConfigure getBluetoothOption() {
        return bluetoothOption;
    }

    public BluetoothDevice getConnectedDevice() {
        return BluetoothHelper.getInstance().getConnectedDevice();
    }

    public boolean isOTA() {
        return ota;
    }

    public void startOTA(IUpgradeCallback callback) {
        this.callback = callback;
        if (getConnectedDevice() == null) {
            callback.onError(OTAError.buildError(OTAError.ERR_DEVICE_NOT_CONNECTED));
            return;
        }
        String path = bluetoothOption.getFirmwareFilePath();
        File file = path == null ? null : new File(path);
        if (file == null || !file.canRead()) {
            callback.onError(OTAError.buildError(OTAError.ERR_FIRMWARE_FILE));
            return;
        }
        ota = true;
        sent = 0;
        total = file.length();
        callback.onStartOTA();
        handler.postDelayed(this::step, STEP_MS);
    }

    private void step() {
        if (!ota) return;
        if (getConnectedDevice() == null) {
            ota = false;
            callback.onError(OTAError.buildError(OTAError.ERR_DEVICE_NOT_CONNECTED));
            return;
        }
        sent = Math.min(total, sent + BLOCK);
        callback.onProgress(0, total == 0 ? 100f : sent * 100f / total);
        if (sent < total) {
            handler.postDelayed(this::step, STEP_MS);
        } else {
            ota = false;
            callback.onStopOTA();
        }
    }

    public void cancelOTA() {
        if (!ota) return;
        ota = false;
        handler.removeCallbacksAndMessages(null);
        callback.onCancelOTA();
    }

    public void release() {
        ota = false;
        handler.removeCallbacksAndMessages(null);
        callback = null;
    }
}
