/*
 * A bottom sheet with two wheel pickers that returns one string from each of two lists. Chained
 * setters store the lists, start indexes and listeners, and onCreate configures each wheel through
 * the shared initWheelData. Confirm compares the two wheel indexes. If the second is below the
 * first, it shows a short warning popup and keeps the sheet open. Otherwise it passes both strings
 * to CommonPicker2Listener and dismisses. Button and background colours follow
 * popupInfo.isDarkTheme.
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopupext.R;
import com.lxj.xpopupext.adapter.ArrayWheelAdapter;
import com.lxj.xpopupext.listener.CommonPicker2Listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 久坐提醒
 */
public class SedentaryTimePickerPopup extends JalralorDragBottomPopup {
    /**
     * The first wheel shows list with label1 and currentItem; the second shows list2 with label2
     * and currentItem2.
     */
    private WheelView wheelView1, wheelView2;
    private CommonPickerCancelListener commonPickerCancelListener;
    private CommonPicker2Listener commonPickerListener;
    TextView btnCancel, btnConfirm;
    private int itemsVisibleCount = 5;
    private int itemTextSize = 16;
    public int dividerColor = 0xffd5d5d5;
    public float lineSpace = 2.4f;
    public int textColorOut = 0xffa8a8a8;
    public int textColorCenter = 0xff2a2a2a;
    public String title;
    /**
     * 0 means use the parent's height; any other value replaces it.
     */
    int diyHeight = 0;
    boolean isCenterLabel = false;
    boolean isCyclic = true;
    String label1 = "";
    String label2 = "";

    public int getDiyHeight() {
        return diyHeight;
    }

    public void setDiyHeight(int diyHeight) {
        this.diyHeight = diyHeight;
    }

    @Override
    protected int getPopupHeight() {
        return diyHeight==0?super.getPopupHeight():diyHeight;
    }

    public SedentaryTimePickerPopup(@NonNull Context context) {
        super(context);
    }


    /**
     * Converts dp to pixels by adding 0.5 and casting. With density 2, 10 dp gives (int)20.5 = 20.
     * With density 3, -150 dp gives (int)-449.5 = -449, because the cast truncates toward zero.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_sed_time_picker;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        btnCancel = findViewById(R.id.btnCancel);
        btnConfirm = findViewById(R.id.btnConfirm);
        wheelView1 = findViewById(R.id.commonWheelData1);
        wheelView2 = findViewById(R.id.commonWheelData2);
        TextView tvTitle = findViewById(R.id.tvTitle);
        // The title is read only here, so setting the public field after onCreate does not change
        // the header.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commonPickerCancelListener != null) {
                    commonPickerCancelListener.onCancel();
                }
                dismiss();
            }
        });
        // applyDarkTheme or applyLightTheme overwrites this colour when initWheelData runs at the
        // end of onCreate.
        btnConfirm.setTextColor(XPopup.getPrimaryColor());
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check compares positions, not strings. For example, indexes 3 and 1 stop
                // with the warning, while 3 and 3 pass.
                int index1 = wheelView1.getCurrentItem();
                int index2 = wheelView2.getCurrentItem();
                // The order check and the dismiss both sit inside this branch, so with no listener
                // set the tap leaves the popup open.
                if (commonPickerListener != null) {
                    // 第二项早于第一项时提示，不关闭弹窗
                    if(index2<index1){
                        showToast();
                        return;
                    }
                    // Entries are cast to String, so both lists must hold strings.
                    String s1 = (String) list.get(index1);
                    String s2 = (String) list2.get(index2);
                    commonPickerListener.onItemSelected(s1, s2);
                    dismiss();
                }
            }
        });
        // Each wheel is set up separately, and each call ends by applying the theme, so the theme
        // runs twice.
        initWheelData(wheelView1, label1, currentItem, list);
        initWheelData(wheelView2, label2, currentItem2, list2);
    }


    private void showToast() {
        // The warning is a QQMsgPopup built without text, so it shows the layout's own message.
        // The -150 dp offset moves it upward, and it is destroyed when dismissed.
        BasePopupView popupView = new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .isCenterHorizontal(true)
                .offsetY(dip2px(getContext(), -150))
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .hasShadowBg(Boolean.FALSE)
                .asCustom(new QQMsgPopup(getContext()))
                .show();
        // Closes the warning 1200 ms later through btnConfirm's message queue; no user action is
        // needed.
        btnConfirm.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupView.dismiss();
            }
        }, 1200);
    }

    /**
     * The parameters shadow the fields of the same name, so the label, start index and list passed
     * in are used. The divider type is fixed to FILL_CENTER here, unlike the single-wheel picker.
     */
    private void initWheelData(WheelView wheelView, String label, int currentItem, List list) {
        wheelView.setItemsVisibleCount(itemsVisibleCount);
        wheelView.setAlphaGradient(true);
        wheelView.setGravity(Gravity.CENTER);
        wheelView.setTextSize(itemTextSize);
        wheelView.setCyclic(isCyclic);
        wheelView.setDividerColor(popupInfo.isDarkTheme?Color.parseColor("#444444"): dividerColor);
        wheelView.setDividerType(WheelView.DividerType.FILL_CENTER);
        wheelView.setLineSpacingMultiplier(lineSpace);
        wheelView.setTextColorOut(textColorOut);
        wheelView.setTextColorCenter(popupInfo.isDarkTheme?Color.parseColor("#CCCCCC"): textColorCenter);
        wheelView.isCenterLabel(isCenterLabel);
        wheelView.setLabel(label);
        // The start index is used as given, with no check against the list size.
        wheelView.setCurrentItem(currentItem);
        wheelView.setAdapter(new ArrayWheelAdapter(list));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        if (popupInfo.isDarkTheme) applyDarkTheme();
        else applyLightTheme();
    }

