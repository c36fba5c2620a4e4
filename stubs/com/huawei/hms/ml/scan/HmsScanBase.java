// Stand-in for Huawei ScanKit (com.huawei.hms.ml.scan), which is not in the build: the code formats.
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
}
