/*
 * Validates a JSON array of C300 massage modes for one device, converts its first five entries
 * into a nested native layout and writes each as a JSON string into the current user's MMKV store.
 * All checks and conversions run before storage is touched, so a rejected call writes nothing.
 * Each mode is stored under a key made of a fixed prefix, the device address and the mode's
 * zero-based position. A failed write does not stop the loop; the method just returns false at the
 * end.
 */
package com.jalralor.JalralorSmart.utils;

import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class C300MassageModeStorageKt {
    /**
     * Index i of this array names mode i, and its length sets both the minimum input size and how
     * many modes are saved.
     */
    private static final String[] C300_MODE_NAMES = {"WAIST_SUPPORT", "SIESTA", "VITALITY", "RELAXING", "DIY"};

    public static final boolean saveC300MassageModesToNative(String macAddress, JSONArray modes) {
        if (macAddress == null || StringsKt.isBlank(macAddress)) {
            Log.w("C300MassageModeStorage", "保存 C300 按摩模式失败：设备地址为空");
            return false;
        }
        // Longer arrays are accepted but the extra entries are ignored: seven modes save only
        // positions 0 to 4.
        if (modes == null || modes.length() < C300_MODE_NAMES.length) {
            Log.w("C300MassageModeStorage", "保存 C300 按摩模式失败：模式数据不完整，数量=" + (modes != null ? modes.length() : 0));
            return false;
        }
        ArrayList nativeModes = new ArrayList(C300_MODE_NAMES.length);
        Iterator<Integer> iterator = ArraysKt.getIndices(C300_MODE_NAMES).iterator();
        while (iterator.hasNext()) {
            int index = ((IntIterator) iterator).nextInt();
            JSONObject modeObject = modes.optJSONObject(index);
            // optJSONObject gives null for a non-object element; the log counts from one, so index
            // 2 is reported as item 3.
            if (modeObject == null) {
                Log.w("C300MassageModeStorage", "保存 C300 按摩模式失败：第 " + (index + 1) + " 项不是有效对象");
                return false;
            }
            nativeModes.add(buildNativeMode(index, modeObject));
        }
        MMKV userDataMMkv = CommonUtilsKt.getUserDataMMkv();
        if (userDataMMkv == null) {
            Log.w("C300MassageModeStorage", "保存 C300 按摩模式失败：未找到当前用户存储");
            return false;
        }
        Iterator modeIterator = nativeModes.iterator();
        int index = 0;
        boolean success = true;
        while (modeIterator.hasNext()) {
            Object next = modeIterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            JSONObject data = (JSONObject) next;
            // With address X, the third mode (index 2) is stored as KEY_C300iMODE_DataX2.
            boolean encoded = userDataMMkv.encode("KEY_C300iMODE_Data" + macAddress + index, data.toString());
            if (!encoded) {
                success = false;
            }
            index = nextIndex;
        }
        if (success) {
            Log.i("C300MassageModeStorage", "C300 按摩模式已同步到原生：macAddress=" + macAddress + "，数量=" + nativeModes.size());
            return success;
        }
        Log.w("C300MassageModeStorage", "C300 按摩模式写入原生存储失败：macAddress=" + macAddress);
        return success;
    }

    /**
     * Maps flat input fields onto nested massage, heating and waist-support objects; missing
     * fields become false or 0 through optBoolean and optInt.
     */
    private static final JSONObject buildNativeMode(int index, JSONObject mode) {
        try {
            JSONObject massage = new JSONObject();
            massage.put("enable", mode.optBoolean("isMassageOpen"));
            massage.put("massageLevel", mode.optInt("massageLevel"));
            massage.put("massageMode", mode.optInt("massageMode"));
            massage.put("massageTime", mode.optInt("massageTime"));
            JSONObject heating = new JSONObject();
            heating.put("enable", mode.optBoolean("isHeatOpen"));
            heating.put("heatingLevel", mode.optInt("heatMode"));
            heating.put("heatingTime", mode.optInt("heatTime"));
            JSONObject supportWaist = new JSONObject();
            supportWaist.put("supportLevel", mode.optInt("airLevel"));
            JSONObject nativeMode = new JSONObject();
            nativeMode.put("name", C300_MODE_NAMES[index]);
            nativeMode.put("modeMassage", massage);
            nativeMode.put("modeHeating", heating);
            nativeMode.put("modeSupportWaist", supportWaist);
            return nativeMode;
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked and unwrapped.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
