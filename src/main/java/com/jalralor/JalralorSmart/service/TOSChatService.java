/*
 * Marker ARouter provider declaring no methods of its own.
 */
package com.jalralor.JalralorSmart.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TOSChatService  extends IProvider {
}
