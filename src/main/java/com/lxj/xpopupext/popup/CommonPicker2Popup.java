/*
 * Bottom popup with two linked wheels: the first shows list, and the second shows a list chosen
 * from the first wheel's value and measureUnit. Builder-style setters store the lists, labels,
 * start indexes and title before the popup is shown, and onCreate builds both wheels from them.
 * Each pick on the first wheel calls initMeasureData, which rebuilds the second wheel with list2,
 * dataTemp or a small fixed list, while currentItem2 carries the second wheel's position across
 * rebuilds. Confirm checks isVailedData, passes the two strings to the listener and dismisses.
 */
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopupext.R;
import com.lxj.xpopupext.adapter.ArrayWheelAdapter;
import com.lxj.xpopupext.listener.CommonPicker2Listener;

import java.util.ArrayList;
import java.util.List;

public class CommonPicker2Popup extends BottomPopupView {
    TextView btnCancel, btnConfirm;
    protected WheelView wheelView1, wheelView2;
    private int itemsVisibleCount = 5;
    private int itemTextSize = 16;
    /**
     * currentItem is the first wheel's start index, and currentItem2 follows the second wheel's
     * index through rebuilds. measureUnit picks the branch in initMeasureData: 1, 2 or any other
     * value.
     */
    int currentItem,currentItem2, measureUnit;
    String title;
    public int dividerColor = Color.TRANSPARENT;
    public float lineSpace = 2.4f;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    /**
     * Replaced in onCreate by the ten strings "2" to "11", which the second wheel shows when
     * measureUnit is 2 and the first value is "2".
     */
    protected List dataTemp = new ArrayList<>();
    List list = new ArrayList<>(), list2 = new ArrayList<>();
    boolean isCenterLabel = false, isCyclic = true;
    String label1 = "", label2 = "";
    protected CommonPicker2Listener commonPickerListener;

    public int getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(int measureUnit) {
        this.measureUnit = measureUnit;
    }

