package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.base.ViewContainer

/**
 * DSL entry point that adds a new T6VoicePromptDialog child, configured by init.
 */
fun ViewContainer<*, *>.T6VoicePromptDialog(init: T6VoicePromptDialog.() -> Unit) {
    addChild(T6VoicePromptDialog(), init)
}
