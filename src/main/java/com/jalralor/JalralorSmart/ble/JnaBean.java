/*
 * Declares JNA bindings for a native library loaded by the name "protocol". mydll maps its init
 * and test functions, and the Callback interfaces give Java signatures for function pointers that
 * native code calls back. The Structure subclasses mirror C structs, and their memory layout comes
 * from getFieldOrder, not from field declaration order. All of these structs except
 * serialport_msg_addr_t use ALIGN_NONE, which packs fields with no padding, so the C side must be
 * packed the same way. Callback objects stored in struct fields such as
 * serialport_protocol_callback_t become native function pointers when the struct is passed to
 * serialport_protocol_init or jalralor_link_init.
 */
package com.jalralor.JalralorSmart.ble;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.ShortByReference;

import java.util.Arrays;
import java.util.List;

public class JnaBean {
    /**
     * Native code calls this with a raw pointer and reads back the int it returns.
     */
    public interface test_callback extends Callback {
        int callback(Pointer msg);
    }

    // 自定义接口protocol库中的函数
    public interface mydll extends Library {
        /**
         * Native.loadLibrary runs when the interface is first initialized and maps "protocol" to
         * the platform file name, for example libprotocol.so on Linux; if the library cannot be
         * found, it throws UnsatisfiedLinkError.
         */
        mydll INSTANCE = (mydll) Native.loadLibrary("protocol", mydll.class);

        /**
         * A plain Structure parameter is passed as a pointer, and a plain Structure return type is
         * read from the returned pointer into a new Java instance.
         */
        test_t test_init(test_t test1); // 可以直接使用java中的对象传递到c中

        /**
         * The callback struct goes over as a pointer, so the native side keeps addresses of the
         * Java callback stubs; the struct and its callback objects must stay strongly reachable
         * for as long as native code may call them.
         */
        protocol_t serialport_protocol_init(byte src_addr, serialport_protocol_callback_t callback);

        /**
         * JNA converts version into a temporary NUL-terminated C string that is valid only during
         * this call; a null Pointer argument becomes NULL.
         */
        jalralor_link_t jalralor_link_init(int type, String version, Pointer p_file_transfer, Pointer p_device_manage_t, Pointer p_event_manage_t);

        int test2(Pointer msg);

        int test3();

        /**
         * The 504-byte msg_data array sits inline in the struct, so the whole message crosses as
         * one block behind a single pointer.
         */
        serialport_message_t test1_init(serialport_message_t test111);

    }

    /********************** callback start *************************/


    public interface fifo_in extends Callback {
        /**
         * Java short is signed, so if the native size is unsigned, values above 32767 arrive
         * negative; mask with 0xFFFF to recover them.
         */
        int callback(Pointer p, Pointer data, short size);

    }

    public interface poll extends Callback {
        byte callback(Pointer p);

    }

    public interface delay_callback extends Callback {
        /**
         * A checked exception cannot reach the native caller; JNA passes any exception thrown by a
         * callback to its callback exception handler instead.
         */
        int callback(Pointer p) throws InterruptedException;
    }

    public interface tick_update extends Callback {
        /**
         * The native caller receives the address of the IntByReference's memory, so the returned
         * object must stay reachable while native code reads it.
         */
        IntByReference callback(Pointer p);

    }

    //Callback_1
    public interface serialport_send_data_callback extends Callback {
        int callback(Pointer p, short size) throws InterruptedException;
    }

    //Callback_2
    public interface mutex_callback extends Callback {
        int callback(Pointer p) throws InterruptedException;
    }


    // Callback_3
    public interface msg_pack extends Callback {
        /**
         * addr arrives as a pointer to a native serialport_msg_addr_t, and JNA reads its fields on
         * entry.
         */
        short callback(Pointer p, serialport_msg_addr_t.ByReference addr, byte[] data, short size, serialport_message_t message);

    }

    // Callback_4
    public interface msg_unpack extends Callback {
        /**
         * data_size is an out parameter; the value set in it is written to the native short the
         * pointer refers to.
         */
        void callback(Pointer p, serialport_message_t message, serialport_msg_addr_t.ByReference addr, byte[] data, short size, ShortByReference data_size);

    }

    //Callback_5
    public interface msg_ack_send extends Callback {
        int callback(Pointer p, serialport_message_t message);
    }

    //Callback_6
    public interface msg_nack_send extends Callback {
        int callback(Pointer p, serialport_message_t message);

    }

    //Callback_7
    public interface register_receive_handler extends Callback {
        /**
         * handle is passed to native code as a function pointer, so the Java object behind it must
         * stay reachable for as long as it stays registered for cmd_id.
         */
        int callback(Pointer p, parse_ok_fun_callback handle, short cmd_id);
    }


    public interface parse_ok_fun_callback extends Callback {
        int callback(serialport_message_t.ByReference message, short user_data) throws InterruptedException;
    }

    //Callback_8
    public interface msg_printf extends Callback {
        void callback(Pointer p, serialport_message_t message);

    }

    //Callback_9
    public interface status_printf extends Callback {
        void callback(Pointer p, msg_status_t status);

    }

