// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: converts between commands, packets and bytes.
package com.jieli.jl_bt_ota.tool;

import com.jieli.jl_bt_ota.model.base.BasePacket;
import com.jieli.jl_bt_ota.model.base.CommandBase;

/**
 * The stand-in's frame: AA 55, type, has-response, opCode, sn, status, param length (2 bytes, big
 * endian), param. RcspParser reads the same frame.
 */
public class ParseHelper {
    public static final int HEADER_0 = 0xAA;
    public static final int HEADER_1 = 0x55;
    public static final int HEAD_LEN = 9;

    public static BasePacket convert2BasePacket(CommandBase command, int type) {
        return new BasePacket().setType(type)
                .setHasResponse(type == CommandBase.TYPE_COMMAND ? 1 : 0)
                .setOpCode(command.getId())
                .setOpCodeSn(command.getOpCodeSn())
                .setStatus(command.getStatus())
                .setParamData(command.getParam());
    }

    public static byte[] packSendBasePacket(BasePacket packet) {
        byte[] param = packet.getParamData();
        if (param.length > 0xFFFF) return null;
        byte[] out = new byte[HEAD_LEN + param.length];
        out[0] = (byte) HEADER_0;
        out[1] = (byte) HEADER_1;
        out[2] = (byte) packet.getType();
        out[3] = (byte) packet.getHasResponse();
        out[4] = (byte) packet.getOpCode();
        out[5] = (byte) packet.getOpCodeSn();
        out[6] = (byte) packet.getStatus();
        out[7] = (byte) (param.length >> 8);
        out[8] = (byte) param.length;
        System.arraycopy(param, 0, out, HEAD_LEN, param.length);
        return out;
    }

    /**
     * A reply fills in the command it answers (sent, the cached one); a reply nobody sent gives
     * null. A packet the device starts becomes a new command.
     */
    public static CommandBase convert2Command(BasePacket packet, CommandBase sent) {
        if (packet.getType() == CommandBase.TYPE_COMMAND) {
            CommandBase command = new CommandBase(packet.getOpCode(), packet.getOpCodeSn(), CommandBase.TYPE_COMMAND, packet.getParamData());
            command.setStatus(packet.getStatus());
            return command;
        }
        if (sent == null) return null;
        CommandBase reply = new CommandBase(sent.getId(), sent.getOpCodeSn(), CommandBase.TYPE_RESPONSE, packet.getParamData());
        reply.setStatus(packet.getStatus());
        return reply;
    }
}
