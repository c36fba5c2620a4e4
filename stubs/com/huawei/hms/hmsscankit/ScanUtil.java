// Stand-in for Huawei ScanKit (com.huawei.hms.hmsscankit), which is not in the build: no camera or image is decoded; a run offers the code's text here.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    private static String offered;

    /**
     * Sets the text the next scan reads, as if a code holding it were in front of the camera or
     * in the picked picture. It is read once.
     */
    public static synchronized void offerScanValue(String value) {
        offered = value;
    }

    static synchronized HmsScan[] takeOffered() {
        if (offered == null) return new HmsScan[0];
        HmsScan[] result = {new HmsScan(offered)};
        offered = null;
        return result;
    }

    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        return takeOffered();
    }
}
