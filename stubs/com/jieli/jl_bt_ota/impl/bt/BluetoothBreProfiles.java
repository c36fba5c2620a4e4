// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: the base of the Bluetooth link: adapter state, timeouts on the main thread, environment checks.
package com.jieli.jl_bt_ota.impl.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jieli.jl_bt_ota.util.BluetoothUtil;
import com.jieli.jl_bt_ota.util.CommonUtil;
import com.jieli.jl_bt_ota.util.JL_Log;

abstract class BluetoothBreProfiles {
    protected final String TAG = getClass().getSimpleName();
    protected final Context mContext;
    protected final Handler mUIHandler = new Handler(Looper.getMainLooper(), this::handleMessageEvent);

    private final BroadcastReceiver adapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                onAdapterStatus(state == BluetoothAdapter.STATE_ON);
            }
        }
    };

    BluetoothBreProfiles(Context context) {
        mContext = context;
        if (context != null) {
            context.registerReceiver(adapterReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    protected boolean handleMessageEvent(Message msg) {
        return false;
    }

    protected void onAdapterStatus(boolean isOn) {
    }

    /**
     * Posts message what with the device after timeoutMs, replacing one still pending.
     */
    protected void executeTimeoutTask(int what, BluetoothDevice device, int timeoutMs) {
        mUIHandler.removeMessages(what);
        mUIHandler.sendMessageDelayed(mUIHandler.obtainMessage(what, device), timeoutMs);
    }

    protected void removeTimeoutTask(int what) {
        mUIHandler.removeMessages(what);
    }

    /**
     * True, with a log line naming the caller, when there is no device, Bluetooth is off or the
     * connect permission is missing.
     */
    protected boolean isInvalidEnv(String method, BluetoothDevice device) {
        String reason = null;
        if (device == null) reason = "device is null";
        else if (!BluetoothUtil.isBluetoothEnable()) reason = "Bluetooth is off";
        else if (mContext == null || !CommonUtil.checkHasConnectPermission(mContext)) reason = "no connect permission";
        if (reason == null) return false;
        JL_Log.w(TAG, method, reason);
        return true;
    }

    protected String printBtDeviceInfo(BluetoothDevice device) {
        return printBtDeviceInfo(device, true);
    }

    protected String printBtDeviceInfo(BluetoothDevice device, boolean withName) {
        if (device == null) return "null";
        if (withName && mContext != null && CommonUtil.checkHasConnectPermission(mContext)) {
            return device.getName() + "(" + device.getAddress() + ")";
        }
        return device.getAddress();
    }

    public void release() {
        mUIHandler.removeCallbacksAndMessages(null);
        if (mContext != null) mContext.unregisterReceiver(adapterReceiver);
    }
}
