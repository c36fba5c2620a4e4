/*
 * Base for transfer entities, holding an immutable type tag supplied by subclasses.
 */
package com.jieli.jl_bt_ota.model.data;

/**
 *
 * 数据传输实体封装类
 */
public abstract class DataInfo {
    private final int type;

    public DataInfo(int type) {
        this.type = type;
    }
}
