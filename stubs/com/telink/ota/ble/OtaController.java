// Stand-in for the Telink OTA library (com.telink.ota), which is not in the build: runs a firmware transfer over a GattConnection.
package com.telink.ota.ble;

import android.os.Handler;
import android.os.Looper;

import com.telink.ota.foundation.OtaSetting;
import com.telink.ota.foundation.OtaStatusCode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The device's own OTA protocol is not rebuilt: with the link connected and a readable firmware file, the file goes
 * to the device's OTA channel (GattConnection.writeOta) as a start packet (FF FF, slave id), the file's packets of
 * pduLength bytes each behind its index (2 bytes, little-endian), about a hundredth of them every STEP_MS on the
 * main thread, and an end packet (FF FE); start, progress and success are reported as they go. The device's
 * notifications are not waited for.
 */
public class OtaController {
    private static final long STEP_MS = 20;

    public final OtaPacketParser mOtaParser = new OtaPacketParser();
    private final GattConnection connection;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GattOtaCallback callback;
    private boolean otaRunning;
    private byte[] firmware;
    private int pdu;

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
        try {
            if (file == null) throw new IOException("no firmware file");
            firmware = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            status(OtaStatusCode.FAIL_PARAMS_ERR, "firmware file cannot be read: " + setting.firmwarePath);
            return;
        }
        pdu = setting.pduLength > 0 ? setting.pduLength : 16;
        mOtaParser.total = (firmware.length + pdu - 1) / pdu;
        mOtaParser.nextPacketIndex = 0;
        otaRunning = true;
        connection.writeOta(new byte[]{(byte) 0xFF, (byte) 0xFF, slaveId});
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
        int until = Math.min(total, mOtaParser.nextPacketIndex + Math.max(1, total / 100));
        for (int i = mOtaParser.nextPacketIndex; i < until; i++) {
            byte[] data = Arrays.copyOfRange(firmware, i * pdu, Math.min(firmware.length, (i + 1) * pdu));
            byte[] packet = new byte[2 + data.length];
            packet[0] = (byte) i;
            packet[1] = (byte) (i >> 8);
            System.arraycopy(data, 0, packet, 2, data.length);
            connection.writeOta(packet);
        }
        mOtaParser.nextPacketIndex = until;
        if (callback != null) {
            callback.onOtaProgressUpdate(total == 0 ? 100 : until * 100 / total, connection, this);
        }
        if (until < total) {
            handler.postDelayed(this::step, STEP_MS);
        } else {
            otaRunning = false;
            connection.writeOta(new byte[]{(byte) 0xFF, (byte) 0xFE});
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
