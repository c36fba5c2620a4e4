/*
 * Describes one outgoing command to a device: the command, its command type, a timeout and a
 * callback, plus resend bookkeeping and the device's receive MTU. The wire bytes are built on
 * demand. getBasePacket converts the command with its type through ParseHelper, and getSendData
 * packs that packet, giving an empty array when either step yields nothing. Identity is the
 * device, command type and command together.
 */
package com.jieli.jl_bt_ota.model.data;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.CommandCallback;
import com.jieli.jl_bt_ota.model.base.BasePacket;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.jieli.jl_bt_ota.tool.ParseHelper;

import java.util.Objects;

/**
 * 消息发送的封装类
 */
public class SendDataInfo extends DataInfo {
    private final BluetoothDevice device;
    private final int cmdType;
    private CommandBase command;
    private int timeoutMs;
    private final CommandCallback callback;
    /**
     * Defaults to 530 until setDeviceReceiveMtu changes it; this class only stores the value.
     */
    private int deviceReceiveMtu = 530;
    /**
     * Fixed at 3 because no setter changes it. reSendCount is written only through setReSendCount,
     * and this class never compares the two itself.
     */
    private int reSendMax = 3;
    private int reSendCount;
    private boolean isSend;
    private long sendTime;

    public SendDataInfo(BluetoothDevice device, int cmdType, CommandBase command, int timeoutMs, CommandCallback callback) {
        // Every send entry passes type 0 to DataInfo.
        super(0);
        this.device = device;
        this.cmdType = cmdType;
        this.command = command;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
    }

    @Override
    public boolean equals(Object o) {
        // There is no same-reference shortcut. A null or different-class argument returns false;
        // otherwise the fields are compared null-safely.
        if (o == null || getClass() != o.getClass()) return false;
        SendDataInfo that = (SendDataInfo) o;
        return cmdType == that.cmdType && Objects.equals(device, that.device)
                && Objects.equals(command, that.command);
    }

    @Override
    public int hashCode() {
        return Objects.hash(device, cmdType, command);
    }

    /**
     * 获取指令的basePacket
     * @return  BasePacket
     */
    public BasePacket getBasePacket() {
        // Without a command there is nothing to convert, so callers such as getSendData get null
        // and substitute an empty array.
        if (command == null) return null;
        return ParseHelper.convert2BasePacket(command, cmdType);
    }

    /**
     * 获取指令的回调接口
     * @return CommandCallback
     */
    public CommandCallback getCallback() {
        return callback;
    }

    /**
     * 获取发送任务指令的实体对象
     * @return CommandBase
     */
    public CommandBase getCommand() {
        return command;
    }

    /**
     * 获取设备的信息
     * @return BluetoothDevice
     */
    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * 获取当前设备的接受指令的mtu数值
     * @return 设备的mtu数值
     */
    public int getDeviceReceiveMtu() {
        return deviceReceiveMtu;
    }

    /**
     * 当前发送任务的OPCode码
     * @return OPCode
     */
    public int getOpCode() {
        // Integer.MAX_VALUE is returned when no command is set, so callers always receive a
        // number.
        if (command == null) return Integer.MAX_VALUE;
        return command.getId();
    }

    /**
     * 获取发送数据的次数
     * @return 已发送数据的次数
     */
    public int getReSendCount() {
        return reSendCount;
    }

    /**
     * 获取最大发送次数
     * @return 最大发送次数
     */
    public int getReSendMax() {
        return reSendMax;
    }

    /**
     * 获取发送数据内容
     * @return 发送数据内容
     */
    public byte[] getSendData() {
        BasePacket basePacket = getBasePacket();
        if (basePacket == null) return new byte[0];
        byte[] data = ParseHelper.packSendBasePacket(basePacket);
        // Covers packSendBasePacket returning null, so getSendData always returns an array.
        return data == null ? new byte[0] : data;
    }

    /**
     * 获取指令的序号
     * @return 序号
     */
    public int getSn() {
        // Returns -1 when no command is set.
        if (command == null) return -1;
        return command.getOpCodeSn();
    }

    /**
     * 获取指令发送超时时间
     * @return 超时时间
     */
    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setCommand(CommandBase command) {
        // A null argument is ignored and the previous command is kept, so the command can be
        // replaced but never cleared.
        if (command == null) return;
        this.command = command;
    }

    /**
     * 设置接受的mtu 的大小
     * @param deviceReceiveMtu mtu大小
     * @return SendDataInfo
     */
    public SendDataInfo setDeviceReceiveMtu(int deviceReceiveMtu) {
        this.deviceReceiveMtu = deviceReceiveMtu;
        return this;
    }

    /**
     * 设置当前发送数据的次数
     * @param reSendCount 发送数据的次数
     * @return SendDataInfo
     */
    public SendDataInfo setReSendCount(int reSendCount) {
        this.reSendCount = reSendCount;
        return this;
    }

    /**
     * 设置当前发送任务的时间
     * @param sendTime 发送数据的时间
     * @return  SendDataInfo
     */
    public SendDataInfo setSendTime(long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    @Override
    public String toString() {
        return "SendDataInfo{" +
                "device=" + device +
                ",\n cmdType=" + cmdType +
                ", command=" + command +
                ",\n timeoutMs=" + timeoutMs +
                ", callback=" + callback +
                ", deviceReceiveMtu=" + deviceReceiveMtu +
                ", reSendMax=" + reSendMax +
                ", reSendCount=" + reSendCount +
                ", isSend=" + isSend +
                ", sendTime=" + sendTime +
                '}';
    }
}
