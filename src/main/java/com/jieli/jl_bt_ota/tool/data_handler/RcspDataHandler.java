/*
 * Moves RCSP traffic between the app and Bluetooth devices on one worker thread. Outgoing commands
 * are written with up to three attempts; those needing a reply are cached, kept in a pending list
 * and guarded by a delayed timeout message. Incoming bytes are split into packets by the parser.
 * Type 1 packets go to the listener as device-initiated commands, while other packets are matched
 * to a pending send by opcode, sequence number and device, which completes its callback. Callbacks
 * and listener calls are delivered on the main thread, and release clears all pending state and
 * quits the worker thread.
 */
package com.jieli.jl_bt_ota.tool.data_handler;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.jieli.jl_bt_ota.interfaces.CommandCallback;
import com.jieli.jl_bt_ota.interfaces.bt.IBtProxy;
import com.jieli.jl_bt_ota.interfaces.command.OnDataHandlerListener;
import com.jieli.jl_bt_ota.model.OTAError;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.base.BasePacket;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.jieli.jl_bt_ota.model.data.ReceivedDataInfo;
import com.jieli.jl_bt_ota.model.data.SendDataInfo;
import com.jieli.jl_bt_ota.tool.ParseHelper;
import com.jieli.jl_bt_ota.util.BluetoothUtil;
import com.jieli.jl_bt_ota.util.CHexConver;
import com.jieli.jl_bt_ota.util.CommonUtil;
import com.jieli.jl_bt_ota.util.JL_Log;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据处理者
 */
public class RcspDataHandler implements IDataHandler {
    private final String tag = RcspDataHandler.class.getSimpleName();
    private final IBtProxy btProxy;
    private final OnDataHandlerListener listener;
    private final CommandCache commandCache;
    /**
     * Sends that still await a reply; an entry leaves when a matching response arrives or its
     * resends run out. Copy-on-write lets findSendDataInfo iterate while entries are removed.
     */
    private final CopyOnWriteArrayList<SendDataInfo> sendDataList = new CopyOnWriteArrayList<>();
    private final HandlerThread workThread;
    private final Handler workHandler;
    private final Handler mainHandler;
    /**
     * Last device-initiated command forwarded, used by notifyReceivedCommand to drop an immediate
     * repeat.
     */
    private CommandBase lastCommand;
    private final RcspParser parser;

    public RcspDataHandler(IBtProxy btProxy, OnDataHandlerListener listener) {
        this.workThread = new HandlerThread(RcspDataHandler.class.getSimpleName());
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.btProxy = CommonUtil.checkNotNull(btProxy, "IBtProxy can not be null.");
        this.listener = listener;
        this.commandCache = new CommandCache();
        this.parser = new RcspParser();
        // The thread must be started before getLooper(), which returns null for a thread that is
        // not alive.
        this.workThread.start();
        // Posted lambdas run through Message.callback and skip this callback; only messages
        // carrying a Runnable in obj, such as the TimeOutCheck messages keyed by buildMessageWhat,
        // are run here. Returning true consumes every message.
        this.workHandler = new Handler(this.workThread.getLooper(), message -> {
            Object obj = message.obj;
            if (obj instanceof Runnable) {
                ((Runnable) obj).run();
            }
            return true;
        });
        JL_Log.i(tag, "init", ""+this);
    }

    @Override
    public void addRecvData(ReceivedDataInfo data) {
        workHandler.post(() -> {
            BluetoothDevice device = data.getDevice();
            byte[] recvData = data.getData();
            // A null or empty result means no complete packet was found in this chunk, so nothing
            // is matched or reported.
            ArrayList<BasePacket> basePackets = parser.findPacketData(data.getDeviceSendMtu(), recvData);
            if (basePackets == null || basePackets.isEmpty()) {
                JL_Log.w(tag, "addRecvData", "Not found Command. data : " + CHexConver.byte2HexStr(recvData));
                return;
            }
            for (BasePacket bp : basePackets) {
                // Type 1 packets are commands started by the device, not replies, so they are
                // converted without a cached request and only reach the listener.
                if (bp.getType() == 1) {
                    CommandBase cmdTemp = ParseHelper.convert2Command(bp, null);
                    notifyReceivedCommand(device, cmdTemp);
                    continue;
                }
                SendDataInfo sendData = findSendDataInfo(device, bp);
                if (sendData == null) {
                    JL_Log.w(tag, "addRecvData", "Not found cache send data. " + bp);
                    continue;
                }

                // The cached request is passed so the reply can be decoded against it; a null
                // result means conversion failed and the sender gets error 12293.
                CommandBase command = ParseHelper.convert2Command(bp, findCommandBase(device, bp));
                if (command == null) {
                    notifyError(sendData, OTAError.buildError(12293).setOpCode(bp.getOpCode()));
                } else {
                    notifyReceivedCommand(device, command);
                    sendData.setCommand(command);
                    notifyCommandResponse(sendData);
                }
                // Whatever the outcome, the pending entry, its timeout message (same key as when
                // scheduled) and its cache entry are all dropped, so a late timeout or repeated
                // reply finds nothing to act on.
                sendDataList.remove(sendData);
                workHandler.removeMessages(buildMessageWhat(sendData));
                removeCommandCache(device, bp.getOpCode(), bp.getOpCodeSn());
            }
        });
    }

