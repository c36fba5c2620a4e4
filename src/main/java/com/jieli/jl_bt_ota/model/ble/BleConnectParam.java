package com.jieli.jl_bt_ota.model.ble;

/**
 * ble 连接参数的实体
 */
public abstract class BleConnectParam {
}
