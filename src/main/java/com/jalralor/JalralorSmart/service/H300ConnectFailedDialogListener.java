/*
 * Two outcomes of a failed-connection prompt: reconnect or cancel.
 */
package com.jalralor.JalralorSmart.service;

public interface H300ConnectFailedDialogListener {
    void onReconnect();
    void onCancel();
}
