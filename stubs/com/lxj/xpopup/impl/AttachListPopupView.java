// Stand-in for XPopup (com.lxj.xpopup), which is not served here: a list of text rows attached to a view.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

public class AttachListPopupView extends AttachPopupView {
    private final LinearLayout column;

    public AttachListPopupView(Context context, int bindItemLayoutId, int contentGravity, String[] data, OnSelectListener listener) {
        super(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.length; i++) {
            View row;
            TextView text;
            if (bindItemLayoutId != 0) {
                row = LayoutInflater.from(context).inflate(bindItemLayoutId, column, false);
                // The first TextView found depth-first in the row layout takes the text. XPopup's
                // list instead sets it on the view with id tv_text.
                text = firstText(row);
            } else {
                text = new TextView(context);
                text.setTextColor(Color.BLACK);
                int pad = XPopupUtils.dp2px(context, 14);
                text.setPadding(pad, pad, pad, pad);
                row = text;
            }
            text.setText(data[i]);
            text.setGravity(contentGravity);
            int position = i;
            row.setOnClickListener(v -> {
                if (listener != null) listener.onSelect(position, data[position]);
                dismiss();
            });
            column.addView(row);
        }
        setImplView(column);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        float r = popupInfo.borderRadius;
        column.setBackground(XPopupUtils.createDrawable(Color.WHITE, r, r, r, r));
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = firstText(group.getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
