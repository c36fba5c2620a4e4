/*
 * ARouter provider showing the failed-connection dialog, with a listener for reconnect or cancel.
 */
package com.jalralor.JalralorSmart.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface H300DialogService extends IProvider {
    void showConnectFailedDialog(Context context, H300ConnectFailedDialogListener listener);
}
