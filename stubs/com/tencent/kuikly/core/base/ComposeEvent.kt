// Stand-in for Kuikly's ComposeEvent (com.tencent.kuikly.core.base): the event holder of a composed view.
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.base.event.Event

open class ComposeEvent : Event()
