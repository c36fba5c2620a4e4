// Stand-in for XPopup (com.lxj.xpopup), which is not served here: title, content and cancel/confirm buttons.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * With a bound layout the views are found there by the names tv_title, tv_content, tv_cancel and
 * tv_confirm; without one they are made in code. Either way they exist as soon as the popup does.
 */
public class ConfirmPopupView extends CenterPopupView {
    public boolean isHideCancel;
    private final TextView tvTitle, tvContent, tvCancel, tvConfirm;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    public ConfirmPopupView(Context context, int bindLayoutId) {
        super(context);
        if (bindLayoutId != 0) {
            setImplView(LayoutInflater.from(context).inflate(bindLayoutId, this, false));
            tvTitle = named("tv_title");
            tvContent = named("tv_content");
            tvCancel = named("tv_cancel");
            tvConfirm = named("tv_confirm");
        } else {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            int pad = XPopupUtils.dp2px(context, 20);
            column.setPadding(pad, pad, pad, pad / 2);
            column.setBackground(XPopupUtils.createDrawable(Color.WHITE, pad, pad, pad, pad));
            tvTitle = text(column, 18, Gravity.CENTER);
            tvContent = text(column, 15, Gravity.CENTER);
            LinearLayout buttons = new LinearLayout(context);
            column.addView(buttons);
            tvCancel = text(buttons, 16, Gravity.CENTER);
            tvConfirm = text(buttons, 16, Gravity.CENTER);
            tvConfirm.setTextColor(XPopup.getPrimaryColor());
            for (TextView button : new TextView[]{tvCancel, tvConfirm}) {
                button.setPadding(0, pad / 2, 0, pad / 2);
                button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
            setImplView(column);
        }
        tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onCancel();
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm();
            dismiss();
        });
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        show(tvTitle, title);
        show(tvContent, content);
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        if (!TextUtils.isEmpty(cancelText)) tvCancel.setText(cancelText);
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        if (!TextUtils.isEmpty(confirmText)) tvConfirm.setText(confirmText);
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (isHideCancel) tvCancel.setVisibility(GONE);
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private TextView named(String name) {
        return getPopupImplView().findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
    }

    private static TextView text(LinearLayout parent, int sp, int gravity) {
        TextView view = new TextView(parent.getContext());
        view.setTextSize(sp);
        view.setTextColor(Color.BLACK);
        view.setGravity(gravity);
        parent.addView(view);
        return view;
    }
}
