/*
 * Bottom popup with one wheel of numeric strings that checks the pick against sitHeight or
 * standHeight before accepting it. Setters store the list, start index, label, title and wheel
 * options, and onCreate wires the buttons and calls initWheelData to build the wheel. On confirm,
 * an out-of-range pick is reported with a message, the wheel moves next to the limit and the popup
 * stays open. Otherwise the index and string go to the listener and the popup closes.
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
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopupext.R;
import com.lxj.xpopupext.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeskHeightPickerPopup extends BottomPopupView {
    TextView btnCancel;
    protected TextView btnConfirm;
    protected WheelView wheelView;
    private int itemsVisibleCount = 7;
    private int itemTextSize = 18;
    protected int currentItem;
    public int dividerColor = 0xFFD5D5D5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public float lineSpace = 2.4f;
    public int textColorOut =0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    /**
     * heightMode 0 means the pick may not exceed standHeight, and 1 means it may not fall below
     * sitHeight; any other value skips both checks.
     */
    public int sitHeight =0;
    public int standHeight = 0;
    public int heightMode =0;
    boolean isCenterLabel = false, isCyclic = true;
    String label = "";
    String title;
    /**
     * Must hold strings of integers, since confirm casts each item to String and parses it.
     */
    protected List list=new ArrayList<>();
    protected DeskHeightPickerListener commonPickerListener;

    public DeskHeightPickerPopup(@NonNull Context context) {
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
        // Hidden, so the user cannot reach its click listener while it stays gone.
        btnCancel.setVisibility(GONE);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int indexItem = wheelView.getCurrentItem();
                int selectedItem = Integer.valueOf((String)list.get(indexItem));
                if (heightMode == 0)
                {
                    if(selectedItem > standHeight)
                    {
                        if (commonPickerListener != null) {
                            commonPickerListener.onInValidData("设置的坐高不可超过站高");
                        }
                        String standStr = String.valueOf(standHeight);
                        int itemIndex = list.indexOf(standStr);
                        // Moves the wheel to the item just before standHeight's entry; for
                        // example, with a list of "60" to "120" in steps of one and standHeight
                        // 100, it lands on "99".
                        wheelView.setCurrentItem(itemIndex-1);
                        return;
                    }
                } else if (heightMode == 1) {
                    if(selectedItem < sitHeight)
                    {
                        if (commonPickerListener != null) {
                            commonPickerListener.onInValidData("设置的站高不可小于坐高");
                        }
                        String sitNum = String.valueOf(sitHeight);
                        int itemIndex = list.indexOf(sitNum);
                        // In the same way, lands one item after sitHeight's entry; for example,
                        // "81" for sitHeight 80 in that list.
                        wheelView.setCurrentItem(itemIndex+1);
                        return;
                    }
                }

                if (commonPickerListener != null) {
                    // Only picks that pass the mode check reach the listener, which gets the wheel
                    // index and the original string.
                    commonPickerListener.onItemSelected(indexItem, (String) list.get(indexItem));
                }
                dismiss();
            }
        });
        // Runs after the views are found, because initWheelData uses wheelView and the buttons.
        initWheelData();//初始化滚轮
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public int getCurrentItem() {
        // Reads the wheel directly, so it works only after onCreate has found the wheel.
        return wheelView.getCurrentItem();
    }

    //初始化 滚轮
    public void initWheelData() {// 根据用户传入的新数据 重新设置 滚轮
        // Reapplies every option and a new adapter over list, so a caller can change the data with
        // setPickerData and call this again. popupInfo is used without a null check here, so it
        // must already be set.
        wheelView.setItemsVisibleCount(itemsVisibleCount);
        wheelView.setAlphaGradient(true);
        wheelView.setGravity(Gravity.CENTER);
        wheelView.setTextSize(itemTextSize);
        wheelView.setCyclic(isCyclic);
        // In the dark theme, fixed greys replace dividerColor and textColorCenter.
        wheelView.setDividerColor(popupInfo.isDarkTheme?Color.parseColor("#444444"):dividerColor);
        wheelView.setDividerType(dividerType);
        wheelView.setLineSpacingMultiplier(lineSpace);
        wheelView.setTextColorOut(textColorOut);
        wheelView.setTextColorCenter( popupInfo.isDarkTheme?Color.parseColor("#CCCCCC"):textColorCenter);
        wheelView.isCenterLabel(isCenterLabel);
        wheelView.setLabel(label);
        wheelView.centerOffset = 0.45f;
        wheelView.centerLabelOffset = 50;
        wheelView.setCurrentItem(currentItem);
        wheelView.setAdapter(new ArrayWheelAdapter(list));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            // Picks are not tracked here; confirm reads the wheel's current item instead.
            @Override
            public void onItemSelected(int index) {
            }
        });
        if (popupInfo.isDarkTheme) {
            applyDarkTheme();
        } else {
            applyLightTheme();
        }
    }


    public DeskHeightPickerPopup setLabel(String label) {
        this.label = label;
        return this;
    }
    public DeskHeightPickerPopup isCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        return this;
    }

    public DeskHeightPickerPopup isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
        return this;
    }

    @Override
    protected void applyDarkTheme() {
        super.applyDarkTheme();
        // The confirm text is white in both themes; only the background changes.
        btnConfirm.setTextColor(Color.WHITE);
        getPopupImplView().setBackground(XPopupUtils.createDrawable(Color.BLACK, popupInfo.borderRadius, popupInfo.borderRadius, 0, 0));
    }

    @Override
    protected void applyLightTheme() {
        super.applyLightTheme();
        btnConfirm.setTextColor(Color.WHITE);
        getPopupImplView().setBackground(XPopupUtils.createDrawable(getResources().getColor(R.color.draw_dialog),
                                                                    popupInfo.borderRadius, popupInfo.borderRadius, 0, 0));
    }

    public DeskHeightPickerPopup setCommonPickerListener(DeskHeightPickerListener commonPickerListener) {
        this.commonPickerListener = commonPickerListener;
        return this;
    }

    public DeskHeightPickerPopup setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        return this;
    }

    /**
     * 设置滚轮分割线类型
     */
    public DeskHeightPickerPopup setFillCenterDividerType() {
        this.dividerType = WheelView.DividerType.FILL_CENTER;
        return this;
    }

    /**
     * Only stores the list; the wheel shows it once initWheelData runs.
     */
    public DeskHeightPickerPopup setPickerData(List list) {
        this.list = list;
        return this;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public List<String> getPickerData() {
        return this.list;
    }

    /**
     * Index into list where the wheel starts, read by initWheelData.
     */
    public DeskHeightPickerPopup setCurrentItem(int currentItemParam) {
        this.currentItem = currentItemParam;
        return this;
    }

    public DeskHeightPickerPopup setTitle(String titleParam) {
        this.title = titleParam;
        return this;
    }

    /**
     * onInValidData receives a message naming the limit that was broken, and onItemSelected
     * receives the accepted index and string.
     */
    public interface DeskHeightPickerListener {
        void onItemSelected(int position, String currentItem);
        void onInValidData(String message);
    }
}
