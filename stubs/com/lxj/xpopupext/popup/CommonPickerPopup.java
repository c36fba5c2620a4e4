// Stand-in for XPopupExt (com.lxj.xpopupext), which is not served here: a bottom sheet with one wheel of strings.
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.adapter.ArrayWheelAdapter;
import com.lxj.xpopupext.listener.CommonPickerListener;

import java.util.ArrayList;
import java.util.List;

public class CommonPickerPopup extends BottomPopupView {
    public int dividerColor = 0xFFD5D5D5;
    public int textColorCenter = 0xFF2A2A2A;
    private WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    private List<String> list = new ArrayList<>();
    private int currentItem, itemsVisibleCount = 7;
    private float lineSpace = 2.4f;
    private boolean cyclic = true, centerLabel;
    private String title, label = "";
    private CommonPickerListener listener;

    public CommonPickerPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout column = new LinearLayout(getContext());
        TextView[] bar = Pickers.sheet(column, null, title, null, popupInfo.borderRadius);
        WheelView wheel = Pickers.wheel(column, dividerColor, dividerType, lineSpace, textColorCenter, cyclic,
                centerLabel, label, itemsVisibleCount);
        wheel.setCurrentItem(currentItem);
        wheel.setAdapter(new ArrayWheelAdapter<>(list));
        bar[0].setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dismiss();
        });
        bar[2].setOnClickListener(v -> {
            int index = wheel.getCurrentItem();
            if (listener != null && index < list.size()) listener.onItemSelected(index, list.get(index));
            dismiss();
        });
        setImplView(column);
    }

    public CommonPickerPopup setPickerData(List<String> list) {
        this.list = list;
        return this;
    }

    public CommonPickerPopup setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        return this;
    }

    public CommonPickerPopup setItemsVisibleCount(int itemsVisibleCount) {
        this.itemsVisibleCount = itemsVisibleCount;
        return this;
    }

    public CommonPickerPopup isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public CommonPickerPopup isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public CommonPickerPopup setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        return this;
    }

    public CommonPickerPopup setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonPickerPopup setLabel(String label) {
        this.label = label;
        return this;
    }

    public CommonPickerPopup setFillCenterDividerType() {
        dividerType = WheelView.DividerType.FILL_CENTER;
        return this;
    }

    public CommonPickerPopup setCommonPickerListener(CommonPickerListener listener) {
        this.listener = listener;
        return this;
    }
}
