/*
 * A small positioned popup that shows one line of text from the popup_qq_msg layout. Text given to
 * the constructor is applied in onCreate. setMsg changes the text later but does nothing before
 * the view has been found.
 */
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.PositionPopupView;
import com.lxj.xpopupext.R;

public class QQMsgPopup extends PositionPopupView {

    TextView textViewMsg;
    String msg;

    public QQMsgPopup(@NonNull Context context) {
        super(context);
    }


    public QQMsgPopup(Context context, String msg) {
        super(context);
        this.msg = msg;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        textViewMsg = findViewById(R.id.tvToastMsg);
        // Guards against a layout without tvToastMsg; a null or empty msg keeps the layout's own
        // text.
        if (textViewMsg != null) {
            if (!TextUtils.isEmpty(msg)) {
                textViewMsg.setText(msg);
            }
        }

    }

    public void setMsg(String msg) {


        Log.i("QQMsgPopup", "setMsg: ");
        // Before onCreate, textViewMsg is null, so the call changes nothing and msg is not stored
        // either.
        if (textViewMsg != null) {
            textViewMsg.setText(msg);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_qq_msg;
    }
}
