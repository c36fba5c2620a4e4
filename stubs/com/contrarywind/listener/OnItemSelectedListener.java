// Stand-in for WheelView (com.contrarywind), which is not served here: the wheel settled on an item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