    @Override
    public void addSendData(SendDataInfo data) {
        workHandler.post(() -> {
            // On write failure nothing is cached and no timeout is scheduled; only the error is
            // reported.
            if (!sendWithRetry(data)) {
                notifyError(data, OTAError.buildError(12290));
                return;
            }
            BluetoothDevice device = data.getDevice();
            CommandBase command = data.getCommand();

            JL_Log.d(tag, "TX", "device : " + device + ", " + command);

            //command发送成功，记录发送命令的时间
            data.setSendTime(getCurrentTime());

            BasePacket basePacket = data.getBasePacket();
            if (basePacket.getHasResponse() == 1) {
                //命令需要对端回复
                commandCache.putCommandBase(device, command);

                // TimeOutCheck resends the same object through this method, so the check keeps it
                // from being listed twice.
                if (!sendDataList.contains(data)) {
                    sendDataList.add(data);
                }

                int what = buildMessageWhat(data);
                Handler handler = workHandler;
                // Cancelling the old message first leaves at most one timeout per opcode and
                // sequence number.
                handler.removeMessages(what);
                handler.sendMessageDelayed(handler.obtainMessage(what, new TimeOutCheck(data)), data.getTimeoutMs());
            } else { //命令无需回复，直接回调
                // Without an expected reply the command counts as done once written, so status 0
                // is set and the callback fires at once.
                data.getCommand().setStatus(0);
                notifyCommandResponse(data);
            }
        });
    }

    @Override
    public void release() {
        lastCommand = null;
        workHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        commandCache.release();
        parser.release();
        sendDataList.clear();
        // quitSafely stops the looper after messages already due; the queue was just cleared, so
        // pending timeouts never fire.
        if (!workThread.isInterrupted()) {
            workThread.quitSafely();
        }
        JL_Log.i(tag, "release", ""+this);
    }

    /**
     * Rejects empty data and data longer than the device receive MTU, then writes up to three
     * times, sleeping 10 ms after each failure on the worker thread. Example: two failed writes
     * then success returns true after about 20 ms; three failures return false.
     */
    private boolean sendWithRetry(SendDataInfo data) {
        int reTryCount = 0;
        byte[] sendData = data.getSendData();
        if (sendData == null || sendData.length == 0) {
            JL_Log.i(tag, "sendData", "Failed to pack data.");
            return false;
        }
        int mtu = data.getDeviceReceiveMtu();
        if (sendData.length > mtu) {
            JL_Log.e(tag, "sendData", CommonUtil.formatString("Data size(%d) exceeds communication mtu(%d).", sendData.length, mtu));
            return false;
        }
        boolean result = false;
        // An interrupt during the sleep is only logged; the loop still retries.
        do {
            result = btProxy.writeData(data.getDevice(), sendData);
            if (!result) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            reTryCount++;
        } while (!result && reTryCount < 3);

        JL_Log.i(tag, "sendData", "" + result);
        return result;
    }

    /**
     * Packs the sequence number into the upper 16 bits and the opcode into the lower bits, e.g. sn
     * 0x05 and opCode 0x03 give 0x00050003. Null data maps to Integer.MAX_VALUE.
     */
    private int buildMessageWhat(SendDataInfo data) {
        if (data == null) return Integer.MAX_VALUE;
        int sn = data.getSn() << 16;
        int opCode = data.getOpCode();
        return sn | opCode;
    }

    /**
     * Returns the first pending send whose command has the packet's opcode and sequence number and
     * whose device matches; entries without a command are skipped, and null means no match.
     */
    private SendDataInfo findSendDataInfo(BluetoothDevice device, BasePacket packet) {
        if (sendDataList.isEmpty() || packet == null) return null;
        SendDataInfo target = null;
        CommandBase command;
        for (SendDataInfo sd : sendDataList) {
            command = sd.getCommand();
            if (command == null) continue;
            if (command.getId() == packet.getOpCode()) { // opCode相等
                if (command.getOpCodeSn() == packet.getOpCodeSn()) { //响应的SN和发送命令的SN一致
                    if (BluetoothUtil.deviceEquals(device, sd.getDevice())) { //response设备匹配发送设备
                        target = sd;
                        break;
                    }
                }
            }
        }
        return target;
    }

