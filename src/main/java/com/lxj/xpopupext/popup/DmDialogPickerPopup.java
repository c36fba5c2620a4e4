/*
 * A bottom sheet with one wheel picker for choosing a string from a list, with an optional title,
 * wheel label and button texts. Callers set it up through chained setters and public fields before
 * it is created. onCreate binds the two buttons, then initWheelData applies the stored settings to
 * the wheel and picks dark or light colours from popupInfo.isDarkTheme. Confirm passes the wheel's
 * index and the matching list entry to commonPickerListener and then dismisses. Cancel notifies
 * both cancel callbacks first and then dismisses.
 */
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopupext.R;
import com.lxj.xpopupext.adapter.ArrayWheelAdapter;
import com.lxj.xpopupext.listener.CommonPickerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 可设置单位的选择器
 */
public class DmDialogPickerPopup extends JalralorDragBottomPopup {
    public CommonPickerListener commonPickerListener;
    protected TextView btnCancel, btnConfirm;
    protected WheelView wheelView;
    /**
     * Rows the wheel shows at once; this and itemTextSize have no setter and are read only in
     * initWheelData.
     */
    private int itemsVisibleCount = 5;
    private int itemTextSize = 15;
    /**
     * Divider colour for the light theme; the dark theme replaces it with a fixed grey.
     */
    public int dividerColor = 0xffd5d5d5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public float lineSpace = 2.4f;
    public int textColorOut = 0xffa8a8a8;
    public int textColorCenter = 0xff2a2a2a;
    protected DmDialogCancelListener dmDialogCancelListener;
    public String cancelString;
    public String confirmString;
    /**
     * Custom popup height; 0 means use the base class height, see getPopupHeight.
     */
    int diyHeight = 0;
    boolean isCenterLabel = false;
    boolean isCyclic = true;
    String label = "";

    public int getDiyHeight() {
        return diyHeight;
    }

    public void setDiyHeight(int diyHeight) {
        this.diyHeight = diyHeight;
    }

    @Override
    protected int getPopupHeight() {
        // Example: setDiyHeight(600) makes the sheet 600 tall, and setDiyHeight(0) brings back the
        // parent's height.
        return diyHeight==0?super.getPopupHeight():diyHeight;
    }

    public DmDialogPickerPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout._xpopup_ext_dm_picker;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        btnCancel = findViewById(R.id.btnCancel);
        btnConfirm = findViewById(R.id.btnConfirm);
        wheelView = findViewById(R.id.commonWheel);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both cancel callbacks are optional; they are called in this order before the
                // popup closes.
                if (dmDialogCancelListener != null) {
                    dmDialogCancelListener.onCancel();
                }
                if (commonPickerListener != null) {
                    commonPickerListener.onCancel();
                }
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index comes from the wheel itself. The entry is cast to String, so the list
                // must hold strings and the index must fall inside it.
                int index = wheelView.getCurrentItem();
                if (commonPickerListener != null) {
                    commonPickerListener.onItemSelected(index, (String) list.get(index));
                }
                dismiss();
            }
        });
        // Null keeps the layout's button text, but an empty string still replaces it.
        if (cancelString != null) {
            btnCancel.setText(cancelString);
        }
        if (confirmString != null) {
            btnConfirm.setText(confirmString);
        }
        // Must run after the lookups above, since it configures wheelView and calls the theme
        // methods that colour the buttons.
        initWheelData();
        TextView tvTitle=findViewById(R.id.tvTitle);
        // A null or empty title leaves the layout's title text in place.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    /**
     * Valid only after onCreate has assigned wheelView.
     */
    public int getCurrentItem() {
        return wheelView.getCurrentItem();
    }

    public void initWheelData() {
        wheelView.setItemsVisibleCount(itemsVisibleCount);
        wheelView.setAlphaGradient(true);
        wheelView.setGravity(Gravity.CENTER);
        wheelView.setTextSize(itemTextSize);
        wheelView.setCyclic(isCyclic);
        // In the dark theme, dividerColor and textColorCenter are replaced by fixed greys;
        // textColorOut is used as is in both themes.
        wheelView.setDividerColor(popupInfo.isDarkTheme?Color.parseColor("#444444"): dividerColor);
        wheelView.setDividerType(dividerType);
        wheelView.setLineSpacingMultiplier(lineSpace);
        wheelView.setTextColorOut(textColorOut);
        wheelView.setTextColorCenter(popupInfo.isDarkTheme?Color.parseColor("#CCCCCC"): textColorCenter);
        wheelView.isCenterLabel(isCenterLabel);
        wheelView.setLabel(label);

        // Fixed values written straight to WheelView fields on every call; nothing outside this
        // method changes them.
        wheelView.centerOffset = 0.45f;
        wheelView.centerLabelOffset = 50;
        // The start row is currentItem from setCurrentItem, which defaults to 0.
        wheelView.setCurrentItem(currentItem);
        wheelView.setAdapter(new ArrayWheelAdapter(list));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps currentItem equal to the last row the wheel reported as selected.
                currentItem = index;
            }
        });
        // Sets the button and background colours, so it needs onCreate's button lookups to be done
        // first.
        if (popupInfo.isDarkTheme) applyDarkTheme();
        else applyLightTheme();
    }

    public DmDialogPickerPopup setLabel(String label) {
        this.label = label;
        return this;
    }

    public DmDialogPickerPopup isCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        return this;
    }

    public DmDialogPickerPopup isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
        return this;
    }

    @Override
    protected void applyDarkTheme() {
        super.applyDarkTheme();
        // The dark theme sets only btnConfirm's colour, while the light theme sets both buttons.
        btnConfirm.setTextColor(Color.parseColor("#ffffff"));
        // Two corners get popupInfo.borderRadius and the other two get 0.
        getPopupImplView().setBackground(XPopupUtils.createDrawable(Color.BLACK, popupInfo.borderRadius, popupInfo.borderRadius, 0, 0));
    }

    @Override
    protected void applyLightTheme() {
        super.applyLightTheme();
        btnCancel.setTextColor(Color.parseColor("#454E56"));
        btnConfirm.setTextColor(Color.WHITE);
        getPopupImplView().setBackground(XPopupUtils.createDrawable(getResources().getColor(R.color.draw_dialog), popupInfo.borderRadius, popupInfo.borderRadius, 0, 0));
    }

    public DmDialogPickerPopup setCancelListener(DmDialogCancelListener dmDialogCancelListener) {
        this.dmDialogCancelListener = dmDialogCancelListener;
        return this;
    }

    public DmDialogPickerPopup setCommonPickerListener(CommonPickerListener commonPickerListener) {
        this.commonPickerListener = commonPickerListener;
        return this;
    }

    public DmDialogPickerPopup setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        return this;
    }

    /**
     * Changes dividerType from its FILL default; it must be called before onCreate reads it.
     */
    public DmDialogPickerPopup setFillCenterDividerType() {
        this.dividerType = WheelView.DividerType.FILL_CENTER;
        return this;
    }

    /**
     * The list is stored as given and handed to the adapter in initWheelData, and confirm later
     * casts its entries to String.
     */
    public DmDialogPickerPopup setPickerData(List list) {
        this.list = list;
        return this;
    }

    /**
     * 获取数据
     */
    public List<String> getPickerData(){
        return list;
    }

    /**
     * The index is not checked against the list size here.
     */
    public DmDialogPickerPopup setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        return this;
    }

    String title;
    public DmDialogPickerPopup setTitle(String title) {
        this.title = title;
        return this;
    }

    public interface DmDialogCancelListener {
        void onCancel();
    }

    public List list = new ArrayList();
    public int currentItem = 0;

}
