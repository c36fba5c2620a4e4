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
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The device's own upgrade protocol is not rebuilt: with a device connected and a readable firmware file, the file
 * goes to the device's OTA channel (BluetoothHelper.writeOta) as a start packet (FF FF, slave 1), blocks of what
 * the MTU carries, each behind its index (2 bytes, little-endian), a few every STEP_MS on the main thread, and an
 * end packet (FF FE), reporting start, progress and stop.
 */
public class OTAManager {
    private static final int BLOCKS_PER_STEP = 8;
    private static final long STEP_MS = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothOTAConfigure bluetoothOption = new BluetoothOTAConfigure();
    private IUpgradeCallback callback;
    private boolean ota;
    private int sent;
    private byte[] firmware;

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
        try {
            if (path == null) throw new IOException("no firmware file");
            firmware = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            callback.onError(OTAError.buildError(OTAError.ERR_FIRMWARE_FILE));
            return;
        }
        ota = true;
        sent = 0;
        BluetoothHelper.getInstance().writeOta(new byte[]{(byte) 0xFF, (byte) 0xFF, 1});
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
        BluetoothHelper link = BluetoothHelper.getInstance();
        int block = link.getMtu() - 5;
        for (int n = 0; n < BLOCKS_PER_STEP && sent < firmware.length; n++) {
            int index = sent / block;
            byte[] data = Arrays.copyOfRange(firmware, sent, Math.min(firmware.length, sent + block));
            byte[] packet = new byte[2 + data.length];
            packet[0] = (byte) index;
            packet[1] = (byte) (index >> 8);
            System.arraycopy(data, 0, packet, 2, data.length);
            link.writeOta(packet);
            sent += data.length;
        }
        callback.onProgress(0, firmware.length == 0 ? 100f : sent * 100f / firmware.length);
        if (sent < firmware.length) {
            handler.postDelayed(this::step, STEP_MS);
        } else {
            ota = false;
            link.writeOta(new byte[]{(byte) 0xFF, (byte) 0xFE});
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
