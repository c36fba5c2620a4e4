/*
 * Wraps a native serial-port protocol library, reached through the JNA bindings in JnaBean, to
 * frame outgoing payloads and unpack incoming ones for a Bluetooth link. init must run once before
 * getInstance returns an instance. Construction fills the static protocol and link objects and
 * starts a timer that calls tick_update every 5 ms. Outgoing data is packed into the shared msg1
 * message with destination 3 and source 4. The packed bytes are then either sent without
 * acknowledgement or copied out and returned. Incoming bytes are pushed into the link's FIFO and
 * polled, and one message is unpacked to its payload.
 */
package com.jalralor.JalralorSmart.ble;

import com.jalralor.JalralorSmart.utils.UploadIconUtilsKt;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ShortByReference;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class C300iDataSend {

    private static final String TAG = "C300iDataSend";

    /**
     * 单例的私有构造方法，初始化jna
     */
    private C300iDataSend(){
        initJnaData();
    }

    //声明对象
    private static volatile C300iDataSend ourInstance;
    //获取对象
    public static C300iDataSend getInstance() {
        // Returns null until init has been called.
        return ourInstance;
    }
    /**
     * Double-checked locking on the class, combined with the volatile field, ensures concurrent
     * first calls create only one instance.
     */
    public static void init(){
        if (ourInstance == null) {
            synchronized (C300iDataSend.class) {
                if (ourInstance == null) {
                    //实例对象
                    ourInstance = new C300iDataSend();
                }
            }
        }
    }

    /**
     * These are static, so they are shared by every instance. msg1 is the scratch message reused
     * by every pack call, and the synchronized methods keep those calls from overlapping on it.
     */
    static JnaBean.jalralor_link_t ble_jalralor_link_t;
    static JnaBean.protocol_t protocol_t;
    static JnaBean.serialport_protocol_callback_t protocol_callback_t;
    static JnaBean.serialport_message_t msg1 = new JnaBean.serialport_message_t();
    void initJnaData(){

        // Called from native code with a pointer and a length. It copies that many bytes from
        // offset 0 and passes them to dataListener; while dataListener is null, the bytes are
        // dropped. It always returns 0.
        JnaBean.serialport_send_data_callback serialport_send_data_callback = new JnaBean.serialport_send_data_callback() {
            @Override
            public int callback(Pointer p, short size) {
                UploadIconUtilsKt.info(TAG,"SendCallback: 调用发送回调函数成功 数据长度:"+size);
                byte [] data = p.getByteArray(0, size);//位置为0，大小为数据的长度
                if(dataListener != null){
                    dataListener.onDataSend(data);
                }
                return 0;
            }
        };

        // Delay hook handed to the native library; each call blocks the calling thread for 5 ms.
        JnaBean.delay_callback delay_callback = new JnaBean.delay_callback() {
            @Override
            public int callback(Pointer a) throws InterruptedException {
                Thread.sleep(5);
                return 0;
            }
        };

        // All four mutex callbacks are left null, so the library receives only the delay hook and
        // the send hook.
        protocol_callback_t = new JnaBean.serialport_protocol_callback_t();
        protocol_callback_t.send_mutex_lock_callback_fun = null;
        protocol_callback_t.send_mutex_unlock_callback_fun = null;
        protocol_callback_t.parse_mutex_lock_callback_fun = null;
        protocol_callback_t.parse_mutex_unlock_callback_fun = null;
        protocol_callback_t.task_delay_callback_fun = delay_callback;
        protocol_callback_t.send_data_function = serialport_send_data_callback;
        protocol_t = JnaBean.mydll.INSTANCE.serialport_protocol_init( (byte) 4, protocol_callback_t);
        if (protocol_t == null){
            UploadIconUtilsKt.info(TAG,"initJnaData:蓝牙协议初始化失败 ");
        }else{
            UploadIconUtilsKt.info(TAG,"蓝牙协议初始化成功");
        }

        //协议框架初始化
        ble_jalralor_link_t = JnaBean.mydll.INSTANCE.jalralor_link_init( 2, "app_ble", protocol_t.getPointer(),null,null);
        if (ble_jalralor_link_t == null){
            UploadIconUtilsKt.info(TAG,"协议框架初始化失败");
        }else{
            UploadIconUtilsKt.info(TAG,"协议框架初始化成功");
        }


        UploadIconUtilsKt.info(TAG,"ble_jalralor_link_t 地址:"+ble_jalralor_link_t);
        UploadIconUtilsKt.info(TAG,"当前地址:"+ble_jalralor_link_t.p_protocol_t.src_addr);

        // As with every native call in this class, each function comes from the link's interface
        // table and takes the link's own pointer as its first argument.
        UploadIconUtilsKt.info(TAG,"蓝牙实现版本为:"+ble_jalralor_link_t.interface_i.get_version.callback(ble_jalralor_link_t.getPointer()));
        UploadIconUtilsKt.info(TAG,"蓝牙实现日期为:"+ble_jalralor_link_t.interface_i.get_imp_version.callback(ble_jalralor_link_t.getPointer()));


        // Runs tick_update on the timer's background thread, first at once and then with 5 ms
        // between runs. Locking on the instance keeps each tick from running during a synchronized
        // send or parse.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (C300iDataSend.this) {
                    ble_jalralor_link_t.interface_i.tick_update.callback(ble_jalralor_link_t.getPointer());
                }
            }
        }, 0, 5);
    }

    /**
     * 發送数据
     * @param data
     */
    public synchronized void sendData(byte data[]){
        // Packs data into msg1 and hands it to msg_nack_send. The result is only logged, not
        // returned. The length cast to short wraps for payloads over 32767 bytes.
        JnaBean.serialport_msg_addr_t.ByReference  addr = new JnaBean.serialport_msg_addr_t.ByReference();
        addr.dest_addr = 3;
        addr.src_addr = 4;


        ble_jalralor_link_t.interface_i.msg_pack.callback(ble_jalralor_link_t.getPointer(),addr,data,(short)data.length ,msg1);

        int result = ble_jalralor_link_t.interface_i.msg_nack_send.callback(ble_jalralor_link_t.getPointer(),msg1);
        if(result == 0){
            UploadIconUtilsKt.info(TAG,"1 非应答发送成功");
        }else{
            UploadIconUtilsKt.info(TAG,"1 非应答发送失败");
        }
    }

    public synchronized byte[] getSendValue(byte data[]){
        // Packs data the same way as sendData, then copies the frame into an array sized by
        // msg_pack's return value. This copy is taken before sending, and the array is returned
        // whatever the send result.
        JnaBean.serialport_msg_addr_t.ByReference  addr = new JnaBean.serialport_msg_addr_t.ByReference();
        addr.dest_addr = 3;
        addr.src_addr = 4;

        short value = ble_jalralor_link_t.interface_i.msg_pack.callback(ble_jalralor_link_t.getPointer(),addr,data,(short)data.length ,msg1);
        byte[] sendArray = new byte[value];

        ble_jalralor_link_t.interface_i.msg_to_send_buffer.callback(ble_jalralor_link_t.getPointer(),msg1,sendArray);


        int result = ble_jalralor_link_t.interface_i.msg_nack_send.callback(ble_jalralor_link_t.getPointer(),msg1);
        if(result == 0){
            UploadIconUtilsKt.info(TAG,"1 非应答发送成功");
        }else{
            UploadIconUtilsKt.info(TAG,"1 非应答发送失败");
        }
        return sendArray;
    }

    /**
     * 發送多帧数据
     * @param dataList
     */
    public synchronized byte[] sendData(ArrayList<byte[]> dataList){
        // Packs each payload in turn and concatenates the frames, but sends nothing itself. An
        // empty list returns an empty array.
        JnaBean.serialport_msg_addr_t.ByReference  addr = new JnaBean.serialport_msg_addr_t.ByReference();
        addr.dest_addr = 3;
        addr.src_addr = 4;

        // length sums the packed frame sizes so that one array of the exact total can be
        // allocated.
        int length = 0;
        ArrayList<byte[]> dataArrayList = new ArrayList<>();
        for(int i = 0;i < dataList.size();i++){
            int size = dataList.get(i).length;
            short value = ble_jalralor_link_t.interface_i.msg_pack.callback(ble_jalralor_link_t.getPointer(),addr,dataList.get(i),(short)dataList.get(i).length ,msg1);
            byte[] array = new byte[value];
            ble_jalralor_link_t.interface_i.msg_to_send_buffer.callback(ble_jalralor_link_t.getPointer(),msg1,array);
            dataArrayList.add(array);
            length += value;
        }

        int lengthSize = 0;
        byte[] sendByte = new byte[length];
        // Example: frames of 10 and 12 bytes produce a 22-byte array, with the second frame
        // starting at offset 10.
        for(int i = 0;i < dataArrayList.size();i++){
            byte[] currentArray = dataArrayList.get(i);
            System.arraycopy(currentArray,0,sendByte,lengthSize,currentArray.length);
            lengthSize += currentArray.length;
        }

        return sendByte;
    }


    /**
     * 解析C300数据
     * @param data
     */
    public synchronized byte[] resolveC300Data(byte []data){
        //判断是否为空数据
        if (data == null || data.length == 0){
            // Null or empty input returns null without touching the FIFO.
            UploadIconUtilsKt.info(TAG,"C300 协议解析失败：收到空数据");
            return null;
        }
        UploadIconUtilsKt.info(TAG,"开始解析 C300 协议数据，长度: " + data.length);
        //把数据写入jnaptr中
        Pointer jnaPointer = new Memory(data.length);
        // Copies the bytes into native memory so that fifo_in can read them.
        jnaPointer.write(0,data,0,data.length);

        //将数据写入fifo中
        int inResult = ble_jalralor_link_t.interface_i.fifo_in.callback(ble_jalralor_link_t.getPointer(),jnaPointer,(short)data.length);

        //fifo执行 poll函数
        ble_jalralor_link_t.interface_i.poll.callback(ble_jalralor_link_t.getPointer());

        //判断入队是否成功
        if(inResult == 0){
            // The fifo_in result is only printed. poll has already run, so a failed enqueue still
            // goes on to get_msg.
            System.out.println("1 入队成功");
        }else if(inResult == 1){
            System.out.println("1 入队失败");
        }

        //获取消息
        JnaBean.serialport_message_t msg2 = new JnaBean.serialport_message_t();//创建消息结构体
        // Only one queued message is fetched per call.
        int getResult = ble_jalralor_link_t.interface_i.get_msg.callback(ble_jalralor_link_t.getPointer(),msg2);//获取消息队列中的一个消息

        if(getResult == 0){
            System.out.println("接收数据成功\r\n");
            // The unpack buffer is sized by msg2.size(), the JNA structure size, so a payload can
            // be at most that long.
            short msgSize = (short) msg2.size(); //消息结构体的大小

            //解包缓冲区
            byte[] uselessData = new byte[msgSize];

            ShortByReference shortByReference = new ShortByReference();

            JnaBean.serialport_msg_addr_t.ByReference addr = new JnaBean.serialport_msg_addr_t.ByReference();

            // msg_unpack fills the buffer and writes the payload length into shortByReference.
            ble_jalralor_link_t.interface_i.msg_unpack.callback(ble_jalralor_link_t.getPointer(), msg2,
                    addr, uselessData, msgSize,
                    shortByReference);

            //获取长度
            short size = shortByReference.getValue();

            byte[] valiData = new byte[size];//创建有效数据
            // Example: a 5-byte payload in the larger buffer is returned as a 5-byte array.
            System.arraycopy(uselessData,0,valiData,0,size);

            return valiData;
        }else{
            // Any non-zero get_msg result is logged, and null is returned.
            UploadIconUtilsKt.info(TAG,"resolveBplusData: " + getResult);
            return null;
        }
    }

    /**
     * Receives each frame that the native send callback hands back.
     */
    public interface DataListener {
        void onDataSend(byte[] data);
    }

    /**
     * Null until assigned; while it is null, frames from the send callback are dropped.
     */
    DataListener dataListener;
}
