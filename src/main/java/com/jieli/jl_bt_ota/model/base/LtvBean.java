/*
 * Models one length-type-value record and splits a byte stream into a list of them. parse reads a
 * one-byte unsigned length that counts the type field plus the value, then a type of one or two
 * bytes chosen by version, and copies the remaining bytes as the value. parseLTVData calls parse
 * on the bytes left over, advancing by the count each call consumes, and stops at the first record
 * that does not fit.
 */
package com.jieli.jl_bt_ota.model.base;

import com.jieli.jl_bt_ota.util.CHexConver;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Len Type Value数据传输格式
 */
public class LtvBean {
    private int len;
    private int type;
    private byte[] data;
    private final int version;


    public LtvBean(int version) {
        this(version, 0, 0, new byte[0]);
    }

    public LtvBean(int version, int len, int type, byte[] data) {
        //version 0 : len 1byte type 1byte
        //version 1 : len 1byte type 2byte
        this.version = version;
        this.len = len;
        this.type = type;
        this.data = data;
    }

    /**
     * 解析数据
     *
     * @param data 待解析的数据(byte)
     * @return 已解析的数据长度
     */
    public int parse(byte[] data) {
        if (data != null && data.length >= 1) {
            ByteBuffer bb = ByteBuffer.wrap(data);
            int len = CHexConver.byteToInt(bb.get());
            // min_len is the size of the type field, which the length byte must cover at least.
            // For example, version 0 with bytes 03 05 AA BB gives len 3, type 5 and value AA BB,
            // and the method returns 4.
            int min_len = version == 0 ? 1 : 2;
            // A length smaller than the type field or larger than the bytes left returns 0 and
            // leaves the fields unchanged, which the list parser treats as the end.
            if (len >= min_len && len <= bb.remaining()) {
                setLen(len);
                if (version == 0) {
                    setType(CHexConver.byteToInt(bb.get()));
                } else {
                    // ByteBuffer reads big-endian and signed, so the short is masked to keep a
                    // type above 0x7FFF unsigned.
                    setType(bb.getShort() & 0xFFFF);
                }
                byte[] value = new byte[len - min_len];
                bb.get(value);
                setData(value);
                return bb.position();
            }
        }
        return 0;
    }

    public byte[] getData() {
        return data;
    }

    public LtvBean setData(byte[] data) {
        this.data = data;
        return this;
    }

    public LtvBean setLen(int len) {
        this.len = len;
        return this;
    }

    public int getType() {
        return type;
    }

    public LtvBean setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        return "LtvBean{" +
                "len=" + len +
                ", type=" + type +
                ", data=" + CHexConver.byte2HexStr(data) +
                '}';
    }


    /**
     * 解析数据有ltv的数据
     * @param data 数据源
     * @return  ltv-bean数据集合
     */
    public static List parseLTVData(byte[] data) {
        // Uses version 0, the layout with a one-byte type.
        return parseLTVData(0, data);
    }

    /**
     * 解析数据有ltv的数据
     *
     * @param version ltv版本
     * @param data    数据源
     * @return ltv-bean数据集合
     */
    public static List parseLTVData(int version, byte[] data) {
        // One byte cannot hold even a version-0 length plus type, so inputs of length 0 or 1 give
        // an empty list.
        if (data == null || data.length <= 1) {
            return new ArrayList<LtvBean>();
        }
        List<LtvBean> list = new ArrayList<>();
        int pos = 0;
        while (pos < data.length) {
            LtvBean ltvBean = new LtvBean(version);
            // Each pass parses a copy of the tail starting at pos, so trailing bytes that do not
            // form a whole record are dropped when parse returns 0.
            int ret = ltvBean.parse(Arrays.copyOfRange(data, pos, data.length));
            if (ret <= 0) break;
            pos += ret;
            list.add(ltvBean);
        }
        return list;
    }
}
