// Stand-in for XPopupExt (com.lxj.xpopupext), which is not served here: the picker popups' shared layout, made in code.
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopupext.R;

final class Pickers {
    /** The ids that steps name: the sheet's cancel, title and confirm; a wheel alone, or the wheels side by side. */
    private static final int[] BAR = {R.id.btnCancel, R.id.tvTitle, R.id.btnConfirm};
    private static final int[] WHEELS = {R.id.commonWheelData1, R.id.commonWheelData2, R.id.commonWheelData3};

    /** A white sheet whose first row is cancel - title - confirm; the row's three views are returned. */
    static TextView[] sheet(LinearLayout column, String cancel, String title, String confirm, float radius) {
        Context context = column.getContext();
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackground(XPopupUtils.createDrawable(Color.WHITE, radius, radius, 0, 0));
        LinearLayout bar = new LinearLayout(context);
        int pad = XPopupUtils.dp2px(context, 16);
        bar.setPadding(pad, pad, pad, pad);
        column.addView(bar);
        TextView[] views = new TextView[3];
        String[] texts = {cancel != null ? cancel : context.getString(android.R.string.cancel), title,
                confirm != null ? confirm : context.getString(android.R.string.ok)};
        for (int i = 0; i < 3; i++) {
            views[i] = new TextView(context);
            views[i].setId(BAR[i]);
            views[i].setText(texts[i]);
            views[i].setTextSize(16);
            views[i].setTextColor(i == 2 ? XPopup.getPrimaryColor() : 0xFF454E56);
            views[i].setGravity(Gravity.CENTER);
            bar.addView(views[i], new LinearLayout.LayoutParams(i == 1 ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, i == 1 ? 1f : 0f));
        }
        return views;
    }

    static WheelView wheel(LinearLayout row, int dividerColor, WheelView.DividerType dividerType, float lineSpace,
                           int textColorCenter, boolean cyclic, boolean centerLabel, String label, int visibleCount) {
        WheelView wheel = new WheelView(row.getContext());
        int before = 0;
        for (int i = 0; i < row.getChildCount(); i++) if (row.getChildAt(i) instanceof WheelView) before++;
        wheel.setId(row.getOrientation() == LinearLayout.VERTICAL ? R.id.commonWheel : WHEELS[before]);
        wheel.setDividerColor(dividerColor);
        wheel.setDividerType(dividerType);
        wheel.setLineSpacingMultiplier(lineSpace);
        wheel.setTextColorCenter(textColorCenter);
        wheel.setCyclic(cyclic);
        wheel.isCenterLabel(centerLabel);
        wheel.setLabel(label);
        wheel.setItemsVisibleCount(visibleCount);
        wheel.setAlphaGradient(true);
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }
}