    //Callback_10
    public interface get_version extends Callback {
        /**
         * JNA copies the returned String into native memory as a C string for the native caller.
         */
        String callback(Pointer p);

    }

    //Callback_11
    public interface get_imp_version extends Callback {
        String callback(Pointer p);

    }

    //Callback_12
    public interface msg_to_send_buffer extends Callback {
        short callback(Pointer p, serialport_message_t message, byte[] buffer);

    }

    //Callback_13
    public interface get_msg extends Callback {
        int callback(Pointer p, serialport_message_t message);

    }


    /********************** callback end *************************/


    /********************* struct start **************************/

    public static class test_t extends Structure {
        public test_callback test1;
        public test_callback test2;

        public test_t() {
            // ALIGN_NONE places each field directly after the previous one, with no alignment
            // padding.
            super(Structure.ALIGN_NONE);
        }

        @Override
        protected List<String> getFieldOrder() {
            // The list must name every public field, spelled exactly as declared and in C order;
            // otherwise JNA throws when it computes the layout.
            return Arrays.asList("test1", "test2");
        }


        /**
         * The ByReference subclass makes a struct field or parameter a pointer; the ByValue
         * subclass below copies the whole struct inline when it is passed or returned.
         */
        public static class ByReference extends test_t implements Structure.ByReference {

        }

        public static class ByValue extends test_t implements Structure.ByValue {

        }

    }


    /**
     * Packed layout is 1 + 1 + 2 + 4 + 504 = 512 bytes.
     */
    public static class serialport_message_t extends Structure {

        public byte src_addr;
        public byte dest_addr;

        public short crc16;
        public int serialport_msg_arg;


        /**
         * JNA sizes the struct from this array's length, so replacing it with an array of a
         * different length breaks the layout.
         */
        public byte[] msg_data = new byte[504];

        public serialport_message_t() {
            super(Structure.ALIGN_NONE);
        }

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("src_addr", "dest_addr", "crc16", "serialport_msg_arg", "msg_data");
        }


        public static class ByReference extends serialport_message_t implements Structure.ByReference {

        }

