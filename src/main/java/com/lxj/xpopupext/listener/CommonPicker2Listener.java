/*
 * Callback that receives the two strings chosen on a two-wheel picker.
 */
package com.lxj.xpopupext.listener;

public interface CommonPicker2Listener {
    void onItemSelected(String value1, String value2);
}
