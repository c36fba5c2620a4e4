/*
 * Two-wheel picker whose confirm turns the two chosen numbers into one whole value. It checks that
 * value against standHeight or sitHeight, depending on heightMode, before passing the pair to the
 * listener.
 */
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

public class DeskEnHeightPopup extends CommonPicker2Popup {
    public CommonEnHeightListener commonEnHeightListener;
    /**
     * Limits used by confirm: mode 0 caps the value at standHeight, mode 1 sets sitHeight as its
     * floor, and any other mode skips the check.
     */
    public int sitHeight =0;
    public int standHeight = 0;
    public int heightMode =0;

    public DeskEnHeightPopup(@NonNull Context context) {
        super(context);
    }

    public interface CommonEnHeightListener {
        void onItemSelected(String currentItem1, String currentItem2);
        void onInValidData(int mode); // 超出范围的错误数据
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Set after super.onCreate so that it replaces the base confirm handler; this also drops
        // the base isVailedData check.
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int indexItem1 = wheelView1.getCurrentItem();
                int indexItem2 = wheelView2.getCurrentItem();
                String selectedItem1 = (String) list.get(indexItem1);
                String selectedItem2 = (String) list2.get(indexItem2);

                int standHeightValue = Integer.valueOf(selectedItem1);
                int itemHeightValue = Integer.valueOf(selectedItem2);
                // When the first value is 2, the second wheel shows dataTemp, so the second number
                // is read again from dataTemp at the same index.
                if(standHeightValue == 2)
                {
                    itemHeightValue = Integer.valueOf((String) dataTemp.get(indexItem2));
                }
                float standBaseValue = 30.48f;
                float itemBaseValue = 2.54f;
                float standValue = standHeightValue*standBaseValue;
                float itemValue = itemHeightValue*itemBaseValue;
                // Uses weights of 30.48 and 2.54 and truncates to int; for example, 5 and 6 give
                // 152.4 + 15.24 = 167.64, so 167.
                int hValue = (int)(standValue+itemValue);
                Log.i("ss",hValue+" "+standHeight+" "+sitHeight);
                if (heightMode == 0) {
                    if(hValue > standHeight)
                    {
                        if (commonEnHeightListener != null) {
                            // When a value is rejected, the popup stays open and only the mode is
                            // reported.
                            commonEnHeightListener.onInValidData(0);
                        }
                        String str = String.valueOf(standHeight);
                        int itemIndex = list.indexOf(str);
                        return;
                    }
                }  else if(heightMode == 1) {
                    if(hValue <  sitHeight)
                    {
                        if (commonEnHeightListener != null) {
                            commonEnHeightListener.onInValidData(1);
                        }
                        String str = String.valueOf(sitHeight);
                        int itemIndex = list.indexOf(str);
                        return;
                    }
                }
                if (commonEnHeightListener != null) {
                    commonEnHeightListener.onItemSelected(String.valueOf(standHeightValue), String.valueOf(itemHeightValue));
                }
                dismiss();
            }
        });
    }
}
