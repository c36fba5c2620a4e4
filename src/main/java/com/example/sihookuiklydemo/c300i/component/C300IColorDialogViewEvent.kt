package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeEvent

/**
 * 可以自定义事件名称和对应参数
 */
class C300IColorDialogViewEvent  constructor(): ComposeEvent() {
    // 自定义 confirmClosure 事件，参数类型为 () -> Any?
    var confirmClickHandler: (()->Any?)? = null//闭包
        private set
    // 自定义 cancelClosure 事件，参数类型为 () -> Any?
    var cancelClickHandler: (()->Any?)? = null
        private set
    //自定义 onInitClosure 事件，参数类型为 () -> Any?
    var onInitClickHandler: (()->Any?)? = null
        private set


    // 注册 confirmClosure 回调
         fun onConfirm(handler: ()->Any?){
        // Only one confirm handler is kept, so a later call replaces the earlier one.
        confirmClickHandler  = handler
    }

    // 注册 cancelClosure 回调
    fun onDismiss(handler: ()->Any?) {
        // Only one dismiss handler is kept, so a later call replaces the earlier one.
        cancelClickHandler = handler
    }
}
