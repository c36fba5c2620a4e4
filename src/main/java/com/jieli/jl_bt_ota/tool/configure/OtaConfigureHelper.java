/*
 * Stores Bluetooth device addresses in a private SharedPreferences file, one entry for each
 * combination of usage type, channel, update type and SPI index. Keys join the four numbers, and a
 * lookup returns an empty string when nothing is stored for that combination.
 */
package com.jieli.jl_bt_ota.tool.configure;

import android.content.Context;
import android.content.SharedPreferences;

import com.jieli.jl_bt_ota.util.CHexConver;

/**
 * OTA配置帮助类
 */
public class OtaConfigureHelper {
    private final SharedPreferences preferences;

    public OtaConfigureHelper(Context context) {
        preferences = context.getSharedPreferences("ota_cfg.sp", Context.MODE_PRIVATE);
    }

    private String buildAddressKey(int usageType, int channel, int updateType, int spiIdx) {
        // For example, usageType 2, channel 1, updateType 0 and spiIdx 1 give the key
        // address_2_1_0_1.
        return "address_" + usageType + "_" + channel + "_" + updateType + "_" + spiIdx;
    }

    public String getAddress(int usageType, int channel, int updateType, int spiIdx) {
        return preferences.getString(buildAddressKey(usageType, channel, updateType, spiIdx), "");
    }

    public void removeAddress(int usageType, int channel) {
        SharedPreferences.Editor editor = preferences.edit();
        // Only the (update type, SPI index) pairs (0,0), (0,1) and (1,0) are cleared; entries
        // saved under any other values remain.
        editor.remove(buildAddressKey(usageType, channel, 0, 0));
        editor.remove(buildAddressKey(usageType, channel, 0, 1));
        editor.remove(buildAddressKey(usageType, channel, 1, 0));
        editor.apply();
    }

    public void saveAddress(int usageType, int channel, int updateType, int spiIdx, String address) {
        // An address that fails CHexConver's format check is dropped silently, so any earlier
        // value for that key stays in place.
        if (!CHexConver.checkBluetoothAddress(address)) return;
        // apply writes to disk asynchronously, but getAddress sees the new value immediately.
        preferences.edit().putString(buildAddressKey(usageType, channel, updateType, spiIdx), address).apply();
    }
}
