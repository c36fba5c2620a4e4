// Stand-in for Matisse (com.zhihu.matisse), which is not served here: the original-size option was toggled.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
