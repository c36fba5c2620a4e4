package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ComposeEvent

/**
 * ProgressDialogView fires no events; this exists because ComposeView needs an event type.
 */
class ProgressDialogEvent : ComposeEvent()
