/*
 * Rating dialog provider: callers ask whether to prompt for a trigger source, given as one of the
 * constants below, or show the dialog with a title directly.
 */
package com.ralravan.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ScoreDialogService extends IProvider {
    String TRIGGER_SOURCE_BIND = "BIND";// 绑定设备
    String TRIGGER_SOURCE_DISTRIBUTION_NETWORK = "DISTRIBUTION_NETWORK";// 配网
    String TRIGGER_SOURCE_SECOND_INTELLIGENT_SCENE = "INTELLIGENT_SCENE";// 保存智能场景
    String TRIGGER_SOURCE_SECOND_MEDAL = "MEDAL";// 获得勋章页面
    String TRIGGER_SOURCE_SECOND_OTA = "OTA";// 产品ota
    Companion COMPANION = Companion.INSTANCE;

    /*显示评分弹窗*/
    void showScoreDialog(Context context, String scoreTitle);
    /**查询是否要弹出弹窗*/
    void queryScoreDialog(Context context,String triggerSource);


    /**
     * Companion holds no members; COMPANION only exposes its single instance.
     */
    public final class Companion {
        static final Companion INSTANCE = new Companion();
        private Companion(){}
    }
}
