// Stand-in for XPopupExt (com.lxj.xpopupext), which is not served here: result of the date picker.
package com.lxj.xpopupext.listener;

import android.view.View;

import java.util.Date;

public interface TimePickerListener {
    void onTimeConfirm(Date date, View view);

    /** The wheels moved to another date. */
    default void onTimeChanged(Date date) {
    }
}
