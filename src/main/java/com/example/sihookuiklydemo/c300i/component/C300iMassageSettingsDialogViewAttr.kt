/*
 * Reactive state for the massage settings dialog: the current level, starting at 0, and the
 * selected mode, starting at 10.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable

class C300iMassageSettingsDialogViewAttr : ComposeAttr()  {

    //当前档位
    var currentLevel: Int by observable(ObservableThreadSafetyMode.NONE, 0)

     //选中模式
     var currentMode: Int by observable(ObservableThreadSafetyMode.NONE, 10)


}
