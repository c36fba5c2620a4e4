// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: cuts received bytes into packets.
package com.jieli.jl_bt_ota.tool.data_handler;

import com.jieli.jl_bt_ota.model.base.BasePacket;
import com.jieli.jl_bt_ota.tool.ParseHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the frames ParseHelper packs. A frame may arrive over several writes, so the bytes of an
 * unfinished one are kept for the next call; bytes before a header are dropped.
 */
public class RcspParser {
    private byte[] pending = new byte[0];

    public ArrayList<BasePacket> findPacketData(int mtu, byte[] data) {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        joined.write(pending, 0, pending.length);
        if (data != null) joined.write(data, 0, data.length);
        byte[] buf = joined.toByteArray();
        ArrayList<BasePacket> packets = new ArrayList<>();
        int pos = 0;
        while (buf.length - pos >= ParseHelper.HEAD_LEN) {
            if ((buf[pos] & 0xFF) != ParseHelper.HEADER_0 || (buf[pos + 1] & 0xFF) != ParseHelper.HEADER_1) {
                pos++;
                continue;
            }
            int len = ((buf[pos + 7] & 0xFF) << 8) | (buf[pos + 8] & 0xFF);
            if (buf.length - pos < ParseHelper.HEAD_LEN + len) break;
            packets.add(new BasePacket().setType(buf[pos + 2] & 0xFF)
                    .setHasResponse(buf[pos + 3] & 0xFF)
                    .setOpCode(buf[pos + 4] & 0xFF)
                    .setOpCodeSn(buf[pos + 5] & 0xFF)
                    .setStatus(buf[pos + 6] & 0xFF)
                    .setParamData(Arrays.copyOfRange(buf, pos + ParseHelper.HEAD_LEN, pos + ParseHelper.HEAD_LEN + len)));
            pos += ParseHelper.HEAD_LEN + len;
        }
        pending = Arrays.copyOfRange(buf, pos, buf.length);
        return packets;
    }

    public void release() {
        pending = new byte[0];
    }
}
