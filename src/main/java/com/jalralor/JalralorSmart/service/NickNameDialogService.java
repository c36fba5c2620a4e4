/*
 * ARouter provider showing a nickname dialog with the given content text.
 */
package com.jalralor.JalralorSmart.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface NickNameDialogService extends IProvider {
    void showNickNameDialog(Context context, String content);
}
