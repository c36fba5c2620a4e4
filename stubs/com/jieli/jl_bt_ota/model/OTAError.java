// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: the error codes the SDK reports.
package com.jieli.jl_bt_ota.model;

import com.jieli.jl_bt_ota.model.base.BaseError;

public class OTAError {
    public static final int ERR_SEND_FAILED = 12290;
    public static final int ERR_PARSE_DATA = 12293;
    public static final int ERR_WAITING_RESPONSE_TIMEOUT = 12295;
    public static final int ERR_DEVICE_NOT_CONNECTED = 12304;
    public static final int ERR_FIRMWARE_FILE = 12305;

    public static BaseError buildError(int code) {
        String message;
        switch (code) {
            case ERR_SEND_FAILED:
                message = "Failed to send data.";
                break;
            case ERR_PARSE_DATA:
                message = "The reply could not be read.";
                break;
            case ERR_WAITING_RESPONSE_TIMEOUT:
                message = "Waiting for the reply timed out.";
                break;
            case ERR_DEVICE_NOT_CONNECTED:
                message = "The device is not connected.";
                break;
            case ERR_FIRMWARE_FILE:
                message = "The firmware file cannot be read.";
                break;
            default:
                message = "Error " + code + ".";
        }
        return new BaseError(code, message);
    }
}
