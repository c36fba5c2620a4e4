/*
 * Holds the voice dialog's wake-switch state isOpen, which defaults to off and is written back by
 * the switch. Also sets a 620-unit design height that created() may shrink to fit the page.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogAttr
import com.example.sihookuiklydemo.base.getHdp
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable

class T6VoicePromptDialogAttr : AdaptiveActionDialogAttr() {
    var isOpen: Boolean by observable(ObservableThreadSafetyMode.NONE, false)

    init {
        designHeight = 620f
        dialogHeight = getHdp(620)
        titleName = "语音功能"
        showLine = true
    }
}
