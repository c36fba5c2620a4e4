package com.jieli.jl_bt_ota.model.response.device;

import java.nio.ByteBuffer;

/**
 * 协议MTU
 */
public class ProtocolMTU {
    private int sendMtu = 530; //当前设备发送数据的最大MTU
    private int receiveMtu = 530; //当前设备接收数据的最大MTU

    public int getReceiveMtu() {
        return this.receiveMtu;
    }

    public int getSendMtu() {
        return this.sendMtu;
    }

    /**
     * Two or three bytes give one MTU for both directions. Longer input gives send, then receive. Values
     * are big-endian signed shorts, e.g. 0x02 0x12 is 530. Under 2 bytes the defaults stay.
     */
    public int parse(byte[] data) {
        if (data == null || data.length < 2) return 0;
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        if (data.length < 4) {
            short mtu = byteBuffer.getShort();
            setSendMtu(mtu).setReceiveMtu(mtu);
        } else {
            setSendMtu(byteBuffer.getShort()).setReceiveMtu(byteBuffer.getShort());
        }
        return byteBuffer.position();
    }

    public ProtocolMTU setReceiveMtu(int receiveMtu) {
        this.receiveMtu = receiveMtu;
        return this;
    }

    public ProtocolMTU setSendMtu(int sendMtu) {
        this.sendMtu = sendMtu;
        return this;
    }

    @Override
    public String toString() {
        return "ProtocolMTU{" +
                "sendMtu=" + sendMtu +
                ", receiveMtu=" + receiveMtu +
                '}';
    }
}
