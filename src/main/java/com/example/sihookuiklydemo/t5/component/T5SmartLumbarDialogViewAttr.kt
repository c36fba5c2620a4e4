/*
 * Holds the starting level, which the dialog reads once in created and clamps to 1..10.
 */
package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.handler.observable

class T5SmartLumbarDialogViewAttr : ComposeAttr() {
    /**
     * 当前智能腰靠档位
     */
    var currentLevel: Int by observable(5)
}