    private CommandBase findCommandBase(BluetoothDevice device, BasePacket basePacket) {
        return basePacket == null ? null : commandCache.getCommand(device, basePacket.getOpCode(), basePacket.getOpCodeSn());
    }

    private void removeCommandCache(BluetoothDevice device, int opCode, int sn) {
        commandCache.removeCommandBase(device, opCode, sn);
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }


    /**
     * Runs inline when already on the main thread, otherwise posts to the main handler; a null
     * runnable is ignored.
     */
    private void runOnMainThread(Runnable runnable) {
        if (runnable == null) return;
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            mainHandler.post(runnable);
    }

    private void notifyError(SendDataInfo data, BaseError error) {
        if (data == null) return;
        if (error == null) {
            JL_Log.d(tag, "callError", "error is null");
            return;
        }
        // The error is stamped with the sent opcode and sequence number, replacing any opcode the
        // caller set, then goes to both the per-command callback and the listener.
        error.setOpCode(data.getOpCode()).setCmdSn(data.getSn());
        CommandCallback callback = data.getCallback();
        JL_Log.w(tag, "callError", "device : " + data.getDevice() + ", " + error);
        runOnMainThread(() -> {
            if (callback != null) {
                callback.onErrCode(error);
            }
            if (listener != null) {
                listener.onRCSPError(data.getDevice(), error);
            }
        });
    }

    /**
     * Only the per-command callback hears of responses; the listener already got the reply via
     * notifyReceivedCommand.
     */
    private void notifyCommandResponse(SendDataInfo data) {
        if (data == null) return;
        CommandCallback callback = data.getCallback();
        if (callback == null) {
            return;
        }
        runOnMainThread(() -> callback.onCommandResponse(data.getCommand()));
    }

    private void notifyReceivedCommand(BluetoothDevice device, CommandBase cmd) {
        if (cmd == null) return;
        JL_Log.d(tag, "RX", "device : " + device + ", " + cmd);
        // Repeat suppression applies only to non-response commands, compared by equals with the
        // previous one; responses are always forwarded.
        if (!cmd.isResponseCmd()) {
            if (cmd.equals(lastCommand)) {
                JL_Log.w(tag, "RX", "Same as the previous command, skip this commands. opCode : " + CommonUtil.formatInt(cmd.getId()) + ", sn : " + CommonUtil.formatInt(cmd.getOpCodeSn()));
                return;
            }
            lastCommand = cmd;
        }
        if (listener != null) {
            listener.onReceivedCmd(device, cmd);
        }
    }

    /**
     * Runs on the worker thread when the delayed message for a pending send fires without a reply
     * having cancelled it.
     */
    private class TimeOutCheck implements Runnable {
        private final SendDataInfo sendInfo;

        public TimeOutCheck(SendDataInfo sendInfo) {
            this.sendInfo = sendInfo;
            sendInfo.setSendTime(System.currentTimeMillis());
        }

        @Override
        public void run() {
            int opCode = sendInfo.getOpCode();
            int sn = sendInfo.getSn();
            int reSendMax = sendInfo.getReSendMax();
            int reSendCount = sendInfo.getReSendCount();

            JL_Log.w(tag, "COMMAND TIMEOUT", CommonUtil.formatString("Waiting for reply command timeout. opCode : %s, sn : %s, reSendMax : %d,  reSendCount : %d.",
                    CommonUtil.formatInt(opCode), CommonUtil.formatInt(sn), reSendMax, reSendCount));

            // Each timeout below the limit bumps the count and resends the whole request, which
            // schedules a fresh timeout. Example: reSendMax 2 gives resends at counts 0 and 1,
            // then the third timeout, at count 2, gives up, for three writes in total.
            if (reSendCount < reSendMax) {//重复次数内
                sendInfo.setReSendCount(reSendCount + 1);
                addSendData(sendInfo);
            } else {//重复次数完成还未收到response
                // After the last resend the request is dropped from the pending list and cache and
                // reported with error 12295.
                sendDataList.remove(sendInfo);
                removeCommandCache(sendInfo.getDevice(), opCode, sn);
                notifyError(sendInfo, OTAError.buildError(12295).setOpCode(opCode));
            }
        }
    }
}
