package com.jieli.jl_bt_ota.tool.data_handler;

import com.jieli.jl_bt_ota.model.data.ReceivedDataInfo;
import com.jieli.jl_bt_ota.model.data.SendDataInfo;

/**
 * 数据处理接口
 */
public interface IDataHandler {

    /**
     * 添加收到的数据
     * @param data 收到的数据
     */
    void addRecvData(ReceivedDataInfo data);

    /**
     * 添加发送的数据
     * @param data 发送的数据
     */
    void addSendData(SendDataInfo data);

    /**
     * 释放相关资源
     */
    void release();
}
