package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

class C300iMassaAdjustDialogViewEvent constructor() : ComposeEvent() {

    var cancelClickHandler: (() -> Any?)? = null
        private set

    /**
     * The selected index arrives as Any?, so handlers must cast it before use.
     */
    var selectionChangedHandler: (( selectedIndex: Any?) -> Any?)? = null
        private set



    /**
     * 监听 滚轮选中 的选择索引变化事件
     */
    fun onSelectionChanged(block: (selectedIndex: Any?) -> Any?) {
        selectionChangedHandler = block
    }

    fun onDismiss(block: () -> Any?) {
        cancelClickHandler = block
    }
}
