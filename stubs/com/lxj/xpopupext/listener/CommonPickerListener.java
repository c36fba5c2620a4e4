// Stand-in for XPopupExt (com.lxj.xpopupext), which is not served here: result of a one-wheel picker.
package com.lxj.xpopupext.listener;

public interface CommonPickerListener {
    void onItemSelected(int index, String data);

    default void onCancel() {
    }
}