    public CommonPicker2Popup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_two_common_picker;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        dataTemp = new ArrayList<>();
        for (int i = 2; i < 12; i++) {
            dataTemp.add(String.valueOf(i));
        }
        btnCancel = findViewById(R.id.btnCancel);
        btnConfirm = findViewById(R.id.btnConfirm);
        wheelView1 = findViewById(R.id.commonWheelData1);
        wheelView2 = findViewById(R.id.commonWheelData2);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The theme methods run during wheel setup and set this colour again.
        btnConfirm.setTextColor(XPopup.getPrimaryColor());
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int indexItem1 = wheelView1.getCurrentItem();
                int indexItem2 = wheelView2.getCurrentItem();
                // If the check fails, the popup stays open and the listener is not called.
                if (isVailedData()) {
                    if (commonPickerListener != null) {
                        ArrayWheelAdapter arrayWheelAdapter = (ArrayWheelAdapter) wheelView2.getAdapter();
                        // The first value comes from list, but the second comes from the adapter,
                        // because the second wheel may be showing list2, dataTemp or a small fixed
                        // list.
                        String selectedItem1 = (String) list.get(indexItem1);
                        String selectedItem2 = (String) arrayWheelAdapter.items.get(indexItem2);
                        commonPickerListener.onItemSelected(selectedItem1, selectedItem2);
                    }
                    dismiss();
                }
            }
        });

        // list must be non-empty with currentItem inside it, since list.get(currentItem) follows.
        // The second wheel is built from that first value, so setPickerData and setCurrentItem
        // must be called before the popup is created.
        initWheelData(wheelView1, label1, currentItem, list);//初始化滚轮
        initMeasureData(((String) list.get(currentItem)).toString());//初始表米数
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    /**
     * Rebuilds the second wheel for the given first-wheel value, choosing its items and keeping
     * currentItem2 a usable index into them.
     */
    void initMeasureData(String value) {
        if (measureUnit == 1) {
            if("7".equals(value)){
                List dataTemp3 = new ArrayList<>();
                dataTemp3.add("0");
                dataTemp3.add("1");
                dataTemp3.add("2");
                // The three-item list only has indexes 0 to 2, so a larger saved index is clamped;
                // for example, 5 becomes 2.
                if(currentItem2 > 2){
                    currentItem2 = 2;
                }
                initWheelData(wheelView2, label2, currentItem2, dataTemp3);//初始化滚轮
            } else {
                initWheelData(wheelView2, label2, currentItem2, list2);//初始化滚轮
            }
        } else if (measureUnit == 2) {
            if ("2".equals(value)) {
                // currentItem2 indexes list2, or dataTemp while the wheel shows it. The matching
                // string is looked up in dataTemp, and the wheel falls back to 0 when it is absent.
                String russian = (String)(isShowingDataTemp() ? dataTemp : list2).get(currentItem2);
                if (dataTemp.indexOf(russian) == -1) {
                    currentItem2 = 0;
                } else {
                    currentItem2 = dataTemp.indexOf(russian);
                }
                Log.i("CommonPicker2Popup", "initMeasureData: "+russian);
                initWheelData(wheelView2, label2, currentItem2, dataTemp);
            } else { // 其他数值处理
                // While the second wheel shows dataTemp, this converts its index back to the list2
                // index of the same string. A list2 index is left unchanged.
                if (isShowingDataTemp())
                {
                    String russian = (String)dataTemp.get(currentItem2);
                    currentItem2 = list2.indexOf(russian);
                }
                initWheelData(wheelView2, label2, currentItem2, list2);//初始化滚轮
            }
        } else {  // 公制 需要特殊处理
            // The value "200" gets a single ".0" item and resets currentItem2 to 0, so the second
            // wheel has the one item that isVailedData requires when "200" is chosen.
            if ("200".equals(value)) {
                List dataTemp2 = new ArrayList<>();
                dataTemp2.add(".0");
                currentItem2 = 0;
                initWheelData(wheelView2, label2, currentItem2, dataTemp2);//初始化滚轮
            } else { // 其他数值处理
                initWheelData(wheelView2, label2, currentItem2, list2);//初始化滚轮
            }
        }
    }

    /**
     * Whether the second wheel shows dataTemp, so that currentItem2 indexes dataTemp.
     */
    private boolean isShowingDataTemp() {
        // Compares by identity, so a different list holding equal strings does not count.
        return wheelView2.getAdapter() != null && ((ArrayWheelAdapter) wheelView2.getAdapter()).items == dataTemp;
    }

    /**
     * 设置滚轮分割线类型
     */
    public CommonPicker2Popup setFillCenterDividerType() {
        this.dividerType = WheelView.DividerType.FILL_CENTER;
        return this;
    }

    //初始化 滚轮
    private void initWheelData(WheelView wheelView, final String label, int currentItem, final List dataList) {
        // Applies the shared look settings, then the start index and a new adapter over dataList.
        // The listener reruns initMeasureData for first-wheel picks, so changing the first wheel
        // always rebuilds the second, and it stores second-wheel picks in currentItem2.
        wheelView.setItemsVisibleCount(itemsVisibleCount);
        wheelView.setAlphaGradient(true);
        wheelView.setTextSize(itemTextSize);
        wheelView.setCyclic(isCyclic);
        wheelView.setDividerColor(dividerColor);
        wheelView.setDividerType(dividerType);
        wheelView.setLineSpacingMultiplier(lineSpace);
        wheelView.setTextColorOut(textColorOut);
        wheelView.setTextColorCenter(textColorCenter);
        wheelView.isCenterLabel(isCenterLabel);
        wheelView.setLabel(label);
        wheelView.setCurrentItem(currentItem);
        wheelView.setAdapter(new ArrayWheelAdapter(dataList));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (wheelView == wheelView1) {
                    String value = dataList.get(index).toString();
                    initMeasureData(value);
                    Log.i("CommonPicker2Popup", "onItemSelected: "+dataList.get(index));
                } else {
                    // Saved so that the next rebuild of this wheel starts at the same position.
                    currentItem2 = index;
                }
            }
        });
        // With no popupInfo the light theme is used, and applyLightTheme then skips the
        // background.
        if (popupInfo != null && popupInfo.isDarkTheme) {
            applyDarkTheme();
        } else {
            applyLightTheme();
        }
    }


    /**
     * 校验数据有效性
     *
     * @return 数据是否有效
     */
    boolean isVailedData() {
        // Fails only when the first wheel shows "200" and the second wheel has more than one item.
        // With measureUnit 1 or 2 the second wheel then holds list2, so confirm is blocked unless
        // list2 has at most one entry.
        int indexItem1 = wheelView1.getCurrentItem();
        String selectedItem = (String) wheelView1.getAdapter().getItem(indexItem1);
        if (selectedItem.equals("200"))
        { // 选中 200 时，第二个滚轮只能有一个选项
            if (wheelView2.getItemsCount() > 1) {
                return false;
            }
        }
        return true;
    }

    public CommonPicker2Popup isCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        return this;
    }

    public CommonPicker2Popup isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
        return this;
    }

    @Override
    protected void applyDarkTheme() {
        super.applyDarkTheme();
        // Called from initWheelData only when popupInfo is non-null, and the background below
        // relies on that for borderRadius.
        btnCancel.setTextColor(Color.parseColor("#999999"));
        btnConfirm.setTextColor(Color.parseColor("#ffffff"));
        getPopupImplView().setBackground(XPopupUtils.createDrawable(Color.parseColor("#414141"),
                popupInfo.borderRadius, popupInfo.borderRadius, 0, 0));
    }

    @Override
    protected void applyLightTheme() {
        super.applyLightTheme();
        btnCancel.setTextColor(Color.parseColor("#454E56"));
        btnConfirm.setTextColor(Color.WHITE);
        // The button colours are set before this check, so they change even when the background is
        // not built.
        if(popupInfo == null){
            Log.i("CommonPicker2Popup", "applyLightTheme: popupInfo==null");
            return;
        }
        getPopupImplView().setBackground(XPopupUtils.createDrawable(getResources().getColor(R.color.draw_dialog),
                popupInfo.borderRadius, popupInfo.borderRadius, 0, 0));
    }

    public CommonPicker2Popup setCommonPickerListener(CommonPicker2Listener commonPickerListener) {
        this.commonPickerListener = commonPickerListener;
        return this;
    }


    public CommonPicker2Popup setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        return this;
    }

    /**
     * list fills the first wheel and list2 gives the second wheel's default items. Both must hold
     * Strings, since their values are cast to String.
     */
    public CommonPicker2Popup setPickerData(List list,List list2) {
        this.list = list;
        this.list2 = list2;
        return this;
    }

    public CommonPicker2Popup setLabel(String label1,String label2) {
        this.label1 = label1;
        this.label2 = label2;
        return this;
    }

    /**
     * Start indexes for both wheels, read in onCreate; initMeasureData may clamp or remap the
     * second one.
     */
    public CommonPicker2Popup setCurrentItem(int currentItemParam,int currentItem2Param) {
        this.currentItem = currentItemParam;
        this.currentItem2 = currentItem2Param;
        return this;
    }

    public CommonPicker2Popup setTitle(String titleParam) {
        this.title = titleParam;
        return this;
    }
}