    public SedentaryTimePickerPopup isCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        return this;
    }

    public SedentaryTimePickerPopup isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
        return this;
    }

    @Override
    protected void applyDarkTheme() {
        super.applyDarkTheme();
        // Both themes set both button colours and a background with two corners at
        // popupInfo.borderRadius and two at 0.
        btnCancel.setTextColor(Color.parseColor("#999999"));
        btnConfirm.setTextColor(Color.parseColor("#ffffff"));
        getPopupImplView().setBackground(XPopupUtils.createDrawable(Color.BLACK, popupInfo.borderRadius, popupInfo.borderRadius, 0, 0));
    }

    @Override
    protected void applyLightTheme() {
        super.applyLightTheme();
        btnCancel.setTextColor(Color.parseColor("#4B4C4D"));
        btnConfirm.setTextColor(Color.WHITE);
        getPopupImplView().setBackground(XPopupUtils.createDrawable(getResources().getColor(R.color.draw_dialog), popupInfo.borderRadius, popupInfo.borderRadius, 0, 0));
    }


    public SedentaryTimePickerPopup setPickerCancelListener(CommonPickerCancelListener commonPickerCancelListener) {
        this.commonPickerCancelListener = commonPickerCancelListener;
        return this;
    }
    public SedentaryTimePickerPopup setCommonPickerListener(CommonPicker2Listener commonPickerListener) {
        this.commonPickerListener = commonPickerListener;
        return this;
    }



    public SedentaryTimePickerPopup setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        return this;
    }


    /**
     * Both lists are stored as given and read when onCreate sets up the wheels; the two may differ
     * in length.
     */
    public SedentaryTimePickerPopup setPickerData(List list, List list2) {
        this.list = list;
        this.list2 = list2;
        return this;
    }

    /**
     * index goes to the first wheel and index2 to the second. A start with index2 below index
     * opens in an order that confirm will reject.
     */
    public SedentaryTimePickerPopup setCurrentItem(int index,int index2) {
        this.currentItem = index;
        this.currentItem2 = index2;
        return this;
    }

    public interface CommonPickerCancelListener {
        void onCancel();
    }

    List list = new ArrayList();
    List list2 = new ArrayList();
    int currentItem = 0;
    int currentItem2 = 0;
}