        public static class ByValue extends serialport_message_t implements Structure.ByValue {

        }

    }


    /**
     * Memory order follows getFieldOrder, so dest_addr sits at offset 0 and src_addr at offset 1,
     * even though src_addr is declared first; two single-byte fields give 2 bytes under
     * ALIGN_DEFAULT.
     */
    public static class serialport_msg_addr_t extends Structure {
        /**
         * C type : uint8_t
         */
        public byte src_addr;
        /**
         * C type : uint8_t
         */
        public byte dest_addr;

        public serialport_msg_addr_t() {
            super(Structure.ALIGN_DEFAULT);
        }

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("dest_addr", "src_addr");
        }

        public static class ByReference extends serialport_msg_addr_t implements Structure.ByReference {

        }

        public static class ByValue extends serialport_msg_addr_t implements Structure.ByValue {

        }

    }


    /**
     * Packs 2 bytes, 6 shorts and 13 ints into 66 bytes. The uint32_t counters are held in Java
     * int, so values above 2147483647 read as negative; Integer.toUnsignedLong returns the true
     * count.
     */
    public static class msg_status_t extends Structure {
        /**
         * C type : uint8_t
         */
        public byte msg_state_e;
        /**
         * C type : uint8_t
         */
        public byte parse_step_e;
        /**
         * C type : uint32_t
         */
        public int rx_ack_msg_total;
        public short rx_ack_msg_drop_cnt;
        /**
         * C type : uint32_t
         */
        public int rx_msg_total;
        public short rx_msg_drop_cnt;
        /**
         * C type : uint32_t
         */
        public int rx_frame_total;
        /**
         * C type : uint32_t
         */
        public int rx_frame_drop_cnt;
        /**
         * C type : uint32_t
         */
        public int rx_byte_total;
        /**
         * C type : uint32_t
         */
        public int rx_byte_drop_cnt;
        /**
         * C type : uint32_t
         */
        public int tx_ack_frame_total;
        public short tx_ack_frame_drop_cnt;
        /**
         * C type : uint32_t
         */
        public int tx_msg_total;
        public short tx_msg_drop_cnt;
        /**
         * C type : uint32_t
         */
        public int tx_frame_total;
        /**
         * C type : uint32_t
         */
        public int tx_frame_drop_cnt;
        /**
         * C type : uint32_t
         */
        public int tx_byte_total;
        /**
         * C type : uint32_t
         */
        public int tx_byte_drop_cnt;
        /**
         * C type : int
         */
        public int current_tick;
        public short parse_error_count;
        /**
         * C type : uint16_t
         */
        public short current_rx_count;

        public msg_status_t() {
            super(Structure.ALIGN_NONE);
        }

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("msg_state_e", "parse_step_e", "rx_ack_msg_total", "rx_ack_msg_drop_cnt", "rx_msg_total", "rx_msg_drop_cnt", "rx_frame_total", "rx_frame_drop_cnt", "rx_byte_total", "rx_byte_drop_cnt", "tx_ack_frame_total", "tx_ack_frame_drop_cnt", "tx_msg_total", "tx_msg_drop_cnt", "tx_frame_total", "tx_frame_drop_cnt", "tx_byte_total", "tx_byte_drop_cnt", "current_tick", "parse_error_count", "current_rx_count");
        }

        public static class ByReference extends msg_status_t implements Structure.ByReference {

        }

        public static class ByValue extends msg_status_t implements Structure.ByValue {

        }

    }


    /**
     * Holds 14 function pointers, each Native.POINTER_SIZE bytes wide: 112 bytes on a 64-bit
     * runtime. The field order must match the C table slot for slot, or native code will call the
     * wrong callback.
     */
    public static class protocol_interface_t extends Structure {

        public fifo_in fifo_in;
        public poll poll;
        public tick_update tick_update;
        public msg_pack msg_pack;
        public msg_unpack msg_unpack;
        public msg_ack_send msg_ack_send;
        public msg_nack_send msg_nack_send;
        public register_receive_handler register_receive_handler;
        public msg_printf msg_printf;
        public status_printf status_printf;
        public get_version get_version;
        public get_imp_version get_imp_version;
        public msg_to_send_buffer msg_to_send_buffer;
        public get_msg get_msg;

        public protocol_interface_t() {
            super(Structure.ALIGN_NONE);
        }

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("fifo_in", "poll", "tick_update", "msg_pack", "msg_unpack", "msg_ack_send"
                    , "msg_nack_send", "register_receive_handler", "msg_printf", "status_printf"
                    , "get_version", "get_imp_version", "msg_to_send_buffer", "get_msg");
        }

        public static class ByReference extends protocol_interface_t implements Structure.ByReference {

        }

        public static class ByValue extends protocol_interface_t implements Structure.ByValue {

        }

    }


    /**
     * The four lock and unlock fields share the mutex_callback signature; only their position in
     * the struct tells native code which lock each one serves.
     */
    public static class serialport_protocol_callback_t extends Structure {
        public mutex_callback send_mutex_lock_callback_fun;
        public mutex_callback send_mutex_unlock_callback_fun;
        public mutex_callback parse_mutex_lock_callback_fun;
        public mutex_callback parse_mutex_unlock_callback_fun;
        public delay_callback task_delay_callback_fun;
        public serialport_send_data_callback send_data_function;

        public serialport_protocol_callback_t() {
            super(Structure.ALIGN_NONE);
        }

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("send_mutex_lock_callback_fun", "send_mutex_unlock_callback_fun", "parse_mutex_lock_callback_fun",
                    "parse_mutex_unlock_callback_fun", "task_delay_callback_fun", "send_data_function");
        }

        public static class ByValue extends serialport_protocol_callback_t implements Structure.ByValue {

        }

        public static class ByReference extends serialport_protocol_callback_t implements Structure.ByReference {

        }
    }


    /**
     * interface_i and status_t are nested Structures, so they are stored inline rather than as
     * pointers. On a 64-bit runtime the packed size is 112 + 8 + 1 + 66 + 20 = 207 bytes.
     */
    public static class protocol_t extends Structure {
        /**
         * C type : protocol_interface_t
         */
        public protocol_interface_t interface_i;

        /**
         * An opaque native pointer that Java code does not interpret.
         */
        public Pointer cfg_t;
        /**
         * C type : uint8_t
         */
        public byte src_addr;
        /**
         * C type : msg_status_t
         */
        public msg_status_t status_t;
        /**
         * C type : uint8_t[20]
         */
        public byte[] version = new byte[20];

        public protocol_t() {
            super(Structure.ALIGN_NONE);
        }

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("interface_i", "cfg_t", "src_addr", "status_t", "version");
        }


        public static class ByValue extends protocol_t implements Structure.ByValue {

        }

        public static class ByReference extends protocol_t implements Structure.ByReference {

        }
    }


    /**
     * Packed size on a 64-bit runtime is 20 + 4 + 5 × 8 + 112 = 176 bytes. p_protocol_t is a
     * pointer, and JNA fills its protocol_t from the address in that field when this struct is
     * read.
     */
    public static class jalralor_link_t extends Structure {


        /**
         * The name is a fixed 20-byte buffer; Native.toString(name) stops at the first zero byte
         * when decoding it.
         */
        public byte[] name = new byte[20]; // 名称

        public int protocol_types_e; // 链路中采用的协议类型
        /**
         * C type : protocol_t*
         */
        public protocol_t.ByReference p_protocol_t;
        public Pointer p_device_manage_t;
        public Pointer p_event_manage_t;
        public Pointer p_crypto;
        public Pointer p_file_transfer;


        public protocol_interface_t interface_i;

        public jalralor_link_t() {
            super(Structure.ALIGN_NONE);
        }

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("name", "protocol_types_e", "p_protocol_t", "p_device_manage_t", "p_event_manage_t", "p_crypto", "p_file_transfer", "interface_i");
        }

        public static class ByReference extends jalralor_link_t implements Structure.ByReference {

        }

        public static class ByValue extends jalralor_link_t implements Structure.ByValue {

        }

    }

    /********************** struct end ************************/
}
