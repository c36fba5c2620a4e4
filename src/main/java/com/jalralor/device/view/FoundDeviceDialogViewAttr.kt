/*
 * Extends the base dialog attributes with a reactive list of found-device rows.
 */
package com.jalralor.device.view

import com.example.sihookuiklydemo.common.JalralorBaseDialogViewAttr
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observableList

class FoundDeviceDialogViewAttr : JalralorBaseDialogViewAttr() {
    /**
     * The list is observable, so changes to it reach bound views; NONE applies no locking, so
     * change it from a single thread.
     */
    val deviceItems: ObservableList<FoundDeviceDialogItem> by observableList(ObservableThreadSafetyMode.NONE)
}
