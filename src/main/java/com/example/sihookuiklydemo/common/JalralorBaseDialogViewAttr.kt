/*
 * Holds a dialog's configurable attributes. Most fields use Kuikly observable delegates, so
 * assigning them notifies reactive observers. The three cancel and pan-dismiss flags are plain
 * fields with no notification. Each set* method simply assigns its matching property.
 */
package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList

open class JalralorBaseDialogViewAttr : ComposeAttr() {
    var dialogHeight: Float by observable(434f)
    var wrapContentHeight: Boolean by observable(false)
    var titleName: String by observable("")
    var titleFontSize: Float by observable(16f)
    var titleMarginTop: Float by observable(22f)
    var maskOpacity: Float by observable(0.5f)
    var topCornerRadius: Float by observable(16f)
    var currentIndex: Int by observable(3)
    var dataList: ObservableList<Any> by observableList()
    var showLine: Boolean by observable(true)
    /**
     * Plain field, unlike the observable ones above: changing it after the view is built notifies
     * no observer.
     */
    var isCouldPanDismiss: Boolean = true
    var isTouchCancel: Boolean = true
    var isCouldCancel: Boolean = true
    var isVibrate: Boolean by observable(true)
    var centerOnLargeScreen: Boolean by observable(false)

    var infoData: JSONObject by observable(JSONObject())

    @JvmName("dialogHeightOf")
    fun setDialogHeight(height: Float) {
        dialogHeight = height
    }

    @JvmName("titleNameOf")
    fun setTitleName(name: String) {
        titleName = name
    }

    @JvmName("showLineOf")
    fun setShowLine(show: Boolean) {
        showLine = show
    }
}
