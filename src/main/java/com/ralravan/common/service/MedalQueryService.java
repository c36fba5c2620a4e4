package com.ralravan.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.jalralor.JalralorSmart.entiy.QueryMemberInfoDataBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 勋章查询
 *
 * */
public interface MedalQueryService extends IProvider {

    /**
     * 获取用户解锁勋章项目
     */
    void queryMedalData();

    /**
     * 查询佩戴的勋章。
     * @param queryDataBean 用户信息
     * */
    void queryMedal(QueryMemberInfoDataBean queryDataBean, Function1<? super Integer, Unit> content);
}
