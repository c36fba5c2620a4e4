/*
 * Reads Bluetooth LE advertising data to pull out the device's local name as UTF-8. The data is a
 * run of fields, each made of a length byte, a type byte and then length minus one bytes of
 * payload.
 */
package com.jalralor.JalralorSmart.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;

@SuppressWarnings("unused")
public abstract class ResolveData {
    // Walks the length/type fields of the advertising data and returns the local name (type 0x09 or 0x08)
    public static String decodeDeviceName(byte[] data){
        if(data == null || data.length == 0) return null;
        final int length = data.length;
        int offset = 0;
        while (offset < length) {
            // With offset 0, getValue turns the signed byte into a value from 0 to 255, so a
            // length byte of 0xC8 reads as 200, not -56. A zero length ends the data, so the scan
            // stops there with null.
            int fieldLength = getValue(data[offset],0);
            if (fieldLength == 0) {
                return null;
            }
            // next is where the following field starts, and a field that runs past the array makes
            // the whole parse return null. For a 9-byte array whose first field has length 2 and
            // type 0x01, the scan moves to offset 3. If that field has length 5 and type 0x09,
            // next is 9, and its four payload bytes from index 5 are decoded.
            int next = offset + 1 + fieldLength;
            if (next > length) {
                return null;
            }

            int fieldName = getValue(data[offset + 1],0);
            if (fieldName == 0x09 || fieldName == 0x08) {
                return decodeLocalName(data, offset + 2, fieldLength - 1);
            }

            offset = next;
        }
        return null;
    }

    /**
     * An out-of-range offset or length ends in null with a log entry instead of an exception.
     */
    public static String decodeLocalName(byte[] value,int offset, int length){
        try {
            return new String(value,offset,length,"UTF-8");
        } catch (final UnsupportedEncodingException e) {
            Log.e("scan","Unable to convert the complete local name to UTF-8",e);
            return null;
        } catch (final IndexOutOfBoundsException e) {
            Log.e("scan","Error when reading complete local name",e);
            return null;
        }
    }

    public static int getValue(byte val,int offset){
        int ret=0;
        int value;

        int v = (val & 0xff);
        // Scales the unsigned byte by 256 to the power of offset, so byte 0x01 at offset 1 gives
        // 256; the calls in this class pass 0.
        value = (int) (v * Math.pow(256, offset));
        ret += value;

        return ret;
    }
}
