/*
 * Holds the navigation bar's inputs: an observable title and a flag that hides the back arrow.
 */
package com.example.sihookuiklydemo

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable

class RouterNavigationBarAttr : ComposeAttr() {

    var title by observable(ObservableThreadSafetyMode.NONE, "")

    var backDisable = false
}
