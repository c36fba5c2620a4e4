// Stand-in for the Telink OTA library (com.telink.ota), which is not in the build: runs a firmware transfer over a GattConnection.
package com.telink.ota.ble;

import android.os.Handler;
import android.os.Looper;

import com.telink.ota.foundation.OtaSetting;
import com.telink.ota.foundation.OtaStatusCode;

import java.io.File;

/**
 * The device's OTA protocol is not rebuilt: with the link connected and a readable firmware file,
 * the transfer goes through the file's packets of pduLength bytes, about a hundredth of them every
 * STEP_MS on the main thread, reporting start, progress and success; no packet goes over the air
 * and device notifications are not waited for.
 */
public class OtaController {
    private static final long STEP_MS = 20;

    public final OtaPacketParser mOtaParser = new OtaPacketParser();
    private final GattConnection connection;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GattOtaCallback callback;
    private boolean otaRunning;

    public OtaController(GattConnection connection) {
        this.connection = connection;
    }

    public void setOtaCallback(GattOtaCallback callback) {
        this.callback = callback;
    }

    public boolean getOtaRunning() {
        return otaRunning;
    }

    public void pushNotification(byte[] data) {
    }

    /**
     * Starts the transfer of setting.firmwarePath to the slave with this id.
     */
    public void setSalveId(byte slaveId, OtaSetting setting) {
        if (!connection.isConnected()) {
            status(OtaStatusCode.FAIL_CONNECTION_INTERRUPT, "device not connected");
            return;
        }
        File file = setting.firmwarePath == null ? null : new File(setting.firmwarePath);
        if (file == null || !file.canRead()) {
            status(OtaStatusCode.FAIL_PARAMS_ERR, "firmware file cannot be read: " + setting.firmwarePath);
            return;
        }
        int pdu = setting.pduLength > 0 ? setting.pduLength : 16;
        mOtaParser.total = (int) ((file.length() + pdu - 1) / pdu);
        mOtaParser.nextPacketIndex = 0;
        otaRunning = true;
        status(OtaStatusCode.STARTED, "OTA started");
        handler.postDelayed(this::step, STEP_MS);
    }

    private void step() {
        if (!otaRunning) return;
        if (!connection.isConnected()) {
            otaRunning = false;
            status(OtaStatusCode.FAIL_CONNECTION_INTERRUPT, "connection interrupted");
            return;
        }
        int total = mOtaParser.total;
        mOtaParser.nextPacketIndex = Math.min(total, mOtaParser.nextPacketIndex + Math.max(1, total / 100));
        if (callback != null) {
            callback.onOtaProgressUpdate(total == 0 ? 100 : mOtaParser.nextPacketIndex * 100 / total, connection, this);
        }
        if (mOtaParser.nextPacketIndex < total) {
            handler.postDelayed(this::step, STEP_MS);
        } else {
            otaRunning = false;
            status(OtaStatusCode.SUCCESS, "OTA success");
        }
    }

    /**
     * Ends a running transfer; nothing more is reported for it.
     */
    public void sendOtaEndCommand() {
        otaRunning = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void status(int code, String info) {
        if (callback != null) callback.onOtaStatusChanged(code, info, connection, this);
    }

    public static class OtaPacketParser {
        private int total;
        private int nextPacketIndex;

        public int getTotal() {
            return total;
        }

        public int getNextPacketIndex() {
            return nextPacketIndex;
        }
    }

    public interface GattOtaCallback {
        void onOtaStatusChanged(int code, String info, GattConnection connection, OtaController controller);

        void onOtaProgressUpdate(int progress, GattConnection connection, OtaController controller);
    }
}
