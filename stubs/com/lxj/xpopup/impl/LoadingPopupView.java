// Stand-in for XPopup (com.lxj.xpopup), which is not served here: a spinner with an optional title.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.LoadingView;

public class LoadingPopupView extends CenterPopupView {
    private final TextView tvTitle;

    public LoadingPopupView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = XPopupUtils.dp2px(context, 16);
        column.setPadding(pad, pad, pad, pad);
        column.setBackground(XPopupUtils.createDrawable(0xDD000000, pad / 2f, pad / 2f, pad / 2f, pad / 2f));
        int size = XPopupUtils.dp2px(context, 36);
        column.addView(new LoadingView(context), new LinearLayout.LayoutParams(size, size));
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setPadding(0, pad / 2, 0, 0);
        column.addView(tvTitle);
        // The spinner and title are built in code in this stub, while XPopup's LoadingPopupView
        // inflates them from a layout resource.
        setImplView(column);
    }

    public LoadingPopupView setTitle(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        return this;
    }
}
