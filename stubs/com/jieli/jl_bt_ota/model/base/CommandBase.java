// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: a command or its reply.
package com.jieli.jl_bt_ota.model.base;

import java.util.Arrays;
import java.util.Objects;

public class CommandBase {
    /** A command one side starts; the other side answers it with a reply (type 0). */
    public static final int TYPE_COMMAND = 1;
    public static final int TYPE_RESPONSE = 0;

    private final int id;
    private final int opCodeSn;
    private final int type;
    private int status;
    private byte[] param;

    public CommandBase(int id, int opCodeSn, int type, byte[] param) {
        this.id = id;
        this.opCodeSn = opCodeSn;
        this.type = type;
        this.param = param;
    }

    public int getId() {
        return id;
    }

    public int getOpCodeSn() {
        return opCodeSn;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public byte[] getParam() {
        return param;
    }

    public void setParam(byte[] param) {
        this.param = param;
    }

    public boolean isResponseCmd() {
        return type == TYPE_RESPONSE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommandBase)) return false;
        CommandBase that = (CommandBase) o;
        return id == that.id && opCodeSn == that.opCodeSn && type == that.type && status == that.status
                && Arrays.equals(param, that.param);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, opCodeSn, type, status, Arrays.hashCode(param));
    }

    @Override
    public String toString() {
        return "CommandBase{id=" + id + ", sn=" + opCodeSn + ", type=" + type + ", status=" + status + '}';
    }
}
