// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: an error report.
package com.jieli.jl_bt_ota.model.base;

public class BaseError {
    private final int code;
    private final String message;
    private int opCode = -1;
    private int cmdSn = -1;

    public BaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public BaseError setOpCode(int opCode) {
        this.opCode = opCode;
        return this;
    }

    public BaseError setCmdSn(int cmdSn) {
        this.cmdSn = cmdSn;
        return this;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", message='" + message + "', opCode=" + opCode + ", cmdSn=" + cmdSn + '}';
    }
}
