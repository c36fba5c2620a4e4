package com.ralravan.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 账户token服务
 * */
public interface AccountTokenService extends IProvider {
    /**
     * 检查token
     * */
    void checkToken();
}
