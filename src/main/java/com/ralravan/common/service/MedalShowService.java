/*
 * Medal pop-up provider: a check whether to show it, plus a dialog shown for a named medal.
 */
package com.ralravan.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MedalShowService extends IProvider {
    /**
     * 是否显示勋章弹窗
     * */
    Boolean isShow();

    void showMedalDialog(String medalName);
}
