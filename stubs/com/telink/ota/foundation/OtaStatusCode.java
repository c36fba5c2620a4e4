// Stand-in for the Telink OTA library (com.telink.ota), which is not in the build: the transfer status codes.
package com.telink.ota.foundation;

public class OtaStatusCode {
    public static final int SUCCESS = 0;
    public static final int STARTED = 1;
    /** Codes from here on report a failure. */
    public static final int FAIL_PARAMS_ERR = 20;
    public static final int FAIL_CONNECTION_INTERRUPT = 21;

    public static boolean isFailed(int code) {
        return code >= FAIL_PARAMS_ERR;
    }
}
