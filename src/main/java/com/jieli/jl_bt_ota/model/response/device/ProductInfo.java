/*
 * Decodes product identifiers from a payload of big-endian shorts, where the field order depends
 * on the payload length.
 */
package com.jieli.jl_bt_ota.model.response.device;

import java.nio.ByteBuffer;

/**
 * 产品信息
 */
public class ProductInfo {
    private int vid;
    private int pid;
    private int uid;

    public int getPid() {
        return this.pid;
    }

    public int getUid() {
        return this.uid;
    }

    public int parse(byte[] data) {
        // Null, fewer than 4 bytes or exactly 5 bytes returns 0 with no field changed.
        if (data == null || data.length < 4 || data.length == 5)
            return 0;
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        // The 4-byte layout is uid then pid, whereas 6 or more bytes give vid, pid, uid; bytes
        // past the sixth are ignored and parse returns 4 or 6. Values are read as signed shorts,
        // so 0x8000 and above are stored as negative ints.
        if (data.length == 4) { // 只有uid和pid时使用默认vid
            setVid(1494).setUid(byteBuffer.getShort()).setPid(byteBuffer.getShort());
        } else {
            setVid(byteBuffer.getShort()).setPid(byteBuffer.getShort()).setUid(byteBuffer.getShort());
        }
        return byteBuffer.position();
    }

    public ProductInfo setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public ProductInfo setUid(int uid) {
        this.uid = uid;
        return this;
    }

    public ProductInfo setVid(int vid) {
        this.vid = vid;
        return this;
    }

    @Override
    public String toString() {
        return "ProductInfo{" +
                "vid=" + vid +
                ", pid=" + pid +
                ", uid=" + uid +
                '}';
    }
}
