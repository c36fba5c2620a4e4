package com.jalralor.JalralorSmart.mainPage.entiy;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 主页相关历史列表集合
 */
public abstract class HomeHistoryMultiItemEntity implements MultiItemEntity {
}
