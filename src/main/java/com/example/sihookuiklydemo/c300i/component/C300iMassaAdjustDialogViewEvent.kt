/*
 * Holds a dismiss callback and a selection-changed callback that takes the new index;
 * onSelectionChanged and onDismiss each replace any earlier handler, and each stays null until
 * set.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

class C300iMassaAdjustDialogViewEvent constructor() : ComposeEvent() {

    var cancelClickHandler: (() -> Any?)? = null
        private set

    /**
     * The selected index arrives as an Int.
     */
    var selectionChangedHandler: (( selectedIndex: Int) -> Any?)? = null
        private set



    /**
     * 监听 滚轮选中 的选择索引变化事件
     */
    fun onSelectionChanged(block: (selectedIndex: Int) -> Any?) {
        selectionChangedHandler = block
    }

    fun onDismiss(block: () -> Any?) {
        cancelClickHandler = block
    }
}
