/*
 * Stores the callback that receives each wake-switch change as Any?. It can be set only through
 * onVoiceChanged.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogEvent

class T6VoicePromptDialogEvent : AdaptiveActionDialogEvent() {
    var voiceChangedHandler: ((Any?) -> Unit)? = null
        private set

    fun onVoiceChanged(handler: (Any?) -> Unit) {
        voiceChangedHandler = handler
    }
}
