// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: one packet on the link.
package com.jieli.jl_bt_ota.model.base;

public class BasePacket {
    private int type;
    private int hasResponse;
    private int opCode;
    private int opCodeSn;
    private int status;
    private byte[] paramData = new byte[0];

    public int getType() {
        return type;
    }

    public BasePacket setType(int type) {
        this.type = type;
        return this;
    }

    public int getHasResponse() {
        return hasResponse;
    }

    public BasePacket setHasResponse(int hasResponse) {
        this.hasResponse = hasResponse;
        return this;
    }

    public int getOpCode() {
        return opCode;
    }

    public BasePacket setOpCode(int opCode) {
        this.opCode = opCode;
        return this;
    }

    public int getOpCodeSn() {
        return opCodeSn;
    }

    public BasePacket setOpCodeSn(int opCodeSn) {
        this.opCodeSn = opCodeSn;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public BasePacket setStatus(int status) {
        this.status = status;
        return this;
    }

    public byte[] getParamData() {
        return paramData;
    }

    public BasePacket setParamData(byte[] paramData) {
        this.paramData = paramData == null ? new byte[0] : paramData;
        return this;
    }

    @Override
    public String toString() {
        return "BasePacket{type=" + type + ", opCode=" + opCode + ", sn=" + opCodeSn + ", status=" + status
                + ", len=" + paramData.length + '}';
    }
}
