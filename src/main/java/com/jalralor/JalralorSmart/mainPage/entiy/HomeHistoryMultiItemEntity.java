package com.jalralor.JalralorSmart.mainPage.entiy;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 主页相关历史列表集合
 */
public abstract class HomeHistoryMultiItemEntity implements MultiItemEntity {
    /** 标题行（itemType 0）的文字资源 id */
    public abstract Integer getContent();

    /** 测量行（itemType 1）的记录 */
    public abstract HomeHealthHistory getHealthHistory();
}
